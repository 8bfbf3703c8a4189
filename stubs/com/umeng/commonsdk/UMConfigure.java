/*
 * Stand-in for Umeng's UMConfigure (com.umeng.umsdk:common). The served 9.8.9 AAR's classes fail
 * the JVM's bytecode verification (no stack map frames), so they cannot load under Robolectric;
 * this does their part for the calls app.helper.InitHelper makes: it keeps the app key, channel
 * and the started state that MobclickAgent needs.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;
    public static final int DEVICE_TYPE_BOX = 2;
    private static final String TAG = "UMConfigure";

    private static Context context;
    private static String appKey;
    private static String channel;
    private static boolean logEnabled;
    private static boolean initialized;

    private UMConfigure() {
    }

    /** records the key and channel before the user has agreed to the privacy policy; nothing is sent */
    public static void preInit(Context ctx, String key, String ch) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appKey = key;
        channel = ch;
        log("preInit key=" + key + " channel=" + ch);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context ctx, int deviceType, String pushSecret) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext();
        }
        initialized = true;
        log("init deviceType=" + deviceType);
    }

    public static boolean isInit() {
        return initialized;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    public static boolean isDebugLog() {
        return logEnabled;
    }

    static void log(String message) {
        if (logEnabled) {
            Log.i(TAG, message);
        }
    }
}
