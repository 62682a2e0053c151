// Stand-in for the ads runtime's bitmap cache (the real runtime cannot be had here).
package util;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentHashMap;

public final class BitmapCache {
  private final ConcurrentHashMap<Integer, Bitmap> bitmaps = new ConcurrentHashMap<>();

  public Bitmap get(int key) {
    return bitmaps.get(key);
  }

  public void put(int key, Bitmap bitmap) {
    bitmaps.put(key, bitmap);
  }
}
