/*
 * Detaches a web view from its parent while recording the parent, the child index, the layout
 * params and the context. The constructor throws OverlayException when the parent is missing or is
 * not a ViewGroup.
 */
package app.overlay;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.gms.internal.ads.hw;

public final class WebViewPlaceholder {
  public final int index;
  public final Context context;
  public final ViewGroup parent;
  public final ViewGroup.LayoutParams layoutParams;

  public WebViewPlaceholder(hw webView) throws OverlayException {
    this.layoutParams = webView.getLayoutParams();
    ViewParent parent = webView.getParent();
    this.context = webView.g0();
    if (parent == null || !(parent instanceof ViewGroup)) {
      throw new OverlayException("Could not get the parent of the WebView for an overlay.");
    }
    this.parent = (ViewGroup) parent;
    // The index must be read before the view is removed; after removeView, indexOfChild would
    // return -1.
    this.index = this.parent.indexOfChild(webView.D());
    this.parent.removeView(webView.D());
    webView.v0(true);
  }
}
