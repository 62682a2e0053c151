/*
 * Drives the lottery screen. onCreate inflates the ball views, opens the bundled LotteryDatabase,
 * restores the saved options and lottery, and starts a consent update. Drawing runs
 * generateNumbers and then showNumbers, which share the numbers array and read the database's
 * current lottery fields. The mode and settings screens return their choices through
 * onActivityResult, and the consent callbacks end in retryAdOnError, which starts ads once consent
 * allows.
 */
package it.brivivik.luckynumbers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;

import ads.AdRuntime;
import app.callbacks.LuckyNumbersCallbacks;
import app.common.CheckState;
import app.common.DrawResult;
import app.consent.AppContext;

/**
 * Main screen: the chosen lottery and one ball per drawn number. Mode 0 draws fresh numbers,
 * mode 1 seeds the draw from myLuckText and mode 2 from today's date.
 */
public class Activity_LuckyNumbers extends Activity {
    /** The lottery id used when none has been saved; the settings read the same default. */
    public static final int defaultValue = 8;
    /**
     * Ball views are inflated once, up to this count; updateBallVisibility hides those past the
     * lottery's ball count.
     */
    private static final int MAX_BALLS = 12;
    /** How often a draw is repeated to meet the sum and odd/even options. */
    private static final int MAX_DRAWS = 1000;
    private static final String logTag = "dbug";

    LotteryDatabase database;
    /**
     * Cleared by refreshLuckyNumbers after its first draw.
     */
    boolean firstLaunch = true;
    String myLuckText = "";
    TextView myNumbersView;
    int mode;
    private boolean sumTotal, oddEven;
    /**
     * Starts empty so that showNumbers blanks every ball before the first draw.
     */
    private int[] numbers = new int[0];
    private TextView lotteryName;
    private LinearLayout balls;
    private Spinner topSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        lotteryName = (TextView) findViewById(R.id.lotteryName);
        myNumbersView = (TextView) findViewById(R.id.myNumbersView);
        balls = (LinearLayout) findViewById(R.id.balls);
        topSpinner = (Spinner) findViewById(R.id.spinner_top);
        for (int i = 0; i < MAX_BALLS; i++) {
            View ball = getLayoutInflater().inflate(R.layout.ball, balls, false);
            balls.addView(ball);
        }
        database = new LotteryDatabase(this);
        try {
            database.ensureDatabaseExists();
        } catch (IOException ex) {
            // An IOException here stops the activity with an Error carrying a fixed message.
            throw new Error("Unable to create database");
        }
        database.openDatabase();
        SharedPreferences preferences = getSharedPreferences("LOTTERIES", MODE_PRIVATE);
        sumTotal = preferences.getBoolean("SumTotal", true);
        oddEven = preferences.getBoolean("OddEven", true);
        // A saved id with no matching row falls back to defaultValue.
        if (!showLottery(preferences.getInt("Lottery", defaultValue))) {
            showLottery(defaultValue);
        }
        LuckyNumbersCallbacks callbacks = new LuckyNumbersCallbacks(this);
        // The same callbacks object receives both the success call and the failure call.
        AppContext.get(this).getConsentManager().requestConsentInfoUpdate(this, new CheckState(), callbacks, callbacks);
    }

    @Override
    protected void onDestroy() {
        database.close();
        super.onDestroy();
    }

    /**
     * Loads the lottery and fills the top-number spinner, whose selection event draws the
     * numbers. Returns false, changing nothing, when no row has this id.
     */
    private boolean showLottery(int id) {
        if (!database.loadLottery(id)) {
            return false;
        }
        lotteryName.setText(database.lottery + " (" + database.country + ")");
        // One entry per top number from ballCount to maxNumber: with maxNumber 90 and 6 balls that
        // is 85 entries, 6 to 90, and the last one, 90, is selected.
        String[] items = new String[database.maxNumber - ballCount() + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(ballCount() + i);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        topSpinner.setAdapter(adapter);
        topSpinner.setSelection(items.length - 1);
        topSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 3));
        updateBallVisibility();
        return true;
    }

    private int ballCount() {
        return database.numberCount + database.bonusCount;
    }

    /**
     * Draws numberCount main and bonusCount bonus numbers, all distinct in 1..maxNumber, each
     * group sorted. With the lottery's sum-available flag 0, the main numbers keep to sumLimit
     * (SumTotal) and to oddCount odd and evenCount even numbers (OddEven), drawing again up to
     * MAX_DRAWS times.
     */
    void generateNumbers() {
        Random random;
        if (mode == 1) {
            // Seeding with the text's hashCode makes the same text give the same numbers every
            // time.
            random = new Random(myLuckText.hashCode());
        } else if (mode == 2) {
            // The date as a yyyyMMdd number seeds the draw, so results repeat for the whole day.
            random = new Random(Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date())));
        } else {
            random = new Random();
        }
        // If no draw meets the options within MAX_DRAWS tries, the last draw is kept.
        for (int draw = 0; draw < MAX_DRAWS; draw++) {
            numbers = drawOnce(random);
            // A nonzero sumAvailable accepts the first draw without checking the options.
            if (database.sumAvailable != 0 || meetsOptions()) {
                return;
            }
        }
    }

    private int[] drawOnce(Random random) {
        int[] pool = new int[database.maxNumber];
        for (int i = 0; i < pool.length; i++) {
            pool[i] = i + 1;
        }
        // Capped at the pool size so the shuffle never runs past maxNumber.
        int count = Math.min(ballCount(), pool.length);
        for (int i = 0; i < count; i++) {
            // Partial Fisher-Yates: slot i takes a random value from the untouched tail, so the
            // first count slots hold distinct numbers.
            int j = i + random.nextInt(pool.length - i);
            int swap = pool[i];
            pool[i] = pool[j];
            pool[j] = swap;
        }
        int[] drawn = Arrays.copyOf(pool, count);
        // Main and bonus numbers are sorted separately: maxNumber 5, numberCount 2 and bonusCount
        // 1 with shuffled [4, 1, 5] gives [1, 4, 5], with main numbers 1 and 4 and bonus 5.
        Arrays.sort(drawn, 0, Math.min(database.numberCount, count));
        Arrays.sort(drawn, Math.min(database.numberCount, count), count);
        return drawn;
    }

    private boolean meetsOptions() {
        int sum = 0, odd = 0;
        // Only the main numbers count: for [3, 8, 11] the sum is 22 and odd is 2, since every
        // value is positive and % 2 gives 1 for odd numbers.
        for (int i = 0; i < Math.min(database.numberCount, numbers.length); i++) {
            sum += numbers[i];
            odd += numbers[i] % 2;
        }
        // A disabled option passes on its own; OddEven needs both the odd count and the even count
        // to match the lottery's.
        return (!sumTotal || sum <= database.sumLimit)
                && (!oddEven || (odd == database.oddCount && database.numberCount - odd == database.evenCount));
    }

    void showNumbers() {
        for (int i = 0; i < balls.getChildCount(); i++) {
            ((TextView) balls.getChildAt(i)).setText(i < numbers.length ? String.valueOf(numbers[i]) : "");
            // Activated marks the bonus balls, those at or after numberCount.
            balls.getChildAt(i).setActivated(i >= database.numberCount);
        }
    }

    void updateBallVisibility() {
        for (int i = 0; i < balls.getChildCount(); i++) {
            balls.getChildAt(i).setVisibility(i < ballCount() ? View.VISIBLE : View.GONE);
        }
    }

    static void refreshLuckyNumbers(Activity_LuckyNumbers ctx) {
        ctx.generateNumbers();
        ctx.showNumbers();
        ctx.firstLaunch = false;
    }

    public void newNumbers(View view) {
        generateNumbers();
        showNumbers();
    }

    public void openMode(View view) {
        startActivityForResult(new Intent(this, ModeActivity.class), 1);
    }

    public void openSettings(View view) {
        startActivityForResult(new Intent(this, Activity_Settings.class), 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled screen or missing data changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 1) {
            mode = data.getIntExtra("mode", 0);
            // Mode 1 returns without drawing; the dialog's Ok button is handled by
            // NumberInputListener with the input field.
            if (mode == 1) {
                EditText input = new EditText(this);
                new AlertDialog.Builder(this)
                        .setTitle(R.string.my_luck_prompt)
                        .setView(input)
                        .setPositiveButton("Ok", new NumberInputListener(this, input))
                        .show();
                return;
            }
            // myNumbersView is cleared for modes 0 and 2 before drawing.
            myNumbersView.setText("");
            generateNumbers();
            showNumbers();
        } else if (requestCode == 2) {
            sumTotal = data.getBooleanExtra("SumTotal", true);
            oddEven = data.getBooleanExtra("OddEven", true);
            // The new options apply to the next draw; showLottery keeps the old lottery when the
            // id has no row.
            showLottery(data.getIntExtra("Lottery", defaultValue));
        }
    }

    public static void logAdError(Activity_LuckyNumbers ctx, DrawResult error) {
        // Logs the DrawResult's number and text at warning level.
        Log.w(logTag, String.format("%s: %s", error.getNumber(), error.getText()));
    }

    /**
     * Logs a non-null error, then starts the ads once consent allows it.
     */
    public static void retryAdOnError(Activity_LuckyNumbers ctx, DrawResult error) {
        if (error != null) {
            logAdError(ctx, error);
        }
        // Ads start only for consent status 1 or 3, and this check runs whether or not there was
        // an error.
        if (AppContext.get(ctx).getConsentManager().canRequestAds()) {
            AdRuntime.initialize(ctx, new EmptyCallback());
        }
    }
}
