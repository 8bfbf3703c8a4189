package com.login.base.third;

/**
 * Answer of a third-party sign-in (WeChat, QQ).
 */
public interface IThirdPartAuthCallback {

    void onAuthSuccess(String act, String appId, String code);

    void onCancel();

    void onFailed(int errorCode, String message);

    void onStart();
}
