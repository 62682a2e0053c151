/*
 * Pairs two untyped objects. onComplete casts them to Activity and DismissListener, so only pairs
 * built with those types suit that callback.
 */
package app.consent;

import android.app.Activity;

import app.common.DismissListener;
import app.common.ResultListener;

public final class PendingShow implements ResultListener {

  public final Object activity;
  public final Object callback;

  public PendingShow(Object activity, Object callback) {
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public void onComplete(FormInstance form) {
    form.show((Activity) activity, (DismissListener) callback);
  }
}
