package app.util2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.app.config.ConfigSdk;

public class AppInfo {

    private static String channel = "bus_default";

    public static String getVersionName() {
        if (ConfigSdk.context == null) {
            return "";
        }
        try {
            PackageManager packageManager = ConfigSdk.context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    ConfigSdk.context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e1) {
            e1.printStackTrace();
            return "";
        }
    }

    public static String getChannel() {
        return channel;
    }

    public static String getPackageName() {
        if (ConfigSdk.context == null) {
            return "";
        }
        return ConfigSdk.context.getPackageName();
    }

    public static void setChannel(String newChannel) {
        if (!TextUtils.isEmpty(newChannel)) {
            channel = newChannel;
        }
    }
}
