package androidx.lifecycle;

import app.consent.FormProvider;

/**
 * A provider holding one given instance.
 */
public final class s_2 implements FormProvider {
  private final Object instance;

  public s_2(Object instance) {
    this.instance = instance;
  }

  @Override
  public Object get() {
    return this.instance;
  }
}
