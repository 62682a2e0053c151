package app.callbacks;

import it.brivivik.luckynumbers.Activity_LuckyNumbers;

import common.ResultCallback;
import common.StartListener;
import app.common.DrawResult;
import dialog.FormLauncher;

public final class LuckyNumbersCallbacks implements StartListener, ResultCallback {
    public final Activity_LuckyNumbers activity;

    @Override
    public final void onStart() {
        int i = Activity_LuckyNumbers.defaultValue;
        Activity_LuckyNumbers activity_LuckyNumbers = this.activity;
        // getClass throws NullPointerException here if the activity is null, before any form is
        // shown.
        activity_LuckyNumbers.getClass();
        // Mode 0 makes the dispatcher cast the host to Activity_LuckyNumbers and call
        // retryAdOnError.
        FormLauncher.show(activity_LuckyNumbers, new ResultDispatcher(activity_LuckyNumbers, 0));
    }

    public LuckyNumbersCallbacks(Activity_LuckyNumbers activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(DrawResult result) {
        Activity_LuckyNumbers.logAdError(this.activity, result);
    }
}
