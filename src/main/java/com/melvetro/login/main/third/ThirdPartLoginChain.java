/*
 * Builds the third-party login chain in a fixed order: privacy check, the factory's auth step, its
 * uid step, then a user-info fetch that writes the given login type's name onto the user.
 */
package com.melvetro.login.main.third;

import android.content.Context;

import com.melvetro.login.main.intercepter.privacy.PrivacyCheckInterceptor;
import com.melvetro.login.main.intercepter.user.UserInfoInterceptor;
import com.login.base.api.ILoginChainCallback;
import com.login.base.intercepter.BaseLoginChain;
import com.login.base.repository.LoginType;

public class ThirdPartLoginChain extends BaseLoginChain {

    public ThirdPartLoginChain(Context context, LoginType loginType, ILoginChainCallback loginChainCallback) {
        super(loginChainCallback);
        setLoginType(loginType);
        addInterceptor(new PrivacyCheckInterceptor(context, this));
        // Both factory lookups resolve to the same constant. A type the factory does not know gets
        // WX's interceptors, while setLoginType and UserInfoInterceptor still receive the original
        // type.
        addInterceptor(ThirdPartFactory.of(loginType).authInterceptor(context, this));
        addInterceptor(ThirdPartFactory.of(loginType).uidInterceptor(context, this));
        addInterceptor(new UserInfoInterceptor(loginType, context, this));

    }
}
