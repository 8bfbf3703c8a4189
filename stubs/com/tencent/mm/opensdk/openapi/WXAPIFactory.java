// Stand-in for the WeChat OpenSDK (com.tencent.mm.opensdk:wechat-sdk-android, not served here):
// only the members app.framework.lib.share.WxShareHelper calls. The API finds WeChat through the
// package manager and hands a request to it as an intent; with WeChat absent nothing is sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * Builds an IWXAPI whose send opens WeChat's launcher activity with the request's fields as intent
 * extras, and only after registerApp got the same ID. Unlike the OpenSDK, checkSignature is
 * ignored and registerApp only compares IDs, without contacting WeChat.
 */
public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = id != null && id.equals(appId);
                return registered;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(SendMessageToWX.Req req) {
                if (!registered || req == null || req.message == null || !isWXAppInstalled()) {
                    return false;
                }
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
                if (intent == null) {
                    return false;
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("_wxapi_basereq_transaction", req.transaction);
                intent.putExtra("_wxapi_sendmessagetowx_req_scene", req.scene);
                intent.putExtra("_wxobject_title", req.message.title);
                intent.putExtra("_wxobject_description", req.message.description);
                intent.putExtra("_wxobject_thumbdata", req.message.thumbData);
                if (req.message.mediaObject != null) {
                    intent.putExtra("_wxminiprogram_username", req.message.mediaObject.userName);
                    intent.putExtra("_wxminiprogram_path", req.message.mediaObject.path);
                    intent.putExtra("_wxminiprogram_type", req.message.mediaObject.miniprogramType);
                    intent.putExtra("_wxwebpageobject_webpageUrl", req.message.mediaObject.webpageUrl);
                }
                context.startActivity(intent);
                return true;
            }
        };
    }
}
