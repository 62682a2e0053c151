/*
 * Keeps the consent record in the private ConsentStore preferences file under two entries, keys
 * and status, each written with apply.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's saved consent record: the keys the server lists and the consent status (0 unknown,
 * 1 not required, 2 required, 3 obtained).
 */
public final class ConsentStore implements ConsentCache {
  private final SharedPreferences preferences;

  public ConsentStore(Context context) {
    this.preferences = context.getSharedPreferences("ConsentStore", Context.MODE_PRIVATE);
  }

  /**
   * apply updates memory at once and writes to disk in the background.
   */
  public final void saveKeys(Set keys) {
    this.preferences.edit().putStringSet("keys", (Set<String>) keys).apply();
  }

  public final HashSet<String> getKeys() {
    // A copy is returned because the set that SharedPreferences hands out must not be modified;
    // callers may change the copy freely.
    return new HashSet<>(this.preferences.getStringSet("keys", Collections.<String>emptySet()));
  }

  public final int getConsentStatus() {
    return this.preferences.getInt("status", 0);
  }

  @Override
  public final void setConsentStatus(int status) {
    this.preferences.edit().putInt("status", status).apply();
  }
}
