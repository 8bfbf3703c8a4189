/*
 * Checks the PIN lock flow under Robolectric: setting a PIN from SetLockActivity, being stopped by
 * LockActivity on the next launch, and turning the lock off again. Robolectric does not link
 * activities, so follow builds each next screen from the intent its predecessor started. type
 * presses keypad keys by their labels, and idle runs posted main-looper work after every step.
 * setPin also hands the lock screen's RESULT_OK back to the settings by hand, and the PIN itself
 * is checked through PreferenceStore.LOCK_KEY.
 */
package com.melvetro.list.moudle.protect.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarorix.df.SplashActivity;
import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.acty.SetLockActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.PreferenceStore;
import lib.framework.app.constant.Constants;
import server.appserver.ServerRule;

/**
 * The PIN lock set from the settings (SetLockActivity, LockActivity) guards the next start:
 * the launcher shows the lock screen, a wrong PIN is refused, the right one opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LockActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Set in setUp before each test; used for the launch intent and the resource strings.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Reloads the preferences from this test's application, so the privacy flag below and the
        // LOCK_KEY checks act on this test's store.
        PreferenceStore.getInstance().reloadPreferences(app);
        // the consent was given on an earlier start
        PreferenceStore.getInstance().putBoolean2(Constants.Prefs.KEY_PRIVACY_AGREED, true);
    }

    private static void idle() {
        // Runs all work queued on the main looper, so the effects of a click or a start are
        // visible before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the screen the activity started, created and shown */
    private static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Consumes the next started intent; if the activity started nothing, next is null and the
        // check throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        T started = Robolectric.buildActivity(expected, next).setup().get();
        idle();
        return started;
    }

    private static void type(Activity lock, String pin) {
        RecyclerView pad = lock.findViewById(R.id.lock_keypad);
        // Presses one key per digit; for "1234" four keys are pressed, each followed by idle.
        for (char digit : pin.toCharArray()) {
            boolean pressed = false;
            // Only children the RecyclerView has attached are searched, and the loop stops at the
            // first matching key whose click returned true.
            for (int i = 0; i < pad.getChildCount() && !pressed; i++) {
                TextView key = pad.getChildAt(i).findViewById(R.id.button);
                // Keys that are hidden or have no button view are skipped, and keys match on their
                // label, not their position.
                if (key != null && key.getVisibility() == View.VISIBLE && key.getText().toString().equals(String.valueOf(digit))) {
                    pressed = key.performClick();
                }
            }
            // Fails with the digit in the message when no visible key shows it.
            assertTrue("key " + digit, pressed);
            idle();
        }
    }

    private static String hint(Activity lock) {
        return ((TextView) lock.findViewById(R.id.lock_hint)).getText().toString();
    }

    private SplashActivity start() {
        // Uses the package's launcher intent, so SplashActivity starts as it would from the home
        // screen.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        idle();
        return splash;
    }

    /** settings -> lock screen -> the PIN switch, the PIN typed twice; back on the settings */
    private SetLockActivity setPin(String first, String second) {
        SetLockActivity settings = Robolectric.buildActivity(SetLockActivity.class).setup().get();
        settings.findViewById(R.id.switch_pin_lock).performClick();
        LockActivity lock = follow(settings, LockActivity.class);
        type(lock, first);
        type(lock, second);
        // A matching second PIN finishes the lock screen, but Robolectric does not deliver its
        // result to the separately built settings, so RESULT_OK is handed over here; receiveResult
        // finds the request by the started intent, hence the LockActivity intent.
        if (lock.isFinishing()) {
            shadowOf(settings).receiveResult(new Intent(settings, LockActivity.class), Activity.RESULT_OK, null);
        }
        return settings;
    }

    @Test
    public void pinSetInTheSettingsLocksTheNextStart() {
        SetLockActivity settings = setPin("1234", "1234");
        // The switch stays on only after the result has reached the settings.
        assertTrue(((CompoundButton) settings.findViewById(R.id.switch_pin_lock)).isChecked());

        SplashActivity splash = start();
        LockActivity lock = follow(splash, LockActivity.class);
        // A wrong PIN must leave both screens open and start nothing; peekNextStartedActivity
        // checks this without consuming an intent.
        type(lock, "1111");
        assertEquals(app.getString(R.string.lock_pin_wrong), hint(lock));
        assertFalse(lock.isFinishing());
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // The right PIN finishes both the lock and the splash, and the splash's next started
        // screen is MainActivity.
        type(lock, "1234");
        assertTrue(lock.isFinishing());
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMismatchedConfirmationSetsNothingAndTurningTheLockOffNeedsThePin() {
        SetLockActivity settings = Robolectric.buildActivity(SetLockActivity.class).setup().get();
        settings.findViewById(R.id.switch_pin_lock).performClick();
        LockActivity setting = follow(settings, LockActivity.class);
        type(setting, "1234");
        type(setting, "4321");
        // After "1234" and then "4321" the lock screen shows lock_pin_not_same and no PIN is
        // stored.
        assertEquals(app.getString(R.string.lock_pin_not_same), hint(setting));
        assertNull(PreferenceStore.getInstance().getString(PreferenceStore.LOCK_KEY));

        settings = setPin("5678", "5678");
        assertEquals("5678", PreferenceStore.getInstance().getString(PreferenceStore.LOCK_KEY));
        // Clicking the switch while the lock is on opens the lock screen again; the stored PIN
        // stays "5678" after the wrong "1234" and is removed only after "5678".
        settings.findViewById(R.id.switch_pin_lock).performClick();
        LockActivity closing = follow(settings, LockActivity.class);
        type(closing, "1234");
        assertEquals("5678", PreferenceStore.getInstance().getString(PreferenceStore.LOCK_KEY));
        type(closing, "5678");
        assertTrue(closing.isFinishing());
        assertNull(PreferenceStore.getInstance().getString(PreferenceStore.LOCK_KEY));

        // off: the next start goes straight to the main screen
        SplashActivity splash = start();
        // With no PIN stored, the splash's first started screen is MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
