package com.drarorix.business;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.drarorix.business.helper.BusMMKVHelper;
import com.drarorix.business.utils.BusLogUtils;
import com.drarorix.business.utils.BusPackageUtils;

import app.net.ApiClient;

/**
 * The app's ad SDK: keeps the set-up (ids, channel), makes the config client the ad requests go
 * through (ExpressAd, SelfRenderAd), and starts Kuaishou only once an ad slot asked for it.
 */
public class BusinessSdk {

    public static Context context;
    public static String androidId;
    public static String imei;
    public static BusinessConfig config;
    public static boolean isKwSdkInitSuccess;
    public static boolean debug;

    public static void init(Application application, BusinessConfig businessConfig, boolean isDebug) {
        context = application;
        config = businessConfig;
        debug = isDebug;
        if (businessConfig == null) {
            return;
        }
        androidId = businessConfig.androidId;
        imei = businessConfig.imei;
        BusPackageUtils.setChannel(businessConfig.channel);
        ApiClient.getInstance().init(businessConfig.httpKey);
        // Kuaishou is started on a later launch, after a slot found it not started
        // ("can_init_kwsdk", ExpressAd), and only with its app id.
        isKwSdkInitSuccess = !TextUtils.isEmpty(businessConfig.ksAppId)
                && BusMMKVHelper.getDefaultMMKV().getBoolean("can_init_kwsdk", false);
        BusLogUtils.i("BusinessSdk init, channel " + BusPackageUtils.getChannel() + ", kuaishou " + isKwSdkInitSuccess);
    }
}
