/*
 * Checked error that carries a numeric code beside its message; toDrawResult packs both into the
 * DrawResult that listeners receive.
 */
package app.consent;

import app.common.DrawResult;

/**
 * Codes: 1 internal error or invalid response, 2 network, 3 misconfiguration or no form.
 */
public final class FormError extends Exception {
  private final int code;

  public FormError(String message, int code) {
    super(message);
    this.code = code;
  }

  public final DrawResult toDrawResult() {
    return new DrawResult(this.getMessage(), this.code);
  }
}
