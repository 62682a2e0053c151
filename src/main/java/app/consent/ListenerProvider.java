/*
 * Narrows FormProvider so that get returns a ConsentClient.
 */
package app.consent;

/**
 * Gives the client that talks to the consent server.
 */
public interface ListenerProvider extends FormProvider {
  @Override
  ConsentClient get();
}
