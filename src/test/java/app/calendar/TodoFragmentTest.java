/*
 * Exercises the task list tab with tasks written through TaskDbRequester and read back through
 * TaskDBManager, so each check compares what the screen shows with what is stored. setUp resets
 * the database, its manager and the preference store singletons and sets two preferences. tearDown
 * waits for background workers before closing the database. List gestures are driven by calling
 * the ItemTouchHelper callback, pulled out by reflection, and screens started along the way are
 * built from the intents the application recorded. Waits go through ScreenSteps.settle, and
 * waitForRow polls it for a view with a given text.
 */
package app.calendar;

import static com.melvetro.list.acty.ScreenSteps.rowOf;
import static com.melvetro.list.acty.ScreenSteps.findText;
import static com.melvetro.list.acty.ScreenSteps.waitForWorkers;
import static com.melvetro.list.acty.ScreenSteps.clearStatic;
import static com.melvetro.list.acty.ScreenSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.drarorix.df.base.FragmentContainerActivity;
import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.Tag;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.complete.CompleteTaskFragment;
import app.core.PreferenceStore;
import app.sync.TaskDbRequester;
import app.task.detail.TaskDetailFragment;
import app.util.DateUtils;
import server.appserver.ServerRule;

/**
 * The main list (tab 0 of MainActivity, TodoFragment) used as a user does: add, complete, reorder,
 * swipe, search, move to today; each on a fresh task store.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoFragmentTest {
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Taken once when JUnit creates the instance for a test; every stored or expected date in that
     * test derives from it, so all agree on which day is today.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        // Clearing these statics makes the next getInstance calls build new objects, so one test's
        // store and preferences do not carry into the next.
        clearStatic(AppDatabase.class, "sInstance");
        clearStatic(TaskDBManager.class, "sTaskDBManager");
        clearStatic(PreferenceStore.class, "INSTANCE");
        // No sample tasks, and the once-a-day move offer already made, unless a test wants it.
        PreferenceStore.getInstance().putBoolean2("list_default_data", true);
        PreferenceStore.getInstance().putLong2("move_today_tip_date", now);
    }

    @After
    public void tearDown() throws Exception {
        // Background work must end before the database closes; a worker still running would
        // otherwise meet a closed database.
        waitForWorkers();
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    @Test
    public void listShowsTasksByModeAndTagGroupedByDay() throws Exception {
        addTask("今天买菜", now, "tag_0");
        addTask("明天交报告", DateUtils.addDays(now, 1), "tag_1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View list = main.findViewById(R.id.list_recycler);
        // Mode 0, the day: today only.
        waitForRow(main, "今天买菜");
        assertNull(findText(list, "明天交报告"));

        // The drawer's recent entry: every coming day under its own header.
        main.findViewById(R.id.drawer_recently).performClick();
        waitForRow(main, "明天交报告");
        List<String> rows = texts(list);
        // The prefixes end in a space, so a header row starting with the day word and a space
        // matches, but the task text '今天买菜', which has no space after those two characters, does
        // not.
        int today = indexStarting(rows, "今天 "), todayTask = rows.indexOf("今天买菜");
        int tomorrow = indexStarting(rows, "明天 "), tomorrowTask = rows.indexOf("明天交报告");
        // The order checks both grouping and sorting: today's header, today's task, tomorrow's
        // header, tomorrow's task.
        assertTrue(rows.toString(), today >= 0 && today < todayTask && todayTask < tomorrow && tomorrow < tomorrowTask);

        // The title bar's tag pager: the page of tag_1 lists only its own task.
        main.findViewById(R.id.title_tags).performClick();
        // startNext builds the activity whose intent the tag click left with the application.
        Activity pager = startNext(main);
        waitForRow(pager, "今天买菜");
        waitForRow(pager, "个人备忘").performClick();
        ViewPager2 pages = pager.findViewById(R.id.vp2_list);
        // Clicking the tag's row moves the pager to page 2.
        assertEquals(2, pages.getCurrentItem());
        settle(() -> {
            // ViewPager2 keeps its pages in an inner RecyclerView, its first child. Page 2 may not
            // be laid out at once, so the condition retries until it exists and shows only tag_1's
            // task.
            View page = ((RecyclerView) pages.getChildAt(0)).getLayoutManager().findViewByPosition(2);
            return page != null && findText(page, "明天交报告") != null && findText(page, "今天买菜") == null;
        });
    }

    @Test
    public void listStillShowsTasksAfterTabSwitchAndDrawer() throws Exception {
        addTask("今天买菜", now, null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        RecyclerView list = main.findViewById(R.id.list_recycler);
        waitForRow(main, "今天买菜");
        // Another screen changed the tasks: the list reloads when its tab comes back.
        sync.service.LocalDataSyncService.INSTANCE.notifyFragment("");
        main.findViewById(R.id.navigation_1).performClick();
        main.findViewById(R.id.navigation_0).performClick();
        // The reload runs on workers; waiting for them and then running the looper lets the new
        // rows be bound before they are read.
        waitForWorkers();
        settle(() -> true);
        // Exactly one row after the reload shows the list was replaced, not appended to.
        assertEquals(List.of("今天买菜"), taskRows(list));

        // The drawer's recent entry reloads the list; so does the tab again.
        main.findViewById(R.id.drawer_recently).performClick();
        waitForWorkers();
        settle(() -> true);
        assertEquals(List.of("今天买菜"), taskRows(list));
        sync.service.LocalDataSyncService.INSTANCE.notifyFragment("");
        main.findViewById(R.id.navigation_3).performClick();
        main.findViewById(R.id.navigation_0).performClick();
        waitForWorkers();
        settle(() -> true);
        assertEquals(List.of("今天买菜"), taskRows(list));
    }

    @Test
    public void addTaskWithDateInTextAndRefuseEmpty() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_sure).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.tv_save).performClick();
        // Saving with no text shows the tip_edit_plz toast and leaves the dialog open.
        assertEquals(main.getString(R.string.tip_edit_plz), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());

        ((TextView) add.findViewById(R.id.task_content_input)).setText("Buy milk");
        add.findViewById(R.id.tv_save).performClick();
        assertFalse(add.isShowing());
        waitForRow(main, "Buy milk");
        // A text with no date in it is stored at the start of today.
        assertEquals(DateUtils.getDayStartMillis(now), storedTask("Buy milk").getTodoTime());

        main.findViewById(R.id.btn_sure).performClick();
        add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.task_content_input)).setText("明天下午3点开会");
        add.findViewById(R.id.tv_save).performClick();
        settle(() -> storedTask("明天下午3点开会") != null);
        Task meeting = storedTask("明天下午3点开会");
        long tomorrow = DateUtils.getDayStartMillis(DateUtils.addDays(now, 1));
        assertEquals(tomorrow, meeting.getTodoTime());
        assertEquals(tomorrow + 15 * 3600_000L, meeting.getReminderTime());

        // the reminder the text gave is dropped once the clock picker's "清除" clears it
        main.findViewById(R.id.btn_sure).performClick();
        add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.task_content_input)).setText("明天下午4点复习");
        add.findViewById(R.id.task_reminder).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_clear).performClick();
        add.findViewById(R.id.tv_save).performClick();
        settle(() -> storedTask("明天下午4点复习") != null);
        // After the clear the stored reminder is 0, even though the text names an hour.
        assertEquals(0, storedTask("明天下午4点复习").getReminderTime());
    }

    @Test
    public void completeReopenAndCompletedList() throws Exception {
        addTask("Buy milk", now, null);
        addTask("Write report", now, null);
        // Write report is complete before the screen opens, while Buy milk is completed by a tap.
        setComplete(storedTask("Write report"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRow(main, "Write report");
        rowOf(waitForRow(main, "Buy milk")).findViewById(R.id.sign_layout).performClick();
        settle(() -> storedTask("Buy milk").isComplete());
        Vibrator vibrator = (Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE);
        // Completing a task vibrates for 50 ms, which the Vibrator shadow records.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());

        // The completed list (the me page's entry) shows it; its check box reopens it.
        CompleteTaskFragment.start();
        Activity done = startNext(main);
        rowOf(waitForRow(done, "Buy milk")).findViewById(R.id.sign_layout).performClick();
        settle(() -> !storedTask("Buy milk").isComplete());
        // Reopening removes the row from the completed list; the wait covers that reload.
        settle(() -> findText(done.getWindow().getDecorView(), "Buy milk") == null);
        // a long press deletes a completed task
        rowOf(waitForRow(done, "Write report")).findViewById(R.id.task_layout2).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(() -> storedTask("Write report") == null);

        // back on the list tab: the reopened task shows open, the deleted one is gone
        main.findViewById(R.id.navigation_3).performClick();
        main.findViewById(R.id.navigation_0).performClick();
        // Leaving the tab and coming back reloads the list; the deleted task's absence is the wait
        // condition.
        settle(() -> findText(main.findViewById(R.id.list_recycler), "Write report") == null);
        assertFalse(((CheckBox) rowOf(waitForRow(main, "Buy milk")).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void dragOrderIsKeptAfterRestartAndSwipeDeletes() throws Exception {
        addTask("A", now, null);
        addTask("B", now, null);
        addTask("C", now, null);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = first.get().findViewById(R.id.list_recycler);
        waitForRow(first.get(), "C");
        // Three tasks added one after another on the same day list in the order they were added.
        assertEquals(List.of("A", "B", "C"), taskRows(list));

        // Long-press drag of C above A, as ItemTouchHelper reports it to the list's callback.
        ItemTouchHelper.Callback callback = touchCallback(list);
        // The callback comes from ItemTouchHelper's private field through touchCallback. The
        // dragged holder is C at position 2.
        RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(2);
        callback.onSelectedChanged(dragged, ItemTouchHelper.ACTION_STATE_DRAG);
        // Each onMove reports the dragged holder reaching the next row up: position 1, then
        // position 0.
        callback.onMove(list, dragged, list.findViewHolderForAdapterPosition(1));
        callback.onMove(list, dragged, list.findViewHolderForAdapterPosition(0));
        callback.onChildDraw(new Canvas(), list, dragged, 0, -300, ItemTouchHelper.ACTION_STATE_DRAG, true);
        // clearView ends the drag. The stored order is polled, not read once, so a save that
        // finishes later still counts.
        callback.clearView(list, dragged);
        settle(() -> storedOrder().equals(List.of("C", "A", "B")));

        // Restart: a new process opens the store again.
        first.pause().stop().destroy();
        waitForWorkers();
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
        clearStatic(AppDatabase.class, "sInstance");
        clearStatic(TaskDBManager.class, "sTaskDBManager");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list2 = again.findViewById(R.id.list_recycler);
        waitForRow(again, "B");
        assertEquals(List.of("C", "A", "B"), taskRows(list2));

        // Swipe A left, confirm: gone from the list and the store.
        RecyclerView.ViewHolder swiped = list2.findViewHolderForAdapterPosition(1);
        // After the restart the order is C, A, B, so the holder at position 1 is A.
        ItemTouchHelper.Callback callback2 = touchCallback(list2);
        callback2.onChildDraw(new Canvas(), list2, swiped, -400, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        callback2.onSwiped(swiped, ItemTouchHelper.LEFT);
        // Idling the looper lets the confirm dialog the swipe asks for show before its positive
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // C must stay before B after the delete.
        settle(() -> taskRows(list2).equals(List.of("C", "B")));
        assertNull(storedTask("A"));
    }

    @Test
    public void searchFindsTaskAndOpensIt() throws Exception {
        addTask("Buy milk", now, null);
        addTask("明天开会", DateUtils.addDays(now, 1), null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForRow(main, "Buy milk");
        main.findViewById(R.id.title_search).performClick();
        Dialog search = ShadowDialog.getLatestDialog();
        ((TextView) search.findViewById(R.id.search_input)).setText("开会");
        // The search dialog filters as the text is set; waiting for the match avoids reading
        // results before the query is done.
        View hit = waitForRow(search.getWindow().getDecorView(), "明天开会");
        assertNull(findText(search.getWindow().getDecorView(), "Buy milk"));

        // A result opens the task's detail page.
        clickable(hit).performClick();
        // The hit is a text view, and clickable walks up to the row that takes the click. 300 ms
        // of looper time then lets the dialog dismiss and the start be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(search.isShowing());
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The detail page is a fragment hosted in FragmentContainerActivity; the intent names its
        // class as a serializable extra.
        assertEquals(TaskDetailFragment.class, detail.getSerializableExtra(FragmentContainerActivity.PARAM_FRAGMENT_CLASS));
    }

    @Test
    public void yesterdaysOpenTaskMovesToToday() throws Exception {
        addTask("昨天没做完", DateUtils.addDays(now, -1), null);
        addTask("昨天做完了", DateUtils.addDays(now, -1), null);
        // storedTask searches only today's list and the recent one, so the day is given here
        // explicitly.
        setComplete(storedTaskOn("昨天做完了", DateUtils.addDays(now, -1)));
        // A tip date of 0 is not today, so the screen offers the move when it opens.
        PreferenceStore.getInstance().putLong2("move_today_tip_date", 0L);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog move = ShadowDialog.getLatestDialog();
        waitForRow(move.getWindow().getDecorView(), "昨天没做完");
        // Only open tasks are offered; yesterday's completed task stays out of the dialog.
        assertNull(findText(move.getWindow().getDecorView(), "昨天做完了"));
        move.findViewById(R.id.move).performClick();
        waitForRow(main, "昨天没做完");
        assertFalse(move.isShowing());
        assertTrue(DateUtils.isSameDay(now, storedTask("昨天没做完").getTodoTime()));
        // Offered once a day.
        assertTrue(DateUtils.isSameDay(now, PreferenceStore.getInstance().getLong("move_today_tip_date")));
    }

    // ---------------------------------------------------------------------------------------

    private static ItemTouchHelper.Callback touchCallback(RecyclerView list) throws Exception {
        // ItemTouchHelper attaches itself as an item decoration, so the decorations are scanned
        // for it. A list without one fails the test.
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                return (ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i));
            }
        }
        throw new AssertionError("no ItemTouchHelper on the list");
    }

    /** The task texts of the list, in adapter order. */
    private static List<String> taskRows(RecyclerView list) {
        // Only bound holders are read. A position off screen, or a row without a task_content view
        // such as a day header, is skipped, so the result can be shorter than the item count.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView content = holder == null ? null : holder.itemView.findViewById(R.id.task_content);
            if (content != null) rows.add(content.getText().toString());
        }
        return rows;
    }

    /** The stored order of today's tasks, as the day list reads it. */
    private List<String> storedOrder() {
        List<String> rows = new ArrayList<>();
        for (Task t : TaskDBManager.instance().queryTasksBySelectDate2(now, true, 0)) rows.add(t.getTaskContent());
        return rows;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is not VISIBLE is skipped with all its children. Every visible TextView,
        // headers included, adds its text in tree order, and the ordering check in the first test
        // depends on that order.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static int indexStarting(List<String> rows, String prefix) {
        // Returns the first match, or -1; the first test's today >= 0 check turns a missing header
        // into a failure.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).startsWith(prefix)) return i;
        return -1;
    }

    /**
     * Walks up from the view itself; a clickable view comes back as it is.
     */
    private static View clickable(View v) {
        while (!v.isClickable()) v = (View) v.getParent();
        return v;
    }

    private Activity startNext(Activity from) {
        // Reads from the application's queue, so activities started from any context are seen; the
        // intent is removed from the queue.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c;
        try {
            // The class is resolved from the component name, so the activity built is the one the
            // intent names; an unknown name fails the test.
            c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(c, next).setup().visible().get();
    }

    private void addTask(String content, long day, String tagId) throws Exception {
        AtomicReference<Boolean> added = new AtomicReference<>(false);
        // A null tag id stores the task without a tag; otherwise the tag is looked up by its id.
        Tag tag = tagId == null ? null : TaskDBManager.instance().getTagById(tagId);
        new TaskDbRequester().addTask2(content, "", DateUtils.getDayStartMillis(day), 0, 2, "", 0, "", tag, false, () -> added.set(true));
        settle(added::get);
    }

    private void setComplete(Task task) throws Exception {
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        new TaskDbRequester().updateCompleteByTaskId(task.getTaskId(), true, () -> done.set(true));
        settle(done::get);
    }

    private Task storedTaskOn(String content, long day) {
        for (Task t : TaskDBManager.instance().queryTasksBySelectDate2(day, true, 0)) {
            if (content.equals(t.getTaskContent())) return t;
        }
        return null;
    }

    private Task storedTask(String content) {
        // Today's list is searched first, then the recent one. Null means neither holds a task
        // with this exact text, which the deletion checks rely on.
        for (Task t : TaskDBManager.instance().queryTasksBySelectDate2(now, true, 0)) {
            if (content.equals(t.getTaskContent())) return t;
        }
        for (Task t : TaskDBManager.instance().queryTasksRecently2(false, "")) {
            if (content.equals(t.getTaskContent())) return t;
        }
        return null;
    }

    private View waitForRow(Activity activity, String text) throws Exception {
        return waitForRow(activity.getWindow().getDecorView(), text);
    }

    private View waitForRow(View root, String text) throws Exception {
        AtomicReference<View> found = new AtomicReference<>();
        // findText runs again on each poll, so rows bound later are found; the view last found is
        // returned.
        settle(() -> {
            found.set(findText(root, text));
            return found.get() != null;
        });
        return found.get();
    }
}
