/*
 * Sets up the about page on AboutManager and then opens it. show fills in the header and the three
 * rows with buildInfoItems, registers the row and header click handlers with bindActions, and only
 * then calls AboutManager.start. showTitleBar styles the title bar on its own and is not called by
 * show. Row clicks are told apart by the string keys that buildInfoItems gives each row.
 */
package app.about;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.app.about.AboutManager;

import app.base.BundleBuilder;
import lib.framework.app.constant.Constants;
import app.common.base.util.ResourceUtils;
import app.util2.AppInfo;
import app.util.ToastUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.drarorix.about.bean.InfoItem;
import com.drarorix.df.DFApp;
import com.melvetro.list.acty.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class AboutHelper {

    /**
     * Static, so header taps are counted across every opening of the page; it goes back to zero
     * only when a fifth tap is reached.
     */
    private static int clickCount = 0;
    private static final String KEY_VERSION = "version";//检查更新
    private static final String KEY_USER_PROTOCOL = "user_protocol";//用户协议
    private static final String KEY_PRIVACY = "privacy";//隐私政策

    /**
     * A null context returns before anything is set up. Items and listeners are handed to
     * AboutManager before start is called.
     */
    public static void show(Context context){
        if(context==null){
            return;
        }
        buildInfoItems();
        bindActions();
        AboutManager.start(context);
        // The slide-in animation is applied only when the caller is an Activity; other contexts
        // skip it.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_bottom,
                    R.anim.keep_position);
        }
    }

    /**
     * The settings are chained on one builder and take effect through the final apply call.
     */
    public static void showTitleBar(Context context){
        AboutManager.with(context).setImmersive(true)
                .setStatusBarDarkFont(true)
                .setTitleBarHeight(48)
                .setTitleBarColor(UiHelper.getThemeColor(R.attr.main_bg_color))
                .setTitleTextColor(ResourceUtils.getColor(R.color.color_222222))
                .setBackIcon(R.drawable.common_back_black_selector)
                .setShowDivider(false)
                .setCopyright("示例工作室")
                .setBackgroundColor(Color.parseColor("#f5f5f5"))
                .apply();
    }

    private static void buildInfoItems(){
        List<InfoItem> list = new ArrayList<>();

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(UiHelper.getThemeColor(R.attr.color_11));
        spannableStringBuilder.setSpan(colorSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String title = "关于" + ResourceUtils.getString(R.string.app_name);
        Drawable drawableLeft = ResourceUtils.getDrawable(R.drawable.ic_about_logo);
        // The version name is passed as the fourth InfoItem argument of the version row; the other
        // two rows pass an empty string there.
        String versionName = AppInfo.getVersionName();

        AboutManager.with(DFApp.context)
                .setTitle(title)
                .setShowTitle(true)
                .setDescription(spannableStringBuilder)
                .setLogo(drawableLeft)
                .setAppName(ResourceUtils.getString(R.string.app_name))
                .setAppNameColor(UiHelper.getThemeColor(R.attr.color_11))
                .setAppNameSize(18);
        // The first argument of each row is the key that bindActions switches on, so the keys here
        // and in the listener must match.
        list.add(new InfoItem(KEY_VERSION, "检查版本", "", versionName, true ,true));
        list.add(new InfoItem(KEY_USER_PROTOCOL, "用户协议", "", "", true ,true));
        list.add(new InfoItem(KEY_PRIVACY, "隐私政策", "", "", true ,true));
        AboutManager.setItems(list);
    }

    private static void bindActions(){
        // Only a String bean is handled, and only when it equals one of the three keys; any other
        // bean or key is ignored.
        AboutManager.setOnItemClickListener((context, position, bean) -> {
            if(bean instanceof String){
                String key = (String) bean;
                switch (key){
                    case KEY_VERSION:
                        // The version row shows a fixed toast and makes no request.
                        ToastUtils.showShort("当前已经是最新版本");
                        break;
                    case KEY_USER_PROTOCOL:
                        // WebActivity is given the page address under "URL" and its title under
                        // "Title". Both web cases start it with DFApp.context rather than the
                        // context passed to the listener.
                        BundleBuilder bundleBuilder = BundleBuilder.create().putString("URL", Constants.Config.USER_PCT_URL).putString("Title", "用户协议");
                        WebActivity.start(DFApp.context, bundleBuilder.getBundle());
                        break;
                    case KEY_PRIVACY:
                        bundleBuilder = BundleBuilder.create().putString("URL", Constants.Config.PRIVACY_URL).putString("Title", "隐私政策");
                        WebActivity.start(DFApp.context, bundleBuilder.getBundle());
                        break;
                }
            }
        });

        // Example: taps one to four only add to the count; the fifth resets it to 0 and shows the
        // device info, so the sixth tap starts a new round.
        AboutManager.setOnHeaderClickListener(v -> {
            clickCount++;
            if (clickCount == 5) {
                clickCount = 0;
                ToastUtils.showShort(AppInfo.getDeviceInfo(DFApp.context));
            }
        });
    }
}
