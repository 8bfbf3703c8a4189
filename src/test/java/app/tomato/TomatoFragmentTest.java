/*
 * Drives the pomodoro tab of the main screen through whole runs, with a task named "Write report"
 * added before the app starts. The harness's idle and idleMinutes advance the clock so phases end,
 * and tests check the tab's texts, the noise player, the screen-on flag, notifications and the
 * saved tomato rows. Private fields of the tab and of FloatingTomatoService are read by reflection
 * to reach the noise player and the floating view. The floating window's service is built by hand
 * from its captured intent and fed the intents the tab sends it.
 */
package app.tomato;

import static app.tomato.TomatoScreens.await;
import static app.tomato.TomatoScreens.click;
import static app.tomato.TomatoScreens.dialog;
import static app.tomato.TomatoScreens.idle;
import static app.tomato.TomatoScreens.idleMinutes;
import static app.tomato.TomatoScreens.rowWithText;
import static app.tomato.TomatoScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import app.sync.TaskDbRequester;
import app.sync.WhiteNoisePlayer;
import app.util.DateUtils;
import com.melvetro.list.R;
import com.melvetro.list.acty.ScreenSteps;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.Tomato;
import com.kyleduo.switchbutton.SwitchButton;
import com.melvetro.list.service.FloatingTomatoService;
import com.melvetro.list.widget.SnowAdjuster;

/** The pomodoro tab of the main screen, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class TomatoFragmentTest {
    private final TomatoScreens app = new TomatoScreens();
    private Activity main;
    /**
     * Kept so noise() can read the fragment's private noise player.
     */
    private TomatoFragment pomodoro;
    private View tab;

    @Before
    public void setUp() throws Exception {
        app.setUp();
        // A one-element array lets the callback set the flag from inside the lambda.
        boolean[] added = {false};
        // Dated now, so the task shows on today's list and in the link dialog.
        new TaskDbRequester().addTask2("Write report", "", System.currentTimeMillis(), 0, 0, "", 0, "", null, false,
                () -> added[0] = true);
        // The app starts only after the task is stored, so its lists include it.
        await(() -> added[0]);
        main = app.startApp();
        pomodoro = TomatoScreens.pomodoroTab(main);
        tab = pomodoro.getView();
    }

    @After
    public void tearDown() throws Exception {
        app.tearDown();
    }

    @Test
    public void focusThenRestSavesTheRunWithItsTask() throws Exception {
        // Settings: focus and rest durations (the adjuster's floor is 5 minutes).
        click(tab, R.id.tomato_config);
        Activity config = app.follow(main);
        // A value of 2 is raised to the adjuster's floor, as the text check below shows.
        setMinutes(config, R.id.tomato_focus_time, 2);
        setMinutes(config, R.id.tomato_rest_time, 6);
        assertEquals("5分钟", text(config.getWindow().getDecorView(), R.id.tomato_focus_time_text));
        assertEquals("6分钟", text(config.getWindow().getDecorView(), R.id.tomato_rest_time_text));
        app.back(config, main);
        // Back on the tab, the clock shows the new focus length before any run.
        assertEquals("05:00", text(tab, R.id.clock_time));

        // Link the task, pick a white noise.
        click(tab, R.id.link_task_content);
        // The link dialog loads tasks asynchronously, so it is polled until the row appears.
        await(() -> rowWithText(dialog().getWindow().getDecorView(), "Write report") != null);
        rowWithText(dialog().getWindow().getDecorView(), "Write report").performClick();
        // Lets the dialog close and the tab show the linked task.
        idle(300);
        assertEquals("Write report", text(tab, R.id.link_task_content));
        click(tab, R.id.white_noise_layout);
        click(dialog().getWindow().getDecorView(), R.id.item_ocean);
        assertEquals("海洋", text(tab, R.id.white_noise_text));
        // Choosing a noise does not play it; it plays only while a run is going.
        assertFalse(noise().isPlaying());

        click(tab, R.id.btn_sure);
        assertEquals("放弃专注", text(tab, R.id.btn_sure_text));
        assertEquals("专注中", text(tab, R.id.clock_text));
        assertTrue(noise().isPlaying());
        // FLAG_KEEP_SCREEN_ON is set on the main window while a run is going.
        assertTrue(keepsScreenOn());

        // After the 5 focus minutes the tab switches to rest, showing the 6-minute rest length.
        idleMinutes(5);
        assertEquals("结束休息", text(tab, R.id.btn_sure_text));
        assertEquals("休息中", text(tab, R.id.clock_text));
        assertEquals("06:00", text(tab, R.id.clock_time));
        List<Notification> shown = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Ending the focus phase posts a notification, read back through the notification
        // manager's shadow.
        assertEquals("专注完成", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        // After the rest too, the run ends: the noise stops and the screen-on flag is cleared.
        idleMinutes(6);
        assertEquals("开始专注", text(tab, R.id.btn_sure_text));
        assertFalse(noise().isPlaying());
        assertFalse(keepsScreenOn());
        // The row is saved asynchronously, so it is polled for; the short idle then lets any
        // trailing work finish before the count.
        await(() -> !tomatoes().isEmpty());
        idle(100);
        List<Tomato> rows = tomatoes();
        assertEquals(1, rows.size());
        assertEquals("Write report", rows.get(0).getTaskContent());
        // Durations are stored in milliseconds: 5 and 6 minutes are 300,000 and 360,000.
        assertEquals(5 * 60_000L, rows.get(0).getFocusDuration());
        assertEquals(6 * 60_000L, rows.get(0).getRestDuration());

        // The record is listed with its task.
        click(tab, R.id.btn_record);
        Activity records = app.follow(main);
        RecyclerView list = records.findViewById(R.id.rcv_list);
        await(() -> list.getChildCount() > 0);
        assertEquals(1, list.getChildCount());
        assertEquals("Write report", text(list.getChildAt(0), R.id.tv_desc));
        String start = DateUtils.formatTime(rows.get(0).getStartTime());
        // The title's start time is matched against the saved row's start, formatted the same way.
        assertTrue(text(list.getChildAt(0), R.id.tv_title).contains(start + " - "));
    }

    @Test
    public void aRunAbandonedBeforeTwoMinutesSavesNothing() throws Exception {
        click(tab, R.id.btn_sure);
        // Abandoning after 1.5 minutes resets the clock to the default 25:00.
        idleMinutes(1.5);
        click(tab, R.id.btn_sure);
        assertEquals("开始专注", text(tab, R.id.btn_sure_text));
        assertEquals("25:00", text(tab, R.id.clock_time));
        // More time passes and a real sleep lets any background save land, so an empty table means
        // nothing was saved.
        idleMinutes(1);
        Thread.sleep(300);
        assertTrue(tomatoes().isEmpty());

        // Two and a half minutes of focus are kept.
        click(tab, R.id.btn_sure);
        idleMinutes(2.5);
        click(tab, R.id.btn_sure);
        await(() -> !tomatoes().isEmpty());
        assertEquals(1, tomatoes().size());
        // The kept run stores the focus time actually spent: 2.5 minutes, 150,000 ms.
        assertEquals(150_000L, tomatoes().get(0).getFocusDuration());
    }

    @Test
    public void aTaskRowsFocusLinkOpensTheTabWithTheTaskLinked() throws Exception {
        // navigation_0 opens the task list, where each task row has its own focus link.
        click(main.getWindow().getDecorView(), R.id.navigation_0);
        click(ScreenSteps.rowOf(ScreenSteps.findText(main.getWindow().getDecorView(), "Write report")), R.id.tomato_link);
        // The link switches to the pomodoro tab with the task already linked, with no dialog.
        assertEquals("Write report", text(tab, R.id.link_task_content));
        click(tab, R.id.btn_sure);
        idleMinutes(2.5);
        click(tab, R.id.btn_sure);
        await(() -> !tomatoes().isEmpty());
        // The saved run carries the task linked from the row.
        assertEquals("Write report", tomatoes().get(0).getTaskContent());
    }

    @Test
    public void floatingWindowAndFullScreenFollowTheClock() {
        // Overlay drawing is reported as allowed so the floating switch can turn on.
        ShadowSettings.setCanDrawOverlays(true);
        click(tab, R.id.tomato_config);
        Activity config = app.follow(main);
        click(config.getWindow().getDecorView(), R.id.tomato_floating);
        assertTrue(((SwitchButton) config.findViewById(R.id.tomato_floating_switch)).isChecked());
        app.back(config, main);

        click(tab, R.id.btn_sure);
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        // Starting a run with the switch on starts FloatingTomatoService; Robolectric only records
        // it, so the service is created here from that intent.
        Intent first = shadowApp.getNextStartedService();
        assertEquals(FloatingTomatoService.class.getName(), first.getComponent().getClassName());
        ServiceController<FloatingTomatoService> service = Robolectric.buildService(FloatingTomatoService.class, first).create();
        // The floating view is read after create, which has built it.
        View window = floatingView(service);

        // The last second of the focus: the window says focusing, with the time.
        idle(1_498_500);
        // Intents queued so far are dropped, so only those sent after the next second reach the
        // service.
        while (shadowApp.getNextStartedService() != null) { }
        // 1,499,500 ms have now passed, half a second before the end, and the clock shows 00:01.
        idle(1000);
        // Each intent the tab sent since is passed to the service's start command, in order.
        for (Intent i; (i = shadowApp.getNextStartedService()) != null; ) service.withIntent(i).startCommand(0, 1);
        assertEquals("专注中  00:01", text(window, R.id.floating_state_text));

        click(tab, R.id.fullscreen_switch);
        // The full-screen clock shows the same time as the tab's clock.
        assertEquals(text(tab, R.id.clock_time), text(tab, R.id.clock_time_fullscreen));
        for (Intent i; (i = shadowApp.getNextStartedService()) != null; ) service.withIntent(i).startCommand(0, 1);
        // After the intents sent when full screen opened, the floating window is hidden.
        assertEquals(View.GONE, window.findViewById(R.id.floating_layout).getVisibility());
        // Tapping the full-screen layout closes it.
        click(tab, R.id.fullscreen_layout);
        assertEquals(View.GONE, tab.findViewById(R.id.fullscreen_layout).getVisibility());

        click(tab, R.id.btn_sure);
        // Abandoning the run stops the floating service.
        assertEquals(FloatingTomatoService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        service.destroy();
    }

    /**
     * Reads the service's private floating view; a missing field fails the test as an
     * AssertionError.
     */
    private static View floatingView(ServiceController<FloatingTomatoService> service) {
        try {
            Field f = FloatingTomatoService.class.getDeclaredField("floatingView");
            f.setAccessible(true);
            return (View) f.get(service.get());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Opens the row's duration dialog, sets the adjuster directly and confirms.
     */
    private void setMinutes(Activity config, int row, int minutes) {
        click(config.getWindow().getDecorView(), row);
        View d = dialog().getWindow().getDecorView();
        ((SnowAdjuster) d.findViewById(R.id.snow_adjuster)).setCurrent(minutes);
        click(d, R.id.sure);
    }

    /**
     * Tests only the keep-screen-on bit of the main window's flags.
     */
    private boolean keepsScreenOn() {
        return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * The tab's noise player is private, so it is read by reflection from the fragment kept in
     * setUp.
     */
    private WhiteNoisePlayer noise() throws Exception {
        Field player = TomatoFragment.class.getDeclaredField("tomatoNoiseManager");
        player.setAccessible(true);
        return (WhiteNoisePlayer) player.get(pomodoro);
    }

    /**
     * Every local tomato row, read straight from the DAO.
     */
    private static List<Tomato> tomatoes() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication()).tomatoDao().queryAllLocalTomatos();
    }
}
