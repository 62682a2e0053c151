// Stand-in for the ads runtime (the real runtime cannot be had here): it keeps the bitmap cache
// and records the listener it was started with; it loads no ads.
package ads;

import android.content.Context;

import q0.b_2;
import util.BitmapCache;

public final class AdRuntime {
  private static final BitmapCache bitmapCache = new BitmapCache();
  public static b_2 startedWith;

  public static BitmapCache getBitmapCache() {
    return bitmapCache;
  }

  public static void initialize(Context context, b_2 listener) {
    startedWith = listener;
  }
}
