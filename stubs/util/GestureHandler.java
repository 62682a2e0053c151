// Stand-in for the ads runtime's gesture handler (the real runtime cannot be had here): it
// counts the touches it is given.
package util;

import android.app.Activity;
import android.view.MotionEvent;

public final class GestureHandler {
  public final Activity activity;
  public final String primary;
  public String secondary;
  public String placement;
  public int touches;

  public GestureHandler(Activity activity, String primary) {
    this.activity = activity;
    this.primary = primary;
  }

  public void setSecondary(String secondary) {
    this.secondary = secondary;
  }

  public void setPlacement(String placement) {
    this.placement = placement;
  }

  public void onTouch(MotionEvent event) {
    touches++;
  }
}
