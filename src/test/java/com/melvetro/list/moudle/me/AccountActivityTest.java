/*
 * Drives the account-and-security screen end to end under Robolectric against the ServerRule
 * server, starting each test from a freshly reset process and a newly signed-up account. setUp
 * clears the static singletons, logs in through LaunchActivity and LoginActivity, and confirms the
 * sign-up dialog. The tests then reach AccountActivity through the main screen with openAccount
 * and step from screen to screen with open, which builds each activity from the intent its
 * predecessor started. Text fields are filled directly with type, and asynchronous results are
 * awaited with until.
 */
package com.melvetro.list.moudle.me;

import static com.melvetro.list.acty.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drarorix.df.base.FragmentContainerActivity;
import com.login.base.repository.UserAccountModel;
import com.melvetro.list.R;
import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.acty.ChangePasswordActivity;
import com.melvetro.list.acty.LaunchActivity;
import com.melvetro.list.acty.LoginActivity;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.acty.PhoneBindActivity;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.widget.DeleteAccountDialog;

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
 * Account and security (AccountActivity, 我的 -> account header -> 账号与安全) of a user of the
 * login screen, against the server stand-in: change password, bind phone, logout, cancel account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountActivityTest {
    /**
     * The first test binds this number and reads it back from preferences as a long: 13900139000
     * is above the int maximum of 2147483647, so Long.parseLong is needed.
     */
    private static final String PHONE = "13900139000";
    @Rule
    public final ServerRule server = new ServerRule();

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, so the login below works with singletons rebuilt
        // from stored data rather than ones left by an earlier test.
        newProcess();
        // sign up on the login screen: account "bob", password "pw1"
        login("bob", "pw1");
        // The lambda yields null while no dialog is showing and the dialog itself once one is, so
        // the value until returns is the sign-up dialog; button1 is its positive button.
        Dialog signUp = until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        signUp.findViewById(android.R.id.button1).performClick();
        // Waits for the sign-up to finish before any test opens the main screen.
        until(() -> UserHelper.isLoggedIn() ? true : null);
    }

    @Test
    public void changePasswordBindPhoneLogoutThenLoginWithTheNewPassword() throws Exception {
        Activity account = openAccount();
        ChangePasswordActivity change = open(account, R.id.vg_change_password, ChangePasswordActivity.class);
        // A wrong old password comes first: that submit must fail with the server's 206 toast and
        // leave the screen open, so the second submit, with only the old password changed, is the
        // one that succeeds.
        type(change, R.id.old_password_edit, "wrong");
        type(change, R.id.new_password_edit, "pw2");
        change.findViewById(R.id.submit_button).performClick();
        until(() -> ShadowToast.showedToast("原密码错误 (206)") ? true : null);
        type(change, R.id.old_password_edit, "pw1");
        change.findViewById(R.id.submit_button).performClick();
        until(() -> change.isFinishing() ? true : null);

        PhoneBindActivity bind = open(account, R.id.vg_bind_phone, PhoneBindActivity.class);
        type(bind, R.id.phone_edit, PHONE);
        bind.findViewById(R.id.code_button).performClick();
        // The code is read back from the server rule once it has sent one for this number, and
        // then typed as a user would.
        type(bind, R.id.code_edit, until(() -> server.lastSmsCode(PHONE)));
        bind.findViewById(R.id.submit_button).performClick();
        until(() -> bind.isFinishing() ? true : null);
        // A completed bind leaves the number in preferences under phoneNumber.
        assertEquals(Long.parseLong(PHONE), PreferenceStore.getInstance().getLong("phoneNumber"));

        // logout: confirmed, every store of the user cleared; the login screen is next
        account.findViewById(R.id.tv_logout).performClick();
        // The latest dialog is the logout confirmation opened by the click above; the checks that
        // follow run without waiting, so logout must finish synchronously.
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_confirm).performClick();
        assertTrue(account.isFinishing());
        assertFalse(UserHelper.isLoggedIn());
        assertNull(PreferenceStore.getInstance().getString("token"));

        // The old password must now be refused with the 203 toast, and the null next activity
        // shows that the failed login left the login screen in place.
        LoginActivity login = login("bob", "pw1");
        until(() -> ShadowToast.showedToast("密码错误 (203)") ? true : null);
        assertNull(shadowOf(login).getNextStartedActivity());
        LoginActivity again = login("bob", "pw2");
        // Passes once LoginActivity has started its next screen, which only the new password pw2
        // achieves; the phone number then still reads back as bound before the logout.
        until(() -> shadowOf(again).getNextStartedActivity());
        assertEquals(Long.parseLong(PHONE), PreferenceStore.getInstance().getLong("phoneNumber"));
    }

    @Test
    public void cancelAccountThenItsLoginFails() throws Exception {
        Activity account = openAccount();
        account.findViewById(R.id.vg_logoff).performClick();
        // an account of the login screen is cancelled with its password (no phone bound)
        Dialog cancel = ShadowDialog.getLatestDialog();
        // The dialog must be a DeleteAccountDialog before its delete button is used.
        assertTrue(cancel instanceof DeleteAccountDialog);
        // Deleting with an empty password field must only show the tip_cannot_empty toast.
        cancel.findViewById(R.id.btn_delete).performClick();
        assertEquals(account.getString(R.string.tip_cannot_empty), ShadowToast.getTextOfLatestToast());
        ((TextView) cancel.findViewById(R.id.password_input)).setText("pw1");
        cancel.findViewById(R.id.btn_delete).performClick();
        // A successful cancel finishes the account screen and logs the user out.
        until(() -> account.isFinishing() ? true : null);
        assertFalse(UserHelper.isLoggedIn());

        // the server no longer knows the account: its login offers to sign up again
        login("bob", "pw1");
        // Passes only when the server reports the account with code 204.
        until(() -> ShadowToast.showedToast("账号未注册 (204)") ? true : null);
    }

    /** LaunchActivity (as the widgets open it) routes to the login screen; an account login there */
    private LoginActivity login(String account, String password) throws Exception {
        // Each call builds a new LaunchActivity, asserts that it routes to LoginActivity, and
        // builds the login screen from that exact intent so its extras are kept.
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login, R.id.account_edit, account);
        type(login, R.id.password_edit, password);
        // The click only starts the login; the result comes later, so callers wait on a toast, a
        // dialog or the next started activity.
        login.findViewById(R.id.account_login_button).performClick();
        return login;
    }

    /** 我的 -> the account header (MeFragment) -> 账号与安全 */
    private static Activity openAccount() throws Exception {
        // The main screen is made visible so that clicks on its views are handled.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.navigation_3).performClick();
        // Runs the posted work of the tab switch so the me tab's views exist before they are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every intent the main screen has started so far, so the getNextStartedActivity
        // below returns the one started by the account_and_safe click.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        main.findViewById(R.id.account_and_safe).performClick();
        Activity me = Robolectric.buildActivity(FragmentContainerActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
        return open(me, R.id.vg_account, AccountActivity.class);
    }

    /**
     * Clicks a row, asserts that the next started intent targets the expected screen, and builds
     * that screen from the intent; if the click started nothing, next is null and the check
     * throws.
     */
    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().visible().get();
    }

    /**
     * Sets the text directly; text watchers on the field still run, but no key events are sent.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** a new process: the app's singletons start again from the stored data */
    static void newProcess() throws Exception {
        // Each pair names a class and one of its static fields; a name the class lacks makes
        // getDeclaredField throw NoSuchFieldException.
        for (Object[] f : new Object[][]{{AppDatabase.class, "sInstance"}, {TaskDBManager.class, "sTaskDBManager"},
                {PreferenceStore.class, "INSTANCE"}, {UserAccountModel.class, "sUserInfo"}, {EventBus.class, "defaultInstance"}}) {
            java.lang.reflect.Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            // The null receiver is accepted because each field is static; the null value drops the
            // instance the field held.
            field.set(null, null);
        }
    }
}
