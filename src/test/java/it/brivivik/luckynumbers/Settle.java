/*
 * Alternates draining the Robolectric main looper with 20 ms sleeps, so callbacks posted from
 * background threads run before each check.
 */
package it.brivivik.luckynumbers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper while background work finishes, until the condition holds (at most 10 s). */
public final class Settle {
  public static boolean until(BooleanSupplier condition) {
    // 500 rounds of 20 ms sleep give the roughly 10 s cap.
    for (int i = 0; i < 500; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return true;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException ex) {
        Thread.currentThread().interrupt();
        return false;
      }
    }
    return false;
  }
}
