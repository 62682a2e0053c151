/*
 * Starts the app the way a launcher would and reports its first screen. ConsentServer answers the
 * app's consent requests, and the finally block stops it even when a lookup or cast fails. The
 * launcher activity is taken from the package manager's launch intent rather than named, and it is
 * built through its full lifecycle. The run waits for the consent dialog, reads the lottery name,
 * visible balls and luck text, and draws the decor view into a PNG.
 */
package it.brivivik.luckynumbers;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import consentserver.ConsentServer;

/**
 * The start: runs the consent server stand-in, launches the manifest's launcher activity, prints
 * the main screen and saves a picture of it as target/main-screen.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
  @Test
  public void start() throws Exception {
    ConsentServer server = ConsentServer.start();
    try {
      Application app = RuntimeEnvironment.getApplication();
      Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
      // The launch intent's class name is loaded by reflection and narrowed to Activity so
      // buildActivity can take it.
      Class<? extends Activity> launcher =
          Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
      Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
      // On a first start a consent form opens as a dialog; waiting for it lets the screen finish
      // its start before it is read.
      Settle.until(() -> ShadowDialog.getLatestDialog() != null);

      System.out.println("Lottery: " + ((TextView) activity.findViewById(R.id.lotteryName)).getText());
      StringBuilder numbers = new StringBuilder();
      LinearLayout balls = activity.findViewById(R.id.balls);
      // Only visible balls hold drawn numbers, and an activated ball is a bonus number, marked as
      // such in the output.
      for (int i = 0; i < balls.getChildCount(); i++) {
        TextView ball = (TextView) balls.getChildAt(i);
        if (ball.getVisibility() == View.VISIBLE) {
          numbers.append(ball.isActivated() ? " bonus " : " ").append(ball.getText());
        }
      }
      System.out.println("Numbers:" + numbers);
      System.out.println("Luck text: '" + ((TextView) activity.findViewById(R.id.myNumbersView)).getText() + "'");
      Dialog dialog = ShadowDialog.getLatestDialog();
      System.out.println("Consent form shown: " + (dialog != null && dialog.isShowing()));

      View decor = activity.getWindow().getDecorView();
      // With native graphics the decor view draws real pixels at its laid-out size.
      Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(picture));
      try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
        // The quality 100 has no effect for PNG, which is lossless.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Picture: target/main-screen.png");
    } finally {
      server.stop();
    }
  }
}
