// Stand-in for the ads runtime's web view event listener (the real runtime cannot be had here).
package com.google.android.gms.internal.ads;

public interface cx {
  void e(boolean visible);
}
