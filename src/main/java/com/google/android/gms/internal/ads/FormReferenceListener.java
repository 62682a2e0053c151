/*
 * Bridges form callbacks to a shared AtomicReference: onComplete stores the loaded form in it, and
 * dispatch reads it back as a DismissListener and passes the error on.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.atomic.AtomicReference;

import app.common.DismissListener;
import app.common.DrawResult;
import app.common.ResultListener;
import app.consent.FormInstance;

/**
 * As a ResultListener it keeps the loaded form in the reference; dispatch(error) passes an error
 * to the form-closed listener that the reference holds.
 */
public final class FormReferenceListener implements ResultListener {
  private final AtomicReference reference;

  public FormReferenceListener(AtomicReference reference) {
    this.reference = reference;
  }

  @Override
  public final void onComplete(FormInstance form) {
    this.reference.set(form);
  }

  public final void dispatch(DrawResult error) {
    ((DismissListener) this.reference.get()).dispatch(error);
  }
}
