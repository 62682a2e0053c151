/*
 * Checked exception for overlay setup failures; the cause constructor supplies a fixed web-view
 * message.
 */
package app.overlay;

final class OverlayException extends Exception {
  public OverlayException(String message) {
    super(message);
  }

  public OverlayException(Exception cause) {
    super("Could not obtain webview for the overlay.", cause);
  }
}
