/*
 * Keeps the logged-in user in a static cache and in preferences as AES-encrypted JSON. Reads fill
 * the cache lazily from storage, and the login check is simply whether a user can be loaded.
 */
package com.login.base.repository;

import app.util2.AesUtils;
import toast.JsonUtils;
import app.core.PreferenceStore;

import com.login.base.repository.bean.UserInfo;

public class UserAccountModel {

    private static final String LOGIN_PREF = "loginPref";
    // Its own key: "userAccount" is app.core.PreferenceStore.USER_ACCOUNT, the other login's.
    private static final String USER_ACCOUNT = "loginSdkUserAccount";
    // AES takes 16, 24 or 32 key bytes; the 8-byte Constant.HTTP_KEY ("loginSdk") was refused and
    // the account was never stored.
    private static final String ACCOUNT_KEY = Constant.LOGIN + Constant.LOGIN;
    /**
     * Once set, storage is not read again until clearUserInfo resets this to null.
     */
    private static UserInfo sUserInfo;

    public static void clearUserInfo() {
        sUserInfo = null;
        // Writes a placeholder instead of removing the key. getUserInfo returns null if decrypting
        // or parsing that placeholder throws.
        PreferenceStore.getInstance().putString2(USER_ACCOUNT, "{}");
    }

    public static UserInfo getUserInfo() {
        if (sUserInfo != null) {
            return sUserInfo;
        }
        try {
            sUserInfo = JsonUtils.fromJson(new String(AesUtils.decrypt(ACCOUNT_KEY, PreferenceStore.getInstance().getString(USER_ACCOUNT))), UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sUserInfo;
    }

    public static boolean isLogin() {
        // Counts any loaded user object; isAvailable is not consulted.
        return getUserInfo() != null;
    }

    public static void saveUserInfo(UserInfo userInfo) {
        // Null is ignored, so clearing must go through clearUserInfo.
        if (userInfo == null) {
            return;
        }
        UserAccountModel.sUserInfo = userInfo;
        // The cache is updated before encryption, so if encrypt or the write throws, memory holds
        // the user while storage does not.
        PreferenceStore.getInstance().putString2(USER_ACCOUNT, AesUtils.encrypt(ACCOUNT_KEY, JsonUtils.toJson(userInfo)));
    }

}
