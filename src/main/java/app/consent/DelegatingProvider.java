/*
 * Lazily memoizes the delegate's result; get is synchronized, so threads racing on the first call
 * get one instance.
 */
package app.consent;

/**
 * Makes its instance once from the delegate and keeps it.
 */
public final class DelegatingProvider implements FormProvider {
  private final FormProvider delegate;
  private Object instance;

  public DelegatingProvider(FormProvider delegate) {
    this.delegate = delegate;
  }

  @Override
  public synchronized Object get() {
    // A null from the delegate is not cached, so the delegate is asked again next time.
    if (this.instance == null) {
      this.instance = this.delegate.get();
    }
    return this.instance;
  }
}
