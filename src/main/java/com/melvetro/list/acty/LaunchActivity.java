/*
 * Shows no layout and only routes. With no stored token it opens login; otherwise it opens the PIN
 * lock when lock_key is set, else the fingerprint check when finger_key is set, else the main
 * screen, finishing itself each time. The rules match GuideActivity's routing.
 */
package com.melvetro.list.acty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import app.core.PreferenceStore;

import com.melvetro.list.moudle.protect.lock.LockActivity;

/**
 * 裝載頁
 */
public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called straight from onCreate, so the choice is made at once and this screen never stays
        // in the back stack.
        routeToNextPage();
    }

    /**
     * 根據登錄與解鎖設置跳轉對應頁面
     */
    private void routeToNextPage() {
        String token = PreferenceStore.getInstance().getString("token");
        if (!TextUtils.isEmpty(token)) {
            String lockKey = PreferenceStore.getInstance().getString("lock_key");
            String fingerKey = PreferenceStore.getInstance().getString("finger_key");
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
