package it.brivivik.luckynumbers;

import android.content.DialogInterface;
import android.widget.EditText;

final class NumberInputListener implements DialogInterface.OnClickListener {
    final EditText input;
    final Activity_LuckyNumbers numbers;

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
        numbers.myLuckText = input.getText().toString().trim();
        numbers.myNumbersView.setText(numbers.myLuckText);
        numbers.generateNumbers();
        numbers.showNumbers();
    }

    NumberInputListener(Activity_LuckyNumbers activity, EditText edittext) {
        this.numbers = activity;
        this.input = edittext;
    }

}
