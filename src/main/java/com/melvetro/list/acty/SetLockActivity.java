/*
 * Both switches mirror stored keys: a key counts as on when its string is non-null, and refresh
 * re-reads both. Tapping the PIN switch snaps it back to the stored state and opens LockActivity
 * to close an existing PIN or to set a new one. onActivityResult refreshes on any result, so a
 * cancelled PIN screen leaves the switch unchanged. Tapping the fingerprint switch changes its key
 * in place: it clears the key when on, sets it only when the device has fingerprint hardware and
 * an enrolled finger, and otherwise shows a toast.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Toast;

import app.core.PreferenceStore;
import app.lock.LockTypeKt;
import app.lock.keypad.FingerprintUtil;

import com.melvetro.list.R;
import com.melvetro.list.moudle.protect.lock.LockActivity;

/**
 * Settings of the app lock (settings -> lock screen). The PIN lock is set and removed through
 * LockActivity and kept under PreferenceStore.LOCK_KEY; the fingerprint lock under
 * PreferenceStore.FINGER_KEY. SplashActivity and MainActivity read the same two keys.
 */
public class SetLockActivity extends Activity {

    /**
     * The two request codes only tell the open and close cases apart for startActivityForResult;
     * the result handler treats both the same way.
     */
    private static final int REQUEST_SET_PIN = 1;
    private static final int REQUEST_CLOSE_PIN = 2;

    private CompoundButton pinSwitch;
    private CompoundButton fingerSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_lock);
        findViewById(R.id.set_lock_back).setOnClickListener(v -> finish());
        pinSwitch = findViewById(R.id.switch_pin_lock);
        fingerSwitch = findViewById(R.id.switch_finger_lock);
        refresh();
        pinSwitch.setOnClickListener(v -> {
            // The switch only shows the stored state; LockActivity changes it.
            boolean on = PreferenceStore.getInstance().getString(PreferenceStore.LOCK_KEY) != null;
            pinSwitch.setChecked(on);
            Intent intent = new Intent(this, LockActivity.class);
            intent.putExtra(LockActivity.EXTRA_LOCK_TYPE, on ? LockTypeKt.LOCK_TYPE_CLOSE : LockTypeKt.LOCK_TYPE_OPEN);
            startActivityForResult(intent, on ? REQUEST_CLOSE_PIN : REQUEST_SET_PIN);
        });
        fingerSwitch.setOnClickListener(v -> {
            boolean on = PreferenceStore.getInstance().getString(PreferenceStore.FINGER_KEY) != null;
            if (on) {
                PreferenceStore.getInstance().putString2(PreferenceStore.FINGER_KEY, null);
            } else if (FingerprintUtil.isFingerprintHardwareDetected(this)
                    && FingerprintUtil.hasEnrolledFingerprints(this)) {
                // Any non-null value means on; "1" is simply the value written here.
                PreferenceStore.getInstance().putString2(PreferenceStore.FINGER_KEY, "1");
            } else {
                Toast.makeText(this, R.string.lock_finger_not_supported, Toast.LENGTH_SHORT).show();
            }
            // Refresh also undoes the switch's own visual toggle when the key did not change, as
            // after the toast.
            refresh();
        });
    }

    private void refresh() {
        pinSwitch.setChecked(PreferenceStore.getInstance().getString(PreferenceStore.LOCK_KEY) != null);
        fingerSwitch.setChecked(PreferenceStore.getInstance().getString(PreferenceStore.FINGER_KEY) != null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refresh();
    }
}
