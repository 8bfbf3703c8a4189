/*
 * Runs a one-shot chain of login interceptors in the order they were added. Each proceed call
 * takes the head interceptor off the list and runs it with the current bean. Once the list is
 * empty, the last bean decides the outcome: a UserInfo is reported as success, anything else as a
 * flow error. The chain is the interceptors' ProceedListener, so it moves on when proceed is
 * called and stops when terminate is called. Outcomes go to the ILoginChainCallback if one is set,
 * and an interceptor that has run is gone from the list.
 */
package com.login.base.intercepter;

import app.common.base.util.ListUtils;

import com.login.base.api.ILoginChainCallback;
import com.login.base.repository.LoginType;
import com.login.base.repository.bean.BaseLoginBean;
import com.login.base.repository.bean.LoginError;
import com.login.base.repository.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoginChain implements BaseLoginInterceptor.ProceedListener {

    /**
     * Consumed from the front, so it holds only the interceptors that have not run yet.
     */
    private final List<BaseLoginInterceptor> mInterceptors = new ArrayList<>();
    public ILoginChainCallback mLoginCallback;
    /**
     * Read by every start and success report, so it should be set through setLoginType before the
     * first proceed; otherwise the callbacks receive null.
     */
    public LoginType mLoginType;

    public BaseLoginChain(ILoginChainCallback loginCallback) {
        mInterceptors.clear();
        this.mLoginCallback = loginCallback;
    }

    private void onLoginFailed(int errorCode, String message) {
        if (mLoginCallback != null) {
            mLoginCallback.onLoginFailed(errorCode, message);
        }
    }

    private void onLoginStart(LoginType loginType) {
        if (mLoginCallback != null) {
            mLoginCallback.onLoginStart(loginType);
        }
    }

    private void onLoginSuccess(LoginType loginType, UserInfo userInfo) {
        if (mLoginCallback != null) {
            mLoginCallback.onLoginSuccess(loginType, userInfo);
        }
    }

    public void addInterceptor(BaseLoginInterceptor loginInterceptor) {
        if (loginInterceptor != null) {
            mInterceptors.add(loginInterceptor);
        }
    }

    @Override
    public boolean proceed(BaseLoginBean loginBean) {
        // Taking the first element makes the addInterceptor order the run order.
        BaseLoginInterceptor interceptor = ListUtils.getFirst(mInterceptors);
        if (interceptor != null) {
            if (interceptor.isStartLogin()) {
                onLoginStart(mLoginType);
            }
            // Removed before intercept runs, so a proceed call made from inside intercept advances
            // to the next interceptor instead of running this one again.
            mInterceptors.remove(interceptor);
            interceptor.intercept(loginBean);
        } else {
            // The list is empty here, so the incoming bean is the chain's final result.
            if (loginBean instanceof UserInfo) {
                onLoginSuccess(mLoginType, (UserInfo) loginBean);
            } else {
                onLoginFailed(4001, "登录流程错误");
            }
        }
        // The return value is always false, whatever branch ran.
        return false;
    }

    public void setLoginType(LoginType loginType) {
        this.mLoginType = loginType;
    }

    @Override
    public void terminate(LoginError error) {
        // Emptying the list first means none of the remaining interceptors run after a failure.
        mInterceptors.clear();
        onLoginFailed(error.getCode(), error.getMessage());
    }

}
