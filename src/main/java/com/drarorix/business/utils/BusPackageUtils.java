/*
 * Supplies device identifiers, app version details and the distribution channel, reading them from
 * BusinessSdk's static fields and context and keeping channel data in BusSpUtils. The Android ID
 * and IMEI are cached in static fields after the first call, and missing values come back as empty
 * strings or -1 rather than null. The channel has two layers: an in-memory current channel that
 * each setChannel call with a non-empty value replaces, and a persisted install channel written
 * only by the first such call made while none is stored.
 */
package com.drarorix.business.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import lib.framework.device.oaid.OaidHelper;

import com.drarorix.business.BusinessSdk;

public class BusPackageUtils {


    private static String mAndroidId;
    private static String mImei;

    /**
     * Caches on the first call; a null BusinessSdk.androidId is stored as "", so a value set on
     * BusinessSdk afterwards is not picked up.
     */
    public static String getAndroidId() {
        if (mAndroidId != null){
            return mAndroidId;
        }
        mAndroidId = BusinessSdk.androidId;
        if (mAndroidId == null){
            mAndroidId = "";
        }
        return mAndroidId;
    }

    /**
     * Same caching as getAndroidId: the first result, even "", is kept for the life of the
     * process.
     */
    public static String getImei() {
        if (mImei != null){
            return mImei;
        }
        mImei = BusinessSdk.imei;
        if (mImei == null){
            mImei = "";
        }
        return mImei;
    }

    public static String getOaid() {
        return OaidHelper.getOaid();
    }

    public static String getAppVersion(){
        if (BusinessSdk.context == null){
            return "";
        }
        PackageManager packageManager = BusinessSdk.context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(BusinessSdk.context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns -1 both when no context is set and when the package lookup throws.
     */
    public static int getAppVersionCode(){
        if (BusinessSdk.context == null){
            return -1;
        }
        PackageManager packageManager = BusinessSdk.context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(BusinessSdk.context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String getPackageName(){
        if (BusinessSdk.context == null){
            return "";
        }
        return BusinessSdk.context.getPackageName();
    }



    private static String channel = "bus_default";

    private static String INSTALL_CHANNEL = "install_channel";

    public static String getInstallChannel(){
        return BusSpUtils.getInstance().getString(INSTALL_CHANNEL,"");
    }

    public static String getChannel(){
        return channel;
    }

    /**
     * Example: with nothing stored, setChannel("a") persists "a" and makes it current; a later
     * setChannel("b") makes "b" current while getInstallChannel still returns "a". Empty or null
     * input changes nothing, and getChannel returns "bus_default" until a non-empty value is set.
     */
    public static void setChannel(String channel1){
        if (!TextUtils.isEmpty(channel1)){
            String currChannel = getInstallChannel();
            if (TextUtils.isEmpty(currChannel)){
                BusSpUtils.getInstance().setString(INSTALL_CHANNEL,channel1);
            }
            channel = channel1;
        }
    }


}
