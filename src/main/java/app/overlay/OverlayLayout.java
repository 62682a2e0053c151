/*
 * Root layout of the overlay that passes touch events to a GestureHandler built from the given
 * strings, without consuming those events.
 */
package app.overlay;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import util.GestureHandler;

final class OverlayLayout extends RelativeLayout {
  final GestureHandler adView;
  boolean touchLocked;

  public OverlayLayout(Activity activity, String primary, String secondary, String placement) {
    super(activity);
    this.adView = new GestureHandler(activity, primary);
    this.adView.setSecondary(secondary);
    this.adView.setPlacement(placement);
  }

  @Override
  public final boolean onInterceptTouchEvent(MotionEvent event) {
    // While touchLocked is set, events bypass the handler; returning false lets child views still
    // receive every event.
    if (!this.touchLocked) {
      this.adView.onTouch(event);
    }
    return false;
  }
}
