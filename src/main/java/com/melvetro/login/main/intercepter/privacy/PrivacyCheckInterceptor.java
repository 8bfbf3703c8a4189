/*
 * Login step that gates the flow on the privacy agreement. Input that fails validation ends the
 * login with an error. An accepted agreement passes the phone auth data it carries to the next
 * step. Otherwise a privacy dialog is shown.
 */
package com.melvetro.login.main.intercepter.privacy;

import android.content.Context;

import com.common.core.AppContext;
import com.common.core.utils.BeanValidator;
import com.common.ui.widget.PrivacyDialog;

import com.melvetro.login.main.intercepter.privacy.bean.PrivacyInfo;
import com.login.base.intercepter.BaseLoginInterceptor;
import com.login.base.repository.bean.LoginError;

/**
 * 隐私协议检测拦截器,只负责拦截
 */
public class PrivacyCheckInterceptor extends BaseLoginInterceptor<PrivacyInfo> {

    public PrivacyCheckInterceptor(Context context, ProceedListener listener) {
        super(context, listener);
    }

    @Override
    public void intercept(PrivacyInfo in) {
        if (!BeanValidator.isValid(in)) {
            assertTerminate(new LoginError("验证流程有问题"));
            return;
        }

        if (in.isChecked()) {
            assertProceed(in.getPhoneAuthInfo());
        } else {
            // This branch calls neither assertProceed nor assertTerminate, so the flow neither
            // moves on nor ends here.
            PrivacyDialog.show(context, "");
        }
    }
}
