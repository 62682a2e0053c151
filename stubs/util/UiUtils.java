// Stand-in for the ads runtime's UI helpers (the real runtime cannot be had here).
package util;

import android.os.Handler;
import android.os.Looper;

public final class UiUtils {
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
