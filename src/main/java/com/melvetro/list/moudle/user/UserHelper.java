/*
 * Keeps the signed-in user's state in shared preferences and runs the WeChat login flow. login
 * opens the login page and, on success, pulls the user's backed-up data through BackUpManager,
 * forwarding start and progress. The flow finishes through completeLogin whether the pull
 * completes or is cancelled, while a pull error or a missing user reports failure. completeLogin
 * stores the profile, marks the user logged in, moves tasks created without an account to that
 * user, announces the login and calls onSuccess. Package and channel details go out through
 * MessageSender, with the WeChat open id included when it is known.
 */
package com.melvetro.list.moudle.user;

import app.backup.sync.BackUpManager;
import app.core.AppGlobals;
import app.util.Logger;
import sync.service.LocalDataSyncService;

import com.base.core.config.constant.MessageChannels;
import app.util2.AppInfo;
import toast.JsonUtils;
import toast.SpUtils;
import com.common.net.MessageSender;

import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.event.LoginSucEvent;
import com.melvetro.list.moudle.user.backup.entity.CommonPackageEntity;
import com.melvetro.list.moudle.user.backup.interfaces.BatchPullCallback;
import com.melvetro.login.BeeLoginAssistant;
import com.drarorix.df.DFApp;
import com.login.base.api.ILoginCallback;
import com.login.base.repository.LoginType;
import com.login.base.repository.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;

public class UserHelper {

    public interface UserLoginCallback {
        void onStart2();

        void onProgress2(int progress);

        void onSuccess();

        void onFail();
    }

    /**
     * These keys live in the default preferences file, which logout clears completely.
     */
    private static final String HAS_LOGIN_KEY = "has_login";
    private static final String USER_ID_KEY = "user_id";
    private static final String SHOW_USER_NAME_KEY = "show_user_name";
    private static final String USER_HEADER_URL_KEY = "user_header_url";
    private static final String USER_WX_OPEN_ID_KEY = "user_wx_account_open_id";

    /**
     * Stored in the per-user preferences file, not the default one.
     */
    private static final String IS_AD_VIP_KEY = "is_ad_vip";

    public static boolean isLoggedIn() {
        return SpUtils.getBoolean(SpUtils.getDefault(), HAS_LOGIN_KEY, false);
    }

    public static void setLoggedIn(boolean logged) {
        SpUtils.putBoolean(SpUtils.getDefault(), HAS_LOGIN_KEY, logged);
    }

    /**
     * Returns "0" when no user id has been stored, for example after logout.
     */
    public static String getUserId() {
        return SpUtils.getString(SpUtils.getDefault(), USER_ID_KEY, "0");
    }

    public static void setUserId(String uuid) {
        SpUtils.putString(SpUtils.getDefault(), USER_ID_KEY, uuid);
    }

    public static String getShowUserName() {
        return SpUtils.getString(SpUtils.getDefault(), SHOW_USER_NAME_KEY, "");
    }

    public static void setShowUserName(String userName) {
        SpUtils.putString(SpUtils.getDefault(), SHOW_USER_NAME_KEY, userName);
    }

    public static String getUserHeaderUrl() {
        return SpUtils.getString(SpUtils.getDefault(), USER_HEADER_URL_KEY, "");
    }

    public static void setUserHeaderUrl(String url) {
        SpUtils.putString(SpUtils.getDefault(), USER_HEADER_URL_KEY, url);
    }

    public static String getWxOpenId() {
        return SpUtils.getString(SpUtils.getDefault(), USER_WX_OPEN_ID_KEY, "");
    }

    public static void setWxOpenId(String wxOpenId) {
        SpUtils.putString(SpUtils.getDefault(), USER_WX_OPEN_ID_KEY, wxOpenId);
    }

    public static boolean isAdVip() {
        // Reads from the file keyed by the current user id, so each account keeps its own VIP
        // time.
        long vipTime = SpUtils.getLong(SpUtils.getWithId(getUserId()), IS_AD_VIP_KEY, 0L);
        // VIP lasts 30 days after the stored time: 30 * 24 * 60 * 60 * 1000 = 2,592,000,000 ms,
        // and the int part is multiplied by 1000L last, so it does not overflow. With no stored
        // time the default 0 makes the difference the whole current epoch time, so the result is
        // false.
        return System.currentTimeMillis() - vipTime <= 30 * 24 * 60 * 60 * 1000L;
    }

    public static void setAdVipTime(long vipTime) {
        SpUtils.putLong(SpUtils.getWithId(getUserId()), IS_AD_VIP_KEY, vipTime);
    }

    /**
     * Refreshes the profile fields only; unlike applyUserLogin it leaves the logged-in flag, local
     * tasks and events untouched, and it ignores a null userInfo.
     */
    public static void updateUserInfo(UserInfo userInfo) {
        Logger.logError(UserHelper.class, "updateUserInfo userInfo:" + userInfo);
        if (userInfo != null) {
            setUserId(userInfo.getUuid());
            setShowUserName(userInfo.getShowUserName());
            setUserHeaderUrl(userInfo.getUserAvatarUrl());
            // The open id and the package upload happen only for accounts that carry WeChat
            // details.
            if (userInfo.getWx() != null) {
                setWxOpenId(userInfo.getWx().getOffiaccountOpenId());
                uploadCommonPackageInfo();
            }
        }
    }

    /**
     * 保存第三方授权返回的用户信息
     *
     * @param userInfo 第三方授权返回的用户信息
     * @param callback 登录状态回调
     */
    private static void applyUserLogin(UserInfo userInfo, UserLoginCallback callback) {
        // Callers must pass a non-null userInfo, because it is dereferenced without a check.
        setUserId(userInfo.getUuid());
        setShowUserName(userInfo.getShowUserName());
        setUserHeaderUrl(userInfo.getUserAvatarUrl());
        // The preferences are written before the event and refresh below, so listeners that read
        // them see the new user.
        setLoggedIn(true);
        if (userInfo.getWx() != null) {
            setWxOpenId(userInfo.getWx().getOffiaccountOpenId());
            uploadCommonPackageInfo();
        }
        // 转移无账号情况下创建本地任务
        TaskDBManager.instance().transferNoLoginDataToUser(userInfo.getUuid());
        // 抛出登录成功消息
        EventBus.getDefault().post(new LoginSucEvent());
        // 通知页面刷新
        LocalDataSyncService.INSTANCE.notifyFragment("");
        AppGlobals.isUserDetailStale = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }


    /**
     * 完成登录，保存用户信息
     *
     * @param userInfo         用户信息
     * @param userLoginCallback 登录状态回调
     */
    public static void completeLogin(UserInfo userInfo,
                                     UserLoginCallback userLoginCallback) {
        applyUserLogin(userInfo, userLoginCallback);
    }

    /**
     * 微信登录
     *
     * @param callback 登录状态回调
     */
    public static void login(UserLoginCallback callback) {
        BeeLoginAssistant.toLoginPage(LoginType.WX, new ILoginCallback() {
            @Override
            public void onLoginSuccess(LoginType loginType, UserInfo userInfo) {
                // A null user counts as failure, and no pull starts.
                if (userInfo != null) {
                    // The backup pull runs before the login is saved, so the caller can show
                    // progress while the data arrives.
                    BackUpManager.INSTANCE.batchPull(userInfo.getUuid(), new BatchPullCallback() {
                        @Override
                        public void onStart() {
                            if (callback != null) {
                                callback.onStart2();
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                            if (callback != null) {
                                callback.onProgress2(progress);
                            }
                        }

                        @Override
                        public void onComplete() {
                            UserHelper.completeLogin(
                                    userInfo,
                                    callback
                            );
                        }

                        @Override
                        public void onCancel() {
                            // A cancelled pull is treated like a completed one, so the login is
                            // still saved.
                            UserHelper.completeLogin(
                                    userInfo,
                                    callback
                            );
                        }

                        @Override
                        public void onError() {
                            // On a pull error the login is not saved at all, even though
                            // authorization succeeded.
                            if (callback != null) {
                                callback.onFail();
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onFail();
                    }
                }
            }
        });
    }

    public static void logout() {
        // Clears every key in the default preferences, including the logged-in flag, user id,
        // name, avatar and open id.
        SpUtils.clearAll(SpUtils.getDefault());
        // Reports the package info again, without any open id.
        uploadChannelInfo();
    }

    /**
     * Sends the same payload as uploadCommonPackageInfo except gzhaoId, on the same channel and
     * under the same message name.
     */
    public static void uploadChannelInfo() {
        CommonPackageEntity packageEntity = new CommonPackageEntity();
        packageEntity.channel = AppInfo.getChannel(DFApp.context);
        packageEntity.appVersion = AppInfo.getVersionName();
        packageEntity.packageName = DFApp.context.getPackageName();
        MessageSender.getInstance().send(
                MessageChannels.COMMON,
                "commonPackageInfo",
                JsonUtils.toJson(packageEntity)
        );
    }

    public static void uploadCommonPackageInfo() {
        CommonPackageEntity packageEntity = new CommonPackageEntity();
        packageEntity.channel = AppInfo.getChannel(DFApp.context);
        packageEntity.appVersion = AppInfo.getVersionName();
        packageEntity.packageName = DFApp.context.getPackageName();
        // Read back from preferences, so setWxOpenId must run first, as it does in both callers.
        packageEntity.gzhaoId = getWxOpenId();
        MessageSender.getInstance().send(
                MessageChannels.COMMON,
                "commonPackageInfo",
                JsonUtils.toJson(packageEntity)
        );
    }
}
