/*
 * Mutable holder that ConsentClient fills field by field; the lists start as EMPTY so absent
 * arrays are never null.
 */
package app.consent;

/**
 * The server's answer, as ResponseParser reads it.
 */
final class ConsentResponse {
  int consentStatus;
  int formStatus;
  String message;
  String formMetadata;
  String formPayload;
  ImmutableList keys = EmptyList.EMPTY;
  ImmutableList actions = EmptyList.EMPTY;
}
