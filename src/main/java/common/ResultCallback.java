/*
 * Failure callback of requestConsentInfoUpdate, posted through the manager's handler.
 */
package common;

import app.common.DrawResult;

/**
 * Called on the main thread with the error when a consent update failed.
 */
public interface ResultCallback {
  void onResult(DrawResult error);
}
