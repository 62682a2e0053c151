/*
 * Runs the overlay in a fixed order. show builds the OverlayLayout, records where the ad's web
 * view sits through WebViewPlaceholder, moves the view in, attaches an OverlayEventListener and
 * starts a BlurBackgroundTask. dismiss reverses the move and finishes the activity.
 */
package app.overlay;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.google.android.gms.internal.ads.hw;

import ads.AdData;

/**
 * Shows an ad's web view over an activity: the view moves into an OverlayLayout, the window
 * background becomes the cached bitmap (blurred when the config asks), and dismiss puts the view
 * back where it stood.
 */
public final class OverlayController {
  public final Activity activity;
  public final AdData adData;
  hw webView;
  private WebViewPlaceholder placeholder;
  private OverlayLayout layout;

  public OverlayController(Activity activity, AdData adData) {
    this.activity = activity;
    this.adData = adData;
  }

  public final void show() {
    this.layout = new OverlayLayout(this.activity, this.adData.primary, this.adData.secondary, this.adData.placement);
    this.activity.setContentView(this.layout);
    try {
      this.placeholder = new WebViewPlaceholder(this.adData.webView);
    } catch (OverlayException ex) {
      Log.w("AdOverlay", ex.getMessage());
      this.activity.finish();
      return;
    }
    this.webView = this.adData.webView;
    this.layout.addView(this.webView.D(), new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    this.webView.listener = new OverlayEventListener(this);
    new BlurBackgroundTask(this).start();
  }

  public final void dismiss() {
    // A null placeholder means show never moved the view, so only finish runs.
    if (this.placeholder != null) {
      this.layout.removeView(this.webView.D());
      // The view returns to its recorded parent at the same index with its original layout params.
      this.placeholder.parent.addView(this.webView.D(), this.placeholder.index, this.placeholder.layoutParams);
      this.webView.v0(false);
      this.webView.listener = null;
      this.webView = null;
    }
    this.activity.finish();
  }
}
