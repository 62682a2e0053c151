/*
 * Background task that takes a cached bitmap for the overlay, optionally blurs it with
 * RenderScript, and posts a BackgroundSetter so the window background is set on the main thread.
 * If the bitmap is missing, nothing is posted. If config.l is false, the radius is out of range,
 * or RenderScript throws, the unblurred bitmap is used instead.
 */
package app.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.google.android.gms.ads.internal.zzj;

import ads.AdRuntime;
import util.BackgroundTask;
import util.UiUtils;

final class BlurBackgroundTask extends BackgroundTask {
  final OverlayController overlay;

  @Override
  public final void runTask() {
    Bitmap bitmap = AdRuntime.getBitmapCache().get(this.overlay.adData.config.n);
    // A cache miss leaves the window background unchanged.
    if (bitmap == null) return;

    zzj config = this.overlay.adData.config;
    Context context = this.overlay.activity;
    BitmapDrawable drawable;

    if (config.l) {
      float radius = config.m;
      // RenderScript blur only accepts radii in (0, 25]
      if (radius > 0.0F && radius <= 25.0F) {
        Bitmap scaledBitmap;
        try {
          scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), false);
          Bitmap blurredBitmap = Bitmap.createBitmap(scaledBitmap);
          RenderScript rs = RenderScript.create(context);
          ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
          // Separate input and output allocations are created; the blurred pixels are copied back
          // into blurredBitmap.
          Allocation alloc = Allocation.createFromBitmap(rs, scaledBitmap);
          Allocation dest = Allocation.createFromBitmap(rs, blurredBitmap);
          blurScript.setRadius(radius);
          blurScript.setInput(alloc);
          blurScript.forEach(dest);
          dest.copyTo(blurredBitmap);
          // The native RenderScript objects are released once the result has been copied out.
          alloc.destroy();
          dest.destroy();
          blurScript.destroy();
          rs.destroy();
          drawable = new BitmapDrawable(context.getResources(), blurredBitmap);
        } catch (RuntimeException e) {
          // Any RuntimeException during blurring falls back to the plain bitmap, so a background
          // is still set.
          drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        UiUtils.mainHandler.post(new BackgroundSetter(this, drawable));
        return;
      }
    }
    // Reached when config.l is false or the radius is rejected; for example, a radius of 0 or 30
    // shows the bitmap unblurred.
    drawable = new BitmapDrawable(context.getResources(), bitmap);
    UiUtils.mainHandler.post(new BackgroundSetter(this, drawable));
  }

  BlurBackgroundTask(OverlayController overlay) {
    this.overlay = overlay;
  }
}
