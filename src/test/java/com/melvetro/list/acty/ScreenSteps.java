package com.melvetro.list.acty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.login.base.repository.UserAccountModel;
import com.melvetro.list.R;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.TaskDBManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Supplier;

import app.core.PreferenceStore;

/**
 * Steps the tests share (not a test): a user signed in through the login screen against the server
 * stand-in, the main screen's overflow menu, views found by their text, and the main looper run
 * until a reply arrives from the store's or the network's threads.
 */
public final class ScreenSteps {
    private ScreenSteps() {
    }

    /** a new process: the app's singletons start again from the stored data */
    public static void newProcess() throws Exception {
        clearStatic(AppDatabase.class, "sInstance");
        clearStatic(TaskDBManager.class, "sTaskDBManager");
        clearStatic(PreferenceStore.class, "INSTANCE");
        clearStatic(UserAccountModel.class, "sUserInfo");
    }

    /** account login on the login screen; an unknown account takes the sign-up the server's 204 offers */
    public static void signIn(String account, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.account_edit, account);
        type(login, R.id.password_edit, password);
        login.findViewById(R.id.account_login_button).performClick();
        until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing() && owner(d) == login) {
                d.findViewById(android.R.id.button1).performClick();
            }
            return login.isFinishing() ? true : null;
        });
    }

    /** the main screen as the launcher leaves it */
    public static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) { }
        return main;
    }

    /** the to-do list's overflow menu (title bar "more"): taps row position, or the view id in it */
    public static Intent menu(MainActivity main, int position, int viewId) {
        main.findViewById(R.id.title_more).performClick();
        ListPopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        ListView list = popup.getListView();
        View row = list.getAdapter().getView(position, null, list);
        if (viewId != 0) {
            row.findViewById(viewId).performClick();
        } else {
            list.performItemClick(row, position, list.getAdapter().getItemId(position));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    /** taps the view and starts the screen it opens */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return start(shadowOf(from).getNextStartedActivity(), screen);
    }

    public static <T extends Activity> T start(Intent next, Class<T> screen) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().visible().get();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** runs the main looper, its clock moving, until the answer gives a value */
    public static <T> T until(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** runs the main looper, its clock moving, until the condition holds */
    public static void settle(Condition condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.holds()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("condition not met");
    }

    /** runs what is due on the main looper, its clock standing, until the answer gives a value (10 s) */
    public static <T> T untilIdle(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** runs what is due on the main looper, its clock standing, until the condition holds (10 s) */
    public static void waitFor(Condition condition) throws Exception {
        for (int i = 0; i < 400 && !condition.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        if (!condition.holds()) throw new AssertionError("timed out");
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    /** lets the store's worker threads finish what they still write before the store closes */
    public static void waitForWorkers() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            boolean busy = false;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                busy |= t.getName().startsWith("worker-") && t.getState() == Thread.State.RUNNABLE;
            }
            if (!busy) return;
            Thread.sleep(20);
        }
    }

    /** the shown view with this text, or null */
    public static View findText(View v, String text) {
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

    /** the list row that holds this view */
    public static View rowOf(View view) {
        View v = view;
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** empties a singleton, as a new process would find it */
    public static void clearStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    private static Context owner(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }
}
