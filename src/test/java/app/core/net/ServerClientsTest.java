/*
 * Drives each of the app's server clients end to end against an AppServer started once per class
 * on a free port, whose address reaches the clients through the ServerConfig system property. Each
 * test sends requests through the app's own client code, records what the callbacks report, and
 * waits with await, which pumps the Robolectric main looper until the expected number of callbacks
 * has arrived or twenty seconds pass. The callback lists are instance fields and start empty for
 * each test, while the server and the data it stores are shared by every test in the class. setUp
 * fills the static context holders and gives the network internet capability before each test.
 */
package app.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.app.core.api.ScheduleApi;
import com.base.core.config.constant.MessageChannels;
import com.common.net.MessageSender;
import com.drarorix.business.entity.AdConfigEntity;
import com.drarorix.business.http.ApiService;
import com.drarorix.business.http.IConfigService;
import com.drarorix.df.DFApp;
import com.login.base.intercepter.BaseLoginInterceptor;
import com.login.base.repository.bean.BaseLoginBean;
import com.login.base.repository.bean.LoginError;
import com.melvetro.list.db.SyncRecord;
import com.melvetro.list.moudle.me.sync.ServerSyncRecord;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.moudle.user.backup.entity.BaseListEntity;
import com.melvetro.list.moudle.user.backup.interfaces.BatchBackUpCallback;
import com.melvetro.login.main.intercepter.auth.PhoneAuthInterceptor;
import com.melvetro.login.main.intercepter.auth.bean.LoginInfo;
import com.melvetro.login.main.intercepter.auth.bean.PhoneAuthInfo;
import com.melvetro.login.main.intercepter.uid.PhoneUidInterceptor;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.backup.sync.BackUpManager;
import app.core.AppGlobals;
import app.core.PreferenceStore;
import app.core.ServerConfig;
import app.core.model.AlarmInfo;
import app.core.model.TaskRecord;
import app.feature.calendar.holiday.HolidayUtils;
import app.todo.request.AddCategoryRequest;
import app.todo.request.CategoryListRequest;
import app.todo.request.LoginByAccountRequest;
import app.todo.request.SignUpRequest;
import lib.framework.app.constant.Constants;
import server.appserver.AppServer;

/**
 * Each of the app's four server clients against the stand-in server (stubs/server) on a free
 * loopback port, the address given through ServerConfig; answers go through the app's own
 * handlers, error answers to their failure paths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerClientsTest {

    /**
     * Passed both to AppServer.start and to app.net.ApiClient.init in configClient, so the
     * server's encrypted answers and the client's decryption use the same key; the two uses must
     * stay equal.
     */
    private static final String AES_KEY = "0123456789abcdef";
    private static AppServer server;

    /** Every callback the clients made: "ok url" or "fail url code". */
    private final List<String> calls = new ArrayList<>();
    /**
     * Result objects of successful calls, appended in the same order as the "ok" entries in calls;
     * failures add nothing here. Indexes match only while every earlier call succeeded: in
     * legacyApiClient, results.get(2) is the category list because calls 0 to 2 all succeeded.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * Shared by every request in a test; each answer adds exactly one entry to calls, and that
     * count is what the await conditions check.
     */
    private final ResultCallback callback = new ResultCallback() {
        @Override
        public void Success(String url, Object result) {
            calls.add("ok " + url);
            results.add(result);
        }

        @Override
        public void Failed(String url, int code, String message) {
            calls.add("fail " + url + " " + code);
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server choose a free port; url() then reports the address that was
        // actually bound.
        server = AppServer.start(0, AES_KEY);
        // Set before any request is sent, so ServerConfig points every client at this server.
        System.setProperty(ServerConfig.PROPERTY, server.url());
    }

    @AfterClass
    public static void stopServer() {
        // Removes the address so the property no longer points at the server that is being
        // stopped.
        System.clearProperty(ServerConfig.PROPERTY);
        server.stop();
    }

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // The app's code reads the context from these static holders, so both are filled before
        // any client is used.
        DFApp.context = context;
        AppGlobals.appContext = context;
        // Robolectric's network has no capabilities; the login steps check for internet first.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    @Test
    public void legacyApiClient() {
        Context context = RuntimeEnvironment.getApplication();
        // On success the result is a TaskRecord whose count holds the new user id and whose owner
        // holds the token, as the lines below store them.
        ApiClient.send(new SignUpRequest(context, "tester", "secret"), callback);
        await(() -> calls.size() == 1);
        assertEquals("ok todoList/signUpAccount", calls.get(0));
        TaskRecord user = (TaskRecord) results.get(0);
        assertTrue(user.getCount() > 0);
        // what LoginActivity.saveUserAndEnter keeps for the requests
        UserHelper.setUserId(String.valueOf(user.getCount()));
        PreferenceStore.getInstance().putString2("token", user.getOwner());

        // This request relies on the user id and token stored just above. Its answer at index 1 is
        // not checked, but the list fetched next must contain exactly this one category, so the
        // add must have succeeded.
        ApiClient.send(new AddCategoryRequest("工作", "#FF0000"), callback);
        await(() -> calls.size() == 2);
        ApiClient.send(new CategoryListRequest(), callback);
        await(() -> calls.size() == 3);
        assertEquals("ok todoList/getCategoryList", calls.get(2));
        List<?> categories = (List<?>) results.get(2);
        // Exactly one, because the account was created earlier in this test and has no other
        // categories.
        assertEquals(1, categories.size());
        assertEquals("工作", ((AlarmInfo) categories.get(0)).getName());

        // an account the server doesn't know: ret false, code 204 (LoginActivity then offers sign-up)
        ApiClient.send(new LoginByAccountRequest(context, "nobody", "x"), callback);
        await(() -> calls.size() == 4);
        // The failure callback records the url and the code, so 204 appears at the end of the
        // entry.
        assertEquals("fail todoList/loginByAccount 204", calls.get(3));
    }

    @Test
    public void loginChain() {
        Context context = RuntimeEnvironment.getApplication();
        String phone = "13800138000";
        List<Object> out = new ArrayList<>();
        // proceed stores the bean and returns true, because List.add returns true; terminate
        // stores the error. out therefore grows by one for each interceptor run, and the awaits
        // count on that.
        BaseLoginInterceptor.ProceedListener listener = new BaseLoginInterceptor.ProceedListener() {
            @Override
            public boolean proceed(BaseLoginBean bean) {
                return out.add(bean);
            }

            @Override
            public void terminate(LoginError error) {
                out.add(error);
            }
        };
        // An empty code asks the server to send an SMS code; the server keeps the last code per
        // number, and lastSmsCode reads it back.
        new PhoneAuthInterceptor(context, listener).intercept(new PhoneAuthInfo(phone, ""));
        await(() -> out.size() == 1);
        String code = server.lastSmsCode(phone);
        assertNotNull(code);

        // Builds a code that always differs from the real one: add one, wrap at a million, pad to
        // six digits. For example, "012345" parses to 12345 and becomes "012346", and "999999"
        // wraps to "000000".
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1_000_000);
        new PhoneUidInterceptor(context, listener).intercept(new PhoneAuthInfo(phone, wrong));
        await(() -> out.size() == 2);
        // A wrong code ends the chain in terminate with error code 1001.
        assertEquals(1001, ((LoginError) out.get(1)).getCode());

        // The correct code proceeds with a LoginInfo carrying a non-empty uuid.
        new PhoneUidInterceptor(context, listener).intercept(new PhoneAuthInfo(phone, code));
        await(() -> out.size() == 3);
        assertTrue(((LoginInfo) out.get(2)).getUuid().length() > 0);
    }

    @Test
    public void scheduleBackup() throws Exception {
        // The backup runs as this logged-in user, and both records carry the same uuid.
        UserHelper.setUserId("backup-user");
        UserHelper.setLoggedIn(true);
        List<String> outcomes = new ArrayList<>();
        // Records callback names in call order; the checks below read entries 0 and 1 as the
        // outcomes of the two records.
        BatchBackUpCallback cb = new BatchBackUpCallback() {
            @Override
            public void onNotLogin() {
                outcomes.add("notLogin");
            }

            @Override
            public void onSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onRetry() {
                outcomes.add("retry");
            }

            @Override
            public void onFinish() {
                outcomes.add("finish");
            }
        };
        // A complete record with a schedule id, name, day and one subtask in JSON; it is expected
        // to upload and come back from the server.
        SyncRecord record = new SyncRecord();
        record.setAction(Constants.SyncAction.ADDED);
        record.setUuid("backup-user");
        record.setSchId("sch-1");
        record.setName("写周报");
        record.setDay_type("1");
        record.setDay_value(System.currentTimeMillis());
        record.setSubTaskStr("[{\"content\":\"提纲\",\"status\":0}]");
        SyncRecord broken = new SyncRecord();
        broken.setAction(Constants.SyncAction.ADDED);
        broken.setUuid("backup-user");
        // Room refuses the main thread, so the backup runs as the app runs it: on a worker.
        Executors.newSingleThreadExecutor().submit(() -> {
            BackUpManager.INSTANCE.addOrUpdateSchedule(record, cb);
            BackUpManager.INSTANCE.addOrUpdateSchedule(broken, cb);
            return null;
        }).get(30, TimeUnit.SECONDS);
        assertEquals("success", outcomes.get(0));
        // A successful upload changes the record's action from ADDED to UPLOADED in place.
        assertEquals(Constants.SyncAction.UPLOADED, record.getAction());
        // no schId: the server answers code 0 and the record stays for a later batch backup
        assertEquals("retry", outcomes.get(1));

        // Reads back what the server stored through the app's own MessageSender service with a
        // synchronous execute; only the complete record is there, because the record without a
        // schId was not stored.
        List<ServerSyncRecord> pulled = MessageSender.getInstance()
                .createService(MessageChannels.SCHEDULE, ScheduleApi.class)
                .fetchSchedules("backup-user").execute().body().data.getRecordList();
        assertEquals(1, pulled.size());
        assertEquals("写周报", pulled.get(0).getName());
    }

    @Test
    public void configClient() {
        // the answers come encrypted with this key; DecryptInterceptor reads them
        app.net.ApiClient.getInstance().init(AES_KEY);
        // refresh fetches the holiday data through the encrypting client set up above.
        HolidayUtils.init(RuntimeEnvironment.getApplication());
        HolidayUtils.refresh();
        Calendar nationalDay = Calendar.getInstance();
        // Noon on October 1 of the current year; await polls until the holiday lookup returns type
        // 2 for that day.
        nationalDay.set(nationalDay.get(Calendar.YEAR), Calendar.OCTOBER, 1, 12, 0, 0);
        await(() -> HolidayUtils.getHolidayType(nationalDay.getTimeInMillis()) == 2);

        // the ad SDK's config goes through the same client; the second request of a slot starts
        // with the second advertiser
        BaseListEntity<AdConfigEntity> ads = ApiService.getInstance().getApi(IConfigService.class)
                .getAdConfig("home_feed", 2).blockingFirst();
        assertEquals(1, ads.code);
        assertEquals("tencent", ads.data.get(0).items.get(0).advertiser);
    }

    /**
     * Fails the test after twenty seconds. Each round runs pending main-looper tasks so callbacks
     * posted to the main thread are delivered, then sleeps 20 ms so network threads can progress;
     * an interrupt is rethrown unchecked.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer from the server");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
