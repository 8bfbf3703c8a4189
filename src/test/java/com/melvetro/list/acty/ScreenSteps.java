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
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.login.base.repository.UserAccountModel;
import com.melvetro.list.R;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.TaskDBManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.Supplier;

import app.core.PreferenceStore;

/**
 * Steps the screen tests share (not a test): a user signed in through the login screen against the
 * server stand-in, the main screen's overflow menu, and the main looper run until a reply arrives.
 */
final class ScreenSteps {
    private ScreenSteps() {
    }

    /** a new process: the app's singletons start again from the stored data */
    static void newProcess() throws Exception {
        for (Object[] f : new Object[][]{{AppDatabase.class, "sInstance"}, {TaskDBManager.class, "sTaskDBManager"},
                {PreferenceStore.class, "INSTANCE"}, {UserAccountModel.class, "sUserInfo"}}) {
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** account login on the login screen; an unknown account takes the sign-up the server's 204 offers */
    static void signIn(String account, String password) throws Exception {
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
    static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) { }
        return main;
    }

    /** the to-do list's overflow menu (title bar "more"): taps row position, or the view id in it */
    static Intent menu(MainActivity main, int position, int viewId) {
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
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return start(shadowOf(from).getNextStartedActivity(), screen);
    }

    static <T extends Activity> T start(Intent next, Class<T> screen) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().visible().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** runs the main looper until the server's answer gives a value */
    static <T> T until(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    private static Context owner(Dialog d) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c;
    }
}
