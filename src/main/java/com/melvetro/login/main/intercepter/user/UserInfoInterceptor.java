/*
 * Fetches a user's profile by uuid as one step of a login chain. intercept first rejects an
 * invalid LoginInfo and a device with no network. It then posts the uuid through
 * ILoginService.userInfo on an io thread and handles the reply on the main thread. A successful
 * reply gets a login type name, is saved to UserAccountModel and is passed on with assertProceed;
 * every other outcome ends in assertTerminate with a LoginError.
 */
package com.melvetro.login.main.intercepter.user;

import android.content.Context;
import android.text.TextUtils;

import com.common.core.AppContext;
import com.common.core.utils.BeanValidator;
import app.util.Logger;
import com.common.core.utils.NetworkUtils;
import app.common.base.util.ResourceUtils;
import com.common.net.MessageSender;

import com.melvetro.list.R;
import com.melvetro.login.main.intercepter.auth.bean.LoginInfo;
import com.melvetro.login.net.ILoginService;
import com.lanlelin.net.CysResponse;
import com.login.base.intercepter.BaseLoginInterceptor;
import com.login.base.repository.Constant;
import com.login.base.repository.LoginType;
import com.login.base.repository.UserAccountModel;
import com.login.base.repository.bean.LoginError;
import com.login.base.repository.bean.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class UserInfoInterceptor extends BaseLoginInterceptor<LoginInfo> {
    private static final String TAG = "UserInfoInterceptor";

    /**
     * Login type whose name is written onto the fetched user; null, as SilentLoginChain passes,
     * keeps the name of the user already saved.
     */
    private LoginType loginType;

    public UserInfoInterceptor(LoginType loginType, Context context, ProceedListener listener) {
        super(context, listener);
        this.loginType = loginType;
    }

    @Override
    public void intercept(LoginInfo loginInfo) {
        // Invalid input and each failure below that carries no server reply use code 4004; only
        // the missing-network case uses 4005, and it adds a message.
        if (!BeanValidator.isValid(loginInfo)) {
            Logger.error(TAG, "loginInfo无效：" + loginInfo);
            assertTerminate(new LoginError(4004));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            assertTerminate(new LoginError(4005, ResourceUtils.getString(R.string.login_no_network)));
            return;
        }
        MessageSender.getInstance().createService(Constant.LOGIN, ILoginService.class).userInfo(loginInfo.getUuid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Subscriber<CysResponse<UserInfo>>() {

            @Override
            public void onError(Throwable t) {
                Logger.debug(TAG, "onError t:" + t.getMessage());
                assertTerminate(new LoginError(4004));
            }

            @Override
            public void onNext(CysResponse<UserInfo> s) {
                // Success needs both code 1 and a non-null payload; a code-1 reply with null data
                // falls to the else branch and is reported as a LoginError with code 1 and the
                // server's message.
                if (s != null && s.code == 1 && s.data != null) {
                    if (loginType != null) {
                        s.data.setLoginTypeName(loginType.loginTypeName());
                    } else if (UserAccountModel.getUserInfo() != null) {
                        String loginTypeName = UserAccountModel.getUserInfo().getLoginTypeName();
                        if (!TextUtils.isEmpty(loginTypeName)) {
                            s.data.setLoginTypeName(loginTypeName);
                        }
                    }
                    Logger.debug(TAG, "onNext s:" + s.data);
                    // Saved first, so the success callbacks already see the new user.
                    UserAccountModel.saveUserInfo(s.data);
                    assertProceed(s.data);
                } else {

                    // A non-null reply forwards the server's own code and message; only a null
                    // reply falls back to 4004.
                    if (s != null) {
                        assertTerminate(new LoginError(s.code, s.msg));
                        return;
                    }
                    Logger.error(TAG, "loginType:" + loginType, " 获取用户信息返回结果有问题");
                    assertTerminate(new LoginError(4004));
                }
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Subscription s) {
                // Unbounded demand; a Reactive Streams Subscriber that never requests receives no
                // onNext at all.
                s.request(Long.MAX_VALUE);
            }
        });
    }
}
