/*
 * Callback that FormInstance.setListener calls with the error when loading the form fails.
 */
package app.common;

public interface FailureListener {
  void onLoadFailed(DrawResult error);
}
