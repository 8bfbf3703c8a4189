/*
 * Holds process-wide static state for the app: flags set by other screens, the signed-in user and
 * current task, the app context, and the theme and fonts. init must run first, because it sets
 * appContext before applyTheme reaches PreferenceStore, whose first getInstance builds its
 * SharedPreferences from that context. The theme flows from the stored CURRENT_THEME index into
 * appThemeRes and into the background resources. switchTheme re-applies the style and then
 * restarts MainActivity on a cleared task. The fields are unsynchronized statics, so every caller
 * in the process shares each value.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.StrictMode;

import app.core.net.ApiClient;
import app.util.AppUtils;
import app.ui.tab.TabPage;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.drarorix.df.DFApp;
import com.melvetro.list.acty.MainActivity;

/**
 * 存储App的全局变量集合类
 */
public class AppGlobals {

    public static boolean isFirstRun = true;

    public static boolean isNotificationEnabled = true;

    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    public static String wechatAuthCode = "";

    public static boolean isNightMode;

    /**
     * 主题色
     */
    public static int appThemeRes = R.style.AppThemeDefault;

    /**
     * 当前使用的主题索引，默认为-1，表示暂未赋值，当前使用的主题由这个索引决定
     */
    public static int themeIndex = -1;

    public static String webPageUrl;

    public static int themeColorIndex = 0;

    /**
     * 使用的默认主题字体
     */
    public static Typeface defaultTypeface, boldTypeface;

    /**
     * 获取当前主题对应的背景资源
     *
     * @return Resources资源
     */
    public static int getThemeBackground() {
        // The index is cached after its first load, and 0 is used when nothing is stored. Indexes
        // 1 and 2 return drawables. Index 3 and any index outside 1 to 3 return color resources,
        // so callers must accept either kind of resource id.
        int themeIndex = getThemeIndex();
        switch (themeIndex) {
            case 1:
                return R.drawable.main_bg_green;
            case 2:
                return R.drawable.main_bg_blue;
            case 3:
                return R.color.main_bg_color_green;
            default:
                return R.color.main_bg_color;
        }
    }

    /**
     * 获取当前使用的主题索引
     *
     * @return 当前使用的主题索引
     */
    public static int getThemeIndex() {
        // -1 marks the cache as unset. The first call loads CURRENT_THEME with a default of 0, and
        // later calls reuse the cached value, so a stored change is only seen after themeIndex is
        // assigned again.
        if (themeIndex == -1) {
            themeIndex = PreferenceStore.getInstance().getIntOrDefault(PreferenceStore.CURRENT_THEME, 0);
        }
        return themeIndex;
    }

    public static String getThemeName() {
        // Only index 0 maps to the first name. Every other index, including 1, 2 and 3, returns
        // the second name.
        if (getThemeIndex() == 0) {
            return "精英蓝";
        }
        return "非凡绿";
    }

    public static boolean isCalendarSyncing;

    public static boolean isVip;

    public static boolean isSyncing;

    public static String currentAccount;

    public static boolean isUserDetailStale;

    /**
     * 初始化App必要设置
     */
    public static void init(Context context) {
        // 初始化各类配置数据
        appContext = context;
        // This runs after appContext is assigned because applyTheme calls
        // PreferenceStore.getInstance, whose constructor reads AppGlobals.appContext. It also
        // calls setTheme on DFApp.context, which must be non-null by this point.
        applyTheme();
        // 初始化界面尺寸
        AppUtils.initScreenMetrics(context);
        // 初始化ApiClient
        ApiClient.initClient();
        // The flag is read from the USE_FONT key and is true when the key is absent. Only when it
        // is set are the asset fonts loaded, and both typefaces then point to the same
        // Roboto-Medium face. Otherwise they are left unassigned.
        isNotificationEnabled = PreferenceStore.getInstance().getBooleanOrTrue(PreferenceStore.USE_FONT);
        if (isNotificationEnabled) {
            defaultTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf");
            boldTypeface = defaultTypeface;
        }
        enableStrictMode();
    }

    private static void enableStrictMode() {
        // Any exception while installing the VM policy is printed and ignored, so init always
        // continues.
        try {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void applyTheme() {
        // The index comes from the stored CURRENT_THEME value, with a default of 0. Index 0
        // selects the default style and indexes 1 to 3 select the green style. Any other value
        // keeps whatever appThemeRes held before it is applied.
        int themeIndex = PreferenceStore.getInstance().getIntOrDefault(PreferenceStore.CURRENT_THEME, 0);
        switch (themeIndex) {
            case 0:
                appThemeRes = R.style.AppThemeDefault;
                break;
            case 1:
            case 2:
                appThemeRes = R.style.AppThemeGreen;
                break;
            case 3:
                appThemeRes = R.style.AppThemeGreen;
                break;
        }
        DFApp.context.setTheme(appThemeRes);
    }

    public static String currentUserId;
    public static Task currentTask;

    public static boolean isQuestionnaireDue;
    public static Context appContext;

    public static boolean isTomatoTaskPending;

    public static boolean isOnboardingShown;

    public static boolean isDetailOpen;

    public static boolean isSpeechEnabled;

    public static boolean isPomodoroRunning;

    public static boolean isTaskDataChanged;

    public static boolean isWidgetShown;

    public static boolean isSyncRequested;

    public static void openMainTab(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes every existing activity in the task, so
        // MainActivity starts on an empty stack. The extras carry a switchTab target and
        // TabPage.PAGE_ID. The alpha animations replace the default transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        intent.putExtra("target", "switchTab");
        intent.putExtra("page", TabPage.PAGE_ID);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    public static void switchTheme(Activity activity, int themeIndex) {
        // The new index goes only into the in-memory cache read by getThemeIndex and
        // getThemeBackground. applyTheme then sets the style on DFApp.context, and openMainTab
        // rebuilds the activity stack.
        AppGlobals.themeIndex = themeIndex;
        applyTheme();
        openMainTab(activity);
    }
}
