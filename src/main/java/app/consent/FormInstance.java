/*
 * Loads the form page once into the provided FormWebView, registering itself as the page's consent
 * bridge, and shows that view in a non-cancelable Dialog. setListener and the PendingShow overload
 * of show report the load result to callbacks. The Activity overload of show opens the dialog.
 * postMessage, called from page script, either runs preference actions or closes the dialog,
 * stores status 3 and tells the DismissListener.
 */
package app.consent;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.webkit.JavascriptInterface;

import com.google.android.gms.internal.ads.FormReferenceListener;

import app.common.DismissListener;
import app.common.DrawResult;
import app.common.FailureListener;

/**
 * A consent form: its page runs in a FormWebView, with this object as the page's "consent"
 * interface. The page reports "write" and "clear" actions and "dismiss".
 */
public final class FormInstance {
  private final Application application;
  private final ConsentCache cache;
  private final ConsentKeys keys;
  private final FormResources resources;
  private final FormProvider webViewProvider;
  private Dialog dialog;
  private DismissListener listener;
  /**
   * Set only after a successful page load, so later calls reuse the loaded page instead of loading
   * it again.
   */
  boolean loaded;

  FormInstance(Application application, ConsentCache cache, ConsentKeys keys, FormResources resources,
      FormProvider webViewProvider) {
    this.application = application;
    this.cache = cache;
    this.keys = keys;
    this.resources = resources;
    this.webViewProvider = webViewProvider;
  }

  /** Loads the page unless loaded already; returns the error, or null. */
  private DrawResult load() {
    if (!this.loaded) {
      try {
        FormWebView webView = (FormWebView) this.webViewProvider.get();
        // The interface is added before the page loads so that its script can call postMessage.
        webView.addJavascriptInterface(this, "consent");
        webView.loadDataWithBaseURL(this.resources.getPrimaryText(), this.resources.getSecondaryText(),
            "text/html", "UTF-8", null);
        this.loaded = true;
      } catch (RuntimeException ex) {
        return new FormError("Could not load the form: " + ex.getMessage(), 1).toDrawResult();
      }
    }
    return null;
  }

  public final void setListener(FormReferenceListener onLoaded, FailureListener onFailed) {
    DrawResult error = this.load();
    if (error == null) {
      onLoaded.onComplete(this);
    } else {
      onFailed.onLoadFailed(error);
    }
  }

  public final void show(PendingShow show, FormReferenceListener onFailed) {
    DrawResult error = this.load();
    if (error == null) {
      show.onComplete(this);
    } else {
      onFailed.dispatch(error);
    }
  }

  /** Shows the form over the activity; the listener hears of it when the page dismisses it. */
  public final void show(Activity activity, DismissListener listener) {
    this.listener = listener;
    FormWebView webView = (FormWebView) this.webViewProvider.get();
    this.dialog = new Dialog(activity);
    // Because the dialog is not cancelable, back presses cannot close it; only the page's dismiss
    // action does.
    this.dialog.setCancelable(false);
    this.dialog.setContentView(webView);
    this.dialog.show();
    UmpRuntime.mainHandler.post(new DispatchRunnable(1, webView, "window.formShown && formShown()"));
  }

  @JavascriptInterface
  public final void postMessage(String action, String data) {
    // JavaScript interface calls arrive off the main thread, so the work is posted to the main
    // handler before it touches the dialog or preferences.
    UmpRuntime.mainHandler.post(() -> {
      if ("write".equals(action) || "clear".equals(action)) {
        this.keys.perform(action, data, this.application);
      } else if ("dismiss".equals(action) && this.dialog != null) {
        this.cache.setConsentStatus(3);
        this.dialog.dismiss();
        this.dialog = null;
        this.listener.dispatch(null);
      }
    });
  }
}
