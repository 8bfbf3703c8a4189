/*
 * Static helpers shared across the app, with no state apart from one Random. They build id strings
 * from a uid, the time and a random suffix, check the calendar and overlay permissions and fall
 * back to asking the user, switch the locale, format numbers and text, read package, device and
 * screen details, and style the status and navigation bars. The permission helpers only start the
 * system flow and return false, so callers finish the work when the result arrives under
 * REQUEST_CODE_CALENDAR or REQUEST_CODE_OVERLAY. initScreenMetrics fills LayoutSizes fields that
 * other views read, so it needs to run before those views are sized.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.common.core.utils.NetworkUtils;
import com.drarorix.df.DFApp;
import com.melvetro.list.R;
import com.melvetro.list.widget.table.TodoListWidget;
import com.melvetro.list.widget.table.TodoListWidgetRecently;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Random;

import toast.ScreenUtils;

public class AppUtils {

    /**
     * requestOverlayPermissionFor starts the settings screen with this request code; the
     * fragment's onActivityResult checks it.
     */
    public static final int REQUEST_CODE_OVERLAY = 20;
    /**
     * verifyCalendarPermission passes this to requestPermissions, so the Activity's
     * onRequestPermissionsResult receives it along with the grant results.
     */
    public static final int REQUEST_CODE_CALENDAR = 21;

    /**
     * One generator shared by every randomInt call; java.util.Random may be called from several
     * threads at once.
     */
    private static final Random RANDOM = new Random();

    /**
     * Redraws both home-screen widgets (the day list and the recent-days list).
     */
    public static void updateWidgets(Context context, AppWidgetManager appWidgetManager) {
        TodoListWidget.updateAppWidget(context, appWidgetManager);
        TodoListWidgetRecently.updateAppWidget(context, appWidgetManager);
    }

    /**
     * A random int from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        // nextInt(bound) yields 0 to bound-1, so randomInt(1000, 9999) draws from nextInt(9000)
        // and returns 1000 to 9999. When max is below min, or the span overflows int, the bound is
        // zero or negative and nextInt throws IllegalArgumentException.
        return min + RANDOM.nextInt(max - min + 1);
    }

    // ---- ids -------------------------------------------------------------------------------

    private static String buildId(String prefix, String uid) {
        // Joins prefix, uid, the current millisecond and a four-digit random number, as in
        // t<uid>_<millis>_<NNNN>. Two ids made for the same uid in the same millisecond differ
        // only by that suffix, which has 9000 possible values.
        return prefix + uid + "_" + System.currentTimeMillis() + "_" + randomInt(1000, 9999);
    }

    public static String buildTidId(String uid) {
        return buildId("t", uid);
    }

    public static String buildRepeatId(String uid) {
        return buildId("r", uid);
    }

    public static String buildMidId(String uid) {
        return buildId("m", uid);
    }

    // ---- calendar --------------------------------------------------------------------------

    /**
     * Opens the system calendar's event (rows of subscribed calendar events carry the event id
     * as their task id).
     */
    public static void openCalendarEvent(Context context, String eventId) {
        try {
            // Long.parseLong throws NumberFormatException for an id that is not a decimal long.
            // That exception, and ActivityNotFoundException when no app handles the view, are both
            // caught below, so a failure only prints a stack trace.
            Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, Long.parseLong(eventId));
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
            // Starting an activity from a context that is not an Activity, such as a service or
            // the app context, needs FLAG_ACTIVITY_NEW_TASK or the framework throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean hasCalendarPermission(Context context) {
        // Both read and write must be granted; a null context counts as not granted.
        return context != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns whether the calendar permissions are granted; when not, and the context is an
     * Activity, asks for them.
     */
    public static boolean verifyCalendarPermission(Context context) {
        if (hasCalendarPermission(context)) {
            return true;
        }
        // The context may be a wrapper around an Activity, such as a ContextThemeWrapper, so
        // findActivity unwraps it. When no Activity is found, nothing is asked and the caller just
        // gets false.
        Activity activity = findActivity(context);
        if (activity != null) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                    REQUEST_CODE_CALENDAR);
        }
        // The result is also false while the permission dialog is up, so the caller must act again
        // when the result comes back.
        return false;
    }

    // ---- overlay ---------------------------------------------------------------------------

    public static boolean hasOverlayPermission(Context context) {
        // Settings.canDrawOverlays exists from API 23.
        return context != null && Settings.canDrawOverlays(context);
    }

    /**
     * True when the overlay permission is already granted. Otherwise opens its settings screen
     * for result (REQUEST_CODE_OVERLAY) and returns false.
     */
    public static boolean requestOverlayPermissionFor(Fragment fragment) {
        // getContext is null when the fragment is not attached; in that case no settings screen
        // opens and the result is false.
        Context context = fragment.getContext();
        if (hasOverlayPermission(context)) {
            return true;
        }
        if (context != null) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            try {
                // Catches a device with no activity for this settings action; the method still
                // returns false.
                fragment.startActivityForResult(intent, REQUEST_CODE_OVERLAY);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // ---- locale ----------------------------------------------------------------------------

    /**
     * Applies the locale to this context's resources, the app context's and the default locale.
     */
    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, Locale locale) {
        // Locale.setDefault changes formatting defaults for the whole process, not only for these
        // resources.
        Locale.setDefault(locale);
        applyLocale(context.getResources(), locale);
        // Skips the second update when the given context already shares the app context's
        // Resources, and when DFApp.context is not yet set.
        if (DFApp.context != null && DFApp.context.getResources() != context.getResources()) {
            applyLocale(DFApp.context.getResources(), locale);
        }
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Resources resources, Locale locale) {
        Configuration configuration = resources.getConfiguration();
        // updateConfiguration is deprecated, hence the suppression. It pushes the changed
        // configuration, with the current display metrics, back into the resources so later
        // lookups use the new locale.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Whether the system language (not the one the app may have set) is Chinese.
     */
    public static boolean isChineseLocale(Context context) {
        // Resources.getSystem holds the device configuration, which setLocale does not touch, so a
        // locale chosen in the app does not change this answer. getLocales needs API 24. Only the
        // language is compared, so zh_CN and zh_TW both count.
        Locale locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        return locale != null && "zh".equals(locale.getLanguage());
    }

    // ---- text ------------------------------------------------------------------------------

    /**
     * 12.0 gives "12", 12.50 gives "12.5".
     */
    public static String floatToString(float value) {
        // Float.toString gives the shortest decimal that reads back to the same float, so 0.1f
        // becomes "0.1" rather than the long exact binary value that new BigDecimal(float) would
        // give. stripTrailingZeros turns 12.0 into 1.2E+1, and toPlainString writes that as "12".
        // NaN and the infinities make BigDecimal throw NumberFormatException.
        return new BigDecimal(Float.toString(value)).stripTrailingZeros().toPlainString();
    }

    public static String formatTwoDecimals(float value) {
        // Locale.US keeps the dot as the decimal separator whatever default setLocale installed;
        // %.2f rounds half up to two places.
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * A rate from 0 to 1 as a percentage: 0.75 gives "75.00%" (ChartFragment's rates, whose pie
     * takes the same value and 1 minus it as its slices).
     */
    public static String formatPercent(float value) {
        // 1.0 gives "100.00%" and 0 gives "0.00%"; values outside 0 to 1 are formatted the same
        // way, with no clamping.
        return formatTwoDecimals(value * 100) + "%";
    }

    /**
     * Keeps the first keep characters and writes '*' for each of the rest.
     */
    public static String maskString(String text, int keep) {
        // A null text yields an empty string, not null.
        if (text == null) {
            return "";
        }
        // A keep at or above the length returns the text unchanged, and a negative keep makes
        // substring throw. For example, ("abcdef", 2) gives "ab****", and a keep of 0 stars every
        // character.
        if (text.length() <= keep) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, keep));
        for (int i = keep; i < text.length(); i++) {
            sb.append('*');
        }
        return sb.toString();
    }

    public static boolean isNumeric(CharSequence text) {
        if (text == null || text.length() == 0) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // Character.isDigit also accepts non-ASCII decimal digits such as Arabic-Indic ones. A
            // sign, a space or a decimal point returns false.
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    // ---- device and package ----------------------------------------------------------------

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings.Secure can return null; callers get "" instead.
        return id == null ? "" : id;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return NetworkUtils.isWifiConnected(context);
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // getLongVersionCode needs API 28. The cast keeps only the low 32 bits, which is the
            // plain versionCode when no major part is set. Any failure gives 0.
            return (int) info.getLongVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The application's manifest meta-data value for the key, or null.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none for the application.
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                // Values of any type become strings, so an integer entry 5 gives "5" and a boolean
                // gives "true". A missing key or a failed lookup gives null.
                return String.valueOf(metaData.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void initScreenMetrics(Context context) {
        ScreenUtils.init(context);
        // The views sized from LayoutSizes (SnowAdjuster, floating window, menus) read these.
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These are the pixel sizes for the orientation at call time; after a rotation they keep
        // the old values until this runs again.
        app.core.LayoutSizes.screenWidth = metrics.widthPixels;
        app.core.LayoutSizes.screenHeight = metrics.heightPixels;
        // density is the dp-to-pixel factor, 1.0 at mdpi.
        app.core.LayoutSizes.scaleFactor = metrics.density;
    }

    public static void shareApp(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Shares only the app_name string as plain text, and the chooser uses the same string as
        // its title.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }

    // ---- system bars -----------------------------------------------------------------------

    /**
     * Status bar in the theme colour of the attribute, with dark icons.
     */
    public static void setStatusBarColorLight(Activity activity, @AttrRes int colorAttr) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed. A colour resource leaves its id in
        // resourceId and getColor resolves it, while a literal colour leaves resourceId 0 with the
        // ARGB value in data. An attribute the theme lacks leaves both at 0, which gives a
        // transparent bar.
        activity.getTheme().resolveAttribute(colorAttr, value, true);
        int color = value.resourceId != 0 ? ContextCompat.getColor(activity, value.resourceId) : value.data;
        Window window = activity.getWindow();
        window.setStatusBarColor(color);
        // A light status bar makes the system draw dark icons, which suit a light theme colour.
        setLightStatusBar(window, true);
    }

    public static void setStatusBarColorRes(Activity activity, @ColorRes int colorRes) {
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static void setNavigationBarColorRes(Activity activity, @ColorRes int colorRes) {
        activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * White navigation bar with dark buttons.
     */
    public static void setNavigationBarWhite(Activity activity) {
        Window window = activity.getWindow();
        window.setNavigationBarColor(ContextCompat.getColor(activity, android.R.color.white));
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from API 26; below that the bar turns white
        // but the buttons keep their default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    @SuppressWarnings("deprecation")
    private static void setLightStatusBar(Window window, boolean light) {
        View decor = window.getDecorView();
        // Reads the current flags and changes only the light-status bit, so flags set elsewhere,
        // such as the light navigation bar, survive.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    private static Activity findActivity(Context context) {
        // Walks the chain of base contexts until an Activity appears. The app context's chain ends
        // in a context that is not a wrapper, and a null context skips the loop; both cases give
        // null.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
