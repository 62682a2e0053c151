package common;

import app.common.DismissListener;

/**
 * Receives the outcome once the consent form is closed or not needed: null when there was no
 * error.
 */
public interface ResultHandler extends DismissListener {
}
