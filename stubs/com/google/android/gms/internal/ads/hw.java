// Stand-in for the ads runtime's ad web view (the real runtime cannot be had here): a WebView
// that passes visibility changes to its registered cx and counts what the overlay tells it.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

public class hw extends WebView {
  public cx listener;
  public boolean inOverlay;
  public int visibilityEvents;

  public hw(Context context) {
    super(context);
  }

  public Context g0() {
    return getContext();
  }

  public View D() {
    return this;
  }

  public void v0(boolean inOverlay) {
    this.inOverlay = inOverlay;
  }

  public void i0() {
    visibilityEvents++;
  }

  @Override
  protected void onVisibilityChanged(View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    if (listener != null) {
      listener.e(visibility == View.VISIBLE);
    }
  }
}
