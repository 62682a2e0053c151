/*
 * Narrows FormProvider so that get returns the server address as a String.
 */
package app.consent;

/**
 * Gives the consent server's address.
 */
public interface CallbackProvider extends FormProvider {
  @Override
  String get();
}
