// Stand-in for the ads runtime's gesture handler (the real runtime cannot be had here): it
// counts the touches it is given.
package util;

import android.app.Activity;
import android.view.MotionEvent;

public final class GestureHandler {
  public String secondary;
  public String placement;
  public int touches;

  public GestureHandler(Activity activity, String primary) {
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
