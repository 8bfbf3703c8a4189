// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android, not served here):
// only the members app.framework.lib.share.WxShareHelper calls.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(SendMessageToWX.Req req);
}
