/*
 * Immutable result of one request; formResources may be null, meaning there is no form to load.
 */
package app.consent;

final class ConsentResult {
  final int consentStatus;
  final int formStatus;
  final FormResources formResources;

  ConsentResult(int consentStatus, int formStatus, FormResources formResources) {
    this.consentStatus = consentStatus;
    this.formStatus = formStatus;
    this.formResources = formResources;
  }
}
