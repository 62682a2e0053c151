/*
 * Singleton FailureListener that writes each form load failure, with the error's text, to the
 * Android error log under the tag UserMessagingPlatform.
 */
package app.consent;

import android.util.Log;

import app.common.DrawResult;
import app.common.FailureListener;

/**
 * Logs load errors for consent form.
 */
public final class LoadErrorLogger implements FailureListener {
  public static final LoadErrorLogger INSTANCE = new LoadErrorLogger();

  private LoadErrorLogger() {}

  @Override
  public void onLoadFailed(DrawResult error) {
    Log.e("UserMessagingPlatform", "Failed to load and cache a form, error=" + error.getText());
  }
}
