/*
 * Front end to consent for the app. requestConsentInfoUpdate runs the ConsentClient round trip off
 * the calling thread, saves the returned status in ConsentStore, hands the form resources to
 * ConsentFormLoader, and reports back through the handler. getConsentStatus and canRequestAds read
 * the saved status, and reset wipes it.
 */
package app.consent;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import java.util.concurrent.Executor;

import app.common.CheckState;
import common.ResultCallback;
import common.StartListener;

/**
 * Asks the consent server for the current requirements and keeps the consent status.
 */
public final class ConsentManager {
  private final Application application;
  private final Handler handler;
  private final Executor executor;
  private final ConsentFormLoader formLoader;
  private final ConsentClient client;
  private final String serverAddress;
  private final ConsentStore store;

  ConsentManager(Application application, Handler handler, Executor executor, ConsentKeys keys,
      ConsentFormLoader formLoader, ConsentClient client, String serverAddress, ConsentStore store) {
    this.application = application;
    this.handler = handler;
    this.executor = executor;
    this.formLoader = formLoader;
    this.client = client;
    this.serverAddress = serverAddress;
    this.store = store;
  }

  /** Clears the stored consent values and the status. */
  public final void reset() {
    // The status drops to 0, unknown, only after the listed preference entries are cleared.
    ConsentUtils.clearKeys(this.application, this.store.getKeys());
    this.store.setConsentStatus(0);
  }

  /**
   * Runs the request on the executor; the listener or the callback is then called on the main
   * thread.
   */
  public final void requestConsentInfoUpdate(Activity activity, CheckState state, StartListener onUpdated,
      ResultCallback onFailed) {
    this.executor.execute(() -> {
      try {
        ConsentResult result = this.client.request(this.serverAddress, state);
        // The status is saved before the form is touched, so getConsentStatus already reflects the
        // answer when onUpdated runs.
        this.store.setConsentStatus(result.consentStatus);
        // setForm is called even with null resources; load only starts when there is a form.
        this.formLoader.setForm(result.formResources);
        if (result.formResources != null) {
          this.formLoader.load();
        }
        this.handler.post(onUpdated::onStart);
      } catch (FormError error) {
        // Any FormError from the request becomes a DrawResult for onFailed, and nothing is saved
        // in that case.
        this.handler.post(() -> onFailed.onResult(error.toDrawResult()));
      }
    });
  }

  public final int getConsentStatus() {
    return this.store.getConsentStatus();
  }

  /** Ads may be requested once consent is obtained or not required. */
  public final boolean canRequestAds() {
    int status = this.getConsentStatus();
    // Example: status 3 (obtained) gives true, while 2 (required) and 0 (unknown) give false.
    return status == 1 || status == 3;
  }
}
