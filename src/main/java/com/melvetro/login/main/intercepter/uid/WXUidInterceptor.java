/*
 * Login step that exchanges a WeChat code for a uuid. intercept rejects invalid input with 4004
 * and a missing network with 4005, then calls weXinLogin on an io thread and handles the reply on
 * the main thread. A reply with code 1 and data proceeds with its LoginInfo. Other replies and
 * stream errors terminate the login. As in the QQ step, the constructor does not call startLogin.
 */
package com.melvetro.login.main.intercepter.uid;

import android.content.Context;

import com.common.core.AppContext;
import com.common.core.utils.BeanValidator;
import app.util.Logger;
import com.common.core.utils.NetworkUtils;
import app.common.base.util.ResourceUtils;
import com.common.net.MessageSender;

import com.melvetro.list.R;
import com.melvetro.login.main.intercepter.auth.bean.LoginInfo;
import com.melvetro.login.main.intercepter.auth.bean.WXAuthInfo;
import com.melvetro.login.net.ILoginService;
import com.lanlelin.net.CysResponse;
import com.login.base.intercepter.BaseLoginInterceptor;
import com.login.base.repository.Constant;
import com.login.base.repository.bean.LoginError;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 微信登陆 - 用 code 换取 uuid
 *
 */
public class WXUidInterceptor extends BaseLoginInterceptor<WXAuthInfo> {
    private static final String TAG = "WXUidInterceptor";

    public WXUidInterceptor(Context context, ProceedListener listener) {
        super(context, listener);
    }

    @Override
    public void intercept(WXAuthInfo in) {
        // Invalid input is logged and ends the flow with 4004 before connectivity is checked.
        if (!BeanValidator.isValid(in)) {
            Logger.warn(TAG, in + "");
            assertTerminate(new LoginError(4004));
            return;

        }
        // No connectivity ends the flow with 4005 and the localized no-network message, and no
        // request is sent.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            assertTerminate(new LoginError(4005, ResourceUtils.getString(R.string.login_no_network)));
            return;
        }

        // Only the code is sent here; the bean's appId and act are not passed to weXinLogin. The
        // work runs on an io thread and the callbacks on the main thread.
        MessageSender.getInstance()
                .getService(Constant.LOGIN, ILoginService.class)
                .weXinLogin(in.getCode())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CysResponse<LoginInfo>>() {

                    @Override
                    public void onError(Throwable t) {
                        Logger.debug(TAG, "onError t:" + t.getMessage());
                        assertTerminate(new LoginError(4004));
                    }

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Unbounded demand, so the reply is delivered without further request
                        // calls.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(CysResponse<LoginInfo> loginInfoYKTResponse) {
                        // Code 1 with non-null data proceeds. A non-null reply failing that test
                        // terminates with the server's code and msg, so code 1 with null data ends
                        // as LoginError(1, msg). A null reply ends with 4004.
                        if (loginInfoYKTResponse != null
                                && loginInfoYKTResponse.code == 1
                                && loginInfoYKTResponse.data != null) {
                            Logger.debug(TAG, String.valueOf(loginInfoYKTResponse.data) + "");
                            assertProceed(loginInfoYKTResponse.data);
                        } else if (loginInfoYKTResponse != null) {
                            assertTerminate(new LoginError(loginInfoYKTResponse.code, loginInfoYKTResponse.msg));
                        } else {
                            Logger.warn(TAG, "");
                            assertTerminate(new LoginError(4004));
                        }
                    }

                    // Completion is left empty because onNext and onError already decide each
                    // outcome.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
