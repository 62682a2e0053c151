/*
 * Routes a DrawResult to a static handler on the host activity, choosing the handler by an int
 * mode fixed at construction.
 */
package app.callbacks;

import android.app.Activity;

import it.brivivik.luckynumbers.Activity_LuckyNumbers;
import it.brivivik.luckynumbers.ModeActivity;

import app.common.DrawResult;
import common.ResultHandler;

public final class ResultDispatcher implements ResultHandler {
    public final int mode;
    public final Activity host;

    public ResultDispatcher(Activity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    /**
     * Mode 0 casts host to Activity_LuckyNumbers and calls retryAdOnError. Every other value casts
     * to ModeActivity, so a host of the wrong type throws ClassCastException.
     */
    public final void dispatch(DrawResult result) {
        switch (this.mode) {
            case 0:
                Activity_LuckyNumbers.retryAdOnError((Activity_LuckyNumbers) this.host, result);
                return;
            default:
                ModeActivity.logErrorAndFinish((ModeActivity) this.host, result);
                return;
        }
    }
}
