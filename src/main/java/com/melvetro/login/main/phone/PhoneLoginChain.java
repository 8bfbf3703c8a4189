/*
 * Builds the phone login chain. The privacy check is always added first; verify-code login then
 * adds only PhoneAuthInterceptor, while any other type adds the uid step and then a user-info
 * fetch.
 */
package com.melvetro.login.main.phone;

import android.content.Context;

import com.melvetro.login.main.intercepter.auth.PhoneAuthInterceptor;
import com.melvetro.login.main.intercepter.privacy.PrivacyCheckInterceptor;
import com.melvetro.login.main.intercepter.uid.PhoneUidInterceptor;
import com.melvetro.login.main.intercepter.user.UserInfoInterceptor;
import com.login.base.api.ILoginChainCallback;
import com.login.base.intercepter.BaseLoginChain;
import com.login.base.repository.LoginType;

public class PhoneLoginChain extends BaseLoginChain {

    public PhoneLoginChain(Context context, LoginType loginType, ILoginChainCallback loginChainCallback) {
        super(loginChainCallback);
        setLoginType(loginType);
        addInterceptor(new PrivacyCheckInterceptor(context, this));
        if (loginType == LoginType.PHOHE_VERIFY_CODE) {
            addInterceptor(new PhoneAuthInterceptor(context, this));
        } else {
            addInterceptor(new PhoneUidInterceptor(context, this));
            // The user-info step always gets LoginType.PHOHE rather than the loginType passed in,
            // which only reaches setLoginType.
            addInterceptor(new UserInfoInterceptor(LoginType.PHOHE, context, this));
        }
    }
}
