/*
 * Entry screen that decides where a launch goes: if privacy consent is recorded it either routes
 * through the lock screen or goes straight to the main screen, and otherwise it shows the privacy
 * dialog and the startup permission request before recording consent. BaseActivity's onCreate
 * calls performDataRequest once, and onNewIntent calls it again, so each new intent re-runs the
 * whole decision. The lock screen reaches goMain through the static SuccessListenerHolder.listener
 * set here. The paramError flag, set before the base onCreate runs, makes goMain finish without
 * opening MainActivity.
 */
package com.drarorix.df;

import android.content.Intent;
import android.os.Bundle;

import app.helper.InitHelper;
import app.lock.keypad.SuccessListener;
import app.lock.keypad.SuccessListenerHolder;
import lib.framework.app.constant.Constants;
import lib.framework.app.dialog.PrivacyDialogs;
import app.base.BundleBuilder;
import app.core.PreferenceStore;
import app.support.permission.PermissionRequest;
import app.support.permission.Permissions;
import app.support.permission.callback.PermissionCallback;
import lib.framework.privacy.dialog.PrivacyDialogListener;

import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.acty.FingerprintActivity;
import com.drarorix.df.base.BaseActivity;
import com.melvetro.list.acty.WebActivity;

import java.util.List;

public class SplashActivity extends BaseActivity {

    @Override
    public int provideContentView() {
        return R.layout.activity_splash;
    }

    /**
     * True when this activity was launched from the launcher but is not the task root, so other
     * activities already sit beneath it; goMain then only finishes, which reveals the activity
     * beneath.
     */
    private boolean paramError;

    public static void finishSplash(SplashActivity activity, boolean hasPermi) {
        activity.goMain(hasPermi);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Checked before super.onCreate because BaseActivity's onCreate runs performDataRequest,
        // which can reach goMain, so the flag must already be set by then. Reading the intent is
        // wrapped so that a failure just leaves the flag false.
        if (!isTaskRoot()) {
            try {
                Intent intent = getIntent();
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    //App Main
                    paramError = true;
                }
            } catch (Exception ignored) {
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        performDataRequest();
    }

    @Override
    public void onViewInitialized() {
    }

    @Override
    public void performDataRequest() {
        // Consent already recorded: the dialog is skipped and only the locks are checked.
        if (PreferenceStore.getInstance().getBooleanOrFalse(Constants.Prefs.KEY_PRIVACY_AGREED)) {
            // The lock is read from the keys SetLockActivity writes and the rest of the app reads:
            // "lock_key" holds the PIN, "finger_key" is set while the fingerprint lock is on.
            boolean signIsOpen = PreferenceStore.getInstance().getString(PreferenceStore.LOCK_KEY) != null;
            boolean fIsOpen = PreferenceStore.getInstance().getString(PreferenceStore.FINGER_KEY) != null;
            if (signIsOpen || fIsOpen) {
                // Stored statically for the lock screen to call back on success; the callback
                // finishes the splash and opens MainActivity.
                SuccessListenerHolder.listener = new SuccessListener() {
                    @Override
                    public void onSuccess(int type) {
                        finishSplash(SplashActivity.this, true);
                    }
                };
                // The fingerprint lock takes precedence when both keys are present.
                if (fIsOpen) {
                    FingerprintActivity.launch(this, Constants.LockType.FINGERPRINT);
                } else {
                    FingerprintActivity.launch(this, 3);
                }
            }else {
                goMain(true);
            }
        } else {
            // No consent yet. Cancelling finishes without storing anything, so the dialog appears
            // again on the next launch.
            PrivacyDialogs.show(this, new PrivacyDialogListener() {
                @Override
                public void onConfirm() {

                    // Consent is recorded and InitHelper.appInit is run whether the permissions
                    // are granted or denied, so the permission outcome does not block startup.
                    // appInit has to run here because DFApp.onCreate runs it only when consent was
                    // already stored at process start.
                    PermissionRequest.with(SplashActivity.this, Permissions.Group.STARTUP).request(new PermissionCallback() {
                        @Override
                        public void onPermissionsGranted(List<String> perms) {
                            PreferenceStore.getInstance().putBoolean2(Constants.Prefs.KEY_PRIVACY_AGREED, true);
                            InitHelper.appInit(getApplication(), false);
                            finishSplash(SplashActivity.this, false);
                        }

                        @Override
                        public void onPermissionsDenied(List<String> perms, List<String> wifiPweDeniedList) {
                            PreferenceStore.getInstance().putBoolean2(Constants.Prefs.KEY_PRIVACY_AGREED, true);
                            InitHelper.appInit(getApplication(), false);
                            finishSplash(SplashActivity.this, false);
                        }
                    });
                }

                @Override
                public void onPrivacyPolicyClick() {
                    BundleBuilder builder = BundleBuilder.create().putString("URL", Constants.Urls.PRIVACY_POLICY).putString("Title", "隐私政策");
                    WebActivity.start(SplashActivity.this, builder.getBundle());
                }

                @Override
                public void onCancel() {
                    finish();
                }
                @Override
                public void onUserProtocolClick() {
                    BundleBuilder builder = BundleBuilder.create().putString("URL", Constants.Urls.USER_PROTOCOL).putString("Title", "用户协议");
                    WebActivity.start(SplashActivity.this, builder.getBundle());
                }

                @Override
                public void onAgreeClick() {
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * Starts MainActivity unless paramError is set, then finishes with no transition animation in
     * every case.
     */
    private void goMain(boolean hasPermi) {
        if (!paramError) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
        overridePendingTransition(0, 0);
    }
}
