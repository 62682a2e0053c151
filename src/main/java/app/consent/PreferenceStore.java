/*
 * Plays two roles using untyped fields whose real types depend on which constructor was used. When
 * built from an Application, it keeps a map from preference-file name to editor; putValue writes
 * typed values into those editors, and applyAll commits them. When used as a form builder,
 * withForm stores the resources and build combines them with the context into a ConsentForm, while
 * get returns a ConsentFormLoader over the context. Calling a method that expects the other role
 * causes a ClassCastException.
 */
package app.consent;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class PreferenceStore implements FormBuilder, Storage {
  private final Object context;
  private Object store;

  public PreferenceStore(AppContext context) {
    this.context = context;
  }

  /**
   * Each file's editor is opened once in private mode and then reused, so several puts to one file
   * share a single pending edit.
   */
  private final SharedPreferences.Editor getEditor(String key) {
    if (!((Map) this.store).containsKey(key)) {
      ((Map) this.store).put(key,
          ((Context) this.context).getSharedPreferences(key, Context.MODE_PRIVATE).edit());
    }
    return (SharedPreferences.Editor) ((Map) this.store).get(key);
  }

  /**
   * Nothing written by putValue is saved until this runs; apply commits each editor
   * asynchronously.
   */
  public final void applyAll() {
    for (SharedPreferences.Editor editor : (Collection<SharedPreferences.Editor>) ((Map) this.store).values()) {
      editor.apply();
    }
  }

  @Override
  public final Object get() {
    FormProvider provider = (FormProvider) this.context;
    ConsentUtils.checkNotNull(UmpRuntime.backgroundExecutor);
    return new ConsentFormLoader(provider);
  }

  /**
   * parseKey splits the key into a file name and a preference key. The method returns false when
   * parseKey returns null or when the value's type is not supported.
   */
  public final boolean putValue(Object value, String key) {
    PendingShow pendingShow = ConsentUtils.parseKey((Context) this.context, key);
    if (pendingShow == null) return false;

    SharedPreferences.Editor editor = this.getEditor((String) pendingShow.activity);
    String prefKey = (String) pendingShow.callback;

    if (value instanceof Integer) {
      editor.putInt(prefKey, (Integer) value);
      return true;
    }
    if (value instanceof Long) {
      editor.putLong(prefKey, (Long) value);
      return true;
    }
    // Doubles are narrowed to float because the editor has no double setter, so 0.1 is stored as
    // 0.1f and loses precision.
    if (value instanceof Double) {
      editor.putFloat(prefKey, ((Double) value).floatValue());
      return true;
    }
    if (value instanceof Float) {
      editor.putFloat(prefKey, (Float) value);
      return true;
    }
    if (value instanceof Boolean) {
      editor.putBoolean(prefKey, (Boolean) value);
      return true;
    }
    if (value instanceof String) {
      editor.putString(prefKey, (String) value);
      return true;
    }
    return false;
  }

  public PreferenceStore(FormProvider provider, StoreProvider store) {
    this.context = provider;
    this.store = store;
  }

  public PreferenceStore(Application application) {
    this.store = new HashMap();
    this.context = application;
  }

  @Override
  public final FormComponent build() {
    // Requires withForm to be called first; if the field is null, the exception names the missing
    // class.
    FormResources resources = (FormResources) this.store;
    if (resources == null) {
      throw new IllegalStateException(String.valueOf(FormResources.class.getCanonicalName()).concat(" must be set"));
    }
    return new ConsentForm((AppContext) this.context, resources);
  }

  /**
   * Gives callers outside the class access to the private getEditor.
   */
  static SharedPreferences.Editor editorFor(PreferenceStore preferenceStore, String key) {
    return preferenceStore.getEditor(key);
  }

  @Override
  public final PreferenceStore withForm(FormResources form) {
    this.store = form;
    return this;
  }
}
