/*
 * Exercises the task store through TaskDbRequester's asynchronous calls and through direct
 * TaskDBManager and DAO calls: adding, reading by day, completing, deleting, repeat groups, tags,
 * pomodoro records and the recent list. setUp points the context globals at the Robolectric
 * application and clears the preference, database and manager singletons, so each test builds a
 * fresh store; tearDown closes the database. The private helpers make each asynchronous call
 * blocking by storing its callback result in an atomic and waiting on it with ScreenSteps.waitFor.
 */
package com.melvetro.list.db;

import static com.melvetro.list.acty.ScreenSteps.waitFor;
import static com.melvetro.list.acty.ScreenSteps.clearStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.drarorix.df.DFApp;
import com.melvetro.list.model.RepeatRule;
import com.melvetro.list.model.TagItem;
import com.melvetro.list.moudle.user.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.core.AppGlobals;
import app.core.PreferenceStore;
import app.core.model.ContentItem;
import app.sync.TaskDbRequester;
import app.util.DateUtils;

/**
 * The task store as the screens use it: TaskDbRequester over TaskDBManager over Room, on a fresh
 * database for each test. Callbacks arrive on the main looper, which the test idles while waiting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskDBManagerTest {
    private Application app;
    private TaskDbRequester requester;
    /**
     * Captured once per test instance, so every day computed in a test is relative to the same
     * instant.
     */
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both context globals are set before the singletons below are cleared and rebuilt on
        // first use.
        DFApp.context = app;
        AppGlobals.appContext = app;
        // Preferences are cleared and the flag written before the database and manager are
        // cleared, so the rebuilt store sees it.
        clearStatic(PreferenceStore.class, "INSTANCE");
        // No sample tasks, so each test sees only its own.
        PreferenceStore.getInstance().putBoolean2("list_default_data", true);
        clearStatic(AppDatabase.class, "sInstance");
        clearStatic(TaskDBManager.class, "sTaskDBManager");
        requester = new TaskDbRequester();
    }

    @After
    public void tearDown() {
        // Closing releases this test's database before the next test clears the singleton and
        // opens a new one.
        AppDatabase.getInstance(app).close();
    }

    @Test
    public void addTaskAndReadItBackByDay() throws Exception {
        Task task = addTask("写周报", now);
        assertNotNull(task);
        assertEquals(DateUtils.getDayStartMillis(now), task.getTodoTime());
        assertEquals("add", task.getStatus());
        // The day query only returns tasks from that day, so the next day's list lacks the task.
        assertNull(find(dayList(DateUtils.addDays(now, 1)), "写周报"));
    }

    @Test
    public void completeAndReopen() throws Exception {
        Task task = addTask("买菜", now);
        setComplete(task.getTaskId(), true);
        assertTrue(byId(task.getTaskId()).isComplete());
        setComplete(task.getTaskId(), false);
        assertFalse(byId(task.getTaskId()).isComplete());
    }

    @Test
    public void deleteTask() throws Exception {
        Task task = addTask("取快递", now);
        AtomicBoolean deleted = new AtomicBoolean();
        requester.deleteTask2(task, () -> deleted.set(true));
        waitFor(deleted::get);
        assertNull(find(dayList(now), "取快递"));
        // A delete hides the task from day lists but keeps it readable by id, flagged as deleting.
        assertTrue(byId(task.getTaskId()).isDeleting());
    }

    @Test
    public void repeatingGroup() throws Exception {
        RepeatRule rule = new RepeatRule();
        rule.setFreq(0);
        rule.setCount(3);
        AtomicBoolean added = new AtomicBoolean();
        // No tag: the group must still get its sync record.
        requester.addRepeatTask("背单词", "", DateUtils.getDayStartMillis(now), 0, 2, rule, "", 0, "", null, false, () -> added.set(true));
        waitFor(added::get);

        AtomicReference<List<ContentItem>> groups = new AtomicReference<>();
        requester.queryRepeatGroups(groups::set);
        waitFor(() -> groups.get() != null);
        assertEquals(1, groups.get().size());
        // getCount is a float, compared with delta 0.
        assertEquals(3f, groups.get().get(0).getCount(), 0f);
        String repeatId = groups.get().get(0).getRepeatId();
        // The rule read back must equal the one passed in.
        assertEquals(rule, TaskDBManager.instance().getRepeatRuleById(repeatId));

        List<Task> tasks = repeatTasks(repeatId);
        assertEquals(3, tasks.size());
        for (int i = 0; i < 3; i++) {
            // Both sides are reduced to day starts, so the stored time of day does not matter, but
            // the tasks must come back in date order.
            assertEquals(DateUtils.getDayStartMillis(DateUtils.addDays(now, i)), DateUtils.getDayStartMillis(tasks.get(i).getTodoTime()));
        }
        // The sync record can appear after the add callback, so this waits rather than asserts.
        waitFor(() -> !TaskDBManager.instance().getSyncRecordById(UserHelper.getUserId(), repeatId).isEmpty());

        AtomicBoolean deleted = new AtomicBoolean();
        requester.deleteRepeatTasks2(repeatId, false, () -> deleted.set(true));
        waitFor(deleted::get);
        assertTrue(repeatTasks(repeatId).isEmpty());
    }

    @Test
    public void tagsAddFromUserAndServerThenClear() throws Exception {
        TaskDBManager manager = TaskDBManager.instance();
        // The store starts with 5 tags, tag_1 among them.
        assertEquals(5, manager.getAllTag().size());
        assertEquals("个人备忘", manager.getTagById("tag_1").getTagName());

        Tag tag = new TagItem("读书", true).getTag();
        AtomicBoolean added = new AtomicBoolean();
        requester.addTask2("读完一章", "", DateUtils.getDayStartMillis(now), 0, 2, "", 0, "", tag, false, () -> added.set(true));
        waitFor(added::get);
        // The tag can reach its table after the add callback, so the DAO is polled until it
        // contains it.
        waitFor(() -> AppDatabase.getInstance(app).tagDao().getAllTag().contains(tag));
        assertNotNull(manager.getTagById(tag.getTagId()));
        assertEquals(tag.getTagId(), find(dayList(now), "读完一章").getTagId());

        SyncRecord.SyncTag serverTag = new SyncRecord.SyncTag();
        serverTag.setName("旅行");
        serverTag.setCtime(now / 1000);
        serverTag.setSortId("tag_server_1");
        // The server tag's sortId becomes its tag id, which is why it is found as tag_server_1.
        manager.insertTagFromServer(serverTag);
        assertEquals("旅行", manager.getTagById("tag_server_1").getTagName());

        // A new manager reads the tags back from the table.
        clearStatic(TaskDBManager.class, "sTaskDBManager");
        // A new manager must read 5 built-in plus the user's and server's tags, 7 in all, from the
        // table, which shows both tags were stored.
        assertEquals(7, TaskDBManager.instance().getAllTag().size());

        TaskDBManager.instance().clearAllTable();
        // Clearing the tables brings the count back to the 5 built-in tags and removes the user's
        // tag.
        assertEquals(5, TaskDBManager.instance().getAllTag().size());
        assertNull(TaskDBManager.instance().getTagById(tag.getTagId()));
    }

    @Test
    public void pomodoroRecord() {
        // The DAO is called directly rather than through the requester, so no waiting is needed.
        TomatoDao dao = AppDatabase.getInstance(app).tomatoDao();
        String userId = UserHelper.getUserId();
        Tomato tomato = new Tomato();
        tomato.setUserId(userId);
        tomato.setTomatoId("tomato_1");
        // 25 * 60 * 1000 is 1,500,000 ms, i.e. 25 minutes before now.
        tomato.setStartTime(now - 25 * 60 * 1000L);
        tomato.setEndTime(now);
        tomato.setFocusDuration(25 * 60 * 1000L);
        tomato.setFocus(true);
        tomato.setStatus("add");
        assertTrue(dao.queryTomato(userId, "tomato_1").isEmpty());
        dao.insertTomato(tomato);
        assertEquals(1, dao.queryTomato(userId, "tomato_1").size());
        Tomato stored = dao.queryAllLocalTomatos().get(0);
        assertEquals(25 * 60 * 1000L, stored.getFocusDuration());
        assertTrue(stored.isFocus());
    }

    @Test
    public void recentListKeepsOverdueWithinThirtyDays() throws Exception {
        // Three days back lies within the thirty days kept; forty days back lies outside them;
        // tomorrow is a future task.
        addTask("三天前", DateUtils.addDays(now, -3));
        addTask("四十天前", DateUtils.addDays(now, -40));
        addTask("明天", DateUtils.addDays(now, 1));
        // Mode 0 is the default list, mode 2 the one without categories.
        for (int mode : new int[]{0, 2}) {
            PreferenceStore.getInstance().putInt2("bee_list_view_mode_20201021", mode);
            AtomicReference<List<Task>> recent = new AtomicReference<>();
            requester.queryRecentTasksWithFlag(true, false, "", (tasks, flag) -> recent.set(tasks));
            waitFor(() -> recent.get() != null);
            List<Task> list = recent.get();
            assertNotNull("mode " + mode, find(list, "三天前"));
            assertNotNull("mode " + mode, find(list, "明天"));
            assertNull("mode " + mode, find(list, "四十天前"));
            // Also requires the overdue task to come before tomorrow's in both list modes.
            assertTrue("mode " + mode, list.indexOf(find(list, "三天前")) < list.indexOf(find(list, "明天")));
        }
    }

    /**
     * Returns the first task in that day's list with this content, or null if none has it.
     */
    private Task addTask(String content, long day) throws Exception {
        AtomicBoolean added = new AtomicBoolean();
        requester.addTask2(content, "", DateUtils.getDayStartMillis(day), 0, 2, "", 0, "", null, false, () -> added.set(true));
        waitFor(added::get);
        return find(dayList(day), content);
    }

    /**
     * Each call makes a new query and waits for its callback, so the list reflects writes that
     * finished before the call.
     */
    private List<Task> dayList(long day) throws Exception {
        AtomicReference<List<Task>> ref = new AtomicReference<>();
        requester.queryTasksBySelectDate2(false, day, 0, (tasks, flag) -> ref.set(tasks));
        waitFor(() -> ref.get() != null);
        return ref.get();
    }

    private List<Task> repeatTasks(String repeatId) throws Exception {
        AtomicReference<List<Task>> ref = new AtomicReference<>();
        requester.queryRepeatTasks2(repeatId, ref::set);
        waitFor(() -> ref.get() != null);
        return ref.get();
    }

    /**
     * Waits until a task arrives, so an unknown id ends in waitFor's timeout rather than a null.
     */
    private Task byId(String taskId) throws Exception {
        AtomicReference<Task> ref = new AtomicReference<>();
        requester.queryTaskById(taskId, ref::set);
        waitFor(() -> ref.get() != null);
        return ref.get();
    }

    private void setComplete(String taskId, boolean complete) throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        requester.updateCompleteByTaskId(taskId, complete, () -> done.set(true));
        waitFor(done::get);
    }

    /**
     * Returns null when no task has this content; with duplicates, the first in list order wins.
     */
    private static Task find(List<Task> tasks, String content) {
        for (Task task : tasks) {
            if (content.equals(task.getTaskContent())) {
                return task;
            }
        }
        return null;
    }
}
