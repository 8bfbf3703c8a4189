/*
 * The count of this user's records not yet synced is read from TaskDBManager on every resume, so
 * it is current after returning from other screens, but it is not re-read while the page stays
 * open. The sync-now button needs a logged-in user, then starts a batch backup and shows a waiting
 * toast. The widget-sync switch counts as on when never stored and writes each change straight
 * through.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import app.backup.sync.BackUpManager;
import app.core.AppGlobals;
import app.core.PreferenceStore;
import app.util.ToastUtils;

import com.kyleduo.switchbutton.SwitchButton;
import com.melvetro.list.R;
import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.moudle.user.UserHelper;
import com.melvetro.list.widget.FontTextView;

/**
 * Sync settings (settings "sync" row and the chrome menu's sync row): the number of local changes
 * not yet backed up, a button that backs them up now (BackUpManager), and the switch for syncing
 * from the home-screen widgets (set_sync_all_web).
 */
public class SetSyncActivity extends Activity {

    private FontTextView unSyncText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_sync);
        unSyncText = findViewById(R.id.sync_unsync_count);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SwitchButton syncAllSwitch = findViewById(R.id.sync_all_web_switch);
        // The start state is set before the listener is attached, so opening the page does not
        // write the key.
        syncAllSwitch.setChecked(PreferenceStore.getInstance().getBooleanOrTrue(PreferenceStore.SET_SYNC_ALL_WEB));
        syncAllSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceStore.getInstance().putBoolean2(PreferenceStore.SET_SYNC_ALL_WEB, isChecked);
            }
        });
        findViewById(R.id.sync_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before anything else: without a login nothing is backed up, and only the
                // reminder toast shows.
                if (!UserHelper.isLoggedIn()) {
                    ToastUtils.showShortToastRes(SetSyncActivity.this, R.string.please_login_first);
                    return;
                }
                // The toast is shown as soon as batchBackUp returns; the count on screen changes
                // only in a later onResume.
                BackUpManager.INSTANCE.batchBackUp();
                ToastUtils.showShortToastRes(SetSyncActivity.this, R.string.tip_syncing_plz_wait);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        unSyncText.setText(String.valueOf(TaskDBManager.instance().countRecordsUnSyncSuc(UserHelper.getUserId())));
    }
}
