/*
 * Shows a mode choice and returns it to the caller: modeSelectDraw, modeSelectMyLuck and
 * modeSelectToday each finish with RESULT_OK and an int extra "mode" of 0, 1 or 2. onCreate first
 * sets RESULT_CANCELED with an empty Intent, so leaving any other way reports a cancel.
 * modeResetConsent resets consent through the app's ConsentManager and asks for fresh consent
 * info, passing a ModeCallbacks for both callbacks. The static log helpers write a DrawResult's
 * number and text under this activity's tag.
 */
package it.brivivik.luckynumbers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.callbacks.ModeCallbacks;
import app.consent.AppContext;
import app.consent.ConsentManager;
import app.common.CheckState;
import app.common.DrawResult;

public class ModeActivity extends Activity {
    public static final int defaultResult = Activity.RESULT_CANCELED;
    private ConsentManager consentManager;
    private String logTag = "dbug";

    public static void logErrorAndFinish(ModeActivity ctx, DrawResult result) {
        if (result!=null)
            Log.w(ctx.logTag, String.format("%s: %s", result.getNumber(), result.getText()));
        ctx.finish();
    }

    public static void logError(ModeActivity ctx, DrawResult result) {
        Log.w(ctx.logTag, String.format("%s: %s", result.getNumber(), result.getText()));
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mode);

        setResult(defaultResult, new Intent());
    }

    private void finishWithMode(int mode) {
        Intent data = new Intent();
        data.putExtra("mode", mode);
        setResult(RESULT_OK, data);
        finish();
    }

    public void modeSelectDraw(View view) {
        finishWithMode(0);
    }

    public void modeSelectMyLuck(View view) {
        finishWithMode(1);
    }

    public void modeSelectToday(View view) {
        finishWithMode(2);
    }

    public void modeResetConsent(View view) {
        // Disabling the view stops a second tap from starting another reset.
        view.setEnabled(false);
        CheckState state = new CheckState();
        state.deactivate();
        CheckState requestState = new CheckState(state);

        consentManager = AppContext.get(this).getConsentManager();

        consentManager.reset();

        consentManager.requestConsentInfoUpdate(this, requestState, new ModeCallbacks(this), new ModeCallbacks(this));
    }
}
