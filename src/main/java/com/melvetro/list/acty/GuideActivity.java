package com.melvetro.list.acty;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.core.PreferenceStore;

import com.melvetro.list.moudle.protect.lock.LockActivity;

/**
 * 新手引导页
 */
public class GuideActivity extends Activity {

    public View guidePage1;
    public View guidePage2;
    public View guidePage3;
    public View guidePage4;
    public View guidePage5;
    public View guidePage6;

    /**
     * 根据登录和解锁设置跳转对应页面
     */
    private void routeToStartPage() {
        String token = PreferenceStore.getInstance().getString("token");
        // A missing or empty token sends the user to login.
        if (!TextUtils.isEmpty(token)) {
            String lockKey = PreferenceStore.getInstance().getString("lock_key");
            String fingerKey = PreferenceStore.getInstance().getString("finger_key");
            // The lock screen takes precedence over fingerprint. Both checks are for null only, so
            // a stored empty string still counts as set.
            if (lockKey != null) {
                startActivity(new Intent(this, LockActivity.class));
                finish();
            } else if (fingerKey != null) {
                startActivity(new Intent(this, FingerprintActivity.class));
                finish();
            } else {
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
}
