/*
 * Hands back the one object given at construction from every get call, wherever a FormProvider is
 * expected.
 */
package androidx.lifecycle;

import app.consent.FormProvider;

/**
 * A provider holding one given instance.
 */
public final class InstanceProvider implements FormProvider {
  private final Object instance;

  public InstanceProvider(Object instance) {
    this.instance = instance;
  }

  @Override
  public Object get() {
    return this.instance;
  }
}
