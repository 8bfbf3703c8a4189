/*
 * Answers whether fingerprint hardware is present and whether any fingerprint is enrolled, both
 * through FingerprintManagerCompat.
 */
package app.lock.keypad;

import android.content.Context;
import android.os.Build;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

public class FingerprintUtil {

  static public boolean isFingerprintHardwareDetected(Context context) {
    FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);

    // Below API 23 (M) the manager is not consulted and false is returned, so older devices always
    // read as having no fingerprint support.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && fingerprintManager != null) {
      return fingerprintManager.isHardwareDetected();
    } else {
      return false;
    }
  }

  static public boolean hasEnrolledFingerprints(Context context) {
    FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(context);

    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && fingerprintManager != null) {
      return fingerprintManager.hasEnrolledFingerprints();
    } else {
      return false;
    }
  }
}
