/*
 * Lets the user choose a lottery through three linked spinners for continent, country and lottery,
 * and toggle two extra options, then saves the choice to the LOTTERIES preferences and returns it
 * to the caller. onCreate opens a LotteryDatabase, loads the saved lottery into its fields and
 * copies its continent, country and lottery names into the selected fields. setupSpinners fills
 * each spinner in turn and preselects those names. SpinnerSelectionListener compares each new pick
 * with the selected fields and calls loadCountries or loadLotteries to refill the next spinner.
 * closeSettings resolves the three names to an id, stores it with the two flags and finishes with
 * RESULT_OK, while closeCancel finishes without setting a result.
 */
package it.brivivik.luckynumbers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.io.IOException;

public class Activity_Settings extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        // The same file and keys are written back in closeSettings. The default lottery id is
        // used when nothing has been saved yet.
        SharedPreferences preferences = getSharedPreferences("LOTTERIES", MODE_PRIVATE);
        // The database stays open for the activity's whole life and is closed in onDestroy.
        this.database = new LotteryDatabase(this);
        try {
            this.database.ensureDatabaseExists();
        } catch (IOException ex) {
            throw new Error("Unable to create database");
        }
        this.database.openDatabase();
        // If no row has this id, such as a saved -2, the default lottery is loaded instead, so
        // that the fields below are never null.
        if (!this.database.loadLottery(preferences.getInt("Lottery", Activity_LuckyNumbers.defaultValue))) {
            this.database.loadLottery(Activity_LuckyNumbers.defaultValue);
        }
        this.selectedContinent = this.database.continent;
        this.selectedCountry = this.database.country;
        this.selectedLottery = this.database.lottery;
        this.sumChecked = preferences.getBoolean("SumTotal", true);
        this.oddEvenChecked = preferences.getBoolean("OddEven", true);
        ((CheckBox) this.findViewById(R.id.checkBoxSum)).setChecked(this.sumChecked);
        ((CheckBox) this.findViewById(R.id.checkBoxOdd)).setChecked(this.oddEvenChecked);
        // The extra option rows are shown only when sumAvailable is 0, and any other value hides
        // both.
        this.setExtraOptionsVisible(this.database.sumAvailable == 0);
        this.continentSpinner = (Spinner) this.findViewById(R.id.spinner_continent);
        this.countrySpinner = (Spinner) this.findViewById(R.id.spinner_country);
        this.lotterySpinner = (Spinner) this.findViewById(R.id.spinner_lottery);
        this.continentSpinner.setPrompt("Select " + this.getString(R.string.select_continent));
        this.countrySpinner.setPrompt("Select " + this.getString(R.string.select_country));
        this.lotterySpinner.setPrompt("Select " + this.getString(R.string.select_lottery));
        // Any exception from setupSpinners is caught and ignored here, so onCreate still
        // completes.
        try {
            this.setupSpinners();
        } catch (Exception ex) {
        }
    }

    public void closeSettings(View view) {
        // Each spinner needs a selected item here, or getSelectedItem returns null and toString
        // throws. If the three names match no row, findLotteryId gives -2, which is saved and
        // returned as it is.
        int value = this.database.findLotteryId(this.continentSpinner.getSelectedItem().toString(), this.countrySpinner.getSelectedItem().toString(),
                this.lotterySpinner.getSelectedItem().toString());
        // The checkboxes hold the choice: after a rotation they restore it once onCreate has
        // reset the flags from the preferences.
        this.sumChecked = ((CheckBox) this.findViewById(R.id.checkBoxSum)).isChecked();
        this.oddEvenChecked = ((CheckBox) this.findViewById(R.id.checkBoxOdd)).isChecked();
        // apply writes the preferences in the background. The result Intent below carries the same
        // three values under the same keys, so the caller gets them without reading the
        // preferences.
        SharedPreferences.Editor editor = this.getSharedPreferences("LOTTERIES", MODE_PRIVATE).edit();
        editor.putInt("Lottery", value);
        editor.putBoolean("SumTotal", this.sumChecked);
        editor.putBoolean("OddEven", this.oddEvenChecked);
        editor.apply();
        Intent intent = new Intent();
        intent.putExtra("Lottery", value);
        intent.putExtra("SumTotal", this.sumChecked);
        intent.putExtra("OddEven", this.oddEvenChecked);
        this.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    protected final void onPause() {
        super.onPause();
    }

    @Override
    protected final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        // Closes the copied database opened in onCreate as well as the helper itself.
        this.database.close();
        super.onDestroy();
    }

    /**
     * Both rows change together, and GONE also removes their space from the layout.
     */
    public final void setExtraOptionsVisible(boolean visible) {
        if (!visible) {
            this.findViewById(R.id.linearLayout_OddEven).setVisibility(View.GONE);
            this.findViewById(R.id.linearLayout_Sum).setVisibility(View.GONE);
        } else {
            this.findViewById(R.id.linearLayout_OddEven).setVisibility(View.VISIBLE);
            this.findViewById(R.id.linearLayout_Sum).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Listeners are attached before any adapter so that later selection changes reach them. The
     * order continent, country, lottery matters: loadLotteries reads the continent spinner's
     * current item, and each adapter must exist before getPosition is called on it. getPosition
     * returns -1 when a saved name is not in its list.
     */
    public final void setupSpinners() {
        this.continentSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));
        this.countrySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));
        this.lotterySpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 2));
        // Each name comes back followed by ';', and String.split drops the trailing empty piece,
        // so "Asia;Europe;" gives two items. The shared items array is replaced on each load,
        // while each adapter keeps the array it was built with.
        this.items = this.database.getContinents().split(";");
        this.continentAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.items);
        this.continentAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.continentSpinner.setAdapter(this.continentAdapter);
        int cIndex = this.continentAdapter.getPosition(this.selectedContinent);
        this.continentSpinner.setSelection(cIndex);
        this.loadCountries(this.selectedContinent);
        int countryIndex = this.countryAdapter.getPosition(this.selectedCountry);
        this.countrySpinner.setSelection(countryIndex);
        this.loadLotteries(this.selectedCountry);
        int lotteryIndex = this.lotteryAdapter.getPosition(this.selectedLottery);
        this.lotterySpinner.setSelection(lotteryIndex);
    }

    /**
     * A null continent leaves the country spinner unchanged. Otherwise the new adapter replaces
     * the whole country list.
     */
    public final void loadCountries(String continent) {
        if (continent != null) {
            this.items = this.database.getCountries(continent).split(";");
            this.countryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.items);
            this.countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.countrySpinner.setAdapter(this.countryAdapter);
        }
    }

    /**
     * Takes the continent from the continent spinner rather than from selectedContinent, so that
     * spinner must already have an adapter and a selected item.
     */
    public final void loadLotteries(String selectedCountry) {
        if (selectedCountry != null) {
            String selectedContinent = this.continentSpinner.getSelectedItem().toString();
            this.items = this.database.getLotteries(selectedContinent, selectedCountry).split(";");
            this.lotteryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, this.items);
            this.lotteryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.lotterySpinner.setAdapter(this.lotteryAdapter);
        }
    }

    /**
     * setCancelable(false) means back or an outside touch does not close the dialog, so only the
     * Ok button does. DialogButtonListener with action 1 adds nothing to that click.
     */
    public void oddHelp(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.settings_odd_help)
                .setCancelable(false)
                .setTitle(R.string.settings_checkodd)
                .setPositiveButton("Ok", new DialogButtonListener(1));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Built the same way as oddHelp, with the sum texts and action 0.
     */
    public void sumHelp(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.settings_sum_help)
                .setCancelable(false)
                .setTitle(R.string.settings_usesum)
                .setPositiveButton("Ok", new DialogButtonListener(0));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void closeCancel(View view) {
        this.finish();
    }

    /**
     * These fields are package-visible because SpinnerSelectionListener reads the spinners and the
     * database and updates the selected names.
     */
    LotteryDatabase database;
    /**
     * The flags start from the preferences, defaulting to true, and are overwritten from the
     * checkboxes in closeSettings.
     */
    private boolean sumChecked, oddEvenChecked;
    Spinner continentSpinner, countrySpinner, lotterySpinner;
    private String[] items;
    /**
     * These are the names last applied to the spinners. The listener reloads the next list only
     * when a new selection differs from them.
     */
    String selectedContinent, selectedCountry, selectedLottery;
    private ArrayAdapter continentAdapter, countryAdapter, lotteryAdapter;


    /**
     * Each click flips the flag. closeSettings reads the checkboxes again before saving.
     */
    public void setCheckOdd(View view) {
        this.oddEvenChecked = !this.oddEvenChecked;
    }

    /**
     * Same toggle as setCheckOdd, for the sum option.
     */
    public void setCheckSum(View view) {
        this.sumChecked = !this.sumChecked;
    }
}
