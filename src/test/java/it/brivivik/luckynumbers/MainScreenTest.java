/*
 * Exercises the lottery screens on Robolectric: Activity_LuckyNumbers shows drawn numbers on a row
 * of ball views, ModeActivity picks how they are drawn, and Activity_Settings picks the lottery
 * and its rules. The last two return results to the main screen. Robolectric launches no started
 * activity, so roundTrip builds it from the recorded intent, lets the test act in it and hands its
 * result code and intent back. Settings persist in the LOTTERIES preferences file, which later
 * starts read. assertDrawn checks what every draw must keep: the count, no repeats, the range 1 to
 * max and ascending main numbers.
 */
package it.brivivik.luckynumbers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

  private static Activity_LuckyNumbers startMain() {
    Activity_LuckyNumbers main = Robolectric.buildActivity(Activity_LuckyNumbers.class).setup().get();
    // The tests read the balls only after firstLaunch has turned false.
    Settle.until(() -> !main.firstLaunch);
    return main;
  }

  /** The numbers on the visible balls: main numbers, then bonus numbers. */
  private static int[] balls(Activity main) {
    // Balls beyond the lottery's count are GONE and skipped, so the array length is the main count
    // plus the bonus count.
    LinearLayout balls = main.findViewById(R.id.balls);
    List<Integer> shown = new ArrayList<>();
    for (int i = 0; i < balls.getChildCount(); i++) {
      if (balls.getChildAt(i).getVisibility() == View.VISIBLE) {
        shown.add(Integer.parseInt(((TextView) balls.getChildAt(i)).getText().toString()));
      }
    }
    return shown.stream().mapToInt(Integer::intValue).toArray();
  }

  private static int[] newNumbers(Activity main) {
    main.findViewById(R.id.newNumbers).performClick();
    return balls(main);
  }

  /** Clicks the main screen's button, runs the screen it opens through the given click, and hands back its result. */
  private static void roundTrip(Activity main, int openButton, Class<? extends Activity> screen,
      java.util.function.Consumer<Activity> act) {
    main.findViewById(openButton).performClick();
    // Robolectric records the started intent and its request instead of launching the activity.
    ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
    Activity other = Robolectric.buildActivity(screen, started.intent).setup().get();
    act.accept(other);
    // Delivers the other screen's result to the main screen as a returned activity result, matched
    // by the intent it was started with.
    shadowOf(main).receiveResult(started.intent, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
  }

  private static void assertDrawn(int[] numbers, int main, int bonus, int max) {
    assertEquals(main + bonus, numbers.length);
    // A distinct count equal to the length means no number repeats, bonus numbers included.
    assertEquals(numbers.length, Arrays.stream(numbers).distinct().count());
    assertTrue(Arrays.stream(numbers).allMatch(n -> n >= 1 && n <= max));
    // Only the first main numbers must be ascending; the bonus numbers after them are not checked
    // for order.
    int[] sortedMain = Arrays.copyOf(numbers, main);
    Arrays.sort(sortedMain);
    assertArrayEquals(sortedMain, Arrays.copyOf(numbers, main));
  }

  private static int sum(int[] numbers, int count) {
    return Arrays.stream(numbers, 0, count).sum();
  }

  @Test
  public void startShowsTheDefaultLotteryAndNewNumbersDrawAgain() throws Exception {
    Activity_LuckyNumbers main = startMain();
    // The default lottery draws six main numbers and one bonus up to 90, so ball 7 is activated as
    // the bonus and ball 8 is hidden.
    assertEquals("SuperEnalotto (Italy)", ((TextView) main.findViewById(R.id.lotteryName)).getText().toString());
    int[] first = balls(main);
    assertDrawn(first, 6, 1, 90);
    LinearLayout balls = main.findViewById(R.id.balls);
    assertEquals(View.GONE, balls.getChildAt(7).getVisibility());
    assertTrue(balls.getChildAt(6).isActivated());
    int[] second = newNumbers(main);
    assertDrawn(second, 6, 1, 90);
    // Two random draws match only by rare chance, so differing arrays show that a new draw
    // happened.
    assertFalse(Arrays.equals(first, second));
  }

  @Test
  public void modeScreenReturnsTheChosenModeAndTheMainScreenDrawsByIt() throws Exception {
    Activity mode = Robolectric.buildActivity(ModeActivity.class).setup().get();
    // Leaving the mode screen without a choice reports RESULT_CANCELED.
    mode.finish();
    assertEquals(Activity.RESULT_CANCELED, shadowOf(mode).getResultCode());

    Activity_LuckyNumbers main = startMain();
    roundTrip(main, R.id.openMode, ModeActivity.class, m -> m.findViewById(R.id.modeMyLuck).performClick());
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    ((EditText) shadowOf(dialog).getView()).setText("  four leaf clover ");
    // After OK, idling the main looper lets the posted update run, and the text shows with its
    // spaces trimmed.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("four leaf clover", ((TextView) main.findViewById(R.id.myNumbersView)).getText().toString());
    int[] lucky = balls(main);
    // A mode seeded by the luck text repeats the same numbers on New numbers.
    assertArrayEquals(lucky, newNumbers(main));

    // The today mode also repeats its numbers and still keeps the draw rules.
    roundTrip(main, R.id.openMode, ModeActivity.class, m -> m.findViewById(R.id.modeToday).performClick());
    int[] today = balls(main);
    assertArrayEquals(today, newNumbers(main));
    assertDrawn(today, 6, 1, 90);

    // Back in plain draw mode, a new press gives different numbers.
    roundTrip(main, R.id.openMode, ModeActivity.class, m -> m.findViewById(R.id.modeDraw).performClick());
    assertFalse(Arrays.equals(balls(main), newNumbers(main)));
  }

  @Test
  public void topNumberLimitsTheDraw() throws Exception {
    Activity_LuckyNumbers main = startMain();
    Spinner top = main.findViewById(R.id.spinner_top);
    assertEquals("90", top.getSelectedItem());
    // The spinner's entries start at 7 and go up by one, so position 20 - 7 = 13 selects 20.
    top.setSelection(20 - 7);
    Settle.until(() -> main.database.maxNumber == 20);
    assertEquals(20, main.database.maxNumber);
    // Twenty draws give repeated chances to catch a number above the new top of 20.
    for (int i = 0; i < 20; i++) {
      assertDrawn(newNumbers(main), 6, 1, 20);
    }
  }

  @Test
  public void settingsChainTheSpinnersAndSaveTheLottery() throws Exception {
    Activity_LuckyNumbers main = startMain();
    roundTrip(main, R.id.openSettings, Activity_Settings.class, activity -> {
      Activity_Settings settings = (Activity_Settings) activity;
      // Settings open on the saved lottery's country, with the sum option row visible.
      assertEquals("Italy", settings.countrySpinner.getSelectedItem());
      assertEquals(View.VISIBLE, settings.findViewById(R.id.linearLayout_Sum).getVisibility());
      settings.findViewById(R.id.sumHelp).performClick();
      assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
      ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      settings.findViewById(R.id.oddHelp).performClick();
      assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

      // Position 1 is North America; the lower spinners reload through listeners, so each step
      // waits on the selected field before reading them.
      settings.continentSpinner.setSelection(1);
      Settle.until(() -> "North America".equals(settings.selectedContinent));
      assertEquals(2, settings.countrySpinner.getCount());
      assertEquals("Canada", settings.countrySpinner.getSelectedItem());
      assertEquals("Lotto 6/49", settings.lotterySpinner.getSelectedItem());
      settings.countrySpinner.setSelection(1);
      Settle.until(() -> "United States".equals(settings.selectedCountry));
      assertEquals("Mega Millions", settings.lotterySpinner.getSelectedItem());
      // Mega Millions hides both option rows, yet the sum checkbox can still be clicked, and the
      // click is saved.
      assertEquals(View.GONE, settings.findViewById(R.id.linearLayout_Sum).getVisibility());
      assertEquals(View.GONE, settings.findViewById(R.id.linearLayout_OddEven).getVisibility());
      settings.findViewById(R.id.checkBoxSum).performClick();
      settings.findViewById(R.id.save).performClick();
    });
    Settle.until(() -> !main.firstLaunch);
    // Saving stores lottery id 10 and SumTotal false; the main screen reloads and draws five main
    // numbers and one bonus up to 70.
    assertEquals(10, main.getSharedPreferences("LOTTERIES", 0).getInt("Lottery", 0));
    assertFalse(main.getSharedPreferences("LOTTERIES", 0).getBoolean("SumTotal", true));
    assertEquals("Mega Millions (United States)", ((TextView) main.findViewById(R.id.lotteryName)).getText().toString());
    Settle.until(() -> balls(main).length == 6);
    assertDrawn(balls(main), 5, 1, 70);

    // Cancel returns with no change, so the lottery stays Mega Millions.
    roundTrip(main, R.id.openSettings, Activity_Settings.class, s -> s.findViewById(R.id.cancel).performClick());
    assertEquals("Mega Millions (United States)", ((TextView) main.findViewById(R.id.lotteryName)).getText().toString());
  }

  @Test
  public void aCombinationWithNoRowSavesMinusTwoAndTheMainScreenKeepsItsLottery() throws Exception {
    Activity_LuckyNumbers main = startMain();
    roundTrip(main, R.id.openSettings, Activity_Settings.class, activity -> {
      Activity_Settings settings = (Activity_Settings) activity;
      // Saved before the spinners below it reload: North America, Italy, SuperEnalotto.
      settings.continentSpinner.setSelection(1);
      settings.findViewById(R.id.save).performClick();
    });
    // A combination with no row saves -2, and the main screen keeps SuperEnalotto and its draw.
    assertEquals(-2, main.getSharedPreferences("LOTTERIES", 0).getInt("Lottery", 0));
    assertEquals("SuperEnalotto (Italy)", ((TextView) main.findViewById(R.id.lotteryName)).getText().toString());
    assertDrawn(newNumbers(main), 6, 1, 90);
    // Settings reopen on Italy, the main screen's current lottery, rather than on the unmatched
    // choice.
    roundTrip(main, R.id.openSettings, Activity_Settings.class,
        s -> assertEquals("Italy", ((Activity_Settings) s).countrySpinner.getSelectedItem()));
  }

  @Test
  public void aToggledOptionIsSavedAfterARotation() throws Exception {
    ActivityController<Activity_Settings> settings = Robolectric.buildActivity(Activity_Settings.class).setup();
    // The checkbox state must survive recreate, a configuration change, until Save writes it.
    settings.get().findViewById(R.id.checkBoxOdd).performClick();
    settings.recreate();
    settings.get().findViewById(R.id.save).performClick();
    assertFalse(settings.get().getSharedPreferences("LOTTERIES", 0).getBoolean("OddEven", true));
  }

  @Test
  public void aFirstCopyThatDidNotFinishIsDoneAgainAtTheNextStart() throws Exception {
    // Creating the database outside a normal start leaves the first copy undone, and the next
    // start must still reach the default lottery.
    new LotteryDatabase(RuntimeEnvironment.getApplication()).getReadableDatabase().close();
    assertEquals("SuperEnalotto (Italy)", ((TextView) startMain().findViewById(R.id.lotteryName)).getText().toString());
  }

  @Test
  public void sumAndOddEvenRulesApplyOnlyWhenTheFlagIsZeroAndTheOptionIsOn() throws Exception {
    Activity_LuckyNumbers main = startMain();
    // With both options on for SuperEnalotto, every draw keeps the six main numbers' sum at or
    // below 300 with exactly three odd.
    for (int i = 0; i < 50; i++) {
      int[] numbers = newNumbers(main);
      assertTrue(sum(numbers, 6) <= 300);
      assertEquals(3, Arrays.stream(numbers, 0, 6).filter(n -> n % 2 == 1).count());
    }

    // With both options off, fifty draws are expected to break each rule at least once.
    main.getSharedPreferences("LOTTERIES", 0).edit().putBoolean("SumTotal", false).putBoolean("OddEven", false).commit();
    Activity_LuckyNumbers free = startMain();
    boolean overLimit = false, unbalanced = false;
    for (int i = 0; i < 50; i++) {
      int[] numbers = newNumbers(free);
      overLimit |= sum(numbers, 6) > 300;
      unbalanced |= Arrays.stream(numbers, 0, 6).filter(n -> n % 2 == 1).count() != 3;
    }
    assertTrue(overLimit && unbalanced);

    // Mega Millions has the flag 1: its sum limit of 200 is not applied even with the option on.
    RuntimeEnvironment.getApplication().getSharedPreferences("LOTTERIES", 0).edit()
        .putInt("Lottery", 10).putBoolean("SumTotal", true).commit();
    Activity_LuckyNumbers flagged = startMain();
    boolean overFlaggedLimit = false;
    // Fifty draws are expected to go over 200 at least once, because the limit is not applied.
    for (int i = 0; i < 50; i++) {
      overFlaggedLimit |= sum(newNumbers(flagged), 5) > 200;
    }
    assertTrue(overFlaggedLimit);
  }

  @Test
  public void seededModesRepeatAcrossScreensAndDifferByText() throws Exception {
    Activity_LuckyNumbers one = startMain();
    Activity_LuckyNumbers two = startMain();
    // In mode 1 equal luck text gives equal numbers on two screens, and a different text gives
    // different numbers; mode 2 also gives both screens the same numbers.
    one.mode = two.mode = 1;
    one.myLuckText = two.myLuckText = "seven";
    assertArrayEquals(newNumbers(one), newNumbers(two));
    two.myLuckText = "eight";
    assertNotEquals(Arrays.toString(balls(one)), Arrays.toString(newNumbers(two)));
    one.mode = two.mode = 2;
    assertArrayEquals(newNumbers(one), newNumbers(two));
  }
}
