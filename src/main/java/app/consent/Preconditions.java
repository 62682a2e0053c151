/*
 * Static helpers: index checks that throw IndexOutOfBoundsException with formatted messages, an
 * emulator test based on Build fields, and an MD5 device key built from ANDROID_ID.
 */
package app.consent;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Preconditions {
  private Preconditions() {}

  public static int checkElementIndex(int index, int size) {
    // The element index must lie in [0, size): checkElementIndex(3, 3) throws, while
    // checkPositionIndex(3, 3) below returns 3.
    if (index < 0 || index >= size) {
      throw new IndexOutOfBoundsException(
          ConsentUtils.lenientFormat("index (%s) must be in [0, %s)", index, size));
    }
    return index;
  }

  public static int checkPositionIndex(int index, int size) {
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException(
          ConsentUtils.lenientFormat("index (%s) must be in [0, %s]", index, size));
    }
    return index;
  }

  public static void checkPositionIndexes(int start, int end, int size) {
    // Example: start 2 and end 5 with size 4 throws because end exceeds size; start 3 and end 3 is
    // an empty range and passes.
    if (start < 0 || end < start || end > size) {
      throw new IndexOutOfBoundsException(
          ConsentUtils.lenientFormat("range [%s, %s) must lie in [0, %s]", start, end, size));
    }
  }

  /** Whether this runs on an emulator. */
  public static boolean isExempt() {
    return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
        || Build.HARDWARE.contains("ranchu");
  }

  /** An MD5 hash of the device's id, in upper-case hex. */
  public static String getDeviceKey(Context context) {
    String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    try {
      // A null id hashes as the text null; getBytes uses the platform default charset.
      byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(id).getBytes());
      StringBuilder builder = new StringBuilder();
      for (byte b : digest) {
        // Each byte becomes two upper-case hex digits, giving 32 characters for the 16-byte
        // digest.
        builder.append(String.format("%02X", b));
      }
      return builder.toString();
    } catch (NoSuchAlgorithmException ex) {
      return null;
    }
  }
}
