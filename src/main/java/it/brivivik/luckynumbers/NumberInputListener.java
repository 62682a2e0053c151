package it.brivivik.luckynumbers;

import android.content.DialogInterface;
import android.widget.EditText;

final class NumberInputListener implements DialogInterface.OnClickListener {
    final EditText input;
    final Activity_LuckyNumbers activity;

    /**
     * @param dialog The dialog that received the click
     * @param which  The button that was clicked (e.g.
     *               {@link DialogInterface#BUTTON1}) or the position
     *               of the item clicked
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The text is trimmed and stored before generateNumbers runs, so generation uses the new
        // text. Every button index runs this same code.
        activity.myLuckText = input.getText().toString().trim();
        activity.myNumbersView.setText(activity.myLuckText);
        activity.generateNumbers();
        activity.showNumbers();
    }

    NumberInputListener(Activity_LuckyNumbers activity, EditText edittext) {
        this.activity = activity;
        this.input = edittext;
    }

}
