/*
 * Login step that exchanges a phone number and verification code for a uuid. intercept validates
 * the input, checks connectivity, then calls the service's phoneLogin on an io thread and handles
 * the reply on the main thread. A reply with code 1 and data passes its LoginInfo onward through
 * assertProceed. Any other reply, a null reply or a stream error ends the login through
 * assertTerminate. Unlike the QQ and WeChat steps, the constructor also calls startLogin.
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
import com.melvetro.login.main.intercepter.auth.bean.PhoneAuthInfo;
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
 * 手机号登陆 - 用 手机号/验证码 换取 uuid
 *
 */
public class PhoneUidInterceptor extends BaseLoginInterceptor<PhoneAuthInfo> {
    private static final String TAG = "PhoneUidInterceptor";

    public PhoneUidInterceptor(Context context, ProceedListener listener) {
        super(context, listener);
        // The phone login starts here (onLoginStart shows the loading toast), as in the other
        // login steps.
        startLogin();
    }

    @Override
    public void intercept(PhoneAuthInfo in) {
        // Invalid input is logged and ends the flow with code 4004 before any network work is
        // attempted.
        if (!BeanValidator.isValid(in)) {
            Logger.warn(TAG, in + "");
            assertTerminate(new LoginError(4004));
            return;
        }

        // With no connectivity the flow ends with 4005 and the localized no-network message, and
        // no request is sent.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            assertTerminate(new LoginError(4005, ResourceUtils.getString(R.string.login_no_network)));
            return;
        }

        // subscribeOn runs the request on an io thread, while observeOn delivers every callback,
        // and so every assertProceed or assertTerminate below, on the main thread.
        MessageSender.getInstance()
                .getService(Constant.LOGIN, ILoginService.class)
                .phoneLogin(in.getPhoneNumber(), in.getVerifyCode())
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
                        // Requesting Long.MAX_VALUE means an unbounded demand under Reactive
                        // Streams, so replies are delivered without any further request calls.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(CysResponse<LoginInfo> loginInfoYKTResponse) {
                        // There are three outcomes. Success needs code 1 and non-null data. Any
                        // other non-null reply forwards the server's own code and msg as the
                        // error. A null reply falls back to 4004. For example, a reply with code 1
                        // but null data takes the second branch and terminates with code 1.
                        if (loginInfoYKTResponse != null
                                && loginInfoYKTResponse.code == 1
                                && loginInfoYKTResponse.data != null) {
                            Logger.debug(TAG, loginInfoYKTResponse.data.toString() + "");
                            assertProceed(loginInfoYKTResponse.data);
                        } else if (loginInfoYKTResponse != null) {
                            assertTerminate(new LoginError(loginInfoYKTResponse.code, loginInfoYKTResponse.msg));
                        } else {
                            Logger.warn(TAG, "手机号获取UUID返回结果有问题");
                            assertTerminate(new LoginError(4004));
                        }
                    }

                    // Completion adds nothing: replies are handled in onNext and failures in
                    // onError.
                    @Override
                    public void onComplete() {

                    }
                });
    }
}
