package app.calendar;

import static com.melvetro.list.acty.ScreenSteps.until;
import static com.melvetro.list.acty.ScreenSteps.untilIdle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarorix.df.base.FragmentContainerActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.melvetro.list.R;
import com.melvetro.list.acty.LoginActivity;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.Task;
import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.db.Tomato;
import com.melvetro.list.moudle.user.UserHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.core.PreferenceStore;
import app.helper.InitHelper;
import app.sync.SyncManager;
import app.sync.TaskDbRequester;
import app.util.DateUtils;
import server.appserver.ServerRule;

/**
 * The report tab (统计) and its chart summary, from a user who signed up through the login screen
 * and completed one task dated yesterday and one dated today and saved a pomodoro, synced as the app
 * syncs: the server stand-in computes the reports from the synced tasks and pomodoros.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TodoReportFragmentTest {
    @Rule
    public final ServerRule server = new ServerRule();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        InitHelper.appInit(RuntimeEnvironment.getApplication(), false);

        // account login of an unknown account offers to sign up; the sign-up enters the main screen
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.account_edit)).setText("alice");
        ((TextView) login.findViewById(R.id.password_edit)).setText("pw123456");
        login.findViewById(R.id.account_login_button).performClick();
        AlertDialog signUp = (AlertDialog) untilIdle(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() ? d : null;
        });
        signUp.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = untilIdle(() -> shadowOf(login).getNextStartedActivity());

        long today = DateUtils.getDayStartMillis(System.currentTimeMillis());
        complete("交报告", DateUtils.addDays(today, -1));
        complete("写周记", today);
        // a pomodoro of three minutes as the pomodoro screen saves it, still to be synced
        Tomato tomato = new Tomato();
        tomato.setUserId(UserHelper.getUserId());
        tomato.setTomatoId("t1");
        tomato.setStatus("add");
        tomato.setStartTime(System.currentTimeMillis() - 180_000);
        tomato.setFocusDuration(180_000);
        tomato.setEndTime(System.currentTimeMillis());
        tomato.setFocus(true);
        AppDatabase.getInstance(login).tomatoDao().insertTomato(tomato);
        boolean[] synced = {false};
        SyncManager.getInstance().startSync(login, new SyncManager.SyncListener() {
            public void start() { }
            public void firstSyncGetLargeData() { }
            public void syncGetDataSuccess() { }
            public void syncSuccess() { synced[0] = true; }
            public void syncFailed() { }
        });
        untilIdle(() -> synced[0] ? true : null);

        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.findViewById(R.id.navigation_4).performClick();
        untilIdle(() -> main.<View>findViewById(R.id.start_analyse)).performClick();
    }

    @Test
    public void tasksTabShowsTheLastSevenDaysAndThirtyDaysIsRefusedWithoutVip() throws Exception {
        untilIdle(() -> find(main.findViewById(R.id.recycler), R.id.report_switch_1));
        find(main.findViewById(R.id.recycler), R.id.report_switch_1).performClick();
        LineChart perDay = untilIdle(() -> find(main.findViewById(R.id.recycler), R.id.line_chart) == null ? null
                : find(find(main.findViewById(R.id.recycler), R.id.line_chart), R.id.chart));
        // eight days, from seven days back to today: one task yesterday, one today
        assertEquals("[0, 0, 0, 0, 0, 0, 1, 1]", values(perDay).toString());
        assertEquals("2", text(find(main.findViewById(R.id.recycler), R.id.left_content)));

        main.findViewById(R.id.date_layout).performClick();
        AlertDialog periods = (AlertDialog) ShadowDialog.getLatestDialog();
        periods.getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // a new account is refused the 30 days before the VIP check; the period shown stays 7 days
        assertEquals(main.getString(R.string.warn_account_registration_less_15_days), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.recently_7_days), text(find(main.findViewById(R.id.date_layout), R.id.date_text)));

        // an account old enough, as an older account's login stores it, is still refused without VIP
        PreferenceStore.getInstance().putLong2("createTime", DateUtils.addDays(System.currentTimeMillis(), -20));
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.date_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(main.getString(R.string.recently_7_days), text(find(main.findViewById(R.id.date_layout), R.id.date_text)));
    }

    @Test
    public void chartSummaryDrawsTheCompletedTasksOfTheWeek() throws Exception {
        main.findViewById(R.id.chart_summary).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // the report tab stays under the summary
        assertFalse(main.isFinishing());
        assertEquals(FragmentContainerActivity.class.getName(), next.getComponent().getClassName());
        Activity summary = Robolectric.buildActivity(FragmentContainerActivity.class, next).setup().get();
        LineChart completed = (LineChart) find(summary.findViewById(R.id.com_task_chart), R.id.chart);
        // the last seven days up to today
        untilIdle(() -> completed.getData() != null && completed.getData().getEntryCount() == 7 ? true : null);
        assertEquals("[0, 0, 0, 0, 0, 1, 1]", values(completed).toString());
    }

    @Test
    public void chartSummaryCountsThePomodoroTheSyncPushed() throws Exception {
        // the sync marks the pomodoro synced once the server has stored it
        untilIdle(() -> AppDatabase.getInstance(main).tomatoDao().queryNeedSyncTomato(UserHelper.getUserId()).isEmpty() ? true : null);
        main.findViewById(R.id.chart_summary).performClick();
        Activity summary = Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // the figures count up as they animate
        until(() -> "1".equals(text(summary.findViewById(R.id.chart_rect_2_num))) ? true : null);
        // snow of the last seven days: two tasks and the pomodoro, all synced today
        assertEquals("[0, 0, 0, 0, 0, 0, 3]", values(find(summary.findViewById(R.id.snow_chart), R.id.chart)).toString());
    }

    /** adds a task dated day through the app's task store and ticks it as done */
    private void complete(String title, long day) throws Exception {
        TaskDbRequester tasks = new TaskDbRequester();
        boolean[] done = {false};
        tasks.addTask2(title, "", day, 0, 0, "", 0, "", null, false, () -> done[0] = true);
        untilIdle(() -> done[0] ? true : null);
        done[0] = false;
        String taskId = null;
        for (Task t : TaskDBManager.instance().queryTasksBySelectDate2(day, false, 3)) {
            if (title.equals(t.getTaskContent())) taskId = t.getTaskId();
        }
        tasks.updateCompleteByTaskId(taskId, true, () -> done[0] = true);
        untilIdle(() -> done[0] ? true : null);
    }

    private static List<Integer> values(LineChart chart) {
        List<Integer> values = new ArrayList<>();
        for (Entry e : chart.getData().getDataSetByIndex(0).getEntries()) values.add((int) e.getY());
        return values;
    }

    private static String text(View v) {
        return String.valueOf(((TextView) v).getText());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        if (root == null) return null;
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T v = find(((ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }
}
