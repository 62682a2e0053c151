/*
 * Performs one consent round trip to the server in three stages. It builds a JSON body from the
 * stored preference values and the CheckState, posts it over HttpURLConnection, and reads the JSON
 * answer into a ConsentResponse that ResponseParser turns into a ConsentResult. Each stage maps
 * its failure to a FormError with its own code. The static accessors hand out the client's
 * application, store and keys.
 */
package app.consent;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.common.AccessGate;
import app.common.CheckState;
import app.common.GateResult;

/**
 * Posts a consent request to the server and parses its answer.
 */
final class ConsentClient {
  private final Application application;
  private final ConsentStore store;
  private final ConsentKeys keys;

  ConsentClient(Application application, ConsentStore store, ConsentKeys keys) {
    this.application = application;
    this.store = store;
    this.keys = keys;
  }

  static ConsentStore preferencesOf(ConsentClient client) {
    return client.store;
  }

  static ConsentKeys actionHandlerOf(ConsentClient client) {
    return client.keys;
  }

  static Application contextOf(ConsentClient client) {
    return client.application;
  }

  /**
   * Sends the package, the stored values of the listed keys and the request state. Without a gate
   * result in the state, the device's own gate decides the debug flag.
   */
  final ConsentResult request(String address, CheckState state) throws FormError {
    String body;
    try {
      JSONObject values = new JSONObject();
      // Each key the store lists is parsed: parsed.activity names the preferences file and
      // parsed.callback names the entry within it. Keys that parseKey rejects are left out.
      for (String key : this.store.getKeys()) {
        PendingShow parsed = ConsentUtils.parseKey(this.application, key);
        if (parsed != null) {
          SharedPreferences preferences =
              this.application.getSharedPreferences((String) parsed.activity, Context.MODE_PRIVATE);
          // putOpt drops the key when the stored entry is missing, so absent values never reach
          // the server as null.
          values.putOpt(key, preferences.getAll().get((String) parsed.callback));
        }
      }
      // A gate result carried by the state wins. Only without one is the device's AccessGate
      // asked, and its getGranted value becomes the debug field.
      GateResult gate = state.getResult() != null ? state.getResult() : new AccessGate(this.application).evaluate();
      body = new JSONObject()
          .put("package", this.application.getPackageName())
          .put("values", values)
          .put("active", state.isActive())
          .putOpt("label", state.getLabel())
          .put("debug", gate.getGranted())
          .toString();
    } catch (JSONException ex) {
      throw new FormError("Could not build the request: " + ex.getMessage(), 1);
    }
    String answer;
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
      // Connecting and reading get ten seconds each, so a stalled server ends in an IOException
      // and FormError code 2 instead of a hang.
      connection.setConnectTimeout(10000);
      connection.setReadTimeout(10000);
      // Turning output on makes HttpURLConnection send the body as a POST.
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/json");
      try (OutputStream output = connection.getOutputStream()) {
        output.write(body.getBytes(StandardCharsets.UTF_8));
      }
      // getInputStream throws an IOException for HTTP error statuses, so a 4xx or 5xx reply also
      // surfaces as code 2.
      try (InputStream input = connection.getInputStream()) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = input.read(buffer)) > 0) {
          bytes.write(buffer, 0, read);
        }
        answer = bytes.toString("UTF-8");
      }
    } catch (IOException ex) {
      throw new FormError("Error making request: " + ex.getMessage(), 2);
    }
    ConsentResponse response = new ConsentResponse();
    try {
      JSONObject json = new JSONObject(answer);
      // Missing numeric fields default to 0, which ConsentStore reads as status unknown; missing
      // strings stay null.
      response.consentStatus = json.optInt("consentStatus");
      response.formStatus = json.optInt("formStatus");
      response.message = json.optString("message", null);
      response.formMetadata = json.optString("formMetadata", null);
      response.formPayload = json.optString("formPayload", null);
      // Absent arrays leave the EMPTY defaults in place; present ones are copied into array-backed
      // lists of exactly their length.
      JSONArray keys = json.optJSONArray("keys");
      if (keys != null) {
        Object[] array = new Object[keys.length()];
        for (int i = 0; i < array.length; i++) {
          array[i] = keys.getString(i);
        }
        response.keys = new EmptyList(array, array.length);
      }
      JSONArray actions = json.optJSONArray("actions");
      if (actions != null) {
        Object[] array = new Object[actions.length()];
        for (int i = 0; i < array.length; i++) {
          JSONObject action = actions.getJSONObject(i);
          // Each action needs an integer type and a data field; a missing one throws JSONException
          // and fails the whole answer with code 1.
          array[i] = new ResponseAction(action.getInt("type"), String.valueOf(action.get("data")));
        }
        response.actions = new EmptyList(array, array.length);
      }
    } catch (JSONException ex) {
      throw new FormError("Invalid response from server: " + ex.getMessage(), 1);
    }
    return new ResponseParser(this, response).parse();
  }
}
