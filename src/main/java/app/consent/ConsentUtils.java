package app.consent;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import app.text.StringConcat;

public abstract class ConsentUtils {
  // Whether evaluateJavascript can be used on the web view; null until first checked.
  private static Boolean javascriptSupported = null;

  /**
   * Replaces each "%s" in order with the next argument, and overwrites args in place with their
   * string forms. Unused placeholders stay as they are, and surplus arguments are appended in
   * brackets: ("a %s b %s", 1) gives "a 1 b %s", and ("x %s", 1, 2) gives "x 1 [2]".
   */
  public static String lenientFormat(String template, Object... args) {
    // start substituting the arguments into the '%s' placeholders
    int i = 0;
    for (int j = 0; j < args.length; j++) {
      args[j] = lenientToString(args[j]);
    }

    // Presizes for the template plus about 16 characters per argument. The builder still grows if
    // that is too small.
    StringBuilder builder = new StringBuilder(template.length() + (16 * args.length));
    int templateStart = 0;
    while (i < args.length) {
      int placeholderStart = template.indexOf("%s", templateStart);
      if (placeholderStart == -1) {
        break;
      }
      builder.append(template, templateStart, placeholderStart);
      builder.append(args[i++]);
      // Resumes the search after the two characters of "%s".
      templateStart = placeholderStart + 2;
    }
    builder.append(template, templateStart, template.length());

    // if we run out of placeholders, append the extra args in square braces
    if (i < args.length) {
      builder.append(" [");
      builder.append(args[i++]);
      while (i < args.length) {
        builder.append(", ");
        builder.append(args[i++]);
      }
      builder.append(']');
    }

    return builder.toString();
  }

  /**
   * Tries to call toString, otherwise returns a default description of the object.
   */
  private static String lenientToString(Object o) {

    if (o == null) {
      return "null";
    }
    try {
      return o.toString();
    } catch (Exception e) {
      // Default toString() format
      String objectToString =
          StringConcat.concat(o.getClass().getName(), "@", Integer.toHexString(System.identityHashCode(o)));
      Logger.getLogger("com.google.common.base.Strings")
          .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
              "Exception during lenientFormat for " + objectToString, e);
      // Returns a marker string instead of rethrowing, so a failing toString never breaks the
      // formatting.
      return "<" + objectToString + " threw " + e.getClass().getName() + ">";
    }
  }

  /** Parses a "file/key" or "key" string into a PendingShow of preferences file name and key. */
  public static PendingShow parseKey(Context context, String key) {
    if (TextUtils.isEmpty(key)) {
      return null;
    }
    // A limit of -1 keeps trailing empty parts. "file/" then splits into two parts and is rejected
    // as empty, and "a/b/c" returns null.
    String[] splits = key.split("/", -1);
    String filename;
    String prefkey;
    if (splits.length == 1) {
      // A bare key goes to the package's default preferences file, named package name plus
      // "_preferences".
      filename = context.getPackageName() + "_preferences";
      prefkey = splits[0];
    } else if (splits.length == 2) {
      filename = splits[0];
      prefkey = splits[1];
    } else {
      return null;
    }
    if (TextUtils.isEmpty(filename) || TextUtils.isEmpty(prefkey)) {
      return null;
    }
    return new PendingShow(filename, prefkey);
  }

  public static void evaluateJavascript(FormWebView webview, final String js) {
    boolean supported;
    // The class lock makes the probe run once across threads. The result is then reused for every
    // later web view.
    synchronized (ConsentUtils.class) {
      if (javascriptSupported == null) {
        // probe once whether evaluateJavascript can be used
        try {
          // A no-op script. An IllegalStateException here marks evaluateJavascript as unusable.
          webview.evaluateJavascript("(function(){})()", null);
          javascriptSupported = true;
        } catch (IllegalStateException ignored) {
          javascriptSupported = false;
        }
      }
      supported = javascriptSupported;
    }
    if (supported) { // js is enabled
      webview.evaluateJavascript(js, null);
    } else {
      // fall back to a javascript: URL
      webview.loadUrl("javascript:" + js);
    }
  }

  /** Removes the given keys from their shared preferences files. */
  public static void clearKeys(Application application, HashSet<String> keys) {
    PreferenceStore store = new PreferenceStore(application);
    for (String key : keys) {
      PendingShow parsedKey = parseKey(application, key);
      if (parsedKey == null) {
        // A key that cannot be parsed is logged and skipped, so the remaining keys are still
        // processed.
        Log.d("UserMessagingPlatform", "clearKeys: unable to process key: " + key);
        continue;
      }
      PreferenceStore.editorFor(store, (String) parsedKey.activity).remove((String) parsedKey.callback);
    }
    // Runs once after the loop, even when every key was skipped or the set was empty.
    store.applyAll();
  }


    public static void checkNotNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException(
                    "Cannot return null from a non-@Nullable @Provides method");
        }
    }

    public static void addSuppressed(Throwable t1, Throwable t2) {
        try {
            // Looked up by reflection at run time. Any failure leaves t1 unchanged.
            Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(t1, t2);
        } catch (Exception ignored) {
            // addSuppressed is not available here; t2 is dropped.
        }
    }

}
