// Stand-in for the ads runtime's overlay settings (the real runtime cannot be had here).
package com.google.android.gms.ads.internal;

public final class zzj {
  /** Blur the background. */
  public boolean l;
  /** Blur radius. */
  public float m;
  /** Key of the background bitmap in the BitmapCache. */
  public int n;
}
