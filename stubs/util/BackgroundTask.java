// Stand-in for the ads runtime's background task (the real runtime cannot be had here).
package util;

public abstract class BackgroundTask {
  public abstract void runTask();

  /** Runs runTask on a new background thread. */
  public final void start() {
    new Thread(this::runTask).start();
  }
}
