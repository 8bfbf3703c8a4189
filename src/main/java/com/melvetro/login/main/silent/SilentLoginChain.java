/*
 * Re-fetches the current user's profile without any screen by running a chain whose single step is
 * UserInfoInterceptor with no login type, so the saved login type name is kept. start picks the
 * uuid and calls proceed.
 */
package com.melvetro.login.main.silent;

import android.text.TextUtils;

import com.common.core.AppContext;
import app.util.Logger;

import com.melvetro.login.main.intercepter.auth.bean.LoginInfo;
import com.melvetro.login.main.intercepter.user.UserInfoInterceptor;
import com.login.base.api.ILoginChainCallback;
import com.login.base.intercepter.BaseLoginChain;
import com.login.base.repository.LoginType;
import com.login.base.repository.UserAccountModel;

public class SilentLoginChain extends BaseLoginChain {
    private static final String TAG = "SilentLoginChain";

    public SilentLoginChain(ILoginChainCallback loginChainCallback) {
        super(loginChainCallback);
        addInterceptor(new UserInfoInterceptor(null, AppContext.getContext(), this));

    }


    /**
     * An explicit uuid is used as given. With a null or empty one, the saved user's uuid is reused
     * only when someone is logged in and their login type name equals WX's; otherwise it logs and
     * returns without calling proceed.
     */
    public void start(String uuid) {
        LoginInfo loginInfo = new LoginInfo();
        if (TextUtils.isEmpty(uuid)) {
            if (!UserAccountModel.isLogin()) {
                Logger.info(TAG, "未登录登录");
                return;
            }
            if (!TextUtils.equals(UserAccountModel.getUserInfo().getLoginTypeName(), LoginType.WX.loginTypeName())) {
                Logger.info(TAG, "不是微信登录");
                return;

            }
            loginInfo.setUuid(UserAccountModel.getUserInfo().getUuid());
        } else {
            loginInfo.setUuid(uuid);
        }
        proceed(loginInfo);
    }
}
