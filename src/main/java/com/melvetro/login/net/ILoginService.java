/*
 * Declares the Retrofit calls of the login backend. Each method is a form-encoded POST to an
 * absolute address, which Retrofit uses in place of any base URL. The arguments go out as the
 * named form fields, and each call returns a Flowable that emits a CysResponse wrapper. The four
 * login calls yield LoginInfo, while the cancel and info calls take a uuid and yield UserInfo.
 */
package com.melvetro.login.net;

import com.melvetro.login.main.intercepter.auth.bean.LoginInfo;
import com.lanlelin.net.CysResponse;
import com.login.base.repository.bean.UserInfo;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ILoginService {


    @FormUrlEncoded
    @POST("https://user.accounts.example/api/user/checkCode")
    Flowable<CysResponse<LoginInfo>> checkCode(@Field("phone") String phoneNumber);

    @FormUrlEncoded
    @POST("https://user.accounts.example/api/user/phoneLogin")
    Flowable<CysResponse<LoginInfo>> phoneLogin(@Field("phone") String phoneNumber, @Field("code") String code);

    @FormUrlEncoded
    @POST("https://user.accounts.example/api/user/wechatLogin")
    Flowable<CysResponse<LoginInfo>> weXinLogin(@Field("code") String code);


    @FormUrlEncoded
    @POST("https://user.accounts.example/api/user/qqLogin")
    Flowable<CysResponse<LoginInfo>> qqLogin(@Field("access_token") String accessToken,@Field("oauth_consumer_key") String oauthConsumerKey, @Field("openid") String openId);

    @FormUrlEncoded
    @POST("https://user.accounts.example/api/user/cancel")
    Flowable<CysResponse<UserInfo>> cancellationAccount(@Field("uuid") String uuid);

    @FormUrlEncoded
    @POST("https://user.accounts.example/api/user/info")
    Flowable<CysResponse<UserInfo>> userInfo(@Field("uuid") String uuid);

}
