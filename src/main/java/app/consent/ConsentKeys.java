/*
 * Parses the action data and applies it to the app's preferences, writing through a
 * PreferenceStore or removing keys through ConsentUtils.
 */
package app.consent;

import android.app.Application;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Runs the server's and the form's actions on the app's preferences. "write" takes a JSON object
 * of key and value, "clear" a JSON array of keys.
 */
public final class ConsentKeys {
  public final void perform(String type, String data, Application context) {
    try {
      if ("write".equals(type)) {
        JSONObject values = new JSONObject(data);
        PreferenceStore store = new PreferenceStore(context);
        for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
          String key = keys.next();
          // applyAll runs once after the loop, so a JSON error partway through never reaches it.
          store.putValue(values.get(key), key);
        }
        store.applyAll();
      } else if ("clear".equals(type)) {
        JSONArray keys = new JSONArray(data);
        HashSet<String> set = new HashSet<>();
        for (int i = 0; i < keys.length(); i++) {
          set.add(keys.getString(i));
        }
        ConsentUtils.clearKeys(context, set);
      }
    } catch (JSONException ex) {
      Log.d("UserMessagingPlatform", "Action " + type + " has invalid data: " + data);
    }
  }
}
