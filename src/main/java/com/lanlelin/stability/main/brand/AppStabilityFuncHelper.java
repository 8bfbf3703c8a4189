/*
 * Turns a stability funcType key, one of the strings AppStabilityConfigure lists, into what the UI
 * shows and where a tap leads. buildFuncItem picks a title, step-by-step instruction text and an
 * icon, varying them by BrandChecker's brand test and inserting StabilityManager's channel value
 * into the steps. getIconResId resolves icon names through an IconMap created on first use and
 * kept in the static StabilityManager.icons. buildH5Url builds a guide page address, preferring a
 * URL supplied by StabilityManager.theme and otherwise filling the template's %s with a short app
 * code. openGuidePage and openSettingPage send the same keys through StabilityJumper to an H5
 * guide or to system settings screens.
 */
package com.lanlelin.stability.main.brand;

import android.text.TextUtils;

import app.util2.AppInfo;
import app.common.base.util.ResourceUtils;
import app.util.date.StringUtils;
import app.stability.StabilityManager;
import app.stability.StabilityConfig.IconMap;
import app.stability.StabilityConfig.Theme;
import lib.base.stability.guide.background.BackgroundHelper;
import lib.base.stability.guide.notice.NoticeHelper;
import lib.base.stability.guide.rom.BrandChecker;
import lib.base.stability.guide.rom.StabilityJumper;

import com.drarorix.df.keep.INoProguard;
import com.melvetro.list.R;

public class AppStabilityFuncHelper {
    /**
     * Returns null for a null or empty key. An unrecognised key still yields an item, with an
     * empty title, an empty description and the as_ic_start icon.
     */
    public static FuncItem buildFuncItem(String funcType) {
        if (TextUtils.isEmpty(funcType)) {
            return null;
        }
        FuncItem item = new FuncItem();
        StringBuilder desc = new StringBuilder();
        // Starts empty so that any case that sets no title, such as the default branch, produces
        // an item with a blank title rather than null.
        String title = "";
        int iconId;
        // Read once and reused in every case: it is passed as a format argument to string
        // resources or appended between fixed path segments.
        String channel = StabilityManager.getChannel();
        switch (funcType) {
            case "app_stability_notice_battery_strategy":
                title = ResourceUtils.getString(R.string.as_main_battery_strategy);
                desc.append(ResourceUtils.getString(R.string.as_main_battery_strategy_subtitle, channel));
                iconId = getIconResId("as_ic_battery_opt");
                break;
            case "app_stability_notice_opt_permission":
                title = ResourceUtils.getString(R.string.as_main_opt_permission);
                // On vivo the subtitle comes from a separate string resource; every other brand
                // shares one subtitle.
                if (BrandChecker.isVivo()) {
                    desc.append(ResourceUtils.getString(R.string.as_main_opt_permission_subtitle_vivo, channel));
                } else {
                    desc.append(ResourceUtils.getString(R.string.as_main_opt_permission_subtitle, channel));
                }
                iconId = getIconResId("as_ic_backend");
                break;
            case "app_stability_notice_lock":
                // The brand checks run in this order and the first true one wins; brands other
                // than Xiaomi, vivo and OPPO get the generic title with the same subtitle Xiaomi
                // uses.
                if (BrandChecker.isXiaomi()) {
                    title = ResourceUtils.getString(R.string.as_main_lock_notice_xiaomi);
                    desc.append(ResourceUtils.getString(R.string.as_main_lock_notice_subtitle, channel));

                } else if (BrandChecker.isVivo()) {
                    title = ResourceUtils.getString(R.string.as_main_lock_notice_vivo);
                    desc.append(ResourceUtils.getString(R.string.as_main_lock_notice_subtitle_vivo, channel));
                } else if (BrandChecker.isOppo()) {
                    title = ResourceUtils.getString(R.string.as_main_lock_notice_oppo);
                    desc.append(ResourceUtils.getString(R.string.as_main_lock_notice_subtitle_oppo, channel));
                } else {
                    title = ResourceUtils.getString(R.string.as_main_lock_notice);
                    desc.append(ResourceUtils.getString(R.string.as_main_lock_notice_subtitle, channel));
                }
                iconId = getIconResId("as_ic_backend_lock");
                break;
            case "app_stability_background_dialog":
                // This case has no brand branches: every device gets the same literal title and
                // settings path, with the channel spliced into the middle.
                title = "后台弹出界面";
                desc.append("设置-应用与权限-应用管理-").append(channel).append("-权限管理-后台弹出界面-开启");
                iconId = getIconResId("as_ic_background_notice");
                break;
            case "app_stability_notice_sleep_link":
                title = ResourceUtils.getString(R.string.as_main_sleep_link);
                desc.append(ResourceUtils.getString(R.string.as_main_sleep_link_subtitle));
                iconId = getIconResId("as_ic_wifi");
                break;
            case "app_stability_auto_run":
                title = ResourceUtils.getString(R.string.as_main_self_launcher);
                // Each listed brand keeps the shared title and gets its own settings path; only
                // the final fallback also replaces the title.
                if (BrandChecker.isHuawei()) {
                    desc.append("设置-应用-应用启动管理-").append(channel).append("-关闭开关（变为手动管理）-在打开的弹窗内开启3个开关");
                } else if (BrandChecker.isOppo()) {
                    desc.append("设置-应用管理-应用列表-").append(channel).append("-允许自动启动-开启");
                } else if (BrandChecker.isVivo()) {
                    desc.append("设置-应用与权限-应用管理-").append(channel).append("-权限-单项权限-自启动-开");
                } else if (BrandChecker.isXiaomi()) {
                    desc.append(ResourceUtils.getString(R.string.as_main_self_launcher_subtitle_xiaomi, channel));
                } else {
                    // Brands not matched above get a different literal title and a path that does
                    // not mention the channel.
                    title = "自启动管理";
                    desc.append("手机管家-启动管理-关闭自动管理-允许");
                }
                iconId = getIconResId("as_ic_start");
                break;
            case "app_stability_notification":
                title = "开启通知权限";
                // The title is the same for every brand; only the settings path changes. For OPPO
                // and vivo the path text is identical.
                if (BrandChecker.isHuawei()) {
                    desc.append("设置-通知管理-").append(channel).append("-允许通知-开启");
                } else if (BrandChecker.isOppo()) {
                    desc = new StringBuilder();
                    desc.append("设置-通知与状态栏-通知管理-").append(channel).append("-允许通知-开启");
                } else if (BrandChecker.isVivo()) {
                    desc = new StringBuilder();
                    desc.append("设置-通知与状态栏-通知管理-").append(channel).append("-允许通知-开启");
                } else if (BrandChecker.isXiaomi()) {
                    desc = new StringBuilder();
                    desc.append("设置-管理通知-").append(channel).append("-允许通知-开启");
                } else {
                    desc = new StringBuilder();
                    desc.append("设置-应用和通知-").append(channel).append("-开启显示通知");
                }
                iconId = getIconResId("as_ic_message");
                break;
            case "app_stability_background":
                iconId = getIconResId("as_ic_backstage");
                title = "锁定后台运行";
                // The channel goes between two fixed segments, so a channel of "Demo" gives the
                // description "多任务界面-Demo-锁定".
                desc.append("多任务界面-").append(channel).append("-锁定");
                break;
            case "app_stability_battery_optimizer":
                title = ResourceUtils.getString(R.string.as_main_battery_close);
                if (BrandChecker.isHuawei()) {
                    desc.append(ResourceUtils.getString(R.string.as_main_battery_close_subtitle_huawei, channel));
                } else if (BrandChecker.isOppo()) {
                    desc.append(ResourceUtils.getString(R.string.as_main_battery_close_subtitle_oppo, channel));
                } else if (BrandChecker.isVivo()) {
                    desc.append(ResourceUtils.getString(R.string.as_main_battery_close_subtitle_vivo, channel));
                } else if (BrandChecker.isXiaomi()) {
                    desc.append(ResourceUtils.getString(R.string.as_main_battery_close_subtitle_xiaomi, channel));
                } else {
                    // Brands other than Huawei, OPPO, vivo and Xiaomi get a different title
                    // resource as well as the default subtitle.
                    title = ResourceUtils.getString(R.string.as_main_battery_ignore);
                    desc.append(ResourceUtils.getString(R.string.as_main_battery_close_subtitle_default, channel));
                }
                iconId = getIconResId("as_ic_battery");
                break;
            case "app_stability_sleep_net":
                title = "休眠时保持网络连接";
                desc.append("设置-电池-更多电池设置-开启开关");
                iconId = getIconResId("as_ic_wifi");
                break;
            case "app_stability_notification_ai":
                title = "智能通知管理";
                desc.append("设置-应用和通知-通知和状态栏设置-关闭智能通知管理");
                iconId = getIconResId("as_ic_notice");
                break;
            case "app_stability_notice_light":
                // These subtitle resources take no format argument, so the channel does not appear
                // in the description.
                if (BrandChecker.isVivo()) {
                    title = ResourceUtils.getString(R.string.as_main_light_notice_vivo);
                    desc.append(ResourceUtils.getString(R.string.as_main_light_notice_subtitle_vivo));
                } else if (BrandChecker.isOppo()) {
                    title = ResourceUtils.getString(R.string.as_main_light_notice_oppo);
                    desc.append(ResourceUtils.getString(R.string.as_main_light_notice_subtitle_oppo));
                } else if (BrandChecker.isXiaomi()) {
                    title = ResourceUtils.getString(R.string.as_main_light_notice_xiaomi);
                    desc.append(ResourceUtils.getString(R.string.as_main_light_notice_subtitle_xiaomi));
                } else {
                    title = ResourceUtils.getString(R.string.as_main_light_notice);
                    desc.append(ResourceUtils.getString(R.string.as_main_light_notice_subtitle));
                }
                // The icon is chosen separately from the text: Huawei, which gets the generic
                // title and subtitle above, is the only brand that gets the as_ic_backend icon.
                if (BrandChecker.isHuawei()) {
                    iconId = getIconResId("as_ic_backend");
                } else {
                    iconId = getIconResId("as_ic_backend_bright");
                }
                break;
            case "app_stability_notice_good":
                title = ResourceUtils.getString(R.string.as_main_notice_settings);
                desc.append(ResourceUtils.getString(R.string.user_app_stability_notice_settings_subtitle));
                iconId = getIconResId("as_ic_remind_optimize");
                break;
            default:
                // Unknown keys fall here: the icon is set, but title and desc keep their empty
                // starting values.
                iconId = getIconResId("as_ic_start");
                break;
        }
        // All branches meet here. The StringBuilder is turned into a String once, so an item never
        // shares its builder with later calls.
        item.setTitle(title);
        item.setDesc(desc.toString());
        item.setIconId(iconId);
        return item;
    }

    /**
     * An empty or null name returns R.drawable.as_ic_backend directly without touching the icon
     * map. Any other name is looked up in StabilityManager.icons, so the result for an unknown
     * name is whatever IconMap.getIcon returns.
     */
    public static int getIconResId(String type) {
        int iconId;
        if (TextUtils.isEmpty(type)) {
            iconId = R.drawable.as_ic_backend;
        } else {
            // Icon mapping is created lazily on first use
            if (StabilityManager.icons == null) {
                StabilityManager.icons = IconMap.create();
            }
            iconId = StabilityManager.icons.getIcon(type);
        }
        return iconId;
    }

    /**
     * Mutable holder for one displayed check: an icon resource id, a title and an instruction
     * text. buildFuncItem fills it through the setters; the three-argument constructor lets other
     * code build one directly.
     */
    public static class FuncItem implements INoProguard {
        private int iconId;
        private String title;
        private String desc;

        public String getDesc() {
            return desc;
        }

        public int getIconId() {
            return iconId;
        }

        public String getTitle() {
            return title;
        }

        @Override public boolean isAvailable() {
            // Passes both title and desc to StringUtils.isNotEmpty, so the item's availability
            // depends on the two texts and never on the icon id.
            return StringUtils.isNotEmpty(title, desc);
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIconId(int iconId) {
            this.iconId = iconId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public FuncItem() {
        }

        public FuncItem(int iconId, String title, String desc) {
            this.iconId = iconId;
            this.title = title;
            this.desc = desc;
        }
    }

    /**
     * Precondition: if the theme branch does not return, url reaches String.format, which throws
     * NullPointerException when the url is null. Only an exact match against one of the eight
     * templates below can select a theme URL.
     */
    public static String buildH5Url(String url) {
        // A configured URL takes precedence over the built-in template
        Theme theme = StabilityManager.theme;
        if (theme != null && !TextUtils.isEmpty(url)) {
            String content = "";
            // Each template is paired with one theme getter only by this switch; for example, the
            // savingStrategy template reads getButton. A URL not listed leaves content empty and
            // falls through to the template path.
            switch (url) {
                case "http://img.stability.example/common/iscc/h5/stability/%s.html":
                    content = theme.getSubtitle();
                    break;
                case "http://img.stability.example/common/iscc/h5/savingStrategy/%s.html":
                    content = theme.getButton();
                    break;
                case "http://img.stability.example/common/iscc/h5/connectChannel/%s.html":
                    content = theme.getFooter();
                    break;
                case "http://img.stability.example/common/iscc/h5/screenNotification/%s.html":
                    content = theme.getDesc();
                    break;
                case "http://img.stability.example/common/iscc/h5/brightScreenNotification/%s.html":
                    content = theme.getIcon();
                    break;
                case "http://img.stability.example/common/iscc/h5/maintainNetworkLinks/%s.html":
                    content = theme.getHint();
                    break;
                case "http://img.stability.example/common/iscc/h5/permissionSettings/%s.html":
                    content = theme.getTips();
                    break;
                case "http://img.stability.example/common/iscc/h5/allowAutoStart/%s.html":
                    content = theme.getTitle();
                    break;
            }
            // An empty theme value is ignored and the template is used instead. A non-empty one is
            // returned as is, with only the mode query appended.
            if (!TextUtils.isEmpty(content)) {
                return content + "?mode=" + BrandChecker.getMode();
            }
        }
        // StabilityManager.subtitle, when set, becomes the code that fills the template's %s and
        // takes precedence over the package-name fallbacks.
        String brand = StabilityManager.subtitle;
        if (TextUtils.isEmpty(brand)) {
            // Turns null into "" so that String.format never inserts the text "null" into the
            // path.
            brand = "";
        }
        // Runs only when no subtitle was configured. For example, package com.example.weather
        // gives "zd", so the stability template becomes ".../stability/zd.html?mode=" followed by
        // BrandChecker.getMode().
        if (TextUtils.isEmpty(brand)) {
            if (TextUtils.equals("com.example.weather", AppInfo.getPackageName())) {
                brand = "zd";
            } else if (TextUtils.equals("com.example.safety", AppInfo.getPackageName())) {
                brand = "pa";
            } else if (TextUtils.equals("com.example.countdown", AppInfo.getPackageName()) || TextUtils.equals("com.example.demo", AppInfo.getPackageName())) {
                brand = "dsr";
            }
        }
        // If no subtitle is set and no package matches, brand stays "" and the result has an empty
        // file name, such as ".../stability/.html?mode=…".
        return String.format(url, brand) + "?mode=" + BrandChecker.getMode();
    }

    /**
     * Does nothing for a null, empty or unknown key, since the switch has no default. Most keys
     * open an H5 guide when BrandChecker.isGuideEnabled() is true and a dedicated settings screen
     * otherwise. The background-dialog, notification, sleep-net, notification-AI, background and
     * notice-good keys skip that check.
     */
    public static void openGuidePage(String funcType) {
        if (TextUtils.isEmpty(funcType)) {
            return;
        }
        switch (funcType) {
            case "app_stability_notice_battery_strategy":
                if (BrandChecker.isGuideEnabled()) {
                    StabilityJumper.openGuide("http://img.stability.example/common/iscc/h5/savingStrategy/%s.html", funcType);
                } else {
                    StabilityJumper.openAppDetailSettings();
                }
                break;
            case "app_stability_notice_opt_permission":
                if (BrandChecker.isGuideEnabled()) {
                    // This variant also passes a display title, which reuses the same string
                    // resource that buildFuncItem shows for this key.
                    StabilityJumper
                        .openGuideWithTitle("http://img.stability.example/common/iscc/h5/permissionSettings/%s.html", ResourceUtils.getString(R.string.as_main_opt_permission), funcType);
                } else {
                    StabilityJumper.openAppDetailSettings();
                }
                break;
            case "app_stability_notice_lock":
                if (BrandChecker.isGuideEnabled()) {
                    // Only vivo gets its own guide title here; every other brand, including Xiaomi
                    // and OPPO, is given the generic lock-notice title.
                    StabilityJumper.openGuideWithTitle("http://img.stability.example/common/iscc/h5/screenNotification/%s.html",
                        BrandChecker.isVivo() ? ResourceUtils.getString(R.string.as_main_lock_notice_vivo) : ResourceUtils.getString(R.string.as_main_lock_notice), funcType);
                } else {
                    StabilityJumper.openAppDetailSettings();
                }
                break;
            case "app_stability_background_dialog":
                // There is no H5 guide for this key, so it always opens the app's detail settings.
                StabilityJumper.openAppDetailSettings();
                break;
            case "app_stability_notice_sleep_link":
                if (BrandChecker.isGuideEnabled()) {
                    StabilityJumper.openGuideWithTitle("http://img.stability.example/common/iscc/h5/maintainNetworkLinks/%s.html", ResourceUtils.getString(R.string.as_main_sleep_link), funcType);
                } else {
                    StabilityJumper.openAppDetailSettings();
                }
                break;
            case "app_stability_auto_run":
                if (BrandChecker.isGuideEnabled()) {
                    StabilityJumper.openGuide("http://img.stability.example/common/iscc/h5/allowAutoStart/%s.html", funcType);
                } else {
                    StabilityJumper.openAutoStartSettings();
                }
                break;
            case "app_stability_notification":
                StabilityJumper.openNotificationSettings();
                break;
            case "app_stability_background":
                // Any exception from openLockGuide is caught and printed, so a failure there never
                // reaches the caller and the method simply returns.
                try {
                    BackgroundHelper.openLockGuide();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "app_stability_battery_optimizer":
                if (BrandChecker.isGuideEnabled()) {
                    StabilityJumper.openGuide("http://img.stability.example/common/iscc/h5/stability/%s.html", funcType);
                } else {
                    StabilityJumper.openBatterySettings();
                }
                break;
            // Both keys fall through to the same general system settings screen, because neither
            // has a dedicated screen or guide.
            case "app_stability_sleep_net":
            case "app_stability_notification_ai":
                StabilityJumper.openSystemSettings();
                break;
            case "app_stability_notice_light":
                if (BrandChecker.isGuideEnabled()) {
                    StabilityJumper.openGuide("http://img.stability.example/common/iscc/h5/brightScreenNotification/%s.html", funcType);
                } else {
                    StabilityJumper.openAppDetailSettings();
                }
                break;
            case "app_stability_notice_good":
                NoticeHelper.openNoticeGuide();
                break;
        }
    }

    /**
     * Never opens an H5 guide. Unlike openGuidePage, a null, empty or unknown key still does
     * something: it opens the app's detail settings.
     */
    public static void openSettingPage(String funcType) {
        if (TextUtils.isEmpty(funcType)) {
            StabilityJumper.openAppDetailSettings();
            return;
        }
        switch (funcType) {
            case "app_stability_auto_run":
                // On OPPO, both auto-run and battery optimizer open general system settings
                // instead of their dedicated screens; all other brands use the dedicated screens.
                if (BrandChecker.isOppo()) {
                    StabilityJumper.openSystemSettings();
                } else {
                    StabilityJumper.openAutoStartSettings();
                }
                break;
            case "app_stability_battery_optimizer":
                if (BrandChecker.isOppo()) {
                    StabilityJumper.openSystemSettings();
                } else {
                    StabilityJumper.openBatterySettings();
                }
                break;
            case "app_stability_notice_sleep_link":
            // Both keys share the general system settings screen, whatever the brand.
            case "app_stability_notice_light":
                StabilityJumper.openSystemSettings();
                break;
            case "app_stability_notice_lock":
                StabilityJumper.openNotificationSettings();
                break;
            default:
                StabilityJumper.openAppDetailSettings();
                break;
        }
    }
}
