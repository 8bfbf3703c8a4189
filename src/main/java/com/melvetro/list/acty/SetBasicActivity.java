/*
 * Holds the basic settings: vibrate and sound switches stored in PreferenceStore, a link to repeat
 * management, and a language choice. The chooser writes the follow-system flag and the language
 * index first. chooseLanguage then either applies them or, during a calendar sync, only shows a
 * wait tip. Applying sets the app locale, updates the label and restarts MainActivity in a cleared
 * task, so every screen is rebuilt in the new language.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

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
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_basic);
        vibrateSwitch = findViewById(R.id.set_vibrate_switch);
        soundSwitch = findViewById(R.id.set_sound_switch);
        languageText = findViewById(R.id.set_language_text);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The same keys (default on) are read when a task is completed and by the widget quick add.
        bindSwitch(vibrateSwitch, PreferenceStore.SET_VIBRATOR_OPEN);
        bindSwitch(soundSwitch, PreferenceStore.SET_VOICE_OPEN);
        findViewById(R.id.set_repeat_manage_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SetBasicActivity.this, RepeatManageActivity.class));
            }
        });

        // The label reflects the stored values. Follow-system counts as true when never set;
        // otherwise index 0 shows Chinese and any other value shows English.
        if (PreferenceStore.getInstance().getBooleanOrTrue("set_language_follow_sys")) {
            languageText.setText(R.string.follow_system);
        } else if (PreferenceStore.getInstance().getInt("set_language") == 0) {
            languageText.setText(R.string.chinese);
        } else {
            languageText.setText(R.string.english);
        }
        findViewById(R.id.set_language_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] items = {getString(R.string.follow_system), getString(R.string.chinese), getString(R.string.english)};
                new AlertDialog.Builder(SetBasicActivity.this).setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 0 follows the system; otherwise set_language is 0 for Chinese, 1 for
                        // English, as applyLanguage reads them.
                        PreferenceStore.getInstance().putBoolean2("set_language_follow_sys", which == 0);
                        // Picking follow-system leaves the previous set_language in place; it is
                        // read again only if follow-system is later turned off.
                        if (which > 0) {
                            PreferenceStore.getInstance().putInt2("set_language", which - 1);
                        }
                        // The preferences are already written, so during a sync the choice is kept
                        // even though the label and locale stay as they were.
                        chooseLanguage();
                    }
                }).show();
            }
        });
    }

    /**
     * Shows the stored value, true when unset, and writes every change back at once under the same
     * key.
     */
    private void bindSwitch(SwitchButton switchButton, final String key) {
        switchButton.setChecked(PreferenceStore.getInstance().getBooleanOrTrue(key));
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getInstance().putBoolean2(key, isChecked);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The language can change only while no sync is running. During a sync, only the syncing tip
     * appears.
     */
    private void chooseLanguage()
    {
        if (!AppGlobals.isCalendarSyncing) {
            applyLanguage();
        } else {
            ToastUtils.showShortToastRes(this, R.string.tip_syncing_plz_wait);
        }
    }

    private void applyLanguage() {
        // Both values are read back from the store rather than passed in, so this applies whatever
        // was last saved.
        boolean isFollowSystem = PreferenceStore.getInstance().getBooleanOrTrue("set_language_follow_sys");
        int language = PreferenceStore.getInstance().getInt("set_language");

        if (isFollowSystem) {
            languageText.setText(R.string.follow_system);
            // Following the system resolves to simplified Chinese when the device locale is
            // Chinese, and to English for anything else.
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
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK drops every open activity and starts MainActivity as the only
        // one, so no screen keeps the old language.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // A fade replaces the default transition before this screen closes.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        finish();
    }
}
