/*
 * Runnable that calls dismiss on the overlay when it runs.
 */
package app.overlay;

public final class OverlayTask implements Runnable {
  public final OverlayController overlay;

  public OverlayTask(OverlayController overlay) {
    this.overlay = overlay;
  }

  @Override
  public final void run() {
    this.overlay.dismiss();
  }
}
