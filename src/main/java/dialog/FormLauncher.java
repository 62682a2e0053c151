/*
 * Decides from the stored consent status whether to show the form. The handler is passed both as
 * the PendingShow target and inside the FormReferenceListener's reference.
 */
package dialog;

import android.app.Activity;

import com.google.android.gms.internal.ads.FormReferenceListener;

import java.util.concurrent.atomic.AtomicReference;

import app.consent.AppContext;
import app.consent.PendingShow;
import common.ResultHandler;

/**
 * Shows the consent form when consent is required; otherwise tells the handler at once.
 */
public final class FormLauncher {
  private FormLauncher() {}

  public static void show(Activity activity, ResultHandler handler) {
    AppContext context = AppContext.get(activity);
    // Only status 2, required, shows the form; any other status calls dispatch(null) right away on
    // the calling thread.
    if (context.getConsentManager().getConsentStatus() == 2) {
      context.getFormLoader().show(new PendingShow(activity, handler),
          new FormReferenceListener(new AtomicReference(handler)));
    } else {
      handler.dispatch(null);
    }
  }
}
