/*
 * Drives the calendar tab of MainActivity with synthesised touches and clicks, and checks the
 * result both on screen and in the scheme strings of the day cells. Each test first calls
 * openCalendar, which fills the shared fields controller, main, calendarView, monthView and root;
 * every other helper reads those fields, so they only work after it. Taps and flings are
 * MotionEvents whose positions come from the month view's size. shot draws that view into a
 * bitmap, both before a tap and for badgePixels to count coloured pixels. Every wait goes through
 * settle, which runs the main looper before polling a condition.
 */
package app.calendar;

import com.melvetro.list.acty.ScreenSteps;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drarorix.df.base.FragmentContainerActivity;
import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.acty.SetCalendarViewActivity;
import com.melvetro.list.model.CalendarScheme;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.widget.TodoListMonthView;
import com.melvetro.list.widget.calendarview.Calendar;
import com.melvetro.list.widget.calendarview.CalendarView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.core.PreferenceStore;
import app.core.model.TaskRecord;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.feature.calendar.holiday.HolidayUtils;
import app.helper.InitHelper;
import app.todo.request.SignUpRequest;
import app.todo.request.SyncPushDataRequest;
import server.appserver.ServerRule;

/**
 * The calendar tab (MainActivity tab 1) used as a user does: page the month, tap days, add tasks
 * with AddTaskDialog, open the day page, the overflow menu. The server stand-in answers the
 * holiday list and the sync.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarFragmentTest {
    /**
     * Taken from Robolectric once per test; shadowOf(app) reads the activities started through it,
     * which the day-page checks rely on.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit applies the rule around each test, so its server is up before setUp runs and each test
     * instance gets its own.
     */
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Set by each openCalendar call; a second call replaces all five without destroying the
     * earlier activity, as the week-start test does.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View root;
    private CalendarView calendarView;
    private TodoListMonthView monthView;

    /**
     * JUnit runs this inside the rule, so the server already answers when the initialisation asks
     * for the holiday list.
     */
    @Before
    public void setUp() throws Exception {
        // What DFApp.onCreate runs for a user who has agreed to the terms: the SDKs, the API
        // client and the holiday list.
        InitHelper.appInit(app, false);
    }

    @Test
    public void tasksAddedOnTwoDaysAreMarkedThereAndTheDayPageAddsOnItsDay() throws Exception {
        openCalendar();
        // The tasks go into next month, away from today, which holds sample tasks.
        fling();
        addOnTappedDay(3, "交房租");
        addOnTappedDay(20, "看牙医");
        // markedDays walks the grid in order and skips other months' cells, so the string lists
        // day numbers in ascending order.
        assertEquals("[3, 20]", markedDays().toString());

        // a day with tasks opens its day page, which lists them
        tap(20);
        // Taking the intent here empties the queue, which lets the assertNull at the end prove
        // that no further day page started.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), next.getComponent().getClassName());
        // The month screen is paused and stopped while the day page is in front, so the later
        // restart and resume follow the lifecycle of returning to it.
        controller.pause().stop();
        ActivityController<FragmentContainerActivity> page = Robolectric.buildActivity(FragmentContainerActivity.class, next).setup().visible();
        // The page fills its rows asynchronously; polling for one row before comparing keeps the
        // assertion off an empty list.
        settle(() -> rowTitles(page.get().getWindow().getDecorView()).size() == 1);
        assertEquals("[看牙医]", rowTitles(page.get().getWindow().getDecorView()).toString());

        // adding there puts the task on that day
        page.get().findViewById(R.id.btn_sure).performClick();
        // The day page's add button opens the same add dialog that save fills in, found as the
        // latest dialog.
        save("买牙刷");
        settle(() -> rowTitles(page.get().getWindow().getDecorView()).size() == 2);
        // Back first, then the page is torn down, before the month screen comes back to the front.
        page.get().onBackPressed();
        page.pause().stop().destroy();
        controller.restart().resume();
        // Two tasks in the 20th's scheme, the one added on the month and the one from its day
        // page, and marks still only on 3 and 20, show that the page's task went to the 20th and
        // not to today.
        settle(() -> tasksOn(20).size() == 2);
        assertEquals("[3, 20]", markedDays().toString());

        // back to today, which has the sample tasks: selected, and no day page opens on top
        root.findViewById(R.id.btn_back).performClick();
        // An always-true condition makes this only the 300 ms looper run, which lets the jump back
        // to today be handled.
        settle(() -> true);
        assertTrue(calendarView.getSelectedCalendar().isCurrentDay());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theServersHolidayIsDrawnOnItsDay() throws Exception {
        openCalendar();
        // page on to the next January: the stand-in's 1 January is a day off
        for (int i = 0; i < 12 && calendarView.getCurMonth() != 1; i++) {
            fling();
        }
        // The loop above stops as soon as getCurMonth returns 1, after at most twelve flings, and
        // does no fling if the calendar opens on January. This wait then holds until the holiday
        // list is loaded and gives the 1st a non-zero type.
        settle(() -> HolidayUtils.getHolidayType(cell(1).getTimeInMillis()) != 0);
        // The bitmap is taken only after the holiday type is known, so the badge is part of the
        // drawing.
        Bitmap bmp = shot();
        // the green "休" badge in the top right corner of the 1st, and none on an ordinary day
        assertTrue(badgePixels(bmp, 1) > 20);
        // The 4th is the control cell: its top-right square must hold no pixel of the badge
        // colour.
        assertEquals(0, badgePixels(bmp, 4));
    }

    @Test
    public void openingTheCalendarSyncsAndMarksWhatAnotherDeviceSaved() throws Exception {
        // a network, and a signed-up user (as LoginActivity keeps one)
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is given the internet capability, so code that checks connectivity
        // sees a usable network.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Both requests share one callback, and each answer, success or failure, adds one entry,
        // so the waits count entries. A failure adds a String, and the TaskRecord cast below then
        // throws.
        List<Object> answers = new ArrayList<>();
        ResultCallback callback = new ResultCallback() {
            @Override
            public void Success(String url, Object result) {
                answers.add(result);
            }

            @Override
            public void Failed(String url, int code, String message) {
                answers.add(url + " " + code);
            }
        };
        ApiClient.send(new SignUpRequest(app, "calendar", "secret"), callback);
        settle(() -> answers.size() == 1);
        // The sign-up result is read as a TaskRecord; its count becomes the user id and its owner
        // the token.
        TaskRecord user = (TaskRecord) answers.get(0);
        UserHelper.setUserId(String.valueOf(user.getCount()));
        PreferenceStore.getInstance().putString2("token", user.getOwner());
        UserHelper.setLoggedIn(true);
        // the user's other device pushed a task for the 10th of next month
        java.util.Calendar day = java.util.Calendar.getInstance();
        // Calendar.add clamps the day of the month: on 31 January it gives the last day of
        // February, and setting day 10 then gives 10 February, so the date always lies in next
        // month. The time of day stays the current one.
        day.add(java.util.Calendar.MONTH, 1);
        day.set(java.util.Calendar.DAY_OF_MONTH, 10);
        long now = System.currentTimeMillis();
        JSONObject task = new JSONObject().put("taskId", "other-device-1").put("taskContent", "年会")
                .put("todoTime", day.getTimeInMillis()).put("createLocalTime", now).put("updateLocalTime", now);
        // The pushed array holds this single task. Waiting for the second answer means the server
        // holds it before the calendar opens and syncs.
        ApiClient.send(new SyncPushDataRequest(app, new JSONArray().put(task).toString()), callback);
        settle(() -> answers.size() == 2);

        // The calendar opens only after the push, so the sync it starts can bring the task down;
        // the fling then shows next month, where the 10th is waited on.
        openCalendar();
        fling();
        settle(() -> !tasksOn(10).isEmpty());
        assertEquals("[10]", markedDays().toString());
        // The sync indicator must be hidden again by the time the 10th is marked.
        assertEquals(View.GONE, root.findViewById(R.id.sync_loading).getVisibility());
    }

    @Test
    public void theOverflowOpensTheMonthViewSettingsWhoseWeekStartTheCalendarTakes() throws Exception {
        openCalendar();
        root.findViewById(R.id.more).performClick();
        // Robolectric's ShadowPopupMenu keeps the last popup shown; calling its item listener with
        // item_0 is how that entry is chosen here.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.item_0));
        // The intent is read from the activity's shadow and must name the month-view settings
        // screen.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SetCalendarViewActivity.class.getName(), next.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(SetCalendarViewActivity.class, next).setup().get();
        // One click on the switch is all the settings screen is used for; its effect is checked on
        // a calendar built afterwards.
        settings.findViewById(R.id.week_start_sun_switch).performClick();

        // the calendar built next starts its weeks on Monday
        openCalendar();
        java.util.Calendar first = java.util.Calendar.getInstance();
        // The first grid cell's millis go through java.util.Calendar to read its weekday. Leading
        // cells come from the previous month, so the first cell is Monday whatever weekday the 1st
        // falls on.
        first.setTimeInMillis(calendarView.getCurrentMonthCalendars().get(0).getTimeInMillis());
        assertEquals(java.util.Calendar.MONDAY, first.get(java.util.Calendar.DAY_OF_WEEK));
    }

    /** the app's main screen, on the calendar tab, once its first marks have arrived */
    private void openCalendar() throws Exception {
        // Built through resume and made visible, so the month view has a laid-out size for tap and
        // shot.
        controller = Robolectric.buildActivity(MainActivity.class).setup().visible();
        main = controller.get();
        // navigation_1 is the calendar tab. The calendar view may not exist yet after the click,
        // so the wait tests it for null before reading the title.
        main.findViewById(R.id.navigation_1).performClick();
        // the first scheme query has answered when the title shows the month
        settle(() -> main.findViewById(R.id.calendarView) != null
                && String.valueOf(((TextView) main.findViewById(R.id.title)).getText()).contains("月 "));
        calendarView = main.findViewById(R.id.calendarView);
        // The month view is found by type inside the calendar's tree; touches and drawing go to
        // it, not to the CalendarView.
        monthView = find(calendarView, TodoListMonthView.class);
        // The calendar's parent holds the tab's other controls: the list, the back button and the
        // add button, which the helpers look up from here.
        root = (View) calendarView.getParent();
    }

    /** tap the day (an empty day shows its list), add a task there, back to the month */
    private void addOnTappedDay(int day, String title) throws Exception {
        tap(day);
        // These two views turning visible is how an empty day shows after a tap.
        assertEquals(View.VISIBLE, root.findViewById(R.id.list_recycler).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.back).getVisibility());
        root.findViewById(R.id.btn_sure).performClick();
        save(title);
        // Exactly one task in the cell's scheme shows the save landed on the tapped day; the row
        // check then shows the list displays it.
        settle(() -> tasksOn(day).size() == 1);
        assertEquals("[" + title + "]", rowTitles(root).toString());
        // Back returns to the month, so the next tap hits the grid.
        root.findViewById(R.id.back).performClick();
        settle(() -> true);
    }

    private void save(String title) throws Exception {
        // Takes the most recently shown dialog, so it must run right after the click that opened
        // the add dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.task_content_input)).setText(title);
        dialog.findViewById(R.id.tv_save).performClick();
        // Waiting for the dismissal means the save was accepted; an empty text keeps the dialog
        // showing.
        settle(() -> !dialog.isShowing());
    }

    private Calendar cell(int day) {
        // Only cells of the shown month count, so a day number that also appears among the
        // neighbouring months' leading or trailing cells is not taken by mistake. A day the month
        // lacks fails the test.
        for (Calendar c : calendarView.getCurrentMonthCalendars()) {
            if (c.isCurrentMonth() && c.getDay() == day) return c;
        }
        throw new AssertionError("no day " + day);
    }

    private List<Object> tasksOn(int day) {
        // A cell's scheme is a JSON string. A null or empty string, or a scheme without a task
        // list, gives an empty list, so callers test the size with no null check.
        String scheme = cell(day).getScheme();
        CalendarScheme s = TextUtils.isEmpty(scheme) ? null : JSON.parseObject(scheme, CalendarScheme.class);
        return s == null || s.getTaskContentList() == null ? new ArrayList<>() : new ArrayList<>(s.getTaskContentList());
    }

    private List<Integer> markedDays() {
        List<Integer> days = new ArrayList<>();
        for (Calendar c : calendarView.getCurrentMonthCalendars()) {
            if (c.isCurrentMonth() && !tasksOn(c.getDay()).isEmpty()) days.add(c.getDay());
        }
        return days;
    }

    private void tap(int day) throws Exception {
        // Worked example: 42 cells make 42 / 7 = 6 rows. A day at index 12 sits in column 12 % 7 =
        // 5 and row 12 / 7 = 1, so the touch goes to (5.5 w, 1.5 h), the centre of that cell.
        int index = calendarView.getCurrentMonthCalendars().indexOf(cell(day));
        float w = monthView.getWidth() / 7f;
        float h = monthView.getHeight() / (float) (calendarView.getCurrentMonthCalendars().size() / 7);
        float x = (index % 7) * w + w / 2, y = (index / 7) * h + h / 2;
        // what the user sees before tapping: the grid is drawn (the view sizes its cells there)
        shot();
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a short tap and not a long press
        // or a drag.
        monthView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        monthView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(() -> true);
    }

    /** a swipe to the left: the next month */
    private void fling() throws Exception {
        int month = calendarView.getCurMonth();
        long t = SystemClock.uptimeMillis();
        // The swipe runs at half height: down at x = 600, moves to 500, 400, 300 and 200 every 10
        // ms, and up at 150 after 50 ms, 450 px to the left in all.
        float y = monthView.getHeight() / 2f;
        monthView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, y, 0));
        for (int i = 1; i <= 4; i++) {
            monthView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 600 - i * 100, y, 0));
        }
        monthView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, y, 0));
        // Waiting for the month number to change ties the end of the helper to the page turn
        // itself.
        settle(() -> calendarView.getCurMonth() != month);
    }

    private Bitmap shot() {
        // ARGB_8888 keeps full colour, so getPixel in badgePixels returns the RGB exactly as
        // drawn.
        Bitmap bmp = Bitmap.createBitmap(monthView.getWidth(), monthView.getHeight(), Bitmap.Config.ARGB_8888);
        monthView.draw(new Canvas(bmp));
        return bmp;
    }

    private int badgePixels(Bitmap bmp, int day) {
        int index = calendarView.getCurrentMonthCalendars().indexOf(cell(day));
        // Cell size uses integer division: a 720 px wide bitmap gives w = 102, leaving 6 px to the
        // right of the last column.
        int w = bmp.getWidth() / 7, h = bmp.getHeight() / (calendarView.getCurrentMonthCalendars().size() / 7);
        // The badge square is 14 dp; at the xhdpi density of 2 set in @Config that is 28 px,
        // scanned from the cell's top-right corner.
        int x0 = (index % 7) * w, y0 = (index / 7) * h, size = (int) (14 * main.getResources().getDisplayMetrics().density);
        int n = 0;
        for (int x = x0 + w - size; x < x0 + w; x++) {
            for (int y = y0; y < y0 + size; y++) {
                // Alpha is masked off, so only the RGB value of each pixel is compared with the
                // colour sought.
                if ((bmp.getPixel(x, y) & 0xFFFFFF) == 0x09bb71) n++;
            }
        }
        return n;
    }

    private static List<String> rowTitles(View view) {
        List<String> titles = new ArrayList<>();
        collect(view, titles);
        return titles;
    }

    private static void collect(View v, List<String> out) {
        // isShown checks visibility up the parent chain, so rows inside a hidden list are left
        // out. Any view with this id is cast to TextView.
        if (v.getId() == R.id.task_content && v.isShown()) out.add(String.valueOf(((TextView) v).getText()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(View v, Class<T> type) {
        // Depth-first, with the view itself checked first; the first match wins, and null means
        // the tree has none.
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** runs the main looper (and lets the database and network threads answer) until done */
    private static void settle(BooleanSupplier done) throws Exception {
        // The looper runs 300 ms of paused-clock time first, so posted and delayed work fires
        // before the condition is polled for the first time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ScreenSteps.settle(done::getAsBoolean);
    }
}
