/*
 * Receives a login chain's start, its success with the user info, or its failure code and message.
 */
package com.login.base.api;

import com.login.base.repository.LoginType;
import com.login.base.repository.bean.UserInfo;

public interface ILoginChainCallback {

    void onLoginStart(LoginType loginType);

    void onLoginSuccess(LoginType loginType, UserInfo userInfo);

    void onLoginFailed(int code, String msg);
}
