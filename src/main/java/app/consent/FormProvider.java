/*
 * Single-method supplier that the consent wiring passes around in place of concrete objects.
 */
package app.consent;

/**
 * Gives an instance on request; the wiring in AppContext is built from these.
 */
public interface FormProvider {
  Object get();
}
