package app.framework.lib.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import app.core.AppGlobals;

/**
 * Shares a page of the app's WeChat mini-program to a WeChat chat, through the WeChat OpenSDK.
 */
public class WxShareHelper {
    /** Original id of the mini-program (like AppGlobals.WECHAT_APP_ID, set for a real build). */
    public static final String MINI_PROGRAM_USER_NAME = "YOUR_WECHAT_MINI_PROGRAM_ID";
    /** Page shown by WeChat versions without mini-program support. */
    private static final String FALLBACK_PAGE = "https://www.app.example/";
    /** WeChat refuses a mini-program thumbnail above 128 KB. */
    private static final int MAX_THUMB_BYTES = 128 * 1024;

    public static void shareMiniProgram(Activity activity, String path, Bitmap thumb) {
        if (activity == null) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, AppGlobals.WECHAT_APP_ID, true);
        api.registerApp(AppGlobals.WECHAT_APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        WXMiniProgramObject miniProgram = new WXMiniProgramObject();
        miniProgram.webpageUrl = FALLBACK_PAGE;
        miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        miniProgram.userName = MINI_PROGRAM_USER_NAME;
        miniProgram.path = path;
        WXMediaMessage message = new WXMediaMessage(miniProgram);
        message.title = "待办清单";
        message.description = "";
        if (thumb != null) {
            message.thumbData = compress(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram" + System.currentTimeMillis();
        req.message = message;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /** JPEG at falling quality until it fits the thumbnail limit. */
    private static byte[] compress(Bitmap bitmap) {
        int quality = 90;
        byte[] data;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 15;
        } while (data.length > MAX_THUMB_BYTES && quality > 10);
        return data;
    }
}
