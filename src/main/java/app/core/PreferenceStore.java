/*
 * Wraps one private SharedPreferences file behind a lazily built singleton. Typed getters supply
 * fixed defaults, and setters write with apply. The key constants give the stored string names,
 * and string lists are flattened into one string joined by a separator. The constructor reads
 * AppGlobals.appContext, so init or AppGlobals.init must set that context before the first
 * getInstance call. reloadPreferences can swap in a fresh handle later. clearUserData resets
 * account, cache and view-mode keys and then refreshes the home-screen widgets.
 */
package app.core;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.util.AppUtils;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 存储用户偏好设置值的工具类，所有使用SharedPreferences存储的用户偏好对象都通过这个类读写
 */
public class PreferenceStore {

    /**
     * Published through double-checked locking. The volatile modifier makes a fully constructed
     * instance visible to other threads.
     */
    private static volatile PreferenceStore INSTANCE;


    /**
     * Every read and write goes through whichever handle is current, and reloadPreferences
     * replaces it.
     */
    private SharedPreferences prefs;
    /**
     * This is an instance field, but the constructor can still use it because field initializers
     * run before the constructor body. Changing the name points the store at a different, empty
     * file.
     */
    public final String PREFS_NAME = "app_preference";
    /**
     * Each constant's value is the stored key itself. Renaming a constant is harmless, but
     * changing its string value loses access to data already saved under the old key.
     */
    public static final String ACTIVITY_101_IMAGE_1 = "activity_101_image_1";
    public static final String ACTIVITY_101_IMAGE_2 = "activity_101_image_2";
    public static final String ACTIVITY_101_IMAGE_3 = "activity_101_image_3";
    public static final String ACTIVITY_101_IMAGE_4 = "activity_101_image_4";
    public static final String ACTIVITY_101_OPEN = "activity_101_open";
    public static final String ACTIVITY_101_TEXT = "activity_101_text";
    public static final String ACTIVITY_GIFT_OPEN = "activity_gift_open";
    public static final String ACTIVITY_GIFT_SUBTITLE = "activity_gift_subtitle";
    public static final String ACTIVITY_GIFT_TITLE = "activity_gift_title";
    public static final String ACTIVITY_INPUT_ADDRESS = "activity_input_address";
    public static final String ACTIVITY_INPUT_NAME = "activity_input_name";
    public static final String ACTIVITY_INPUT_PHONE = "activity_input_phone";
    public static final String ADD_BTN_ANIM_SUM = "add_btn_anim_sum";
    public static final String BADGE_LAYOUT_SHOW = "badge_layout_show";
    /**
     * The numeric suffix is part of the stored key string and must keep its exact text for
     * existing values to be read.
     */
    public static final String BEE_LIST_VIEW_MODE_20201021 = "bee_list_view_mode_20201021";
    public static final String CALENDAR_SUBSCRIBE_OPEN = "calendar_subscribe_open";
    public static final String CATEGORY_LIST_MODE_2020217 = "category_list_mode_2020217";
    public static final String COMMENT_CLICK = "comment_click";
    public static final String CREATE_TIME = "createTime";
    public static final String CURRENT_APP_ICON = "current_app_icon";
    /**
     * AppGlobals reads this as the theme index and falls back to 0 when it is absent.
     */
    public static final String CURRENT_THEME = "current_theme";
    public static final String DESKTOP_VERSION_URL = "desktopVersionUrl";
    public static final String FINGER_KEY = "finger_key";
    public static final String FLOATING_LOCATION_X = "floating_location_x";
    public static final String FLOATING_LOCATION_Y = "floating_location_y";
    public static final String GUIDE_POMODORO_HIDE = "guide_pomodoro_hide";
    public static final String HAVE_CREATE_NEW_GUIDE = "have_create_new_guide";
    public static final String HAVE_QUESTIONNAIRE = "have_questionnaire";
    public static final String HAVE_SHOW_DATA_REPORT_GUIDE = "have_show_data_report_guide";
    public static final String HAVE_SHOW_TIME_PICKER = "have_show_time_picker";
    public static final String HAVE_SHOW_TIP_BOX_2020217 = "have_show_tip_box_2020217";
    public static final String HAVE_SHOW_TIP_CHART = "have_show_tip_chart";
    public static final String HAVE_SHOW_TIP_SPEECH = "have_show_tip_speech";
    public static final String HAVE_SHOW_TODO_GUIDE = "have_show_todo_guide";
    public static final String HAVE_SHOW_VIP_GUIDE_D2 = "have_show_vip_guide_d2";
    public static final String HAVE_SHOW_VIP_GUIDE_D3 = "have_show_vip_guide_d3";
    public static final String HAVE_SHOW_VIP_GUIDE_D4 = "have_show_vip_guide_d4";
    public static final String HAVE_TOMATO_FLOATING_GUIDE = "have_tomato_floating_guide";
    public static final String HAVE_TOMATO_FLOATING_GUIDE_COUNT = "have_tomato_floating_guide_count";
    public static final String HEAD = "head";
    public static final String HM_DONT_ASK_AGAIN = "hm_dont_ask_again";
    public static final String HM_PERMISSION_MANAGE_GAIN = "hm_permission_manage_gain";
    public static final String HM_SYNC_OPEN = "hm_sync_open";
    public static final String IS_DOUBLEMINT = "isDoublemint";
    public static final String IS_FIRST_OPEN_20200406 = "is_first_open_20200406";
    /**
     * clearUserData sets this back to true rather than removing it.
     */
    public static final String IS_FIRST_SYNC = "is_first_sync";
    /**
     * clearUserData writes null to this key and the two cache keys after it, which removes them.
     */
    public static final String LAST_BADGE_DATA_CACHE = "last_badge_data_cache";
    public static final String LAST_CATEGORY_DATA_CACHE = "last_category_data_cache";
    public static final String LAST_CHART_DATA_CACHE = "last_chart_data_cache";
    public static final String LAST_LOGIN_ACCOUNT = "last_login_account";
    public static final String LAST_LOGIN_PHONE = "last_login_phone";
    public static final String LIST_DEFAULT_DATA = "list_default_data";
    public static final String LOCK_KEY = "lock_key";
    public static final String LOGIN_DEVICE_NUM = "loginDeviceNum";
    public static final String LOTTERY_GIFT_RULE = "lotteryGiftRule";
    public static final String LOTTERY_GIFT_TITLE = "lotteryGiftTitle";
    public static final String MAX_VERSION = "maxVersion";
    public static final String MOVE_TODAY_TIP_DATE = "move_today_tip_date";
    public static final String NO_VIP_SYNC_NUM_PER_MOUTH = "noVipSyncNumPerMouth";
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String PRICE_FOREVER = "priceForever";
    public static final String PRICE_MONTH = "priceMonth";
    public static final String PRICE_MONTH_DIFFER = "priceMonthDiffer";
    public static final String PRICE_QUARTER = "priceQuarter";
    public static final String PRICE_QUARTER_DIFFER = "priceQuarterDiffer";
    public static final String PRICE_YEAR = "priceYear";
    public static final String PRICE_YEAR_DIFFER = "priceYearDiffer";
    public static final String QQ_OPEN_ID = "qqOpenId";
    public static final String SET_ADD_TASK_MORE = "set_add_task_more";
    public static final String SET_AUTO_SAVE_TASK = "set_auto_save_task";
    public static final String SET_BOX_SHOW_HAVE_CATEGORY_NO_DATE_TASK = "set_box_show_have_category_no_date_task";
    public static final String SET_FOLLOW_CATEGORY_COLOR_CHECK = "set_follow_category_color_check";
    public static final String SET_LANGUAGE = "set_language";
    public static final String SET_LANGUAGE_FOLLOW_SYS = "set_language_follow_sys";
    public static final String SET_LAST_FLOATING_LOCATION = "set_last_floating_location";
    public static final String SET_LAST_SHOW_SURPLUS = "set_last_show_surplus";
    public static final String SET_MONTH_POINT_COLOR = "set_month_point_color";
    public static final String SET_MONTH_POINT_SWITCH = "set_month_point_switch";
    public static final String SET_MONTH_VIEW_ONLY_SHOW_UNCOM = "set_month_view_only_show_uncom";
    public static final String SET_MONTH_VIEW_RECT_COLOR = "set_month_view_rect_color";
    public static final String SET_MONTH_VIEW_SHOW = "set_month_view_show";
    public static final String SET_MONTH_VIEW_SHOW_DELETE_LINE = "set_month_view_show_delete_line";
    public static final String SET_NEW_TASK_TOP2 = "set_new_task_top2";
    public static final String SET_NEXT_SCHEDULE_SHOW_SCOPE = "set_next_schedule_show_scope";
    public static final String SET_NEXT_SCHEDULE_SHOW_SCOPE_WATCH = "set_next_schedule_show_scope_watch";
    public static final String SET_NO_DATE_COM_TASK_SHOW = "set_no_date_com_task_show";
    public static final String SET_NO_DATE_TASK_SHOW = "set_no_date_task_show";
    public static final String SET_NO_DISTURB_OPEN = "set_no_disturb_open";
    public static final String SET_REPEAT_TASK_SHOW_MAX_NUM = "set_repeat_task_show_max_num";
    public static final String SET_SHOW_COMPLETE_TASK = "set_show_complete_task";
    public static final String SET_SHOW_COMPLETE_TASK_IN_WIDGET = "set_show_complete_task_in_widget";
    public static final String SET_SHOW_DAY_PROGRESS = "set_show_day_progress";
    public static final String SET_SHOW_DELETE_LINE = "set_show_delete_line";
    public static final String SET_SHOW_DESCRIBE = "set_show_describe";
    public static final String SET_SHOW_TASK_NUMBER = "set_show_task_number";
    public static final String SET_SHOW_TASK_PROGRESS = "set_show_task_progress";
    public static final String SET_SHOW_WIDGET_THEME = "set_show_widget_theme";
    public static final String SET_SHOW_WORKLOAD_TRENDS = "set_show_workload_trends";
    public static final String SET_SPEECH_ADD = "set_speech_add";
    public static final String SET_SPEECH_RECOGNITION = "set_speech_Recognition";
    public static final String SET_SYNC_ALL_WEB = "set_sync_all_web";
    public static final String SET_TASKCOM_WHEN_SUBCOM = "set_taskcom_when_subcom";
    public static final String SET_TOOL_VOICE_OPEN = "set_tool_voice_open";
    public static final String SET_VIBRATOR_OPEN = "set_vibrator_open";
    public static final String SET_VOICE_OPEN = "set_voice_open";
    public static final String SET_WEEK_START_SUN = "set_week_start_sun";
    public static final String SHOW_AGREEMENT = "show_agreement";
    public static final String SHOW_SCHOOL = "show_school";
    public static final String SNOW = "snow";
    public static final String SPEECH_SDK_LIMIT_DATE = "speech_sdk_limit_date";
    public static final String SPEECH_SDK_LIMIT_DAY_MAX = "speech_sdk_limit_day_max";
    public static final String SPEECH_SDK_LIMIT_NUM = "speech_sdk_limit_num";
    public static final String SPEECH_SDK_LIMIT_TOTAL_MAX = "speech_sdk_limit_total_max";
    public static final String SPEECH_SDK_LIMIT_TOTAL_NUM = "speech_sdk_limit_total_num";
    public static final String TASK_COMPLETED = "taskCompleted";
    public static final String TASK_REMINDER_MINUTES = "task_reminder_minutes";
    public static final String TEMP_GUIDE_MONTH_VIEW_DIALOG_V22 = "temp_guide_month_view_dialog_v22";
    public static final String TOKEN = "token";
    public static final String TOMATO_GAIN = "tomatoGain";
    public static final String USED_SNOW = "usedSnow";
    public static final String USER_ACCOUNT = "userAccount";
    public static final String USER_ID = "userId";
    public static final String USER_NAME = "userName";
    public static final String USER_SEX = "userSex";
    /**
     * AppGlobals.init reads this key with a true default to decide whether the asset font is
     * loaded.
     */
    public static final String USE_FONT = "use_font";
    public static final String VIP_COUNTDOWN_STOP_TIME = "vip_cuntdown_stop_time";
    public static final String VIP_DEAD_TIME = "vipDeadTime";
    public static final String VIP_SALE_END_TIME = "vipSaleEndTime";
    public static final String VIP_SALE_TEXT = "vipSaleText";
    public static final String VIP_UPDATE_TIME_KEEP = "vipUpdateTimeKeep";
    public static final String WE_CHAT_ID = "weChatId";
    public static final String WIDGET_BOTTOM_ALPHA = "widget_bottom_alpha";
    public static final String WIDGET_BOTTOM_COLOR = "widget_bottom_color";
    public static final String WIDGET_BOTTOM_TEXT_COLOR = "widget_bottom_text_color";
    public static final String WIDGET_SELECT_DAY = "widget_select_day";
    public static final String WIDGET_THEME_INDEX = "widget_theme_index";
    public static final String WIDGET_TOP_ALPHA = "widget_top_alpha";
    public static final String WIDGET_TOP_COLOR = "widget_top_color";
    public static final String WIDGET_TOP_TEXT_ICON_COLOR = "widget_top_text_icon_color";
    /**
     * putStringList uses this to join list items and getStringList uses it to split them. An item
     * that itself contains this pair of characters comes back as two items.
     */
    private static final String LIST_SEPARATOR = "^#";

    /**
     * The constructor is private, so only getInstance creates the store. AppGlobals.appContext
     * must be non-null here, or getSharedPreferences is called on null and throws a
     * NullPointerException.
     */
    private PreferenceStore() {
        prefs = AppGlobals.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Gives the store its context (AppGlobals.appContext) before the first getInstance call.
     */
    public static void init(Context context) {
        // The application context is preferred so the singleton does not keep an Activity. If
        // getApplicationContext returns null, the given context is kept as is. An already built
        // instance keeps its existing handle.
        AppGlobals.appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    /**
     * The unlocked check skips synchronization once the instance exists. The second check inside
     * the lock stops two racing threads from both constructing an instance.
     */
    public static PreferenceStore getInstance() {
        if (INSTANCE == null) {
            synchronized (PreferenceStore.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PreferenceStore();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Each getter returns its default only when the key is absent. A key stored with a different
     * type makes SharedPreferences throw ClassCastException.
     */
    public boolean getBooleanOrFalse(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanOrTrue(String key) {
        return prefs.getBoolean(key, true);
    }

    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    /**
     * A missing key reads as 0, which callers cannot tell apart from a stored 0. Use
     * getIntOrDefault when the difference matters.
     */
    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getIntOrDefault(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public List<String> getStringList(String key) {
        // A missing key and an empty stored string both return null rather than an empty list, so
        // callers must check for null. Otherwise the result is a fixed-size list backed by the
        // split array, and add or remove throws. For example, "a^#b^#" yields [a, b] because
        // String.split drops trailing empty strings, while "^#b" yields ["", b].
        String stringList = prefs.getString(key, "");
        if (!TextUtils.isEmpty(stringList)) {
            // the separator is written literally, so it must not be read as a regex
            String[] split = stringList.split(Pattern.quote(LIST_SEPARATOR));
            return Arrays.asList(split);
        }
        return null;
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }


    public String getString(String key) {
        // A missing key returns null, unlike getStringOrDefault, which returns the caller's
        // fallback.
        return prefs.getString(key, null);
    }

    public String getStringOrDefault(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }


    /**
     * 重置App的偏好设置对象为最新状态
     */
    public void reloadPreferences(Context context) {
        // Later reads and writes use this handle. Because the file name is unchanged, it refers to
        // the same stored data.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void clearUserData(Context context) {
        // Each write goes through the singleton with its own apply. The literal key strings equal
        // the constants of the same value. userSex is reset to -1 rather than 0, and each null
        // string write removes its key. Keys not listed here, such as CURRENT_THEME and the widget
        // settings, keep their values.
        PreferenceStore.getInstance().putInt2("userId", 0);
        PreferenceStore.getInstance().putLong2("createTime", 0L);
        PreferenceStore.getInstance().putString2("userName", null);
        PreferenceStore.getInstance().putString2("head", null);
        PreferenceStore.getInstance().putInt2("userSex", -1);
        PreferenceStore.getInstance().putString2("token", null);
        PreferenceStore.getInstance().putBoolean2("isDoublemint", false);
        PreferenceStore.getInstance().putLong2("vipDeadTime", 0L);
        PreferenceStore.getInstance().putLong2("phoneNumber", 0L);
        PreferenceStore.getInstance().putString2("userAccount", null);
        PreferenceStore.getInstance().putString2("weChatId", null);
        PreferenceStore.getInstance().putString2("qqOpenId", null);
        PreferenceStore.getInstance().putInt2("snow", 0);
        PreferenceStore.getInstance().putInt2("usedSnow", 0);
        PreferenceStore.getInstance().putString2("lock_key", null);
        PreferenceStore.getInstance().putString2("finger_key", null);
        PreferenceStore.getInstance().putInt2("maxVersion", 0);
        PreferenceStore.getInstance().putLong2("move_today_tip_date", 0L);
        PreferenceStore.getInstance().putString2(PreferenceStore.LAST_CHART_DATA_CACHE, null);
        PreferenceStore.getInstance().putString2(PreferenceStore.LAST_BADGE_DATA_CACHE, null);
        PreferenceStore.getInstance().putString2(PreferenceStore.LAST_CATEGORY_DATA_CACHE, null);
        PreferenceStore.getInstance().putBoolean2(PreferenceStore.IS_FIRST_SYNC, true);
        PreferenceStore.getInstance().putInt2(PreferenceStore.BEE_LIST_VIEW_MODE_20201021, 0);
        PreferenceStore.getInstance().putInt2(PreferenceStore.CATEGORY_LIST_MODE_2020217, 0);
        PreferenceStore.getInstance().putBoolean2(PreferenceStore.HM_PERMISSION_MANAGE_GAIN, false);
        PreferenceStore.getInstance().putInt2(PreferenceStore.ADD_BTN_ANIM_SUM, 0);

        // apply updates the in-memory values immediately, so a widget refresh that reads these
        // preferences already sees the cleared values.
        AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
        AppUtils.updateWidgets(context, mAppWidgetManager);
    }

    public void putBoolean2(String key, boolean value) {
        // All the setters use apply: the in-memory value changes at once, and the disk write
        // happens in the background with no failure reported, unlike commit.
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putFloat2(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }


    public void putStringList(String key, List<String> value) {
        // A null list writes nothing and keeps the old value. An empty list writes an empty
        // string, which getStringList reads back as null. For example, [a, b, c] is stored as
        // a^#b^#c. [a, ""] is stored as a^# and reads back as just [a].
        if (value != null) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < value.size(); i++) {
                String str = value.get(i);
                sb.append(str);
                if (i != value.size() - 1) {
                    sb.append(LIST_SEPARATOR);
                }
            }
            prefs.edit().putString(key, sb.toString()).apply();
        }
    }

    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
