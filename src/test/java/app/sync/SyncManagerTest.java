/*
 * Tests SyncManager's pull, merge and push against a ServerRule server, while a second device is
 * simulated by pushing tasks directly with SyncPushDataRequest. setUp clears the static singletons
 * of AppDatabase, TaskDBManager and SyncManager by reflection so each test gets fresh instances.
 * It then reloads preferences, signs up a user and stores the id and token as the login screen
 * would. sync() starts a sync and waits both for the listener and for no task still needing sync.
 * tearDown closes the database.
 */
package app.sync;

import static com.melvetro.list.acty.ScreenSteps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.Task;
import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.moudle.user.UserHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.core.PreferenceStore;
import app.core.model.TaskRecord;
import app.core.net.ApiClient;
import app.core.net.ResultCallback;
import app.todo.request.SignUpRequest;
import app.todo.request.SyncPushDataRequest;
import server.appserver.ServerRule;

/**
 * The version sync as the widgets and the calendar tab start it: pull what the server has
 * newer, merge by task id, push the rest.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Success results and "url code" strings for failures, in arrival order; setUp and the helpers
     * wait on its size or contents.
     */
    private final List<Object> answers = new ArrayList<>();
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void Success(String url, Object result) {
            answers.add(result);
        }

        @Override
        public void Failed(String url, int code, String message) {
            answers.add(url + " " + code);
        }
    };
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Nulling the static fields makes the next getInstance build new objects; otherwise the
        // database closed in the previous test's tearDown would be handed back.
        for (String[] s : new String[][]{{"AppDatabase", "sInstance"}, {"TaskDBManager", "sTaskDBManager"}}) {
            Field f = Class.forName("com.melvetro.list.db." + s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field f = SyncManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Reloads the store for the current application before the flags and token below are
        // written.
        PreferenceStore.getInstance().reloadPreferences(app);
        PreferenceStore.getInstance().putBoolean2("list_default_data", true);
        // a signed-up user, as LoginActivity keeps one
        ApiClient.send(new SignUpRequest(app, "sync", "secret"), callback);
        settle(() -> answers.size() == 1);
        TaskRecord user = (TaskRecord) answers.get(0);
        UserHelper.setUserId(String.valueOf(user.getCount()));
        PreferenceStore.getInstance().putString2("token", user.getOwner());
        UserHelper.setLoggedIn(true);
    }

    @After
    public void tearDown() {
        AppDatabase.getInstance(app).close();
    }

    @Test
    public void pullsTheServersNewerChangesAndPushesTheLocalOnes() throws Exception {
        long now = System.currentTimeMillis();
        // The other device's task is stamped one minute before now, so it is older than the local
        // task added next.
        otherDevicePushes("d1", "年会", now - 60_000);
        new TaskDbRequester().addTask2("Local", "", now, 0, 2, "", 0, "", null, false, () -> answers.add("added"));
        settle(() -> answers.contains("added"));

        // After one sync, the pulled task is stored locally, both tasks have status "sync", and
        // the first-sync flag is cleared.
        sync();
        assertEquals("年会", stored("d1").getTaskContent());
        assertEquals("sync", stored("d1").getStatus());
        assertEquals("sync", stored(stored("Local", true).getTaskId()).getStatus());
        assertFalse(PreferenceStore.getInstance().getBooleanOrTrue(PreferenceStore.IS_FIRST_SYNC));

        // the other device renames it later than this one completes it: the later change wins
        new TaskDbRequester().updateCompleteByTaskId("d1", true, () -> answers.add("completed"));
        settle(() -> answers.contains("completed"));
        otherDevicePushes("d1", "年会改期", System.currentTimeMillis() + 60_000);
        sync();
        assertEquals("年会改期", stored("d1").getTaskContent());
        assertFalse(stored("d1").isComplete());
    }

    private void otherDevicePushes(String taskId, String content, long time) throws Exception {
        // Remembers the count so the wait ends on the next answer, whether it succeeds or fails.
        int before = answers.size();
        // All three times are equal to time, so the caller alone decides whether this change is
        // newer than the local one.
        JSONObject task = new JSONObject().put("taskId", taskId).put("taskContent", content)
                .put("todoTime", time).put("createLocalTime", time).put("updateLocalTime", time);
        ApiClient.send(new SyncPushDataRequest(app, new JSONArray().put(task).toString()), callback);
        settle(() -> answers.size() > before);
    }

    /** What the widgets' refresh does. */
    private void sync() throws Exception {
        // Set on both success and failure so the wait always ends; a failed sync then shows up in
        // the assertions instead of a hang.
        boolean[] done = {false};
        SyncManager.getInstance().startSync(app, new SyncManager.SyncListener() {
            public void start() { }
            public void firstSyncGetLargeData() { }
            public void syncGetDataSuccess() { }
            public void syncSuccess() { done[0] = true; }
            public void syncFailed() { done[0] = true; }
        });
        settle(() -> done[0]);
        // the pushed results are written after syncSuccess
        settle(() -> AppDatabase.getInstance(app).taskDao().queryNeedSyncTask(UserHelper.getUserId()).isEmpty());
    }

    private static Task stored(String taskId) {
        return stored(taskId, false);
    }

    /**
     * Scans every task of the current user and matches on content when byContent is true and on
     * task id otherwise; returns the first match, or null if none matches.
     */
    private static Task stored(String key, boolean byContent) {
        for (Task t : AppDatabase.getInstance(RuntimeEnvironment.getApplication()).taskDao().queryAllTasks(UserHelper.getUserId())) {
            if (key.equals(byContent ? t.getTaskContent() : t.getTaskId())) return t;
        }
        return null;
    }
}
