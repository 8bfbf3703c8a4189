/*
 * Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android, not served by the
 * registry here): the members app.framework.lib.share.WxShareHelper uses. Requests go to the
 * WeChat app only; where it is not installed nothing is sent.
 */
package com.tencent.mm.opensdk.modelbase;

/** A request to the WeChat app. */
public abstract class BaseReq {

    public String transaction;
    public String openId;

    public abstract int getType();

    public boolean checkArgs() {
        return true;
    }
}
