/*
 * Unlocks the app by fingerprint. onCreate checks for hardware and an enrolled finger; if either
 * is missing it only shows a notice. Otherwise authenticate starts a scan whose outcome comes back
 * through FingerprintCallback and is shown in the hint text. On a match the pending
 * SuccessListenerHolder listener, when set, is told and the screen closes; with none, MainActivity
 * is opened. The CancellationSignal saved by authenticate is cancelled in onDestroy, so the scan
 * stops with the screen.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Build;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.melvetro.list.R;
import com.melvetro.list.moudle.protect.lock.LockActivity;

import app.lock.keypad.SuccessListener;
import app.lock.keypad.SuccessListenerHolder;
import lib.framework.app.constant.Constants;
import com.melvetro.list.widget.FontTextView;

public class FingerprintActivity extends Activity {

    private CancellationSignal cancelSignal;
    private FontTextView hintText;
    private FingerprintManagerCompat fingerprintManager;
    /**
     * Starts at 2 and is not changed in this class, so onPause always finishes the screen.
     */
    private int state = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);
        hintText = findViewById(R.id.fingerprint_hint);
        fingerprintManager = FingerprintManagerCompat.from(this);
        if (!isHardwareSupported() || !isFingerprintEnrolled()) {
            hintText.setText(R.string.fingerprint_not_available);
            return;
        }
        authenticate(new FingerprintCallback() {
            @Override
            public void onResult(boolean success, String errMsg) {
                hintText.setText(errMsg);
                if (success) {
                    // Opened by SplashActivity: it goes on to the main screen itself.
                    SuccessListener listener = SuccessListenerHolder.listener;
                    // The holder is cleared before the call, so a listener runs at most once and
                    // is not kept after this screen.
                    SuccessListenerHolder.listener = null;
                    if (listener != null) {
                        listener.onSuccess(Constants.LockType.FINGERPRINT);
                        finish();
                    } else {
                        openMainAndFinish();
                    }
                }
            }
        });
    }

    /**
     * Opens the lock screen: this fingerprint check for Constants.LockType.FINGERPRINT, the PIN
     * pad (LockActivity) in that mode for any other type (SplashActivity passes
     * LOCK_TYPE_VERIFY). Success is told to SuccessListenerHolder.listener.
     */
    public static void launch(Context context, int lockType) {
        if (lockType == Constants.LockType.FINGERPRINT) {
            context.startActivity(new Intent(context, FingerprintActivity.class));
        } else {
            LockActivity.start(context, lockType);
        }
    }

    private void openMainAndFinish() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void authenticate(final FingerprintCallback callback) {
        CancellationSignal cancellationSignal = new CancellationSignal();
        this.cancelSignal = cancellationSignal;
        // No crypto object is given, so the result only tells whether an enrolled finger matched.
        fingerprintManager.authenticate(null, 0, cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // Every error id maps to the same message; after an error the platform ends the
                // scan and sends no further result.
                if (callback != null) {
                    callback.onResult(false, FingerprintActivity.this.getString(R.string.multiple_errors_stop_fingerprint));
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A mismatch does not end the scan, so the user can keep trying until a match or
                // an error.
                if (callback != null) {
                    callback.onResult(false, FingerprintActivity.this.getString(R.string.fingerprint_mismatch));
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                if (callback != null) {
                    callback.onResult(true, FingerprintActivity.this.getString(R.string.validation_successful));
                }
            }
        }, null);
    }

    public boolean isHardwareSupported() {
        // Below API 23 the platform has no fingerprint API, so both checks report false there.
        if (Build.VERSION.SDK_INT >= 23 && this.fingerprintManager != null) {
            return this.fingerprintManager.isHardwareDetected();
        }
        return false;
    }

    public boolean isFingerprintEnrolled() {
        if (Build.VERSION.SDK_INT >= 23 && this.fingerprintManager != null) {
            return this.fingerprintManager.hasEnrolledFingerprints();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cancelSignal != null) {
            cancelSignal.cancel();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen, for example by pressing Home, closes it rather than letting it
        // resume later.
        if (this.state == 2) {
            finish();
        }
    }

    public interface FingerprintCallback {
        void onResult(boolean success, String errMsg);
    }
}
