/*
 * Drives the main screen's drawer through one signed-in session. signIn and the MainActivity setup
 * come first, then each step taps views and uses settle to poll until the server-backed data or
 * the RecyclerView rows reach the expected state. openAddDialog and addList create lists through
 * the drawer's add dialog, menu fires popup entries on a row of the manage dialog, names reads the
 * row order, byText finds clickable rows by label, and task reads tasks back through
 * TaskDbRequester. The steps build on each other, so the rename, reorder, pick and delete checks
 * assume the earlier lists exist in that order.
 */
package com.melvetro.list.widget;

import static com.melvetro.list.acty.ScreenSteps.settle;
import static com.melvetro.list.acty.ScreenSteps.clearStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvetro.list.R;
import com.melvetro.list.acty.LoginActivity;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.Task;
import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.moudle.user.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.core.PreferenceStore;
import app.sync.TaskDbRequester;
import server.appserver.ServerRule;

/**
 * The drawer's lists (categories) as a signed-in user uses them: add two, rename, reorder,
 * pick one for a new task, delete it; the server stand-in keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class SlideDrawerLayoutTest {
    /**
     * ServerRule wraps each test as a JUnit rule; signIn reads back through lastSmsCode the code
     * it recorded for a phone.
     */
    @Rule
    public final ServerRule server = new ServerRule();
    /**
     * Set once the test starts MainActivity; addTaskFromHome and openAddDialog read it, so they
     * must not run before that.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Done before the test body touches the database, so later getInstance calls do not see a
        // singleton held over from another test.
        clearStatic(AppDatabase.class, "sInstance");
        clearStatic(TaskDBManager.class, "sTaskDBManager");
        PreferenceStore.getInstance().putBoolean2("list_default_data", true); // no sample tasks
    }

    @After
    public void tearDown() {
        // Closes the database opened during the test; setUp clears sInstance, so the next test
        // opens its own.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).close();
    }

    @Test
    public void addRenameReorderPickAndDeleteLists() throws Exception {
        // The phone number only has to match between the code request and the lastSmsCode lookup
        // inside signIn.
        signIn("13800138000");
        // setup() runs the activity through create, start and resume, and visible() then shows its
        // window.
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // Buy milk is added before any list exists, so it belongs to none; it is the task later
        // expected to be absent once Office is picked.
        addTaskFromHome("Buy milk");

        // Add: an empty name is refused, then Work (red) and Home (green).
        Dialog add = openAddDialog();
        // Clicking add with the name still empty must show the empty-name toast and keep the
        // dialog open, so the same dialog is reused for Work.
        add.findViewById(R.id.btn_add).performClick();
        assertEquals(main.getString(R.string.tip_cannot_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        addList(add, "Work", R.id.recommend_color_1);
        addList(openAddDialog(), "Home", R.id.recommend_color_4);
        // the list comes back from the server after the dialog closes
        settle(() -> String.valueOf(PreferenceStore.getInstance().getString("last_category_data_cache"))
                .contains("\"categoryName\":\"Home\",\"categoryColor\":\"#4CAF50\""));
        // Once Home is in the cache, Work, added earlier, must be too; the cache string is passed
        // as the assertion message so a failure prints it.
        String cache = PreferenceStore.getInstance().getString("last_category_data_cache");
        assertTrue(cache, cache.contains("\"categoryName\":\"Work\",\"categoryColor\":\"#E13E39\""));

        // Manage: rename Work to Office, then move Home up.
        main.findViewById(R.id.title_menu).performClick();
        // list_all_set in the drawer opens the manage dialog, which is then taken as the latest
        // dialog shown.
        main.findViewById(R.id.list_all_set).performClick();
        Dialog manage = ShadowDialog.getLatestDialog();
        RecyclerView rows = manage.findViewById(R.id.list_recycler);
        // Rows fill in asynchronously, so the two names are awaited in creation order before any
        // child position is trusted.
        settle(() -> names(rows).equals("Work,Home"));
        ((TextView) rows.getChildAt(0).findViewById(R.id.input_name)).setText("Office");
        // submit_update on row 0 sends the edited name; the rows must then read Office,Home, so
        // the rename kept the order.
        rows.getChildAt(0).findViewById(R.id.submit_update).performClick();
        settle(() -> names(rows).equals("Office,Home"));
        // The guide_view popup entry on the second row moves that list up one place, turning
        // Office,Home into Home,Office.
        menu(rows.getChildAt(1), R.id.guide_view);
        settle(() -> names(rows).equals("Home,Office"));
        manage.dismiss();

        // Pick Office in the drawer: the list shows its tasks only, and a new task goes into it.
        main.findViewById(R.id.title_menu).performClick();
        // The drawer rows may be rebuilt after the manage dialog closes, so the Office row is
        // awaited before it is clicked.
        settle(() -> byText(main.findViewById(R.id.left_drawer), "Office") != null);
        byText(main.findViewById(R.id.left_drawer), "Office").performClick();
        // Picking a list puts its name in the title bar.
        assertEquals("Office", ((TextView) main.findViewById(R.id.title_text)).getText().toString());
        addTaskFromHome("Write report");
        RecyclerView list = main.findViewById(R.id.list_recycler);
        settle(() -> byText(list, "Write report") != null);
        // Write report shows but Buy milk, which has no list, does not, so the main list is
        // filtered to Office.
        assertNull(byText(list, "Buy milk"));
        // The selected list's id is read from the category_list_mode_2020217 preference and must
        // equal getStandbyInt1 on the task just saved.
        int officeId = PreferenceStore.getInstance().getInt("category_list_mode_2020217");
        assertEquals(officeId, task("Write report").getStandbyInt1());

        // Delete Office: after the confirm its tasks lose the list.
        main.findViewById(R.id.title_menu).performClick();
        main.findViewById(R.id.list_all_set).performClick();
        Dialog manage2 = ShadowDialog.getLatestDialog();
        RecyclerView rows2 = manage2.findViewById(R.id.list_recycler);
        settle(() -> names(rows2).equals("Home,Office"));
        // The hour popup entry opens a confirmation AlertDialog, whose positive button is clicked
        // next.
        menu(rows2.getChildAt(1), R.id.hour);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirm only Home remains, and the Write report task is then awaited until its
        // getStandbyInt1 is back at 0.
        settle(() -> names(rows2).equals("Home"));
        settle(() -> task("Write report").getStandbyInt1() == 0);
    }

    /**
     * Goes through the SMS login: request a code, wait until the server has recorded one for this
     * phone, type it, log in, then wait for UserHelper.isLoggedIn.
     */
    private void signIn(String phone) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.phone_edit)).setText(phone);
        login.findViewById(R.id.code_button).performClick();
        settle(() -> server.lastSmsCode(phone) != null);
        ((TextView) login.findViewById(R.id.code_edit)).setText(server.lastSmsCode(phone));
        login.findViewById(R.id.phone_login_button).performClick();
        settle(UserHelper::isLoggedIn);
    }

    /**
     * Opens the add-task dialog with the home screen's btn_sure and saves the content; it does not
     * wait, so callers settle on the result themselves.
     */
    private void addTaskFromHome(String content) {
        main.findViewById(R.id.btn_sure).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.task_content_input)).setText(content);
        add.findViewById(R.id.tv_save).performClick();
    }

    /**
     * Opens the drawer and waits for the new-list row, matched by its exact label, before clicking
     * it; returns the dialog that click shows.
     */
    private Dialog openAddDialog() throws Exception {
        main.findViewById(R.id.title_menu).performClick();
        settle(() -> byText(main.findViewById(R.id.left_drawer), "+ 新建清单") != null);
        byText(main.findViewById(R.id.left_drawer), "+ 新建清单").performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fills the name, picks a colour view by id and submits; waiting for the dialog to close is
     * what separates a good add from the refused empty-name case, where it stays open.
     */
    private void addList(Dialog add, String name, int colorId) throws Exception {
        ((TextView) add.findViewById(R.id.input_name)).setText(name);
        add.findViewById(colorId).performClick();
        add.findViewById(R.id.btn_add).performClick();
        settle(() -> !add.isShowing());
    }

    /**
     * Opens the row's more popup and calls its click listener directly with the item of that id,
     * instead of clicking a rendered menu item.
     */
    private static void menu(View row, int itemId) {
        row.findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
    }

    /**
     * Joins each attached row's input_name text with commas, e.g. rows Work and Home give
     * Work,Home; only attached children are read, so rows scrolled off are left out.
     */
    private static String names(RecyclerView rows) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rows.getChildCount(); i++) {
            s.append(i > 0 ? "," : "").append(((TextView) rows.getChildAt(i).findViewById(R.id.input_name)).getText());
        }
        return s.toString();
    }

    /**
     * Runs queryTasksBySelectDate2 for the current time with a callback that stores the list,
     * waits until it has run, then returns the first task whose content matches exactly, or null
     * if none does.
     */
    private static Task task(String content) throws Exception {
        AtomicReference<List<Task>> ref = new AtomicReference<>();
        new TaskDbRequester().queryTasksBySelectDate2(false, System.currentTimeMillis(), 0, (tasks, flag) -> ref.set(tasks));
        settle(() -> ref.get() != null);
        for (Task t : ref.get()) {
            if (content.equals(t.getTaskContent())) return t;
        }
        return null;
    }

    /** the clickable row holding a text view with this text */
    private static View byText(View v, String text) {
        // Searches depth first in child order; on a text match it climbs the parents to the first
        // clickable view, so a label inside a row yields the row, and with no clickable ancestor
        // it stops at the topmost View parent.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            View x = v;
            while (!x.isClickable() && x.getParent() instanceof View) x = (View) x.getParent();
            return x;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
