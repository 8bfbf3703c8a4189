/*
 * Runs two app installs in one Robolectric process by copying the database files and preference
 * files aside and back. Between installs it resets the process-wide singletons by clearing their
 * static fields. The first test drives the UI: SMS login, adding and completing tasks, and waiting
 * for the upload. A fresh install then logs in and must pull both tasks; it deletes one by swipe
 * and syncs in the calendar tab. The first install is then restored and must lose that task after
 * its own sync. The second test posts a repeat group straight to the schedule service and checks
 * which pulled rows are complete after batchPull.
 */
package app.backup.sync;

import static com.melvetro.list.acty.ScreenSteps.rowOf;
import static com.melvetro.list.acty.ScreenSteps.findText;
import static com.melvetro.list.acty.ScreenSteps.clearStatic;
import static com.melvetro.list.acty.ScreenSteps.settle;
import static com.melvetro.list.acty.ScreenSteps.waitForWorkers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorix.df.SplashActivity;
import com.drarorix.df.base.FragmentContainerActivity;
import com.login.base.repository.UserAccountModel;
import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.Task;
import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.moudle.user.UserHelper;
import com.todo.base.model.SyncRecordHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.core.PreferenceStore;
import app.util.DateUtils;
import com.app.core.api.ScheduleApi;
import com.base.core.config.constant.MessageChannels;
import com.common.net.MessageSender;
import com.melvetro.list.model.RepeatRule;
import com.melvetro.list.moudle.me.sync.ServerRequestSyncRecord;
import com.melvetro.list.moudle.user.backup.interfaces.BatchPullCallback;
import toast.JsonUtils;
import app.sync.SyncManager;
import server.appserver.ServerRule;

/**
 * Two installs of the app against one server stand-in. The backup (BackUpManager) carries the
 * tasks to a new install at login; the version sync (SyncManager, run by the calendar tab) carries a
 * delete back to the first install.
 */
@RunWith(RobolectricTestRunner.class)
public class BackUpManagerTest {
    /**
     * Both installs log in with this number, so both belong to one account; the SMS code is read
     * back from the server rule.
     */
    private static final String PHONE = "13900139000";
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final ServerRule server = new ServerRule();

    /**
     * The connectivity shadow reports an active Wi-Fi network with internet capability, so the
     * app's network checks pass before any screen starts.
     */
    @Before
    public void setUp() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        freshInstall();
    }

    @After
    public void tearDown() {
        // Releases the database after each test; the next freshInstall deletes its files.
        AppDatabase.getInstance(app).close();
    }

    @Test
    public void tasksComeToASecondInstallAtLoginAndItsDeleteReachesTheFirst() throws Exception {
        // first install: log in, add two tasks, complete one
        MainActivity first = startApp();
        logIn(first);
        first.findViewById(R.id.navigation_0).performClick();
        addTask(first, "Buy milk");
        addTask(first, "Call mom");
        // Tapping the row's sign area completes the task; settle then waits until the stored row
        // says so.
        rowOf(waitForText(first, "Buy milk")).findViewById(R.id.sign_layout).performClick();
        settle(() -> stored("Buy milk").isComplete());
        // each change is backed up as it is made: its record has been uploaded
        String milk = stored("Buy milk").getTaskId();
        // Waits until no record for the user remains unsynced and the server has the milk record
        // as finished, so the data set aside has already been uploaded.
        settle(() -> TaskDBManager.instance().countRecordsUnSyncSuc(UserHelper.getUserId()) == 0
                && SyncRecordHelper.INSTANCE.isFinished(TaskDBManager.instance().getSyncRecordById(UserHelper.getUserId(), milk).get(0).getFinishItemStr()));
        // putAside copies the first install's data and then wipes it, so the second install starts
        // with no local tasks.
        Install firstData = putAside();

        // second install, same user: the login pulls both tasks with their states
        Thread.sleep(1000);   // the version sync compares changes in whole seconds
        MainActivity second = startApp();
        logIn(second);
        second.findViewById(R.id.navigation_0).performClick();
        waitForText(second, "Call mom");
        waitForText(second, "Buy milk");
        // The local data was wiped, so these completion states can only have come from the server.
        assertTrue(stored("Buy milk").isComplete());
        assertFalse(stored("Call mom").isComplete());

        // delete one (swipe, confirm), then the calendar tab's sync sends it
        RecyclerView list = second.findViewById(R.id.list_recycler);
        RecyclerView.ViewHolder row = list.getChildViewHolder(rowOf(waitForText(second, "Call mom")));
        // The swipe is driven through the helper's callback instead of through touch events.
        ItemTouchHelper.Callback swipe = touchCallback(list);
        // A leftward draw of 400 pixels comes before onSwiped, as during a real swipe.
        swipe.onChildDraw(new Canvas(), list, row, -400, 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
        swipe.onSwiped(row, ItemTouchHelper.LEFT);
        // Lets the confirmation dialog appear before its positive button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes the row locally; the calendar sync then sends the delete.
        settle(() -> stored("Call mom") == null);
        syncInCalendarTab(second);

        // first install again: gone after its own sync
        bringBack(firstData);
        MainActivity again = startApp();
        // Before its own sync the first install still shows the task, so its later disappearance
        // comes from the sync.
        waitForText(again, "Call mom");
        syncInCalendarTab(again);
        // A fresh start reads the lists again from the database that the sync wrote.
        MainActivity restarted = startApp();
        waitForText(restarted, "Buy milk");
        // findText gives null when no view in the window shows the text.
        assertNull(findText(restarted.getWindow().getDecorView(), "Call mom"));
        assertTrue(stored("Buy milk").isComplete());
    }

    @Test
    public void aPulledRepeatGroupKeepsItsFinishedDay() throws Exception {
        // another install backed up a three-day group, today's occurrence finished
        RepeatRule daily = new RepeatRule();
        daily.setFreq(0);
        daily.setCount(3);
        // The finished entry's id is the start of today, the group's first day.
        long today = DateUtils.getDayStartMillis(System.currentTimeMillis());
        String finished = "[{\"id\":" + today + ",\"status\":1,\"dolist\":[]}]";
        // Posted under user 77 with repeat id r77_1 and start time today, carrying the rule as
        // JSON and the finished list.
        ServerRequestSyncRecord group = new ServerRequestSyncRecord("add", "77", "r77_1", "Run", "", 2, "tag_1", "1", today, 0L,
                JsonUtils.toJson(daily), null, "[]", "", null, finished);
        // execute() blocks until the service answers, so the record exists before the pull starts.
        MessageSender.getInstance().createService(MessageChannels.SCHEDULE, ScheduleApi.class)
                .operateSchedule(JsonUtils.toJson(group)).execute();

        // A one-element array lets the anonymous callback set a flag from a local that must stay
        // effectively final.
        boolean[] pulled = {false};
        BackUpManager.INSTANCE.batchPull("77", new BatchPullCallback() {
            public void onStart() { }
            public void onProgress(int progress) { }
            public void onComplete() { pulled[0] = true; }
            public void onCancel() { }
            public void onError() { }
        });
        settle(() -> pulled[0]);
        List<Boolean> states = new ArrayList<>();
        for (Task t : AppDatabase.getInstance(app).taskDao().queryRepeatTasks(UserHelper.getUserId(), "r77_1")) {
            states.add(t.isComplete());
        }
        // Rows come in query order, and only the first row, today's, must be complete.
        assertEquals(List.of(true, false, false), states);
    }

    // ---- the app, as a user drives it ----

    private MainActivity startApp() throws Exception {
        // Starts from the package's launch intent, as the launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        settle(() -> true);
        // The consent flag set in freshInstall lets the splash go straight to the main activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
        settle(() -> true);
        return main;
    }

    /** 我的 -> the account header -> 点击登录 -> phone and SMS code from the stand-in. */
    private void logIn(MainActivity main) throws Exception {
        main.findViewById(R.id.navigation_3).performClick();
        settle(() -> true);
        // Drains intents recorded earlier, so startNext reads the one started by the next click.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        main.findViewById(R.id.account_and_safe).performClick();
        Activity me = startNext();
        me.findViewById(R.id.vg_people).performClick();
        Activity login = startNext();
        login.findViewById(R.id.tv_other_phone).performClick();
        ((TextView) login.findViewById(R.id.edt_phone_number)).setText(PHONE);
        ((CheckBox) login.findViewById(R.id.cb_phone_agreement)).setChecked(true);
        login.findViewById(R.id.tv_request_code).performClick();
        // Waits until the server has issued a code for this number before it is typed.
        settle(() -> server.lastSmsCode(PHONE) != null);
        ((TextView) login.findViewById(R.id.edt_verify_code)).setText(server.lastSmsCode(PHONE));
        login.findViewById(R.id.tv_phone_login).performClick();
        // Done once the user is logged in and the login screen has closed.
        settle(() -> UserHelper.isLoggedIn() && login.isFinishing());
        // the local rows are moved to the user in the background
        settle(() -> AppDatabase.getInstance(app).taskDao().queryAllTasks("0").isEmpty());
        // Closes the account screen so later steps work on the main activity.
        me.finish();
    }

    private void addTask(MainActivity main, String title) throws Exception {
        // The add button opens a dialog, which is then the latest dialog.
        main.findViewById(R.id.btn_sure).performClick();
        android.app.Dialog add = ShadowDialog.getLatestDialog();
        ((TextView) add.findViewById(R.id.task_content_input)).setText(title);
        add.findViewById(R.id.tv_save).performClick();
        waitForText(main, title);
    }

    /** The calendar tab syncs when first shown; the spinner goes when the sync has ended. */
    private void syncInCalendarTab(MainActivity main) throws Exception {
        main.findViewById(R.id.navigation_1).performClick();
        // The spinner must exist and be gone, and no task of the user may still need syncing.
        settle(() -> main.findViewById(R.id.sync_loading) != null
                && main.findViewById(R.id.sync_loading).getVisibility() == View.GONE
                && AppDatabase.getInstance(app).taskDao().queryNeedSyncTask(UserHelper.getUserId()).isEmpty());
    }

    private Activity startNext() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Fails at once if the click started any other screen.
        assertEquals(FragmentContainerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FragmentContainerActivity.class, next).setup().visible().get();
    }

    private static Task stored(String title) {
        // Looks at tasks for the current time and returns the first with this title, or null.
        for (Task t : TaskDBManager.instance().queryTasksBySelectDate2(System.currentTimeMillis(), true, 0)) {
            if (title.equals(t.getTaskContent())) return t;
        }
        return null;
    }

    // ---- installs: the app's data (database and preferences) and the statics of its process ----

    private static final class Install {
        /**
         * Maps each preference file name to a copy of all its entries.
         */
        final Map<String, Map<String, ?>> prefs = new HashMap<>();
        final File dir = Files.createTempDirectory("install").toFile();

        /**
         * The empty constructor only declares the checked exception that the directory field's
         * initializer can throw.
         */
        Install() throws Exception {
        }
    }

    private Install putAside() throws Exception {
        Install data = new Install();
        // Closed first so the copied files are complete and no longer in use.
        AppDatabase.getInstance(app).close();
        for (File f : databaseFiles()) {
            // Copies the main file and whichever companion files exist.
            Files.copy(f.toPath(), new File(data.dir, f.getName()).toPath());
        }
        for (String name : prefsNames()) {
            // Copies each file's entries into its own map so later wipes cannot change the saved
            // values.
            data.prefs.put(name, new HashMap<>(app.getSharedPreferences(name, Context.MODE_PRIVATE).getAll()));
        }
        // The next install starts with no data and new statics.
        freshInstall();
        return data;
    }

    private void bringBack(Install data) throws Exception {
        // Wipes the current install before the saved files go back.
        freshInstall();
        for (File f : data.dir.listFiles()) {
            // Overwrites any file that already exists at the target.
            Files.copy(f.toPath(), app.getDatabasePath(f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        for (Map.Entry<String, Map<String, ?>> e : data.prefs.entrySet()) {
            SharedPreferences.Editor editor = app.getSharedPreferences(e.getKey(), Context.MODE_PRIVATE).edit();
            for (Map.Entry<String, ?> v : e.getValue().entrySet()) {
                // The editor has one setter per type, so each value is written back by its runtime
                // type; anything else is written as a String.
                Object o = v.getValue();
                if (o instanceof Boolean) editor.putBoolean(v.getKey(), (Boolean) o);
                else if (o instanceof Integer) editor.putInt(v.getKey(), (Integer) o);
                else if (o instanceof Long) editor.putLong(v.getKey(), (Long) o);
                else if (o instanceof Float) editor.putFloat(v.getKey(), (Float) o);
                else if (o instanceof Set) editor.putStringSet(v.getKey(), (Set<String>) o);
                else editor.putString(v.getKey(), (String) o);
            }
            // commit() writes synchronously, so the values are on disk before the statics reset
            // and the next start.
            editor.commit();
        }
        // The singletons are built again on next use and read the restored files.
        resetProcess();
    }

    /** New app data and a new process: no database, no preferences, no statics. */
    private void freshInstall() throws Exception {
        // the last install's background writes (the sync's results) end before its files go
        waitForWorkers();
        AppDatabase.getInstance(app).close();
        for (File f : databaseFiles()) {
            // A failed delete stops the test instead of leaking one install's data into the next.
            assertTrue(f.delete());
        }
        for (String name : prefsNames()) {
            // commit() ensures the wipe is on disk before the new process state starts.
            app.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
        }
        // Cleared before PreferenceStore is used below, so the flags go into a new instance.
        resetProcess();
        // the consent was given at the first start; no sample tasks
        PreferenceStore.getInstance().putBoolean2(PreferenceStore.SHOW_AGREEMENT, true);
        PreferenceStore.getInstance().putBoolean2("list_default_data", true);
        PreferenceStore.getInstance().putLong2("move_today_tip_date", System.currentTimeMillis());
    }

    private void resetProcess() throws Exception {
        // Each field is cleared by name, so a renamed field in the app breaks this reset.
        clearStatic(AppDatabase.class, "sInstance");
        clearStatic(TaskDBManager.class, "sTaskDBManager");
        clearStatic(PreferenceStore.class, "INSTANCE");
        clearStatic(UserAccountModel.class, "sUserInfo");
        clearStatic(SyncManager.class, "instance");
        // Drops intents left over from the previous install.
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    private List<File> databaseFiles() {
        List<File> files = new ArrayList<>();
        // Gathers the main file with its WAL, shared-memory and journal companions, keeping only
        // those present.
        File db = app.getDatabasePath("todo_list.db");
        for (String suffix : new String[]{"", "-wal", "-shm", "-journal"}) {
            File f = new File(db.getPath() + suffix);
            if (f.exists()) files.add(f);
        }
        return files;
    }

    private List<String> prefsNames() {
        List<String> names = new ArrayList<>();
        File[] files = new File(app.getDataDir(), "shared_prefs").listFiles();
        if (files != null) {
            for (File f : files) {
                // Strips the four-character ".xml", so "sp_default.xml" gives "sp_default".
                if (f.getName().endsWith(".xml")) names.add(f.getName().substring(0, f.getName().length() - 4));
            }
        }
        return names;
    }

    // ---- views ----

    private static ItemTouchHelper.Callback touchCallback(RecyclerView list) throws Exception {
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            // The touch helper is found among the item decorations, and its private callback is
            // read by field name.
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                return (ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i));
            }
        }
        // Fails when the list has no swipe support attached.
        throw new AssertionError("no ItemTouchHelper on the list");
    }

    private static View waitForText(Activity activity, String text) throws Exception {
        View[] found = {null};
        // The assignment inside the condition keeps the view found on the pass that succeeded.
        settle(() -> (found[0] = findText(activity.getWindow().getDecorView(), text)) != null);
        return found[0];
    }
}
