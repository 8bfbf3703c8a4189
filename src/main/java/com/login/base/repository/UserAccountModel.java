package com.login.base.repository;

import com.core.base.crypto.CryptoUtils;
import com.core.base.utils.JsonUtils;
import com.core.base.utils.storage.PreferenceStore;

import com.login.base.repository.bean.UserInfo;

/**
 * Keeps the logged-in user in memory. Storage holds it as encrypted JSON under USER_ACCOUNT.
 */
public class UserAccountModel {

    private static final String LOGIN_PREF = "loginPref";
    private static final String USER_ACCOUNT = "userAccount";
    private static UserInfo sUserInfo;

    public static void clearUserInfo() {
        // Cleared first so the next getUserInfo goes back to storage.
        sUserInfo = null;
        PreferenceStore.getInstance().put(USER_ACCOUNT, "{}");
    }

    public static UserInfo getUserInfo() {
        if (sUserInfo != null) {
            return sUserInfo;
        }
        // Any read, decrypt or parse failure is printed and swallowed, leaving null. Nothing is
        // cached on failure, so each call retries.
        try {
            sUserInfo = JsonUtils.fromJson(new String(CryptoUtils.decrypt(Constant.HTTP_KEY, PreferenceStore.getInstance().getString(USER_ACCOUNT))), UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sUserInfo;
    }

    public static boolean isLogin() {
        // Only checks that a user object exists. isAvailable is not consulted.
        return getUserInfo() != null;
    }

    public static void saveUserInfo(UserInfo userInfo) {
        // A null argument is ignored and does not clear the saved user.
        if (userInfo == null) {
            return;
        }
        UserAccountModel.sUserInfo = userInfo;
        PreferenceStore.getInstance().put(USER_ACCOUNT, CryptoUtils.encrypt(Constant.HTTP_KEY, JsonUtils.toJson(userInfo)));
    }

}
