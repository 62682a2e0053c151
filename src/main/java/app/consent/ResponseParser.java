/*
 * Converts a server ConsentResponse into a ConsentResult, mapping its consent and form status
 * codes and throwing FormError on codes it rejects. Both status checks run before any side effect,
 * so a rejected response saves no keys and performs no actions. Once both pass, the response keys
 * are saved through the client's preferences, and each write or clear action goes to the client's
 * action handler.
 */
package app.consent;

import java.util.HashSet;
import java.util.List;

/**
 * Parses response from server into data class model.
 */
final class ResponseParser {

  private final ConsentClient client;
  private final ConsentResponse response;

  private int consentStatus = 0;
  private int formStatus = 1;

  ResponseParser(ConsentClient client, ConsentResponse response) {
    this.client = client;
    this.response = response;
  }

  ConsentResult parse() throws FormError {
    // Server codes 2, 3 and 4 all map to 3, 5 maps to 2 and 6 maps to 1. Code 7 and unknown codes
    // raise error code 1, while code 8 raises code 3.
    switch (response.consentStatus) {
      case 2:
      case 3:
      case 4:
        consentStatus = 3;
        break;
      case 5:
        consentStatus = 2;
        break;
      case 6:
        consentStatus = 1;
        break;
      case 7:
        throw new FormError("Invalid response from server: " + response.message, 1);
      case 8:
        throw new FormError(
            "Publisher misconfiguration: " + response.message, 3);
      default:
        throw new FormError("Invalid response from server.", 1);
    }

    switch (response.formStatus) {
      case 2:
        formStatus = 3;
        break;
      case 3:
        formStatus = 2;
        break;
      default:
        throw new FormError("Invalid response from server.", 1);
    }

    FormResources formResources = null;
    if (response.formPayload != null) {
        formResources = new FormResources(response.formMetadata, response.formPayload);
    }
    ConsentClient.preferencesOf(client).saveKeys(new HashSet<>(response.keys));
    for (ResponseAction config : (List<ResponseAction>) response.actions) {
      String type = null;
      switch (config.type) {
        case 2:
          type = "write";
          break;
        case 3:
          type = "clear";
          break;
        default:
          break;
      }
      if (type != null) {
        ConsentClient.actionHandlerOf(client).perform(type, config.data, ConsentClient.contextOf(client));
      }
    }

    return new ConsentResult(consentStatus, formStatus, formResources);
  }
}
