package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarorix.df.base.FragmentContainerActivity;
import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.Task;
import com.melvetro.list.db.TaskDBManager;

import org.junit.After;
import org.junit.Before;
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
import java.util.function.BooleanSupplier;

import app.complete.CompleteTaskFragment;
import app.core.PreferenceStore;
import app.sync.TaskDbRequester;
import app.util.DateUtils;
import server.appserver.AppServer;

/**
 * The main list (tab 0 of MainActivity, TodoFragment) used as a user does: add, complete, reorder,
 * swipe, search, move to today; each on a fresh task store.
 */
@RunWith(RobolectricTestRunner.class)
public class TodoFragmentTest {
    private AppServer server;
    private final long now = System.currentTimeMillis();

    @Before
    public void setUp() throws Exception {
        server = AppServer.start(0);
        System.setProperty("app.server", "http://127.0.0.1:" + server.port() + "/");
        clearStatic(AppDatabase.class, "sInstance");
        clearStatic(TaskDBManager.class, "sTaskDBManager");
        clearStatic(PreferenceStore.class, "INSTANCE");
        // No sample tasks, and the once-a-day move offer already made, unless a test wants it.
        PreferenceStore.getInstance().putBoolean2("list_default_data", true);
        PreferenceStore.getInstance().putLong2("move_today_tip_date", now);
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
        server.stop();
    }

    @Test
    public void completeReopenAndCompletedList() throws Exception {
        System.out.println("T0 " + System.currentTimeMillis());
        addTask("Buy milk", now);
        System.out.println("T1 " + System.currentTimeMillis());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("T2 " + System.currentTimeMillis());
        View row = waitForRow(main, "Buy milk");
        ((View) row.getParent().getParent()).findViewById(R.id.sign_layout).performClick();
        settle(() -> storedTask("Buy milk").isComplete());

        // The completed list (MeFragment's entry) shows it; its check box reopens it.
        CompleteTaskFragment.start();
        Activity done = startNext(main);
        View doneRow = waitForRow(done, "Buy milk");
        ((View) doneRow.getParent().getParent()).findViewById(R.id.sign_layout).performClick();
        settle(() -> !storedTask("Buy milk").isComplete());
        settle(() -> findText(done.getWindow().getDecorView(), "Buy milk") == null);
    }

    // ---------------------------------------------------------------------------------------

    private Activity startNext(Activity from) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c;
        try {
            c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(c, next).setup().visible().get();
    }

    private void addTask(String content, long day) throws Exception {
        AtomicReference<Boolean> added = new AtomicReference<>(false);
        new TaskDbRequester().addTask2(content, "", day > 0 ? DateUtils.getDayStartMillis(day) : 0, 0, 2, "", 0, "", null, false, () -> added.set(true));
        settle(added::get);
    }

    private Task storedTask(String content) {
        for (Task t : TaskDBManager.instance().queryTasksBySelectDate2(now, true, 0)) {
            if (content.equals(t.getTaskContent())) return t;
        }
        for (Task t : TaskDBManager.instance().queryTasksRecently2(false, "")) {
            if (content.equals(t.getTaskContent())) return t;
        }
        return null;
    }

    private View waitForRow(Activity activity, String text) throws Exception {
        AtomicReference<View> found = new AtomicReference<>();
        settle(() -> {
            found.set(findText(activity.getWindow().getDecorView(), text));
            return found.get() != null;
        });
        return found.get();
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Runs the main looper (and its delayed posts) until the condition holds; the store answers from its worker threads. */
    private static void settle(BooleanSupplier condition) throws Exception {
        long t0 = System.currentTimeMillis();
        try { settle0(condition); } finally { System.out.println("SETTLE " + (System.currentTimeMillis() - t0) + " at " + new Throwable().getStackTrace()[1]); }
    }
    private static void settle0(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            Thread.sleep(30);
        }
        throw new AssertionError("condition not met");
    }

    private static void clearStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
