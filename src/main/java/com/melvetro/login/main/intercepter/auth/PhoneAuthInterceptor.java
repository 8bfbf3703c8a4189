/*
 * Requests a verification code for a phone number as one step of a login interceptor chain. The
 * constructor calls startLogin during construction. intercept then checks the PhoneAuthInfo,
 * checks that the network is available, and calls checkCode with the phone number. Every path ends
 * by calling assertProceed or assertTerminate from the base class, which carries the outcome
 * onward.
 */
package com.melvetro.login.main.intercepter.auth;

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
import com.login.base.repository.bean.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * 请求手机验证码
 */
public class PhoneAuthInterceptor extends BaseLoginInterceptor<PhoneAuthInfo> {
    private static final String TAG = "PhoneAuthInterceptor";

    public PhoneAuthInterceptor(Context context, ProceedListener listener) {
        super(context, listener);
        startLogin();
    }

    @Override
    public void intercept(final PhoneAuthInfo authInfo) {
        // Input that BeanValidator rejects stops the chain with error 4004 before any network
        // work.
        if (!BeanValidator.isValid(authInfo)) {
            Logger.logWarning(TAG, "authInfo无效：" + authInfo);
            assertTerminate(new LoginError(4004));
            return;
        }

        // With no network, the chain stops with 4005 and the localized no-network message instead
        // of waiting for a request to fail.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            assertTerminate(new LoginError(4005, ResourceUtils.getString(R.string.login_no_network)));
            return;
        }

        // The request runs on the io scheduler and the reply is handled on the main thread.
        MessageSender
                .getInstance()
                .getService(Constant.LOGIN, ILoginService.class)
                .checkCode(authInfo.getPhoneNumber())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<CysResponse<LoginInfo>>() {

                    @Override
                    public void onSubscribe(Subscription to) {
                        // Unbounded demand so the Flowable delivers its reply.
                        to.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(CysResponse<LoginInfo> response) {
                        // Unlike the cancellation reply, success here needs both code 1 and
                        // non-null data. For example, code 1 with null data falls to the else
                        // branch and terminates with the server's own code and msg.
                        if (response != null && response.code == 1 && response.data != null) {
                            Logger.log(TAG, "onNext s:" + response.data.toString());

                            // The LoginInfo payload is only logged; the chain proceeds with a
                            // fresh, empty UserInfo.
                            assertProceed(new UserInfo());
                        } else {
                            if (response != null) {
                                //服务器错误信息直接抛出
                                assertTerminate(new LoginError(response.code, response.msg));
                            } else {
                                Logger.log(TAG, "验证码返回值有问题 response == null");
                                // A null reply and a stream error both end with code 1003 and the
                                // same fixed message, so callers cannot tell them apart by code.
                                assertTerminate(new LoginError(1003, "获取验证码失败"));
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Logger.log(TAG, "onError t:" + t.getMessage());
                        assertTerminate(new LoginError(1003, "获取验证码失败"));
                    }

                    // No completion handling; the outcome is already decided in onNext or onError.
                    @Override
                    public void onComplete() {
                    }
                });
    }


}
