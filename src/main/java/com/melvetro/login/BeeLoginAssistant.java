package com.melvetro.login;

import androidx.fragment.app.FragmentManager;

import com.login.base.api.ILoginCallback;
import com.login.base.api.ILoginChainCallback;
import com.login.base.repository.BeeLoginConfigure;
import com.login.base.repository.Constant;
import com.login.base.repository.LoginType;
import com.login.base.repository.UiModel;
import com.login.base.repository.UserAccountModel;
import com.melvetro.login.main.LoginChainMainFragment;
import com.melvetro.login.main.cancellation.CancellationFragment;
import com.melvetro.login.main.privacy.IPrivacyClickListener;
import com.melvetro.login.main.silent.SilentLoginChain;
import com.melvetro.login.utils.PrivacyUtil;

/**
 * Entry of the login SDK for the app: set-up, the login page, account cancellation, logout.
 */
public class BeeLoginAssistant {

    /**
     * Takes the app ids, the http key and the UI settings, then refreshes the stored user
     * (SilentLoginChain) from the server.
     */
    public static void init(BeeLoginConfigure configure) {
        if (configure == null) {
            return;
        }
        Constant.WX_APP_ID = configure.getWxAppId();
        Constant.QQ_APP_ID = configure.getQqAppId();
        Constant.HTTP_KEY = configure.getHttpKey();
        Constant.PACKAGE = configure.getPackageName();
        UiModel.getInstance().setUiBuilder(configure.getUiBuilder());
        silentLogin(null);
    }

    /**
     * Refreshes the stored WeChat user's info; does nothing when nobody is logged in.
     */
    public static void silentLogin(ILoginChainCallback callback) {
        new SilentLoginChain(callback).start("");
    }

    public static void setPrivacyClickListener(IPrivacyClickListener listener) {
        PrivacyUtil.setPrivacyClickListener(listener);
    }

    public static void toLoginPage(LoginType loginType, ILoginCallback callback) {
        LoginChainMainFragment.start(loginType, callback);
    }

    public static void cancellationAccount(FragmentManager fragmentManager, CancellationFragment.OnCancellationCallback callback) {
        CancellationFragment.show(fragmentManager, callback);
    }

    public static void logout() {
        UserAccountModel.clearUserInfo();
    }
}
