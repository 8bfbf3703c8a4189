/*
 * Drives the login chain end to end under Robolectric, against the local server that ServerRule
 * starts for each test. Each test opens MainActivity, goes to the me tab and its account header,
 * starts the login screen and taps through it as a user would. The phone test asks for an SMS
 * code, tries a wrong code and then the right one, checks that the earlier tasks reached the
 * server, and checks that a fresh process still sees the user. The other test logs in by WeChat,
 * refreshes silently, cancels the account and logs in again by QQ. newProcess resets the app's
 * singletons, and openMeScreen must run before meTabShows because it sets main.
 */
package com.melvetro.login.main;

import static com.melvetro.list.acty.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.app.core.api.ScheduleApi;
import com.base.core.config.constant.MessageChannels;
import com.common.net.MessageSender;
import com.drarorix.df.base.FragmentContainerActivity;
import com.login.base.api.ILoginChainCallback;
import com.login.base.repository.Constant;
import com.login.base.repository.LoginType;
import com.login.base.repository.UserAccountModel;
import com.login.base.repository.bean.UserInfo;
import com.melvetro.list.moudle.me.AccountActivity;
import com.melvetro.login.BeeLoginAssistant;
import com.melvetro.list.R;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.moudle.me.sync.ServerSyncRecord;
import com.melvetro.list.moudle.user.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.core.PreferenceStore;
import app.helper.InitHelper;
import server.appserver.ServerRule;

/**
 * The login chain (LoginChainMainFragment) as the me tab reaches it: 我的 -> the account header
 * (MeFragment) -> 点击登录, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginChainMainFragmentTest {
    /**
     * The logged-in nick checked later is this number masked: first three and last four digits
     * kept, 138 + **** + 8000 gives "138****8000".
     */
    private static final String PHONE = "13800138000";
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Singletons left by an earlier test in the same JVM are dropped first, so each test
        // starts from stored data alone.
        newProcess();
        // The shadow's active network is given internet capability over wifi, so code that reads
        // the active network's capabilities finds the device online.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // the app start's set-up; its login SDK part (app ids for WeChat/QQ) runs on the pool
        InitHelper.appInit(RuntimeEnvironment.getApplication(), false);
        // Each waited condition answers null for "not yet"; here the wait ends once the pooled
        // set-up has filled WX_APP_ID, before any login button is tapped.
        until(() -> Constant.WX_APP_ID.isEmpty() ? null : true);
    }

    @Test
    public void phoneLoginWithTheSmsCodeStaysAfterRestart() throws Exception {
        Activity me = openMeScreen();
        // A logged-out header shows "点击登录" as its nick.
        assertEquals("点击登录", text(me, R.id.tv_user_nick));
        me.findViewById(R.id.vg_people).performClick();
        // The login screen's intent is read from the application's started activities, not from
        // the me activity's.
        Activity login = startNext(RuntimeEnvironment.getApplication());
        login.findViewById(R.id.tv_other_phone).performClick();
        ((TextView) login.findViewById(R.id.edt_phone_number)).setText(PHONE);
        TextView requestCode = login.findViewById(R.id.tv_request_code);

        // privacy box unchecked: the dialog, no code is asked for
        requestCode.performClick();
        // The privacy prompt is the latest dialog; its positive button only closes it, and the box
        // is then ticked by hand.
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((CheckBox) login.findViewById(R.id.cb_phone_agreement)).setChecked(true);
        // Absence can't be polled for, so a fixed pause gives a code request from the first tap
        // time to reach the server before checking that none did.
        Thread.sleep(300);
        assertNull(server.lastSmsCode(PHONE));

        requestCode.performClick();
        // until hands back the condition's non-null value, here the code the server recorded for
        // PHONE.
        String code = until(() -> server.lastSmsCode(PHONE));
        // While the countdown runs the button reads digits followed by "秒后重新获取" and stays
        // disabled.
        until(() -> String.valueOf(requestCode.getText()).matches("\\d+秒后重新获取") ? true : null);
        assertFalse(requestCode.isEnabled());

        // a wrong code: the server's message, no login
        TextView codeEdit = login.findViewById(R.id.edt_verify_code);
        // The wrong code only has to differ from the real one: a real "000000" gets "111111", any
        // other code gets "000000".
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.tv_phone_login).performClick();
        until(() -> ShadowToast.showedToast("验证码错误") ? true : null);
        assertFalse(UserHelper.isLoggedIn());

        codeEdit.setText(code);
        login.findViewById(R.id.tv_phone_login).performClick();
        // The wait watches the me screen's header, not the login screen, which must be finishing
        // once the header shows the masked number.
        until(() -> "138****8000".equals(text(me, R.id.tv_user_nick)) ? true : null);
        assertTrue(login.isFinishing());
        // The stored user's uuid must be the id UserHelper reports, and it is the key for the
        // backup query below.
        String uuid = UserAccountModel.getUserInfo().getUuid();
        assertEquals(uuid, UserHelper.getUserId());
        assertEquals(View.VISIBLE, me.findViewById(R.id.vg_account).getVisibility());
        // the tasks made before the login are backed up as the user's
        List<ServerSyncRecord> backedUp = until(() -> {
            try {
                List<ServerSyncRecord> list = MessageSender.getInstance().createService(MessageChannels.SCHEDULE, ScheduleApi.class)
                        .fetchSchedules(uuid).execute().body().data.getRecordList();
                return list.isEmpty() ? null : list;
            } catch (java.io.IOException e) {
                // A failed request is rethrown as an AssertionError instead of being read as an
                // empty list.
                throw new AssertionError(e);
            }
        });
        assertFalse(backedUp.isEmpty());

        // restart: a new process reads the user back, the me screen still shows them
        newProcess();
        assertEquals(uuid, UserAccountModel.getUserInfo().getUuid());
        Activity again = openMeScreen();
        assertEquals("138****8000", text(again, R.id.tv_user_nick));
        assertEquals(View.VISIBLE, again.findViewById(R.id.vg_account).getVisibility());
    }

    @Test
    public void wechatThenCancelAccountThenQq() throws Exception {
        Activity me = openMeScreen();
        me.findViewById(R.id.vg_people).performClick();
        Activity login = startNext(RuntimeEnvironment.getApplication());
        // the WeChat panel comes first; the sign-in stand-in answers with its code
        ((CheckBox) login.findViewById(R.id.cb_wx_agreement)).setChecked(true);
        login.findViewById(R.id.tv_wechat_login).performClick();
        // Success means both a logged-in user and the login screen closing.
        until(() -> UserHelper.isLoggedIn() && login.isFinishing() ? true : null);
        String wxUser = UserHelper.getUserId();
        assertEquals("wx", UserAccountModel.getUserInfo().getLoginTypeName());
        // the user info (with the openid) may answer after the login screen has closed
        until(() -> UserHelper.getWxOpenId().startsWith("oa_wx-code-") ? true : null);
        // the silent refresh the app start runs (BeeLoginAssistant.init) reads the WeChat user again
        UserInfo[] refreshed = {null};
        // The one-slot array lets the callback hand the user out to the test; until then waits for
        // the slot to fill.
        BeeLoginAssistant.silentLogin(new ILoginChainCallback() {
            public void onLoginStart(LoginType type) { }
            public void onLoginSuccess(LoginType type, UserInfo user) { refreshed[0] = user; }
            public void onLoginFailed(int code, String msg) { }
        });
        // The silent login must return the same account the WeChat login made.
        assertEquals(wxUser, until(() -> refreshed[0]).getUuid());
        // back on the me tab (我的), its header is fetched again for the new user
        meTabShows("用户10001");

        // 账号与安全 -> 注销账号: the login SDK's cancellation, then logged out
        me.findViewById(R.id.vg_account).performClick();
        // The account screen is built from the intent the me screen started on the vg_account tap.
        Activity account = Robolectric.buildActivity(AccountActivity.class, shadowOf(me).getNextStartedActivity()).setup().visible().get();
        account.findViewById(R.id.vg_logoff).performClick();
        // The looper is idled after each tap so the next dialog is showing before getLatestDialog
        // reads it; the cancellation asks twice, tv_sure then two_button_confirm.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_confirm).performClick();
        until(() -> account.isFinishing() ? true : null);
        // After the cancellation both the login flag and the stored user are gone, and both
        // headers fall back to their logged-out text.
        assertFalse(UserHelper.isLoggedIn());
        assertNull(UserAccountModel.getUserInfo());
        assertEquals("点击登录", text(me, R.id.tv_user_nick));
        meTabShows("User");

        // QQ from the WeChat panel's other-way link: a new account
        me.findViewById(R.id.vg_people).performClick();
        Activity qq = startNext(RuntimeEnvironment.getApplication());
        ((CheckBox) qq.findViewById(R.id.cb_wx_agreement)).setChecked(true);
        // QQ is reached through tv_other_qq on the WeChat panel, after ticking that panel's
        // agreement box.
        qq.findViewById(R.id.tv_other_qq).performClick();
        until(() -> UserHelper.isLoggedIn() && qq.isFinishing() ? true : null);
        assertEquals("qq", UserAccountModel.getUserInfo().getLoginTypeName());
        // The QQ login must yield a new user id, not the cancelled WeChat account's.
        assertFalse(wxUser.equals(UserHelper.getUserId()));
    }

    /**
     * Set by openMeScreen and read by meTabShows, so a test must open the me screen before
     * checking the tab header.
     */
    private MainActivity main;

    /** visits the me tab (from the list tab) until its header reads the name */
    private void meTabShows(String name) throws Exception {
        // Each poll taps the list tab and then the me tab, so the me tab is entered again and its
        // header has a chance to refresh; null keeps the wait going until the name matches.
        until(() -> {
            main.findViewById(R.id.navigation_0).performClick();
            main.findViewById(R.id.navigation_3).performClick();
            return name.equals(text(main, R.id.name)) ? true : null;
        });
    }

    /** MainActivity, the me tab (我的), then its account header: MeFragment */
    private Activity openMeScreen() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.navigation_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes what it returns, so this loop throws away every intent
        // started so far and the next one read is the account header's.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.account_and_safe).performClick();
        return startNext(main);
    }

    private static Activity startNext(Context from) throws Exception {
        // An Activity and the Application keep separate lists of started intents, so the shadow is
        // picked by the context's type.
        Intent next = from instanceof Activity ? shadowOf((Activity) from).getNextStartedActivity()
                : shadowOf((android.app.Application) from).getNextStartedActivity();
        // Both the me screen and the login screen are hosted by FragmentContainerActivity; any
        // other target fails the test here.
        assertEquals(FragmentContainerActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(FragmentContainerActivity.class, next).setup().visible().get();
    }

    private static String text(Activity a, int id) {
        // String.valueOf turns the view's CharSequence into a String, giving "null" when no text
        // is set.
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /** a new process: the app's singletons start again from the stored data */
    static void newProcess() throws Exception {
        // Each pair names a class and the static field holding its singleton; nulling all five
        // stands for a process restart, so the next use finds them empty.
        for (Object[] f : new Object[][]{{AppDatabase.class, "sInstance"}, {TaskDBManager.class, "sTaskDBManager"},
                {PreferenceStore.class, "INSTANCE"}, {UserAccountModel.class, "sUserInfo"}, {EventBus.class, "defaultInstance"}}) {
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            // The null target is ignored because these fields are static.
            field.set(null, null);
        }
    }
}
