/*
 * Routes spinner selections by index: 0, 1 and 2 drive the continent, country and lottery spinners
 * of Activity_Settings, and any other index handles a numeric spinner on Activity_LuckyNumbers.
 * The settings cases compare the pick with the activity's selected name and act only on a change,
 * refilling the next spinner or reloading the lottery row, then store the new name. The caller
 * given to the constructor must be the activity type its index expects, or the cast throws
 * ClassCastException.
 */
package it.brivivik.luckynumbers;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
        public final int spinnerIndex;
        final Activity activity;

        @Override
        public final void onNothingSelected(AdapterView ignore) {
        }

        @Override
        public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
            switch (spinnerIndex) {
                case 0: {
                    String selected = adapterView.getSelectedItem().toString();
                    if (selected != null) {
                        Activity_Settings ctx = (Activity_Settings) activity;
                        // Equal names are skipped, so the preselection in setupSpinners does not
                        // reload the country list it has just built.
                        if (!ctx.selectedContinent.equals(selected)) {
                            ctx.loadCountries(selected);
                            ctx.selectedContinent = selected;
                        }
                    }
                    break;
                }
                case 1: {
                    String selected = adapterView.getSelectedItem().toString();
                    if (selected != null) {
                        Activity_Settings ctx = (Activity_Settings) activity;
                        if (!ctx.selectedCountry.equals(selected)) {
                            // loadLotteries reads the continent spinner itself, so a country
                            // change keeps the current continent.
                            ctx.loadLotteries(selected);
                            ctx.selectedCountry = selected;
                        }
                    }
                    break;
                }
                case 2: {
                    String selected = adapterView.getSelectedItem().toString();
                    if (selected != null) {
                        Activity_Settings ctx = (Activity_Settings) activity;
                        if (!ctx.selectedLottery.equals(selected)) {
                            // The id comes from the names in all three spinners. If they match no
                            // row, the id is -2, loadLottery returns false and the fields keep the
                            // last loaded lottery, which also decides the visibility below.
                            ctx.database.loadLottery(ctx.database.findLotteryId(ctx.continentSpinner.getSelectedItem().toString(),
                                    ctx.countrySpinner.getSelectedItem().toString(), ctx.lotterySpinner.getSelectedItem().toString()));
                            ctx.setExtraOptionsVisible(ctx.database.sumAvailable == 0);
                            ctx.selectedLottery = selected;
                        }
                    }
                    break;
                }
                default: {
                    String selected = adapterView.getSelectedItem().toString();
                    Activity_LuckyNumbers ctx = (Activity_LuckyNumbers) activity;
                    // Both branches set maxNumber and update ball visibility. On first launch the
                    // current numbers are shown and then refreshLuckyNumbers runs, while later
                    // picks generate new numbers before showing them.
                    if (ctx.firstLaunch) {
                        // Items must be decimal integers, because Integer.parseInt throws
                        // NumberFormatException otherwise and nothing here catches it. For
                        // example, choosing "90" sets maxNumber to 90.
                        ctx.database.maxNumber = Integer.parseInt(selected);
                        ctx.updateBallVisibility();
                        ctx.showNumbers();
                        Activity_LuckyNumbers.refreshLuckyNumbers(ctx);
                    } else {
                        ctx.database.maxNumber = Integer.parseInt(selected);
                        ctx.updateBallVisibility();
                        ctx.generateNumbers();
                        ctx.showNumbers();
                    }
                }
            }
        }

        public SpinnerSelectionListener(Activity caller, int index) {
            spinnerIndex = index;
            activity = caller;
        }

}
