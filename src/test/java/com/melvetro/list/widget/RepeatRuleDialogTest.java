/*
 * Exercises repeat rules from RepeatRuleDialog through the task database, using a TaskDbRequester
 * to read back what the dialogs saved. setUp clears the database singletons so each test opens a
 * new database, and tearDown closes it. Tasks come either from the add and detail dialogs or
 * directly from addTask2. They are read back by day with dayList and by repeat group with
 * repeatTasks; both wrap the requester's callbacks and wait for a result. The group id passed to
 * repeatTasks comes from a task's getStandbyStr1.
 */
package com.melvetro.list.widget;

import static com.melvetro.list.acty.ScreenSteps.waitFor;
import static com.melvetro.list.acty.ScreenSteps.clearStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.acty.RepeatManageActivity;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.Task;
import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.model.RepeatRule;
import com.melvetro.list.widget.calendarview.LunarCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.core.PreferenceStore;
import app.sync.TaskDbRequester;
import app.util.DateUtils;
import server.appserver.ServerRule;

/**
 * A weekly rule picked in RepeatRuleDialog from the add dialog makes the repeat group; the
 * repeat manager lists it and its delete choice removes the open occurrences.
 */
@RunWith(RobolectricTestRunner.class)
public class RepeatRuleDialogTest {
    /**
     * One requester per test instance, shared by the helpers and by the direct task updates.
     */
    private final TaskDbRequester requester = new TaskDbRequester();
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Must run before MainActivity is built, so each test starts from a newly opened database.
        clearStatic(AppDatabase.class, "sInstance");
        clearStatic(TaskDBManager.class, "sTaskDBManager");
        PreferenceStore.getInstance().putBoolean2("list_default_data", true); // no sample tasks
    }

    @After
    public void tearDown() {
        // Closes the database this test opened before the next test clears the singleton again.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    @Test
    public void weeklyOnMondayAndThursdayThenDeleteTheOpenOnes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // btn_sure opens the add dialog, which is then the latest dialog.
        main.findViewById(R.id.btn_sure).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.task_content_input)).setText("Water plants");
        add.findViewById(R.id.task_repeat).performClick();
        Dialog rule = ShadowDialog.getLatestDialog();
        // rd_1 selects the weekly rule, and the two weekday buttons pick Monday and Thursday.
        rule.findViewById(R.id.rd_1).performClick();
        rule.findViewById(R.id.weekly_mo).performClick();
        rule.findViewById(R.id.weekly_th).performClick();
        rule.findViewById(R.id.sure_select).performClick();
        assertFalse(rule.isShowing());
        // Saving writes asynchronously, so the next check waits for an occurrence to appear.
        add.findViewById(R.id.tv_save).performClick();

        // Waits on Thursday and then checks Monday; next never returns today, so both are future
        // dates.
        waitFor(() -> !dayList(next(Calendar.THURSDAY)).isEmpty());
        assertEquals("Water plants", dayList(next(Calendar.MONDAY)).get(0).getTaskContent());
        // The other five weekdays of the coming week must hold no task.
        for (int day : new int[]{Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY}) {
            assertTrue("day " + day, dayList(next(day)).isEmpty());
        }

        // Complete the first occurrence, then delete the group but keep the completed one.
        List<Task> series = repeatTasks(dayList(next(Calendar.MONDAY)).get(0).getStandbyStr1());
        Task first = series.get(0);
        AtomicBoolean done = new AtomicBoolean();
        // The completion callback sets the flag, so the manager below sees the task as completed.
        requester.updateCompleteByTaskId(first.getTaskId(), true, () -> done.set(true));
        waitFor(done::get);

        RepeatManageActivity manage = Robolectric.buildActivity(RepeatManageActivity.class).setup().get();
        RecyclerView groups = manage.findViewById(R.id.recycler);
        // The group list loads asynchronously; exactly one group is expected.
        waitFor(() -> groups.getChildCount() == 1);
        assertEquals("Water plants", ((TextView) groups.getChildAt(0).findViewById(R.id.content)).getText().toString());
        groups.getChildAt(0).findViewById(R.id.layout).performClick();
        Dialog seriesDialog = ShadowDialog.getLatestDialog();
        seriesDialog.findViewById(R.id.delete).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // delete all but the completed
        // The series dialog closes once the delete has been applied.
        waitFor(() -> !seriesDialog.isShowing());

        List<Task> left = new ArrayList<>();
        for (Task t : repeatTasks(first.getStandbyStr1())) {
            // Deleted occurrences are still returned by the query but flagged isDeleting, so they
            // are filtered out here.
            if (!t.isDeleting()) left.add(t);
        }
        // Only the completed first occurrence remains, and the coming Thursday's occurrence is
        // gone.
        assertEquals(1, left.size());
        assertEquals(first.getTaskId(), left.get(0).getTaskId());
        assertTrue(dayList(next(Calendar.THURSDAY)).isEmpty());
    }

    @Test
    public void ruleChosenInTheDetailDialogTurnsTheTaskIntoAGroup() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long today = DateUtils.getDayStartMillis(System.currentTimeMillis());
        AtomicBoolean added = new AtomicBoolean();
        // Adds a plain task for today directly through the requester; the test waits on its
        // callback.
        requester.addTask2("Read", "", today, 0, 2, "", 0, "", null, false, () -> added.set(true));
        waitFor(added::get);
        Task plain = dayList(today).get(0);

        TaskDetailDialog detail = detailWithThreeDayRule(main, plain);
        detail.findViewById(R.id.tv_save).performClick();
        waitFor(() -> !detail.isShowing());

        Task first = dayList(today).get(0);
        // Saving a rule replaces the plain task with a new one, so today's first task has a
        // different id.
        assertFalse(first.getTaskId().equals(plain.getTaskId()));
        // A daily rule with count 3 gives today, today + 1 and today + 2; the last one is checked
        // by its content.
        assertEquals(3, repeatTasks(first.getStandbyStr1()).size());
        assertEquals("Read", dayList(DateUtils.addDays(today, 2)).get(0).getTaskContent());
    }

    @Test
    public void ruleChosenInTheDetailDialogIsSavedWhenItClosesWithAutoSave() throws Exception {
        // With set_auto_save_task on, closing the detail dialog saves it.
        PreferenceStore.getInstance().putBoolean2("set_auto_save_task", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        long today = DateUtils.getDayStartMillis(System.currentTimeMillis());
        AtomicBoolean added = new AtomicBoolean();
        requester.addTask2("Stretch", "", today, 0, 2, "", 0, "", null, false, () -> added.set(true));
        waitFor(added::get);

        TaskDetailDialog detail = detailWithThreeDayRule(main, dayList(today).get(0));
        // closed with the back key: the auto-save keeps the rule
        detail.cancel();
        // Only the saved rule creates the occurrence two days ahead, so the test waits for it.
        waitFor(() -> !dayList(DateUtils.addDays(today, 2)).isEmpty());
        assertEquals("Stretch", dayList(DateUtils.addDays(today, 2)).get(0).getTaskContent());
    }

    @Test
    public void ruleHandedInKeepsItsCountAndYearlyDateAndASingleOccurrenceKeepsCountOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Local midnight of 3 March 2027; Calendar.MARCH is the zero-based month 2, while the
        // lunar text below is requested with 2027, 3, 3.
        long march3 = new GregorianCalendar(2027, Calendar.MARCH, 3).getTimeInMillis();
        RepeatRule yearly = new RepeatRule();
        yearly.setFreq(3);
        // The count of 12 and the lunar flag are set so the dialog has to show them and keep them.
        yearly.setCount(12);
        yearly.setLunar(true);
        yearly.setYearly_date(march3);
        RepeatRuleDialog reopened = new RepeatRuleDialog(main, yearly, System.currentTimeMillis());
        reopened.show();
        // A lunar rule shows its yearly date as the lunar text of that day.
        assertEquals(LunarCalendar.getLunarTextNoFestival(2027, 3, 3),
                ((TextView) reopened.findViewById(R.id.yearly_date)).getText().toString());
        reopened.findViewById(R.id.sure_select).performClick();
        // Confirming without changes must leave the count and the yearly date as they were handed
        // in.
        assertEquals(12, yearly.getCount());
        assertEquals(march3, yearly.getYearly_date());

        RepeatRule once = new RepeatRule();
        RepeatRuleDialog single = new RepeatRuleDialog(main, once, System.currentTimeMillis());
        single.show();
        // Choosing rd_5 on an empty rule must set the count to 1 on confirm.
        single.findViewById(R.id.rd_5).performClick();
        single.findViewById(R.id.sure_select).performClick();
        assertEquals(1, once.getCount());
    }

    /** the task's detail dialog, shown, with a daily rule for three days picked in RepeatRuleDialog */
    private static TaskDetailDialog detailWithThreeDayRule(MainActivity main, Task task) throws Exception {
        // The no-op listener ignores the dialog's update, sync and delete notices.
        TaskDetailDialog detail = new TaskDetailDialog(main, task.getTaskId(), false, (update, sync, deleted) -> { });
        detail.show();
        // The dialog loads the task asynchronously, so the rule is picked only once the task's
        // content is shown.
        waitFor(() -> task.getTaskContent().equals(((TextView) detail.findViewById(R.id.task_content_input)).getText().toString()));
        detail.findViewById(R.id.task_repeat).performClick();
        Dialog rule = ShadowDialog.getLatestDialog();
        // rd_0 is the daily rule; the count field is set to 3 before confirming.
        rule.findViewById(R.id.rd_0).performClick();
        ((TextView) rule.findViewById(R.id.repeat_count)).setText("3");
        rule.findViewById(R.id.sure_select).performClick();
        return detail;
    }

    /** the next day (after today) that falls on the weekday */
    private static long next(int weekday) {
        // Starts from today and advances at least one day, so if today is a Monday,
        // next(Calendar.MONDAY) is seven days ahead.
        Calendar c = Calendar.getInstance();
        do {
            c.add(Calendar.DAY_OF_MONTH, 1);
        } while (c.get(Calendar.DAY_OF_WEEK) != weekday);
        // Reduced to the start of that day, the form dayList queries by.
        return DateUtils.getDayStartMillis(c.getTimeInMillis());
    }

    private List<Task> dayList(long day) throws Exception {
        // The reference stays null until the callback runs, which waitFor relies on; an empty list
        // still counts as a result.
        AtomicReference<List<Task>> ref = new AtomicReference<>();
        requester.queryTasksBySelectDate2(false, day, 0, (tasks, flag) -> ref.set(tasks));
        waitFor(() -> ref.get() != null);
        return ref.get();
    }

    private List<Task> repeatTasks(String repeatId) throws Exception {
        AtomicReference<List<Task>> ref = new AtomicReference<>();
        // Same wait as in dayList, for all tasks of one repeat group.
        requester.queryRepeatTasks2(repeatId, ref::set);
        waitFor(() -> ref.get() != null);
        return ref.get();
    }

    interface Check {
        boolean ok() throws Exception;
    }
}
