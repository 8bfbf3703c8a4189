package lib.base.stability.guide.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.common.core.AppContext;
import com.lanlelin.stability.main.brand.AppStabilityFuncHelper;
import com.melvetro.list.acty.WebActivity;

import app.base.BundleBuilder;

/**
 * Opens the stability guide pages and the system settings screens they point to.
 */
public class StabilityJumper {

    public static void openGuide(String urlTemplate, String key) {
        openGuideWithTitle(urlTemplate, "", key);
    }

    /**
     * Opens the guide page built from the template (AppStabilityFuncHelper.buildH5Url) in the web
     * screen. The key names the function the page explains.
     */
    public static void openGuideWithTitle(String urlTemplate, String title, String key) {
        Context context = AppContext.getContext();
        WebActivity.start(context, BundleBuilder.create()
                .putString("URL", AppStabilityFuncHelper.buildH5Url(urlTemplate))
                .putString("Title", title)
                .putString("key", key)
                .getBundle());
    }

    public static void openAppDetailSettings() {
        Context context = AppContext.getContext();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        start(context, intent);
    }

    /**
     * Self-start has no common system screen; its switch lives on the app detail screen.
     */
    public static void openAutoStartSettings() {
        openAppDetailSettings();
    }

    public static void openNotificationSettings() {
        Context context = AppContext.getContext();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
        }
        start(context, intent);
    }

    public static void openBatterySettings() {
        start(AppContext.getContext(), new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    public static void openSystemSettings() {
        start(AppContext.getContext(), new Intent(Settings.ACTION_SETTINGS));
    }

    /**
     * A screen the phone lacks falls back to the app detail screen.
     */
    private static void start(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            if (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(intent.getAction())) {
                openAppDetailSettings();
            }
        }
    }
}
