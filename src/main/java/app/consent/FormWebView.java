/*
 * WebView that turns JavaScript on at construction, which the form page and its postMessage bridge
 * need.
 */
package app.consent;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view the consent form's page runs in, with JavaScript on.
 */
public final class FormWebView extends WebView {
  public FormWebView(Context context) {
    super(context);
    this.getSettings().setJavaScriptEnabled(true);
  }
}
