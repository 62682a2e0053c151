/*
 * Callback that receives a FormInstance once a form completes.
 */
package app.common;

import app.consent.FormInstance;

public interface ResultListener {
    void onComplete(FormInstance form);
}
