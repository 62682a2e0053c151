/*
 * Builds consent forms from the resources last stored by setForm, either showing one straight away
 * or preparing one and posting it to the main thread. The show and load paths each build a fresh
 * form through the provider's builder. When no resources are set, neither path fails hard: show
 * reports an error with code 3 to its listener, and load only logs. setForm must therefore be
 * called before either method does anything useful.
 */
package app.consent;

import android.util.Log;

import com.google.android.gms.internal.ads.FormReferenceListener;

import java.util.concurrent.atomic.AtomicReference;

public final class ConsentFormLoader {
  private final FormProvider provider;
  /**
   * Set only by setForm and read by each show and load call, so a later setForm affects only later
   * forms.
   */
  private final AtomicReference formRef = new AtomicReference();
  private final AtomicReference loadedFormRef = new AtomicReference();

  ConsentFormLoader(FormProvider provider) {
    this.provider = provider;
  }

  public final void show(PendingShow show, FormReferenceListener listener) {
    // Only show checks the thread; load can be called from any thread because it posts its result
    // to the main handler.
    UmpRuntime.assertMainThread();
    FormResources resources = (FormResources) this.formRef.get();
    if (resources == null) {
      listener.dispatch(new FormError("No available form can be built.", 3).toDrawResult());
      return;
    }

    FormBuilder builder = (FormBuilder) this.provider.get();
    builder.withForm(resources);
    ConsentForm consentForm = (ConsentForm) builder.build();

    consentForm.getInstance().show(show, listener);
  }

  public final void load() {
    FormResources resources = (FormResources) this.formRef.get();
    if (resources == null) {
      Log.e("UserMessagingPlatform", "Failed to load and cache a form due to null consent form resources.");
      return;
    }

    FormBuilder builder = (FormBuilder) this.provider.get();
    builder.withForm(resources);
    ConsentForm consentForm = (ConsentForm) builder.build();

    FormInstance instance = consentForm.getInstance();
    // The flag is set before the post, so it is already in place when the posted runnable runs.
    instance.loaded = true;
    UmpRuntime.mainHandler.post(new DispatchRunnable(0, this, instance));
  }

  final void bindListener(FormInstance instance) {
    // Passes the shared loadedFormRef itself, not its current value.
    instance.setListener(new FormReferenceListener(this.loadedFormRef), LoadErrorLogger.INSTANCE);
  }

  /**
   * Null is accepted and puts both paths back into their no-resources branch.
   */
  public final void setForm(FormResources resources) {
    this.formRef.set(resources);
  }
}
