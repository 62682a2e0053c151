/*
 * Runs one overlay open and close on Robolectric and prints the outcome instead of asserting. A
 * host activity lays out a text view and the ad view, and a screen bitmap is cached for the
 * overlay to use as its background. OverlayController moves the ad view into a second activity and
 * sets the window background asynchronously, so the run waits for it. The OverlayTask posted on
 * the main handler runs only when the main looper's clock is advanced by its delay; it returns the
 * ad view to its layout and finishes the overlay.
 */
package app.overlay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.internal.ads.hw;

import it.brivivik.luckynumbers.Settle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import ads.AdData;
import ads.AdRuntime;
import util.UiUtils;

/**
 * Example: plays the ads runtime's part. An activity shows an ad view in its layout; an overlay
 * takes it over a blurred background and an OverlayTask dismisses it a second later.
 * Run with: mvn -q test -Dtest=OverlayExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayExample {
  @Test
  public void openAndDismiss() throws Exception {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    LinearLayout layout = new LinearLayout(host);
    layout.addView(new TextView(host));
    hw ad = new hw(host);
    layout.addView(ad);
    host.setContentView(layout);

    // A uniform grey bitmap cached under key 3, the key the config values below refer to.
    Bitmap screen = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
    screen.eraseColor(Color.DKGRAY);
    AdRuntime.getBitmapCache().put(3, screen);
    AdData data = new AdData();
    data.webView = ad;
    data.config.l = true;
    data.config.m = 12;
    data.config.n = 3;

    Activity overlay = Robolectric.buildActivity(Activity.class).setup().get();
    OverlayController controller = new OverlayController(overlay, data);
    controller.show();
    // The background is set asynchronously, so the print waits until it has become a
    // BitmapDrawable.
    Settle.until(() -> overlay.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
    System.out.println("Overlay opened: ad view in " + ad.getParent().getClass().getSimpleName()
        + ", window background " + overlay.getWindow().getDecorView().getBackground().getClass().getSimpleName());

    // postDelayed queues the task for one second later, and idleFor advances the main looper by
    // that second so the task runs before the final print.
    UiUtils.mainHandler.postDelayed(new OverlayTask(controller), 1000);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    System.out.println("Overlay dismissed: ad view back at index " + layout.indexOfChild(ad)
        + " of its layout, overlay finishing: " + overlay.isFinishing());
  }
}
