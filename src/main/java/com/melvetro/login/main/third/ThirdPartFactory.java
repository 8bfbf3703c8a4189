/*
 * Maps each third-party LoginType to the two interceptors a third-party chain needs. Each constant
 * pairs one LoginType with overrides that build its auth and uid interceptors, narrowing the
 * return types to the concrete classes. of selects the constant for a login type, and
 * ThirdPartLoginChain uses it to fill the middle steps of its chain.
 */
package com.melvetro.login.main.third;

import android.content.Context;

import com.melvetro.login.main.intercepter.auth.QQAuthInterceptor;
import com.melvetro.login.main.intercepter.auth.WxAuthInterceptor;
import com.melvetro.login.main.intercepter.uid.QQUidInterceptor;
import com.melvetro.login.main.intercepter.uid.WXUidInterceptor;
import com.login.base.intercepter.BaseLoginInterceptor;
import com.login.base.repository.LoginType;
import com.login.base.repository.bean.BaseLoginBean;

public enum ThirdPartFactory {
    QQ(LoginType.QQ) {
        @Override
        public QQUidInterceptor uidInterceptor(Context context, BaseLoginInterceptor.ProceedListener listener) {
            return new QQUidInterceptor(context, listener);
        }

        @Override
        public QQAuthInterceptor authInterceptor(Context context, BaseLoginInterceptor.ProceedListener listener) {
            return new QQAuthInterceptor(context, listener);
        }
    },
    WX(LoginType.WX) {
        @Override
        public WXUidInterceptor uidInterceptor(Context context, BaseLoginInterceptor.ProceedListener listener) {
            return new WXUidInterceptor(context, listener);
        }

        @Override
        public WxAuthInterceptor authInterceptor(Context context, BaseLoginInterceptor.ProceedListener listener) {
            return new WxAuthInterceptor(context, listener);
        }
    };
    /**
     * Key that of compares by identity.
     */
    public LoginType loginType;

    ThirdPartFactory(LoginType loginType) {
        this.loginType = loginType;

    }

    public abstract BaseLoginInterceptor<? extends BaseLoginBean> uidInterceptor(Context context, BaseLoginInterceptor.ProceedListener listener);

    public abstract BaseLoginInterceptor<? extends BaseLoginBean> authInterceptor(Context context, BaseLoginInterceptor.ProceedListener listener);

    /**
     * Linear search over both constants. Any type without a match, including null or a phone type,
     * yields WX, so QQ is returned only for LoginType.QQ.
     */
    public static ThirdPartFactory of(LoginType loginType) {
        for (ThirdPartFactory thirdPartFactory : values()) {
            if (thirdPartFactory == null) {
                return WX;
            }
            if (thirdPartFactory.loginType == loginType) {
                return thirdPartFactory;
            }
        }
        return WX;
    }
}
