/*
 * Overlay callback whose e method calls i0 on the overlay's current web view, skipping the call
 * when that view is null; the boolean argument is not used.
 */
package app.overlay;

import com.google.android.gms.internal.ads.cx;
import com.google.android.gms.internal.ads.hw;

public final class OverlayEventListener implements cx {
  public final OverlayController overlay;

  public OverlayEventListener(OverlayController overlay) {
    this.overlay = overlay;
  }

  @Override
  public final void e(boolean visible) {
    hw webView = this.overlay.webView;
    if (webView != null) {
      webView.i0();
    }
  }
}
