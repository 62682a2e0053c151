/*
 * Exercises the consent library's parts on a Robolectric application: ImmutableList bounds
 * messages and list behaviour as built by EmptyList, key parsing and clearing in ConsentUtils,
 * typed writes through PreferenceStore, the AccessGate result, and ResponseParser, which turns a
 * ConsentResponse into a ConsentResult or throws a FormError. Keys have the form "file/key",
 * naming a SharedPreferences file and an entry in it. A key with no slash falls back to the
 * package's default preferences file. Each test builds its own objects and shares only the
 * application and its preferences files.
 */
package app.consent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.android.gms.internal.ads.FormReferenceListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.atomic.AtomicReference;

import app.common.AccessGate;
import app.common.DrawResult;
import common.ResultHandler;

@RunWith(RobolectricTestRunner.class)
public class ConsentLibraryTest {
  /**
   * The application whose preferences files prefs opens in private mode (0).
   */
  private final Application app = RuntimeEnvironment.getApplication();

  private SharedPreferences prefs(String name) {
    return app.getSharedPreferences(name, 0);
  }

  @Test
  public void preconditionMessagesAreFormattedLeniently() {
    // The list has size 3, so get accepts 0 to 2 and listIterator accepts 0 to 3, which the
    // messages write as [0, 3) and [0, 3].
    ImmutableList list = new EmptyList(new Object[] {"a", "b", "c"}, 3);
    assertEquals("index (3) must be in [0, 3)",
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(3)).getMessage());
    assertEquals("index (4) must be in [0, 3]",
        assertThrows(IndexOutOfBoundsException.class, () -> list.listIterator(4)).getMessage());
    // A reversed range, with start 2 after end 1, is reported as a bad range rather than as a bad
    // index.
    assertEquals("range [2, 1) must lie in [0, 3]",
        assertThrows(IndexOutOfBoundsException.class, () -> list.subList(2, 1)).getMessage());
  }

  @Test
  public void clearKeysRemovesParsedKeysAndSkipsTheRest() {
    // commit writes synchronously, so the entries exist before clearKeys runs.
    prefs("P").edit().putString("a", "1").putString("b", "2").commit();
    // A bare key with no slash lands in this file, the package name followed by _preferences.
    prefs(app.getPackageName() + "_preferences").edit().putString("bare", "1").commit();
    // Three parts and an empty key name both parse to null, so clearKeys has to skip such keys
    // instead of failing.
    assertNull(ConsentUtils.parseKey(app, "x/y/z"));
    assertNull(ConsentUtils.parseKey(app, "P/"));
    // Only P/a and bare are removed: x/y/z does not parse, and /b has an empty file part, so P's b
    // survives.
    ConsentUtils.clearKeys(app, new HashSet<>(Arrays.asList("P/a", "bare", "x/y/z", "/b")));
    assertFalse(prefs("P").contains("a"));
    assertEquals("2", prefs("P").getString("b", null));
    assertFalse(prefs(app.getPackageName() + "_preferences").contains("bare"));
  }

  @Test
  public void putValueStoresEachTypeAndRefusesTheRest() {
    // putValue only queues a write and reports whether the value's type and the key were accepted,
    // and applyAll performs the queued writes, which is why P has no int before it.
    PreferenceStore store = new PreferenceStore(app);
    assertTrue(store.putValue(1, "P/int"));
    assertTrue(store.putValue(2L, "P/long"));
    // A double is stored as a float, so 0.5 is read back below with getFloat.
    assertTrue(store.putValue(0.5, "P/double"));
    assertTrue(store.putValue(1.5f, "P/float"));
    assertTrue(store.putValue(true, "P/bool"));
    assertTrue(store.putValue("s", "Q/string"));
    // A plain Object has no preference type and a three-part key does not parse, so both return
    // false and nothing is stored.
    assertFalse(store.putValue(new Object(), "P/object"));
    assertFalse(store.putValue(1, "a/b/c"));
    assertFalse(prefs("P").contains("int"));
    store.applyAll();
    assertEquals(1, prefs("P").getInt("int", 0));
    assertEquals(2L, prefs("P").getLong("long", 0));
    assertEquals(0.5f, prefs("P").getFloat("double", 0), 0);
    assertEquals(1.5f, prefs("P").getFloat("float", 0), 0);
    assertTrue(prefs("P").getBoolean("bool", false));
    assertEquals("s", prefs("Q").getString("string", null));
    assertFalse(prefs("P").contains("object"));
  }

  @Test
  public void theGateGrantsNoUnlistedDevice() {
    // The test device is not one the gate grants, so evaluate reports not granted.
    assertFalse(new AccessGate(app).evaluate().getGranted());
  }

  @Test
  public void immutableListsCompareViewAndCopyLikeLists() {
    // Size 4 over a five-element array, so the fifth element e must never show in equals, hashCode
    // or views.
    ImmutableList list = new EmptyList(new Object[] {"a", "b", "c", "d", "e"}, 4);
    // equals and hashCode follow the List contract, so the list equals other List types in both
    // directions.
    assertEquals(Arrays.asList("a", "b", "c", "d"), list);
    assertEquals(list, new LinkedList<>(Arrays.asList("a", "b", "c", "d")));
    assertNotEquals(list, Arrays.asList("a", "b", "c", "x"));
    assertEquals(Arrays.asList("a", "b", "c", "d").hashCode(), list.hashCode());
    // A full-range subList returns the list itself, and an empty range returns the shared EMPTY
    // rather than a new view.
    assertSame(list, list.subList(0, 4));
    assertSame(EmptyList.EMPTY, list.subList(2, 2));

    // sub holds b, c, d, and indices on it are relative, so sub.subList(1, 3) is c, d.
    ImmutableList sub = list.subList(1, 4);
    assertEquals(Arrays.asList("b", "c", "d"), sub);
    assertEquals(Arrays.asList("c", "d"), sub.subList(1, 3));
    assertEquals(Arrays.asList("c", "d"), Arrays.asList(sub.subList(1, 3).toArray()));
    assertArrayEquals(new String[] {"b", "c", "d"}, sub.toArray(new String[0]));
    // The target is longer than the list, so toArray fills it in place, writes null right after
    // the last element at index 3 and leaves the x at index 4.
    String[] longer = {"x", "x", "x", "x", "x"};
    assertSame(longer, sub.toArray(longer));
    assertArrayEquals(new String[] {"b", "c", "d", null, "x"}, longer);

    // Starting at 3, the end of sub, previous walks back to d and then c; next returns c again and
    // leaves the cursor at 2.
    ListIterator it = sub.listIterator(3);
    assertEquals("d", it.previous());
    assertEquals("c", it.previous());
    assertEquals("c", it.next());
    assertEquals(2, it.nextIndex());
    assertThrows(UnsupportedOperationException.class, it::remove);
    assertThrows(UnsupportedOperationException.class, () -> sub.add("z"));
    assertFalse(EmptyList.EMPTY.iterator().hasNext());
  }

  /**
   * Every response carries one key, P/k, which a successful parse saves to the store.
   */
  private static ConsentResponse response(int consentStatus, int formStatus) {
    ConsentResponse response = new ConsentResponse();
    response.consentStatus = consentStatus;
    response.formStatus = formStatus;
    response.message = "why";
    response.keys = new EmptyList(new Object[] {"P/k"}, 1);
    return response;
  }

  @Test
  public void theParserMapsStatusesAndRejectsUnknownOnesStoringNothing() throws Exception {
    ConsentStore store = new ConsentStore(app);
    ConsentClient client = new ConsentClient(app, store, new ConsentKeys());
    // Each pair maps a response consent status to the parsed one: 2, 3 and 4 give 3, 5 gives 2 and
    // 6 gives 1.
    int[][] consent = {{2, 3}, {3, 3}, {4, 3}, {5, 2}, {6, 1}};
    for (int[] pair : consent) {
      assertEquals(pair[1], new ResponseParser(client, response(pair[0], 2)).parse().consentStatus);
    }
    // Form status 2 parses to 3, and 3 parses to 2.
    assertEquals(3, new ResponseParser(client, response(6, 2)).parse().formStatus);
    assertEquals(2, new ResponseParser(client, response(6, 3)).parse().formStatus);

    // The successful parses above saved P/k, so the store's file is cleared before showing that
    // failing parses save nothing.
    app.getSharedPreferences("ConsentStore", 0).edit().clear().commit();
    // Each row is consent status, form status and the error's DrawResult number: consent statuses
    // 7 and 1 and form status 4 give 1, while consent status 8 gives 3.
    int[][] errors = {{7, 2, 1}, {8, 2, 3}, {1, 2, 1}, {6, 4, 1}};
    for (int[] error : errors) {
      FormError thrown = assertThrows(FormError.class,
          () -> new ResponseParser(client, response(error[0], error[1])).parse());
      assertEquals(error[2], thrown.toDrawResult().getNumber());
    }
    // For status 8 the response message follows a misconfiguration prefix.
    assertEquals("Publisher misconfiguration: why",
        assertThrows(FormError.class, () -> new ResponseParser(client, response(8, 2)).parse()).getMessage());
    assertTrue(store.getKeys().isEmpty());
  }

  @Test
  public void theParserRunsWriteAndClearActionsAndKeepsTheForm() throws Exception {
    // Seeds the entry that the clear action has to remove.
    prefs("P").edit().putString("gone", "x").commit();
    ConsentStore store = new ConsentStore(app);
    ConsentResponse response = response(5, 2);
    response.formMetadata = "http://base/";
    response.formPayload = "<p>form</p>";
    // Action type 2 writes the pairs of a JSON object, type 3 removes the listed keys, and type 9
    // is skipped without failing the parse.
    response.actions = new EmptyList(new Object[] {
        new ResponseAction(2, "{\"P/written\": 7}"), new ResponseAction(3, "[\"P/gone\"]"),
        new ResponseAction(9, "{\"P/skipped\": 1}")}, 3);
    ConsentResult result = new ResponseParser(new ConsentClient(app, store, new ConsentKeys()), response).parse();
    // The form metadata becomes the primary text of the form resources, and the payload becomes
    // the secondary text.
    assertEquals("http://base/", result.formResources.getPrimaryText());
    assertEquals("<p>form</p>", result.formResources.getSecondaryText());
    assertEquals(new HashSet<>(List.of("P/k")), store.getKeys());
    assertEquals(7, prefs("P").getInt("written", 0));
    assertFalse(prefs("P").contains("gone"));
    assertFalse(prefs("P").contains("skipped"));
  }

  @Test
  public void showingWithNoFormTellsTheListenerCodeThree() {
    // A one-element array lets the lambda pass the result back out.
    DrawResult[] received = new DrawResult[1];
    ResultHandler handler = error -> received[0] = error;
    // A PendingShow with a null form makes show report error number 3 through the handler rather
    // than throw.
    AppContext.get(app).getFormLoader().show(new PendingShow(null, handler),
        new FormReferenceListener(new AtomicReference(handler)));
    assertNotNull(received[0]);
    assertEquals(3, received[0].getNumber());
  }
}
