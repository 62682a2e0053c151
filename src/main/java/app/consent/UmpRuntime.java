/*
 * Holds one main-thread Handler and one single-thread Executor, each also exposed under a second
 * name, plus a main-thread check.
 */
package app.consent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The main-thread handler and the background executor that the consent code runs on.
 */
public final class UmpRuntime {
  public static final Handler mainHandler = new Handler(Looper.getMainLooper());
  public static final Handler handler = mainHandler;
  /**
   * A single thread runs submitted tasks one at a time, in submission order.
   */
  public static final Executor executor = Executors.newSingleThreadExecutor();
  public static final Executor backgroundExecutor = executor;

  private UmpRuntime() {}

  public static void assertMainThread() {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new IllegalStateException("Must be called on the main thread.");
    }
  }
}
