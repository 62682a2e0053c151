/*
 * Success callback that requestConsentInfoUpdate posts through its handler.
 */
package common;

/**
 * Called on the main thread when a consent update succeeded.
 */
public interface StartListener {
  void onStart();
}
