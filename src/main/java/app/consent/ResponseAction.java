/*
 * Immutable pair of an action type code and its data, as read from the server answer.
 */
package app.consent;

/**
 * An action in the server's answer: type 2 writes, type 3 clears; data is JSON.
 */
final class ResponseAction {
  final int type;
  final String data;

  ResponseAction(int type, String data) {
    this.type = type;
    this.data = data;
  }
}
