package com.login.base.intercepter;

import android.content.Context;

import com.login.base.repository.bean.BaseLoginBean;
import com.login.base.repository.bean.LoginError;

/**
 * One step of a login chain (BaseLoginChain): it does its work on the bean handed in, then passes
 * its result on (assertProceed) or stops the chain (assertTerminate).
 */
public abstract class BaseLoginInterceptor<T extends BaseLoginBean> {

    protected Context context;
    private final ProceedListener listener;
    private boolean startLogin;

    public BaseLoginInterceptor(Context context, ProceedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract void intercept(T in);

    public boolean assertProceed(BaseLoginBean bean) {
        return listener != null && listener.proceed(bean);
    }

    public void assertTerminate(LoginError error) {
        if (listener != null) {
            listener.terminate(error);
        }
    }

    /**
     * Marks the step where the login itself starts (the chain then reports onLoginStart).
     */
    public void startLogin() {
        startLogin = true;
    }

    public boolean isStartLogin() {
        return startLogin;
    }

    public interface ProceedListener {

        boolean proceed(BaseLoginBean bean);

        void terminate(LoginError error);
    }
}
