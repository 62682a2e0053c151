package com.google.android.gms.internal.ads;

import java.util.concurrent.atomic.AtomicReference;

import app.common.DismissListener;
import app.common.DrawResult;
import app.common.ResultListener;
import app.consent.FormInstance;

/**
 * As a ResultListener it keeps the loaded form in the reference; a(error) passes an error to the
 * form-closed listener that the reference holds.
 */
public final class fo1 implements ResultListener {
  private final AtomicReference reference;

  public fo1(AtomicReference reference) {
    this.reference = reference;
  }

  @Override
  public final void onComplete(FormInstance form) {
    this.reference.set(form);
  }

  public final void a(DrawResult error) {
    ((DismissListener) this.reference.get()).dispatch(error);
  }
}
