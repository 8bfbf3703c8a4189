package com.login.base.api;

import com.login.base.repository.LoginType;
import com.login.base.repository.bean.UserInfo;

/**
 * Told once the login page has logged the user in.
 */
public interface ILoginCallback {

    void onLoginSuccess(LoginType loginType, UserInfo userInfo);
}
