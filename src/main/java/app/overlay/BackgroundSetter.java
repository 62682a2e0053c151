/*
 * Runnable that sets the overlay activity's window background to a drawable prepared elsewhere; it
 * is posted so the window change happens on the main thread.
 */
package app.overlay;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class BackgroundSetter implements Runnable {
  public final Drawable background;
  public final BlurBackgroundTask owner;

  public BackgroundSetter(BlurBackgroundTask owner, BitmapDrawable background) {
    this.owner = owner;
    this.background = background;
  }

  @Override
  public final void run() {
    this.owner.overlay.activity.getWindow().setBackgroundDrawable(this.background);
  }
}
