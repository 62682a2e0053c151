/*
 * Builds and caches, per Application, the objects behind consent: a ConsentStore over shared
 * preferences, a ConsentKeys, a ConsentClient, and a form loader and ConsentManager that are made
 * lazily. get swaps in a new set of objects whenever a different Application shows up.
 * getConsentManager and getFormLoader unwrap the lazy providers.
 */
package app.consent;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.lifecycle.InstanceProvider;

/**
 * The consent component, one per application: wires the providers by hand.
 */
public final class AppContext {
  private static AppContext instance;

  final Application application;
  final FormProvider store;
  final FormProvider keys;
  private final FormProvider formLoader;
  private final FormProvider manager;

  private AppContext(Application application) {
    this.application = application;
    ConsentStore consentStore = new ConsentStore(application);
    this.store = new InstanceProvider(consentStore);
    this.keys = new InstanceProvider(new ConsentKeys());
    // Because it is wrapped in DelegatingProvider, the loader is created on the first
    // getFormLoader call and then reused; the same provider object is also handed to the manager's
    // factory.
    this.formLoader = new DelegatingProvider(
        new PreferenceStore(() -> new PreferenceStore(this), () -> consentStore));
    // The client is built at once, while the address lambda defers reading the manifest until the
    // factory asks for it.
    ConsentClient client = new ConsentClient(application, consentStore, (ConsentKeys) this.keys.get());
    this.manager = new DelegatingProvider(new ConsentManagerFactory(new InstanceProvider(application), this.store,
        this.keys, this.formLoader, () -> client, () -> serverAddress(application), this.store));
  }

  public static synchronized AppContext get(Context context) {
    Application application = (Application) context.getApplicationContext();
    // A different Application rebuilds everything and drops the cached manager and loader;
    // synchronized keeps two threads from building two sets at once.
    if (instance == null || instance.application != application) {
      instance = new AppContext(application);
    }
    return instance;
  }

  public final ConsentManager getConsentManager() {
    return (ConsentManager) this.manager.get();
  }

  public final ConsentFormLoader getFormLoader() {
    return (ConsentFormLoader) this.formLoader.get();
  }

  /** The manifest's "consent_server" setting. */
  private static String serverAddress(Application application) {
    try {
      return application.getPackageManager()
          .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA)
          .metaData.getString("consent_server");
    } catch (PackageManager.NameNotFoundException ex) {
      // If the package cannot find its own info, the failure becomes an unchecked
      // IllegalStateException.
      throw new IllegalStateException(ex);
    }
  }
}
