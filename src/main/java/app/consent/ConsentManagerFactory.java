/*
 * Builds a ConsentManager on each get() call from seven injected providers plus a Handler and
 * Executor read from UmpRuntime's static fields. The providers are stored at construction and only
 * queried inside get(), so every call asks each provider anew. The provider values are then cast
 * to the concrete types the ConsentManager constructor takes.
 */
package app.consent;

import android.app.Application;
import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Factory for creating consent manager instance.
 */
public final class ConsentManagerFactory implements Storage {

  private final FormProvider applicationProvider;
  private final FormProvider dependencyProvider;
  private final FormProvider keyProvider;
  private final FormProvider formLoaderProvider;
  private final FormProvider listenerProvider;
  private final FormProvider callbackProvider;
  private final FormProvider storeProvider;

  public ConsentManagerFactory(
          androidx.lifecycle.InstanceProvider applicationProvider,
          FormProvider dependencyProvider,
          FormProvider keyProvider,
          FormProvider formLoaderProvider,
          ListenerProvider listenerProvider,
          CallbackProvider callbackProvider,
          FormProvider storeProvider) {
    this.applicationProvider = applicationProvider;
    this.dependencyProvider = dependencyProvider;
    this.keyProvider = keyProvider;
    this.formLoaderProvider = formLoaderProvider;
    this.listenerProvider = listenerProvider;
    this.callbackProvider = callbackProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public ConsentManager get() {
    Application application = (Application) applicationProvider.get();
    dependencyProvider.get();
    // A null handler or executor makes checkNotNull throw NullPointerException, so UmpRuntime must
    // be initialised before get() is called.
    Handler handler = UmpRuntime.handler;
    ConsentUtils.checkNotNull(handler);
    Executor executor = UmpRuntime.executor;
    ConsentUtils.checkNotNull(executor);
    // Each provider result is cast without a check, so a provider yielding another type fails here
    // with ClassCastException.
    return new ConsentManager(
        application,
        handler,
        executor,
        (ConsentKeys) keyProvider.get(),
        (ConsentFormLoader) formLoaderProvider.get(),
        ((ListenerProvider) listenerProvider).get(),
        ((CallbackProvider) callbackProvider).get(),
        (ConsentStore) storeProvider.get());
  }
}
