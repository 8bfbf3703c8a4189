package com.melvetro.list.acty;

import android.app.Activity;
import android.content.Intent;

import app.core.AppGlobals;
import app.core.PreferenceStore;
import app.util.AppUtils;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.widget.FontTextView;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Locale;

public class SetBasicActivity extends Activity {

    private SwitchButton vibrateSwitch;
    private SwitchButton soundSwitch;
    private SwitchButton autoPlaySwitch;
    private SwitchButton syncSwitch;
    private SwitchButton notifySwitch;
    private SwitchButton nightModeSwitch;
    private FontTextView languageText;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The language can change only while logged out. When logged in, only the syncing tip appears.
     */
    private void chooseLanguage()
    {
        if (!AppGlobals.isLoggedIn) {
            applyLanguage();
        } else {
            ToastUtils.showShortToastRes(this, R.string.tip_syncing_plz_wait);
        }
    }

    /**
     * When following the system, the locale is Simplified Chinese if the device locale is Chinese
     * and English otherwise. A stored language of 0 means Chinese, and any other value means
     * English.
     */
    private void applyLanguage() {
        boolean isFollowSystem = PreferenceStore.getInstance().getBooleanOrTrue("set_language_follow_sys");
        int language = PreferenceStore.getInstance().getInt("set_language");

        if (isFollowSystem) {
            languageText.setText(R.string.follow_system);
            if (AppUtils.isChineseLocale(this)) {
                AppUtils.setLocale(this, Locale.SIMPLIFIED_CHINESE);
            } else {
                AppUtils.setLocale(this, Locale.ENGLISH);
            }
        } else if(language == 0) {
            languageText.setText(R.string.chinese);
            AppUtils.setLocale(this, Locale.SIMPLIFIED_CHINESE);
        } else {
            languageText.setText(R.string.english);
            AppUtils.setLocale(this, Locale.ENGLISH);
        }
        // NEW_TASK with CLEAR_TASK drops the existing task, so MainActivity and every screen
        // opened after it are rebuilt under the new locale.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        finish();
    }
}
