/*
 * Bridges start and result events for an Activity_LuckyNumbers. onStart shows a form through
 * FormLauncher with a mode-0 ResultDispatcher, and onResult passes each DrawResult to the
 * activity's logAdError.
 */
package app.callbacks;

import java.util.Objects;

import it.brivivik.luckynumbers.Activity_LuckyNumbers;

import common.ResultCallback;
import common.StartListener;
import app.common.DrawResult;
import dialog.FormLauncher;

public final class LuckyNumbersCallbacks implements StartListener, ResultCallback {
    public final Activity_LuckyNumbers activity;

    @Override
    public final void onStart() {
        // Throws NullPointerException here if the activity is null, before any form is shown.
        Objects.requireNonNull(this.activity);
        // Mode 0 makes the dispatcher route its results to Activity_LuckyNumbers.retryAdOnError.
        FormLauncher.show(this.activity, new ResultDispatcher(this.activity, 0));
    }

    public LuckyNumbersCallbacks(Activity_LuckyNumbers activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(DrawResult result) {
        Activity_LuckyNumbers.logAdError(this.activity, result);
    }
}
