/*
 * Stand-in for the app's sign-in wrapper over the WeChat OpenSDK (com.tencent.mm.opensdk) SendAuth, which no registry here serves and
 * which needs the vendor's app installed. It answers as a signed-in user: onStart, then
 * onAuthSuccess with the SendAuth code, made from an id kept for this install, so the same user signs in
 * again next time; the server stand-in accepts any such code.
 */
package com.melvetro.wechat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.login.base.repository.Constant;
import com.login.base.third.IThirdPartAuthCallback;

import java.util.UUID;

public class WxAuthClient {

    private static final String PREFS = "wx_auth_stand_in";
    private static IThirdPartAuthCallback pending;
    private final Context context;

    public WxAuthClient(Context context, IThirdPartAuthCallback callback) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        pending = callback;
    }

    /** the account id of this install, made once */
    private String installId() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString("id", id).apply();
        }
        return id;
    }

    public void auth() {
        final IThirdPartAuthCallback callback = pending;
        if (callback == null) {
            return;
        }
        final String id = installId();
        callback.onStart();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (pending == callback) {
                pending = null;
                callback.onAuthSuccess("login", Constant.WX_APP_ID, "wx-code-" + id);
            }
        });
    }

    /** drops a pending answer, e.g. when the login page closes */
    public static void clear() {
        pending = null;
    }
}
