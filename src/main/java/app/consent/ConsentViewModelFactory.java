/*
 * Creates a new FormInstance on each get() call from the application, cache, keys and form
 * resources providers. Those providers are queried inside get(), so their values are fetched anew
 * per call. formProvider is handed over as the provider object itself rather than as a value taken
 * from it.
 */
package app.consent;

import android.app.Application;

/**
 * Provides FormInstance objects.
 */
public final class ConsentViewModelFactory implements Storage {

  private final FormProvider applicationProvider;
  private final FormProvider storeProvider;
  private final FormProvider cacheProvider;
  private final FormProvider keyProvider;
  private final FormProvider settingsProvider;
  private final FormProvider formProvider;

  /**
   * Constructs new ConsentViewModelFactory.
   */
  public ConsentViewModelFactory(
          androidx.lifecycle.InstanceProvider applicationProvider,
          FormProvider storeProvider,
          FormProvider cacheProvider,
          FormProvider keyProvider,
          androidx.lifecycle.InstanceProvider settingsProvider,
          DelegatingProvider formProvider) {
    this.applicationProvider = applicationProvider;
    this.storeProvider = storeProvider;
    this.cacheProvider = cacheProvider;
    this.keyProvider = keyProvider;
    this.settingsProvider = settingsProvider;
    this.formProvider = formProvider;
  }

  @Override
  public Object get() {
    // The casts are unchecked, so a provider yielding another type fails with ClassCastException
    // when get() runs.
    Application application = (Application) applicationProvider.get();
    storeProvider.get();
    return new FormInstance(
        application,
        (ConsentCache) cacheProvider.get(),
        (ConsentKeys) keyProvider.get(),
        (FormResources) settingsProvider.get(),
        formProvider);
  }
}
