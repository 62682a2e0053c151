/*
 * Checks OverlayController and OverlayTask on Robolectric with native graphics, so bitmaps hold
 * real pixels. open caches a 40x40 red bitmap with a blue centre under key 1, builds an ad view
 * either as the second of three children of a LinearLayout or with no parent, and shows an
 * overlay. The tests then check where the ad view lives, what background the overlay window gets
 * and what dismissal restores. Each call to open replaces the fields, so later asserts refer to
 * the most recent overlay.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.internal.ads.hw;

import it.brivivik.luckynumbers.Settle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ads.AdData;
import ads.AdRuntime;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OverlayTest {
  /**
   * The same bitmap object is repainted on every open, so an unblurred background can be checked
   * by identity with assertSame.
   */
  private final Bitmap cached = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
  private Activity overlay;
  private LinearLayout parent;
  private hw ad;
  private ViewGroup.LayoutParams adParams;

  /** Opens an overlay for an ad that stands second of three in its layout (or in none). */
  private OverlayController open(boolean blur, float radius, int bitmapKey, boolean placed) {
    cached.eraseColor(Color.RED);
    // One blue pixel makes the cached picture non-uniform.
    cached.setPixel(20, 20, Color.BLUE);
    AdRuntime.getBitmapCache().put(1, cached);
    overlay = Robolectric.buildActivity(Activity.class).setup().get();
    parent = new LinearLayout(overlay);
    ad = new hw(overlay);
    // With placed false the ad view has no parent, and show then ends the overlay at once.
    if (placed) {
      parent.addView(new View(overlay));
      // The params object is kept so the test can check that the same one comes back with the
      // view.
      adParams = new LinearLayout.LayoutParams(100, 50);
      parent.addView(ad, adParams);
      parent.addView(new View(overlay));
    }
    AdData data = new AdData();
    data.webView = ad;
    data.config.l = blur;
    data.config.m = radius;
    data.config.n = bitmapKey;
    OverlayController controller = new OverlayController(overlay, data);
    controller.show();
    return controller;
  }

  private Drawable background() {
    return overlay.getWindow().getDecorView().getBackground();
  }

  private Bitmap backgroundBitmap() {
    // The background arrives asynchronously, so this waits for a BitmapDrawable and fails the test
    // if none comes.
    assertTrue(Settle.until(() -> background() instanceof BitmapDrawable));
    return ((BitmapDrawable) background()).getBitmap();
  }

  @Test
  public void anOverlayTakesTheAdViewAndGivesItBack() throws Exception {
    OverlayController controller = open(true, 10, 1, true);
    assertTrue(ad.getParent() instanceof OverlayLayout);
    assertTrue(ad.inOverlay);
    Bitmap blurred = backgroundBitmap();
    // Blurring produces a new bitmap of the same 40-pixel width and leaves the cached one as it
    // was.
    assertNotSame(cached, blurred);
    assertEquals(40, blurred.getWidth());

    // A visibility change and a touch inside the overlay each reach the ad view once.
    ad.setVisibility(View.INVISIBLE);
    assertEquals(1, ad.visibilityEvents);
    OverlayLayout layout = (OverlayLayout) ad.getParent();
    long now = SystemClock.uptimeMillis();
    layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    assertEquals(1, layout.adView.touches);

    // Running the task directly dismisses without the looper: the view returns to index 1 of its
    // old parent with the same params, and the overlay activity finishes.
    new OverlayTask(controller).run();
    assertSame(parent, ad.getParent());
    assertEquals(1, parent.indexOfChild(ad));
    assertSame(adParams, ad.getLayoutParams());
    assertFalse(ad.inOverlay);
    assertTrue(overlay.isFinishing());
  }

  @Test
  public void noBlurOrARadiusOutOfRangeUsesTheBitmapUnchanged() throws Exception {
    // In each case the cached bitmap is used as is: blur off, radius 0 and radius 25.5 all skip
    // blurring.
    open(false, 10, 1, true);
    assertSame(cached, backgroundBitmap());
    open(true, 0, 1, true);
    assertSame(cached, backgroundBitmap());
    open(true, 25.5f, 1, true);
    assertSame(cached, backgroundBitmap());
  }

  @Test
  public void noCachedBitmapLeavesTheBackgroundAndNoParentEndsTheOverlay() throws Exception {
    // Key 2 has nothing cached, so after a pause and a settle the background is still the earlier
    // one.
    open(true, 10, 2, true);
    Drawable before = background();
    Thread.sleep(300);
    Settle.until(() -> true);
    assertSame(before, background());

    open(true, 10, 1, false);
    assertNull(ad.getParent());
    assertTrue(overlay.isFinishing());
  }
}
