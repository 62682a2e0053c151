/*
 * Does the same start and result bridging as the lucky-numbers callbacks, but for a ModeActivity,
 * with direct results going to ModeActivity.logError.
 */
package app.callbacks;

import java.util.Objects;

import it.brivivik.luckynumbers.ModeActivity;

import common.ResultCallback;
import common.StartListener;
import app.common.DrawResult;
import dialog.FormLauncher;

public final class ModeCallbacks implements StartListener, ResultCallback {
    public final ModeActivity activity;

    @Override
    public final void onStart() {
        Objects.requireNonNull(this.activity);
        // Passing 1, or any value other than 0, sends dispatched results to
        // ModeActivity.logErrorAndFinish.
        FormLauncher.show(this.activity, new ResultDispatcher(this.activity, 1));
    }

    public ModeCallbacks(ModeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(DrawResult result) {
        ModeActivity.logError(this.activity, result);
    }
}
