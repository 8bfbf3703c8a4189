/*
 * Runs a task from creation to its detail page and drives that page through Robolectric, with a
 * ServerRule in place for each test. openDetail stores a task for today and taps its row on the
 * main list. It then rebuilds the started FragmentContainerActivity from the captured intent and
 * returns it once the task text shows. Each test then edits the task in the dialog from menu_edit
 * and waits on the database through stored, since saves land asynchronously. setUp clears the
 * static singletons and tearDown waits for workers before closing the database, so tests don't
 * share stored state.
 */
package app.task.detail;

import static com.melvetro.list.acty.ScreenSteps.findText;
import static com.melvetro.list.acty.ScreenSteps.settle;
import static com.melvetro.list.acty.ScreenSteps.waitForWorkers;
import static com.melvetro.list.acty.ScreenSteps.clearStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarorix.df.base.FragmentContainerActivity;
import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.Task;
import com.melvetro.list.db.TaskDBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.core.PreferenceStore;
import app.core.model.SubTask;
import app.sync.TaskDbRequester;
import app.util.DateUtils;
import app.util.SubtaskUtils;
import server.appserver.ServerRule;

/**
 * A task opened from the main list: its detail page, edited in TaskDetailDialog, its subtasks
 * checked off on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailFragmentTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Taken once per test instance, since JUnit builds a fresh instance for each test; the added
     * task, the tip date and every stored lookup use it, so they all agree on the same day.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        // The database, task manager and preference singletons are reset by their static field
        // names so data written by one test does not leak into the next.
        clearStatic(AppDatabase.class, "sInstance");
        clearStatic(TaskDBManager.class, "sTaskDBManager");
        clearStatic(PreferenceStore.class, "INSTANCE");
        PreferenceStore.getInstance().putBoolean2("list_default_data", true);
        PreferenceStore.getInstance().putLong2("move_today_tip_date", now);
    }

    @After
    public void tearDown() throws Exception {
        // Background work is drained first; closing the database while a worker still writes to it
        // would fail or leave the next test's instance half used.
        waitForWorkers();
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    @Test
    public void editTextAddSubtasksAndCheckThemOff() throws Exception {
        Activity detail = openDetail("Buy milk");
        View page = detail.getWindow().getDecorView();

        // Edit: new text and two subtasks (typed, then "添加").
        detail.findViewById(R.id.menu_edit).performClick();
        // The edit dialog is not reachable from the page's views, so it is taken as the latest
        // dialog shown.
        Dialog edit = ShadowDialog.getLatestDialog();
        // The input is filled only once the dialog has loaded the task, so typing before this
        // point could be overwritten.
        settle(() -> "Buy milk".contentEquals(((TextView) edit.findViewById(R.id.task_content_input)).getText()));
        TextView subtaskInput = edit.findViewById(R.id.task_sub_edit);
        subtaskInput.setText("低脂");
        // Each subtask is committed by its own add click, which is why the same input is reused
        // for the second one.
        edit.findViewById(R.id.enter_add).performClick();
        subtaskInput.setText("全脂");
        edit.findViewById(R.id.enter_add).performClick();
        ((TextView) edit.findViewById(R.id.task_content_input)).setText("Buy milk and bread");
        edit.findViewById(R.id.tv_save).performClick();
        // Both conditions are needed: the dialog closing does not mean the save has reached the
        // database, and stored returns null until a task with the new text exists.
        settle(() -> !edit.isShowing() && stored("Buy milk and bread") != null);
        // Subtasks are kept as one string on the task and parsed back; the order typed is the
        // order stored, so index 0 is the first added.
        List<SubTask> subtasks = SubtaskUtils.parseSubtasks(stored("Buy milk and bread").getStandbyStr2());
        assertEquals(2, subtasks.size());
        assertEquals("低脂", subtasks.get(0).getSubtaskContent());
        // The page must also show the new subtask after the save, not only the database.
        waitFor(page, "全脂");

        // The first subtask: done, the task still open; the last one completes the task.
        detail.findViewById(R.id.sub_0).findViewById(R.id.sub_checkbox_layout).performClick();
        // The database is polled until the first subtask is marked complete, before any view is
        // checked.
        settle(() -> SubtaskUtils.parseSubtasks(stored("Buy milk and bread").getStandbyStr2()).get(0).isComplete());
        // The page reloads the task and strikes the done one through.
        TextView first = detail.findViewById(R.id.sub_0).findViewById(R.id.sub_content);
        // Strike-through is one bit of the paint flags, so it is masked out rather than compared
        // to the whole value.
        settle(() -> (first.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertFalse(stored("Buy milk and bread").isComplete());
        // With one of the two subtasks still open, the task stays incomplete and the finish mark
        // stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.iv_finish).getVisibility());
        detail.findViewById(R.id.sub_1).findViewById(R.id.sub_checkbox_layout).performClick();
        // Completing the last open subtask completes the task itself, and the page then shows the
        // finish mark.
        settle(() -> stored("Buy milk and bread").isComplete());
        settle(() -> detail.findViewById(R.id.iv_finish).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aReminderSetAfterMovingTheTaskToTomorrowIsOnTomorrow() throws Exception {
        // Calendar read and write are granted before the task is opened, so the reminder step runs
        // with both permissions held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Activity detail = openDetail("Dentist");
        detail.findViewById(R.id.menu_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        settle(() -> "Dentist".contentEquals(((TextView) edit.findViewById(R.id.task_content_input)).getText()));
        // Moves the task's date to tomorrow before the reminder is set, so the reminder must
        // follow the new date rather than today.
        edit.findViewById(R.id.todo_time_tomorrow).performClick();
        // the clock picker's "确定" takes the time its wheels show
        edit.findViewById(R.id.task_reminder).performClick();
        // The clock picker is the newest dialog, above the edit dialog; confirming it keeps the
        // time its wheels already show.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        edit.findViewById(R.id.tv_save).performClick();
        // One day after now; the query below expects exactly one task on that day, which is the
        // moved task.
        long tomorrow = DateUtils.addDays(now, 1);
        settle(() -> !edit.isShowing() && TaskDBManager.instance().queryTasksBySelectDate2(tomorrow, true, 0).size() == 1);
        Task task = TaskDBManager.instance().queryTasksBySelectDate2(tomorrow, true, 0).get(0);
        // Only the day is checked, since the time comes from whatever the picker's wheels held.
        assertTrue(DateUtils.isSameDay(tomorrow, task.getReminderTime()));
    }

    /** a task of today, opened from the main list: its detail page */
    private Activity openDetail(String content) throws Exception {
        // The callback runs off the test's thread, so a lambda-writable holder is used in place of
        // a local flag.
        AtomicReference<Boolean> added = new AtomicReference<>(false);
        // The task is dated at the start of today, so it appears on the main list and in stored's
        // query for now.
        new TaskDbRequester().addTask2(content, "", DateUtils.getDayStartMillis(now), 0, 2, "", 0, "", null, false, () -> added.set(true));
        settle(added::get);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        clickable(waitFor(main.getWindow().getDecorView(), content)).performClick();
        // Gives the click's posted work time to start the detail activity before the intent is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Robolectric records started activities without launching them, so the intent is checked
        // for the detail fragment and the activity is built from it by hand.
        assertEquals(TaskDetailFragment.class, next.getSerializableExtra(FragmentContainerActivity.PARAM_FRAGMENT_CLASS));
        Activity detail = Robolectric.buildActivity(FragmentContainerActivity.class, next).setup().visible().get();
        waitFor(detail.getWindow().getDecorView(), content);
        return detail;
    }

    /**
     * Returns the first of today's tasks whose text matches exactly, or null when none does;
     * callers poll it until the asynchronous save lands.
     */
    private Task stored(String content) {
        for (Task t : TaskDBManager.instance().queryTasksBySelectDate2(now, true, 0)) {
            if (content.equals(t.getTaskContent())) return t;
        }
        return null;
    }

    /**
     * Polls the view tree until findText finds the text, then returns that view; the holder
     * carries the result out of the lambda.
     */
    private static View waitFor(View root, String text) throws Exception {
        AtomicReference<View> found = new AtomicReference<>();
        settle(() -> {
            found.set(findText(root, text));
            return found.get() != null;
        });
        return found.get();
    }

    /**
     * Matched text usually sits inside a row, so the walk climbs parents to the first view that
     * handles clicks.
     */
    private static View clickable(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }
}
