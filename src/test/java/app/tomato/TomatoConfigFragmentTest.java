/*
 * Checks the pomodoro settings page, reached from the pomodoro tab of the app that TomatoScreens
 * starts for each test. Switches are tapped and then read back from the preference stores and keys
 * the rest of the app reads. Durations are set through the dialog's SnowAdjuster, once by setting
 * the value while a run is going and once by a touch at a computed bar. openSettings clicks the
 * tab's settings button and follows the started activity.
 */
package app.tomato;

import static app.tomato.TomatoScreens.click;
import static app.tomato.TomatoScreens.dialog;
import static app.tomato.TomatoScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import app.core.LayoutSizes;
import app.core.PreferenceStore;
import app.tomato.prefs.TomatoPrefs;
import com.kyleduo.switchbutton.SwitchButton;
import com.melvetro.list.R;
import com.melvetro.list.widget.SnowAdjuster;

/** The pomodoro settings page, opened from the pomodoro tab. */
@RunWith(RobolectricTestRunner.class)
public class TomatoConfigFragmentTest {
    /**
     * Harness set up in setUp before the app starts, and torn down after each test.
     */
    private final TomatoScreens app = new TomatoScreens();
    private Activity main;
    private View tab;

    @Before
    public void setUp() throws Exception {
        app.setUp();
        main = app.startApp();
        // The pomodoro tab's view, used to reach its buttons; valid for the whole test because
        // main stays alive.
        tab = TomatoScreens.pomodoroTab(main).getView();
    }

    @After
    public void tearDown() throws Exception {
        app.tearDown();
    }

    @Test
    public void switchesAreStoredWhereTheirReadersLook() {
        // Overlay drawing is reported as allowed before the page opens, so turning on the floating
        // window is not held back.
        ShadowSettings.setCanDrawOverlays(true);
        Activity config = openSettings();
        // Burn-in protection is on until switched off, as the full-screen clock reads it.
        assertTrue(((SwitchButton) config.findViewById(R.id.tomato_prevent_burn_screen_switch)).isChecked());
        // Tapping the row toggles its switch and saves the new value at once.
        click(config.getWindow().getDecorView(), R.id.tomato_prevent_burn_screen);
        // The key reads true when absent, so false here can only come from the stored value.
        assertFalse(TomatoPrefs.INSTANCE.getBooleanDefTrue(TomatoPrefs.PREVENT_BURN_SCREEN_KEY));

        // The floating window's "remember position" row shows once the window is on, and is kept
        // where FloatingTomatoService reads it.
        assertEquals(View.GONE, config.findViewById(R.id.tomato_floating_location).getVisibility());
        // Turning the floating window on both stores the flag and reveals the location row below.
        click(config.getWindow().getDecorView(), R.id.tomato_floating);
        assertTrue(TomatoPrefs.INSTANCE.getBoolean(TomatoPrefs.FLOATING_KEY));
        assertEquals(View.VISIBLE, config.findViewById(R.id.tomato_floating_location).getVisibility());
        click(config.getWindow().getDecorView(), R.id.tomato_floating_location);
        // This flag lives in PreferenceStore under its own key, not in TomatoPrefs; it defaults to
        // true, so false proves the tap stored it.
        assertFalse(PreferenceStore.getInstance().getBooleanOrTrue("set_last_floating_location"));
    }

    @Test
    public void durationsCannotChangeWhileFocusing() {
        // Starts a focus run first, so the settings page sees a run in progress.
        click(tab, R.id.btn_sure);
        Activity config = openSettings();
        click(config.getWindow().getDecorView(), R.id.tomato_focus_time);
        // The duration dialog is taken as the latest dialog shown.
        View d = dialog().getWindow().getDecorView();
        ((SnowAdjuster) d.findViewById(R.id.snow_adjuster)).setCurrent(40);
        // Confirming is refused with a toast while focusing, and nothing changes.
        click(d, R.id.sure);
        assertEquals("专注进行中，不能修改时长", ShadowToast.getTextOfLatestToast());
        assertEquals("25分钟", text(config.getWindow().getDecorView(), R.id.tomato_focus_time_text));
        // 25 is the default, so the stored value is either absent or still 25.
        assertEquals(25, TomatoPrefs.INSTANCE.getIntOrDefault(TomatoPrefs.FOCUS_TIME_KEY, 25));
    }

    @Test
    public void theTouchedBarOfTheDurationAdjusterIsTheChosenMinutes() {
        Activity config = openSettings();
        click(config.getWindow().getDecorView(), R.id.tomato_focus_time);
        View d = dialog().getWindow().getDecorView();
        SnowAdjuster adjuster = d.findViewById(R.id.snow_adjuster);
        // bars are one unit wide with a unit's gap before each: the 30th bar spans units 59 to 60
        int unit = (int) (adjuster.getWidth() - 40 * LayoutSizes.scaleFactor) / 120;
        // The integer cast rounds the unit down; at x = 59.5 units the touch lands in the middle
        // of the 30th bar, e.g. 297.5 px if a unit were 5 px.
        float x = 59.5f * unit, y = adjuster.getHeight() / 2f;
        // A down and an up at the same point, 50 ms apart, act as one tap on that bar.
        adjuster.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        adjuster.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        click(d, R.id.sure);
        // The chosen bar's number is the minutes: bar 30 gives 30 minutes.
        assertEquals("30分钟", text(config.getWindow().getDecorView(), R.id.tomato_focus_time_text));
    }

    /**
     * Opens the settings page from the tab and returns it once built from the started intent.
     */
    private Activity openSettings() {
        click(tab, R.id.tomato_config);
        return app.follow(main);
    }
}
