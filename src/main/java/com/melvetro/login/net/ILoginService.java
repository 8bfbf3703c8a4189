package com.melvetro.login.net;

import com.melvetro.login.main.intercepter.auth.bean.LoginInfo;
import com.lanlelin.net.CysResponse;
import com.login.base.repository.bean.UserInfo;

import g.a.j_2;

import n.z.c_2;
import n.z.e_2;
import n.z.o;

/**
 * Every call returns a CysResponse wrapper. Its code and data are checked by the caller, as
 * UserInfoInterceptor does with code 1.
 */
public interface ILoginService {


    @e_2
    @o("https://user.accounts.example/api/user/checkCode")
    j_2<CysResponse<LoginInfo>> checkCode(@c_2("phone") String phoneNumber);

    @e_2
    @o("https://user.accounts.example/api/user/phoneLogin")
    j_2<CysResponse<LoginInfo>> phoneLogin(@c_2("phone") String phoneNumber, @c_2("code") String code);

    @e_2
    @o("https://user.accounts.example/api/user/wechatLogin")
    j_2<CysResponse<LoginInfo>> weXinLogin(@c_2("code") String code);


    /**
     * All three values come from the QQ authorization and are sent under these exact field names.
     */
    @e_2
    @o("https://user.accounts.example/api/user/qqLogin")
    j_2<CysResponse<LoginInfo>> qqLogin(@c_2("access_token") String accessToken,@c_2("oauth_consumer_key") String oauthConsumerKey, @c_2("openid") String openId);

    @e_2
    @o("https://user.accounts.example/api/user/cancel")
    j_2<CysResponse<UserInfo>> cancellationAccount(@c_2("uuid") String uuid);

    /**
     * UserInfoInterceptor calls this with the uuid from the login step or the stored user.
     */
    @e_2
    @o("https://user.accounts.example/api/user/info")
    j_2<CysResponse<UserInfo>> userInfo(@c_2("uuid") String uuid);

}
