/*
 * Drives the consent flow end to end against ConsentServer: the reset button on ModeActivity, the
 * form shown in a dialog's WebView, and the main screen starting ads once consent is stored. agree
 * plays the page's part by posting write and dismiss messages to the FormInstance the page
 * receives as its JavaScript interface named consent. Stored consent lives in the ConsentPrefs
 * file. stopServer runs after every test, stopping any server and resetting the static
 * AdRuntime.startedWith so it cannot carry into the next test.
 */
package it.brivivik.luckynumbers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import ads.AdRuntime;
import app.consent.AppContext;
import app.consent.ConsentStore;
import app.consent.FormInstance;
import consentserver.ConsentServer;

@RunWith(RobolectricTestRunner.class)
public class ConsentFlowTest {
  private ConsentServer server;

  @After
  public void stopServer() {
    if (server != null) {
      server.stop();
    }
    AdRuntime.startedWith = null;
  }

  private static SharedPreferences consentPrefs() {
    return RuntimeEnvironment.getApplication().getSharedPreferences("ConsentPrefs", 0);
  }

  private static Dialog awaitForm() {
    assertTrue(Settle.until(() -> ShadowDialog.getLatestDialog() != null));
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    return ShadowDialog.getLatestDialog();
  }

  /** Plays the shown form's page: the user agrees. */
  private static void agree(Dialog dialog) {
    // The form's WebView is the first child of the dialog's content view, and its shadow records
    // the loaded page and the last script run.
    WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Agree"));
    assertEquals("window.formShown && formShown()", shadowOf(page).getLastEvaluatedJavascript());
    FormInstance form = (FormInstance) shadowOf(page).getJavascriptInterface("consent");
    // write stores yes under the server's KEY, and dismiss closes the form and ends the flow.
    form.postMessage("write", "{\"" + ConsentServer.KEY + "\": \"yes\"}");
    form.postMessage("dismiss", "");
  }

  @Test
  public void resetOnTheModeScreenShowsTheFormAndStoresTheConsent() throws Exception {
    server = ConsentServer.start();
    // Registers the server's key with the store so the reset clears it, then seeds a stored
    // consent to watch it go.
    new ConsentStore(RuntimeEnvironment.getApplication()).saveKeys(Collections.singleton(ConsentServer.KEY));
    consentPrefs().edit().putString("consent", "yes").commit();
    ModeActivity mode = Robolectric.buildActivity(ModeActivity.class).setup().get();
    View reset = mode.findViewById(R.id.modeResetConsent);
    reset.performClick();
    // The button disables itself while the reset runs, and the stored consent is removed before
    // the form appears.
    assertFalse(reset.isEnabled());
    assertFalse(consentPrefs().contains("consent"));

    Dialog dialog = awaitForm();
    agree(dialog);
    // Agreeing finishes the mode screen, closes the dialog and leaves consent status 3.
    assertTrue(Settle.until(mode::isFinishing));
    assertFalse(dialog.isShowing());
    assertEquals("yes", consentPrefs().getString("consent", null));
    assertEquals(3, AppContext.get(mode).getConsentManager().getConsentStatus());
  }

  @Test
  public void resetWithoutTheServerLogsTheErrorAndStays() throws Exception {
    // With no server the request fails, the error is logged under tag dbug starting with code 2,
    // and the mode screen stays open.
    ModeActivity mode = Robolectric.buildActivity(ModeActivity.class).setup().get();
    mode.findViewById(R.id.modeResetConsent).performClick();
    assertTrue(Settle.until(() -> !ShadowLog.getLogsForTag("dbug").isEmpty()));
    assertTrue(ShadowLog.getLogsForTag("dbug").get(0).msg.startsWith("2: Error making request"));
    assertFalse(mode.isFinishing());
  }

  @Test
  public void theMainScreenAsksOnFirstStartOnlyAndStartsAdsOnceAllowed() throws Exception {
    server = ConsentServer.start();
    Robolectric.buildActivity(Activity_LuckyNumbers.class).setup();
    Dialog dialog = awaitForm();
    // Ads must not start while the form is still open.
    assertNull(AdRuntime.startedWith);
    agree(dialog);
    assertTrue(Settle.until(() -> AdRuntime.startedWith != null));
    // Once the user agrees, ads start with an EmptyCallback.
    assertTrue(AdRuntime.startedWith instanceof EmptyCallback);

    // On a second start consent is already stored, so ads start with no new form, and the latest
    // dialog is still the first one.
    AdRuntime.startedWith = null;
    Robolectric.buildActivity(Activity_LuckyNumbers.class).setup();
    assertTrue(Settle.until(() -> AdRuntime.startedWith != null));
    assertSame(dialog, ShadowDialog.getLatestDialog());
  }
}
