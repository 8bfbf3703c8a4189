/*
 * Shows a four-digit PIN pad and, depending on the mode passed in the intent, either stores a new
 * PIN, removes the stored one, or checks it before letting the user into the app. Each key press
 * lands in onSelect, which buffers digits in entered. A complete PIN goes to onPinEntered, which
 * compares it against firstEntry or the stored PIN. The outcome goes to resultCallback, which
 * writes PreferenceStore, returns RESULT_OK, or hands off to the SuccessListenerHolder listener.
 * Back presses go through the same callback's onCancel.
 */
package com.melvetro.list.moudle.protect.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PreferenceStore;
import app.lock.LockTypeKt;
import app.lock.keypad.KeyStyle;
import app.lock.keypad.KeypadAdapter;
import app.lock.keypad.ResultCallback;
import app.lock.keypad.SpacingDecoration;
import app.lock.keypad.SuccessListener;
import app.lock.keypad.SuccessListenerHolder;

import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;

/**
 * The PIN lock screen on the keypad of app.lock.keypad. The PIN is kept under
 * PreferenceStore.LOCK_KEY ("lock_key"). Modes (extra "lock_type", app/lock/LockType.kt):
 * LOCK_TYPE_OPEN sets a PIN (typed twice), LOCK_TYPE_CLOSE checks it and removes it,
 * LOCK_TYPE_VERIFY (the default) checks it before the app is shown.
 */
public class LockActivity extends Activity {

    /**
     * Intent key for the mode; when it is absent, onCreate falls back to LOCK_TYPE_VERIFY.
     */
    public static final String EXTRA_LOCK_TYPE = "lock_type";
    private static final int PIN_LENGTH = 4;

    /**
     * The mode read once in onCreate; onPinEntered and every resultCallback branch switch on it.
     */
    private int lockType;
    /**
     * Digits typed so far. It never holds more than PIN_LENGTH and is emptied as soon as a full
     * PIN is taken.
     */
    private final StringBuilder entered = new StringBuilder();
    /** OPEN mode: the first entry, waiting for the confirmation. */
    private String firstEntry;
    /**
     * Wrong attempts since this screen was created; it only grows and is passed to onFailure.
     */
    private int errorCount;
    private TextView titleView;
    private TextView dotsView;
    private TextView hintView;
    private KeypadAdapter adapter;

    /**
     * Launches the screen for a mode without waiting for a result; callers that need RESULT_OK
     * must start it for a result themselves.
     */
    public static void start(Context context, int lockType) {
        Intent intent = new Intent(context, LockActivity.class);
        intent.putExtra(EXTRA_LOCK_TYPE, lockType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        lockType = getIntent().getIntExtra(EXTRA_LOCK_TYPE, LockTypeKt.LOCK_TYPE_VERIFY);
        titleView = findViewById(R.id.lock_title);
        dotsView = findViewById(R.id.lock_dots);
        hintView = findViewById(R.id.lock_hint);
        // Only OPEN asks to set a PIN; CLOSE and VERIFY both ask the user to enter the existing
        // one.
        titleView.setText(lockType == LockTypeKt.LOCK_TYPE_OPEN ? R.string.lock_set_pin : R.string.lock_enter_pin);

        RecyclerView keypad = findViewById(R.id.lock_keypad);
        // Three columns, so the keypad items fill rows of three.
        keypad.setLayoutManager(new GridLayoutManager(this, 3));
        keypad.addItemDecoration(new SpacingDecoration(3, 0, RecyclerView.VERTICAL, false));
        adapter = new KeypadAdapter(this);
        KeyStyle style = new KeyStyle();
        style.setEnabled(true);
        adapter.setStyle(style);
        adapter.setNumberListener(new KeypadAdapter.OnNumberSelectListener() {
            @Override
            public void onSelect(int number) {
                // Ignores taps once four digits are buffered, so the buffer can never pass
                // PIN_LENGTH.
                if (entered.length() >= PIN_LENGTH) {
                    return;
                }
                entered.append(number);
                updateDots();
                if (entered.length() == PIN_LENGTH) {
                    String pin = entered.toString();
                    // The buffer is cleared before the PIN is handled, so the next attempt starts
                    // from empty whatever the outcome.
                    entered.setLength(0);
                    updateDots();
                    onPinEntered(pin);
                }
            }
        });
        adapter.setActionListener(new KeypadAdapter.KeyActionListener() {
            @Override
            public void onDeleteClick() {
                if (entered.length() > 0) {
                    entered.deleteCharAt(entered.length() - 1);
                    updateDots();
                }
            }

            @Override
            public void onDeleteLongClick() {
                entered.setLength(0);
                updateDots();
            }
        });
        keypad.setAdapter(adapter);
        updateDots();
    }

    /**
     * Redraws the dot row from the buffer length, e.g. two digits give "●●○○". It also tells the
     * adapter the count and refreshes the adapter's last item.
     */
    private void updateDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++) {
            dots.append(i < entered.length() ? "●" : "○");
        }
        dotsView.setText(dots);
        adapter.setEnteredCount(entered.length());
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
    }

    private void onPinEntered(String pin) {
        if (lockType == LockTypeKt.LOCK_TYPE_OPEN) {
            // First full entry in OPEN mode is only remembered; the second entry must match it.
            if (firstEntry == null) {
                firstEntry = pin;
                titleView.setText(R.string.lock_confirm_pin);
                hintView.setText("");
            } else if (firstEntry.equals(pin)) {
                resultCallback.onComplete(pin);
            } else {
                // A mismatch drops the first entry, so the user must type both entries again.
                firstEntry = null;
                titleView.setText(R.string.lock_set_pin);
                hintView.setText(R.string.lock_pin_not_same);
            }
            return;
        }
        // CLOSE and VERIFY both check against the stored PIN. If none is stored, every entry
        // fails.
        String saved = PreferenceStore.getInstance().getString(PreferenceStore.LOCK_KEY);
        if (saved != null && saved.equals(pin)) {
            resultCallback.onComplete(pin);
        } else {
            errorCount++;
            resultCallback.onFailure(errorCount, getString(R.string.lock_pin_wrong));
        }
    }

    private final ResultCallback resultCallback = new ResultCallback() {
        @Override
        public void onComplete(String pin) {
            if (lockType == LockTypeKt.LOCK_TYPE_OPEN) {
                PreferenceStore.getInstance().putString2(PreferenceStore.LOCK_KEY, pin);
                setResult(RESULT_OK);
                finish();
            } else if (lockType == LockTypeKt.LOCK_TYPE_CLOSE) {
                PreferenceStore.getInstance().putString2(PreferenceStore.LOCK_KEY, null);
                setResult(RESULT_OK);
                finish();
            } else {
                // Verified: the page that asked (SplashActivity) goes on, else the main screen.
                SuccessListener listener = SuccessListenerHolder.listener;
                // The holder is cleared before the call, so the listener runs once and is not kept
                // for a later verification.
                SuccessListenerHolder.listener = null;
                if (listener != null) {
                    listener.onSuccess(LockTypeKt.LOCK_TYPE_VERIFY);
                } else {
                    startActivity(new Intent(LockActivity.this, MainActivity.class));
                }
                finish();
            }
        }

        @Override
        public void onCancel() {
            if (lockType == LockTypeKt.LOCK_TYPE_VERIFY) {
                // The app stays locked: leaving the lock screen leaves the app.
                SuccessListenerHolder.listener = null;
                finishAffinity();
            } else {
                finish();
            }
        }

        @Override
        public void onFailure(int errorCount, String errorMessage) {
            hintView.setText(errorMessage);
        }
    };

    @Override
    public void onBackPressed() {
        // Back is treated as cancelling, so in VERIFY mode it closes the app rather than revealing
        // the screen behind.
        resultCallback.onCancel();
    }
}
