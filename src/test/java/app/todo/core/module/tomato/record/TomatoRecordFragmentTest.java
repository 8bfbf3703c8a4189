/*
 * Checks the focus records page reached from the pomodoro tab, first empty and then with two saved
 * runs. The records are written straight into the tomato table through the DAO, so the page's
 * listing and formatting are tested without running the clock. TomatoScreens supplies setup, app
 * start, following started screens and going back, and the page is reopened after the inserts so
 * it loads them afresh.
 */
package app.todo.core.module.tomato.record;

import static app.tomato.TomatoScreens.await;
import static app.tomato.TomatoScreens.click;
import static app.tomato.TomatoScreens.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.tomato.TomatoScreens;
import app.util.DateUtils;
import com.melvetro.list.R;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.Tomato;
import com.melvetro.list.moudle.user.UserHelper;

/** The focus records page, opened from the pomodoro tab. */
@RunWith(RobolectricTestRunner.class)
public class TomatoRecordFragmentTest {
    /**
     * Shared pomodoro test harness; it must be set up before and torn down after each test.
     */
    private final TomatoScreens app = new TomatoScreens();

    @Before
    public void setUp() throws Exception {
        app.setUp();
    }

    @After
    public void tearDown() throws Exception {
        app.tearDown();
    }

    @Test
    public void recordsAreListedNewestFirstWithTheirTask() throws Exception {
        // The tab's view is kept across the back navigation, so the second click below reuses it.
        Activity main = app.startApp();
        View tab = TomatoScreens.pomodoroTab(main).getView();
        click(tab, R.id.btn_record);
        // follow builds the activity the click started, since Robolectric only records it.
        Activity records = app.follow(main);
        View empty = records.findViewById(R.id.cell_empty_task);
        // The empty cell is polled because the record list loads asynchronously.
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.rcv_list).getVisibility());
        // Leaves the page so it is opened again below, after the records exist, and loads them
        // anew.
        app.back(records, main);

        // Nine hours after today's start, at 3,600,000 ms an hour: 09:00 today.
        long nineOClock = DateUtils.getDayStartMillis(System.currentTimeMillis()) + 9 * 3_600_000L;
        save(nineOClock, "Write report");
        // A second run an hour later with no task, so each ordering and the task line's absence
        // can be checked.
        save(nineOClock + 3_600_000L, null);
        click(tab, R.id.btn_record);
        records = app.follow(main);
        RecyclerView list = records.findViewById(R.id.rcv_list);
        // Two children means both rows are bound, the later one first.
        await(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, records.findViewById(R.id.cell_empty_task).getVisibility());
        // Newest first; the end is start + focus + rest; the task line only for a linked task.
        assertEquals(DateUtils.formatShortDateDot(nineOClock) + "   10:00:00 - 10:30:00", text(list.getChildAt(0), R.id.tv_title));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_desc).getVisibility());
        // Splitting on the three spaces leaves only the time span, so the date part is not
        // compared for the older row.
        assertEquals("09:00:00 - 09:30:00", text(list.getChildAt(1), R.id.tv_title).split("   ")[1]);
        assertEquals("Write report", text(list.getChildAt(1), R.id.tv_desc));
        // The duration column shows focus plus rest, 25 + 5 minutes.
        assertEquals("00:30:00", text(list.getChildAt(1), R.id.tv_time));
    }

    /**
     * Builds a completed focus run of 25 minutes with 5 minutes of rest for the current user; the
     * id is derived from the start so the two rows differ.
     */
    private static void save(long start, String task) {
        Tomato t = new Tomato();
        t.setUserId(UserHelper.getUserId());
        t.setTomatoId("t" + start);
        t.setStartTime(start);
        t.setFocusDuration(25 * 60_000L);
        t.setRestDuration(5 * 60_000L);
        t.setEndTime(start + 25 * 60_000L);
        t.setFocus(true);
        t.setTaskContent(task);
        // Inserted directly, without going through the pomodoro tab, so the page sees rows it did
        // not create.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).tomatoDao().insertTomato(t);
    }
}
