/*
 * Static lookups of app and device facts, mostly through DFApp.context. The channel lives in a
 * static field that starts as "bus_default" and is replaced only by a non-empty value.
 */
package app.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarorix.df.DFApp;

public class AppInfo {

    private static String channel = "bus_default";

    /**
     * Returns "" when there is no app context or when the package lookup throws.
     */
    public static String getVersionName() {
        if (DFApp.context == null) {
            return "";
        }
        try {
            PackageManager packageManager = DFApp.context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    DFApp.context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        }
    }

    /**
     * Returns only the stored field; the Context overload checks the manifest first.
     */
    public static String getChannel() {
        return channel;
    }

    public static String getPackageName() {
        if (DFApp.context == null) {
            return "";
        }
        return DFApp.context.getPackageName();
    }

    /**
     * A null or empty value is ignored, so the stored channel never becomes empty.
     */
    public static void setChannel(String newChannel) {
        if (!TextUtils.isEmpty(newChannel)) {
            channel = newChannel;
        }
    }

    /**
     * The channel from the manifest meta-data UMENG_CHANNEL when present, else the set one.
     */
    public static String getChannel(Context context) {
        // Missing meta-data, a blank UMENG_CHANNEL value, or a failed lookup all fall back to the
        // stored channel.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && !TextUtils.isEmpty(metaData.getString("UMENG_CHANNEL"))) {
                return metaData.getString("UMENG_CHANNEL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Device and app facts for the about page: maker, model, Android version, app version.
     */
    public static String getDeviceInfo(Context context) {
        // Builds four lines: maker and model; Android release and API level; app label and
        // version; and channel. The version comes from DFApp.context, while the label and channel
        // come from the given context.
        return Build.MANUFACTURER + " " + Build.MODEL
                + "\nAndroid " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")"
                + "\n" + getAppName(context) + " " + getVersionName()
                + "\n" + getChannel(context);
    }

    public static Drawable getAppIcon(Context context) {
        return context.getApplicationInfo().loadIcon(context.getPackageManager());
    }
}
