/*
 * Reaches the login screen the way LaunchActivity routes to it when there is no token, then logs
 * in against the server from ServerRule. The first test signs up through the dialog shown for code
 * 204, then checks the stored id and token, a wrong password, and a repeat login. The second test
 * covers the SMS countdown, a wrong and a right code, and WeChat and QQ login, which must give
 * three distinct users. Each test starts with this class's newProcess, which drops the app's
 * static singletons. Later LoginActivity instances in the same test keep the state the earlier
 * ones stored.
 */
package com.melvetro.list.acty;

import static com.melvetro.list.acty.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.login.base.repository.UserAccountModel;
import com.melvetro.list.R;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.moudle.user.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.core.PreferenceStore;
import server.appserver.ServerRule;

/**
 * The login screen (LoginActivity), reached as the widgets reach it: LaunchActivity with no token.
 * Against the server stand-in: sign-up on code 204 and account login, the SMS code with its
 * countdown and phone login, WeChat and QQ through the sign-in stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Uses this class's own newProcess, which clears the listed singletons so they are rebuilt
        // from stored data.
        newProcess();
    }

    @Test
    public void signUpOnCode204ThenAccountLogin() throws Exception {
        LoginActivity login = openLoginScreen();
        type(login, R.id.account_edit, "alice");
        type(login, R.id.password_edit, "pw1");
        login.findViewById(R.id.account_login_button).performClick();
        // unknown account: the server's 204 offers sign-up and login
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? true : null);
        // button1 is the dialog's positive button. Clicking it accepts the offer, which signs the
        // account up and logs it in.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // until hands back the first non-null started intent, so its component can be read
        // directly.
        assertEquals(MainActivity.class.getName(), until(() -> shadowOf(login).getNextStartedActivity()).getComponent().getClassName());
        assertTrue(login.isFinishing());
        // what every request sends: the user id (read from UserHelper) and the token
        String userId = UserHelper.getUserId();
        // The id is stored as an int in PreferenceStore, while UserHelper gives a String, so the
        // two are compared as text.
        assertEquals(String.valueOf(PreferenceStore.getInstance().getInt("userId")), userId);
        assertTrue(UserHelper.isLoggedIn());
        assertFalse(PreferenceStore.getInstance().getString("token").isEmpty());

        // a wrong password is refused with the server's message and stays on the screen
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("alice", text(again, R.id.account_edit));
        type(again, R.id.password_edit, "nope");
        again.findViewById(R.id.account_login_button).performClick();
        // The button is enabled again once the request ends. Only then is the toast with the
        // server's message and code 203 current.
        until(() -> again.findViewById(R.id.account_login_button).isEnabled() ? true : null);
        assertEquals("密码错误 (203)", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());

        type(again, R.id.password_edit, "pw1");
        again.findViewById(R.id.account_login_button).performClick();
        until(() -> shadowOf(again).getNextStartedActivity());
        // Logging the same account in again must give the same user id as the sign-up.
        assertEquals(userId, UserHelper.getUserId());
    }

    @Test
    public void phoneLoginWithTheSmsCodeThenWechatAndQq() throws Exception {
        LoginActivity login = openLoginScreen();
        type(login, R.id.phone_edit, "13700137000");
        TextView codeButton = login.findViewById(R.id.code_button);
        codeButton.performClick();
        // Waits until the server has recorded a code for this phone, so the real code can be read
        // below.
        until(() -> server.lastSmsCode("13700137000"));
        // One second after the send, the countdown shows 59s. The button stays disabled while it
        // counts.
        until(() -> "59s".contentEquals(codeButton.getText()) ? true : null);
        assertFalse(codeButton.isEnabled());

        // Types a code that cannot match the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(login, R.id.code_edit, "000000".equals(server.lastSmsCode("13700137000")) ? "111111" : "000000");
        login.findViewById(R.id.phone_login_button).performClick();
        until(() -> login.findViewById(R.id.phone_login_button).isEnabled() ? true : null);
        assertEquals("验证码错误 (102)", ShadowToast.getTextOfLatestToast());
        // A refused code must not leave a logged-in user behind.
        assertFalse(UserHelper.isLoggedIn());

        type(login, R.id.code_edit, server.lastSmsCode("13700137000"));
        login.findViewById(R.id.phone_login_button).performClick();
        until(() -> shadowOf(login).getNextStartedActivity());
        String phoneUser = UserHelper.getUserId();
        // The phone number is stored as a long, not as the typed string.
        assertEquals(13700137000L, PreferenceStore.getInstance().getLong("phoneNumber"));

        // WeChat: the stand-in's code goes through AppGlobals.wechatAuthCode to todoList/loginByWechat
        LoginActivity wx = Robolectric.buildActivity(LoginActivity.class).setup().get();
        wx.findViewById(R.id.wechat_login_button).performClick();
        until(() -> shadowOf(wx).getNextStartedActivity());
        String wxUser = UserHelper.getUserId();
        assertFalse(PreferenceStore.getInstance().getString("weChatId").isEmpty());

        // Each social login runs on a fresh screen, after the previous login has already started
        // the main screen.
        LoginActivity qq = Robolectric.buildActivity(LoginActivity.class).setup().get();
        qq.findViewById(R.id.qq_login_button).performClick();
        until(() -> shadowOf(qq).getNextStartedActivity());
        assertTrue(PreferenceStore.getInstance().getString("qqOpenId").startsWith("qq-openid-"));
        // three accounts
        assertEquals(3, java.util.Set.of(phoneUser, wxUser, UserHelper.getUserId()).size());
    }

    /** LaunchActivity as a widget opens it: with no token it routes to the login screen */
    private static LoginActivity openLoginScreen() throws Exception {
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Builds the login screen from the intent LaunchActivity started, so it gets whatever
        // extras the launch route sets.
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    /**
     * Sets the text directly, without key events, so any text watchers on the field see one
     * change.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        // String.valueOf turns the CharSequence into text and turns a null text into the string
        // null.
        return String.valueOf(((TextView) a.findViewById(id)).getText());
    }

    /** a new process: the app's singletons start again from the stored data */
    static void newProcess() throws Exception {
        // Each pair names a class and one of its static fields. The field is made accessible and
        // set to null, the first null standing for no instance of a static field, so the next
        // getInstance call builds the singleton again from stored data.
        for (Object[] f : new Object[][]{{AppDatabase.class, "sInstance"}, {TaskDBManager.class, "sTaskDBManager"},
                {PreferenceStore.class, "INSTANCE"}, {UserAccountModel.class, "sUserInfo"}, {EventBus.class, "defaultInstance"}}) {
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
