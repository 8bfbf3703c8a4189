/*
 * Builds clickable privacy text for login screens. In a template with two placeholders, the first
 * becomes the privacy text and the second the agreement text. Each replacement gets a
 * ClickableSpanString in the theme's main color that reports clicks to a listener. Empty arguments
 * fall back to string resources, and a null listener falls back to the static one set through
 * setPrivacyClickListener.
 */
package com.melvetro.login.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.common.core.AppContext;
import app.util2.AppInfo;
import app.common.base.util.ResourceUtils;

import com.melvetro.list.R;
import com.melvetro.login.main.privacy.IPrivacyClickListener;
import com.login.base.repository.UiModel;

public class PrivacyUtil {


    /**
     * Shared fallback listener used whenever a call passes null; it stays set until replaced.
     */
    private static IPrivacyClickListener sPrivacyClickListener;

    public static void setPrivacyClickListener(IPrivacyClickListener listener) {
        sPrivacyClickListener = listener;
    }

    /**
     * 登录页隐私协议文本：我已阅读并同意%s#HOLDER#、#HOLDER#
     */
    public static SpannableStringBuilder setupLoginPrivacyContent(IPrivacyClickListener listener) {
        // Holder, agreement and privacy text are passed empty so the resource defaults apply; the
        // app name fills %s.
        return setupPrivacyContent(AppContext.getContext(), String.format("我已阅读并同意%s#HOLDER#、#HOLDER#", AppInfo.getAppName(AppContext.getContext())), "", "", "", listener);
    }


    /**
     * 获取显示隐私政策样式的文本
     *
     * @param result      包含占位符后的字符串
     * @param holder      占位符
     * @param agreementText     替换第二个占位符的字符串
     * @param privacyText   替换第一个占位符的字符串
     * @param privacyClickListener 点击事件
     */
    public static SpannableStringBuilder setupPrivacyContent(Context context, String result, String holder,String agreementText,String privacyText, IPrivacyClickListener privacyClickListener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // A null context returns an empty builder without reading any resources.
        if (context == null) return ssb;

        try {
            String privacyStr = ResourceUtils.getString(R.string.login_privacy_text);
            String agreementStr = ResourceUtils.getString(R.string.login_agreement_text);
            String defaultHolder = ResourceUtils.getString(R.string.login_replace_holder);
            int colorId = ResourceUtils.getColor(UiModel.getInstance().getMainColor());

            // 处理result是没传占位符时
            if (TextUtils.isEmpty(holder)) holder = defaultHolder;
            // 处理privacyText是没传或传空String时
            if (TextUtils.isEmpty(privacyText)) privacyText = privacyStr;
            // 处理agreementText是没传或传空String时
            if (TextUtils.isEmpty(agreementText)) agreementText = agreementStr;

            // 替换第一个占位符为privacyText
            if (result.indexOf(holder) != -1)
                result = result.replaceFirst(holder, privacyText);
            // 开始截取privacyText的起点
            int privacyStart = result.indexOf(privacyText);
            // 替换第二个占位符为agreementText
            if (result.indexOf(holder) != -1)
                result = result.replaceFirst(holder, agreementText);
            // 开始截取agreementText的起点
            int agreementStart = result.indexOf(agreementText);

            ssb.append(result);
            if (privacyStart != -1) {
                // Span type 0 marks the privacy link and type 1 the agreement link. The spans are
                // exclusive at both ends, so text inserted at either edge does not become
                // clickable.
                ssb.setSpan(new ClickableSpanString(0, colorId, privacyClickListener != null ? privacyClickListener : sPrivacyClickListener), privacyStart,
                        privacyStart + privacyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (agreementStart != -1) {
                ssb.setSpan(new ClickableSpanString(1, colorId, privacyClickListener != null ? privacyClickListener : sPrivacyClickListener), agreementStart,
                        agreementStart + agreementText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            // Any failure returns the builder as it stands. A null result fails before append and
            // leaves it empty; a later failure leaves the text with one or both spans missing.
            e.printStackTrace();
        }
        return ssb;
    }


    /**
     * 处理隐私政策样式的文本
     *
     * @param result               包含占位符后的字符串
     */
    public static SpannableStringBuilder setupPrivacyContent(Context context, String result, IPrivacyClickListener privacyClickListener) {
        // Applies the default holder and both resource texts, with the given listener or else the
        // static one.
        return setupPrivacyContent(context, result, "", "", "", privacyClickListener);
    }

}
