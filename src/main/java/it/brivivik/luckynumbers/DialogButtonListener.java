/*
 * Handles a dialog button click by its action code: codes 0 and 1 do nothing more, and any other
 * code cancels the dialog.
 */
package it.brivivik.luckynumbers;

import android.content.DialogInterface;

final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int action;

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (action)
        {
            case 0:
            case 1:
                break;
            default:
                dialog.cancel();
        }
    }

    public DialogButtonListener(int action) {
        this.action = action;
    }
}
