/*
 * Walks a new user through six full-screen guide pages and then routes onward. Each page gets a
 * click listener that hides it and shows the next. The last page's tap calls routeToStartPage,
 * which picks the next screen from stored settings: login when there is no token, otherwise the
 * PIN lock, the fingerprint check or the main screen.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.core.PreferenceStore;

import com.melvetro.list.R;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        guidePage1 = findViewById(R.id.guide_page_1);
        guidePage2 = findViewById(R.id.guide_page_2);
        guidePage3 = findViewById(R.id.guide_page_3);
        guidePage4 = findViewById(R.id.guide_page_4);
        guidePage5 = findViewById(R.id.guide_page_5);
        guidePage6 = findViewById(R.id.guide_page_6);
        final View[] pages = {guidePage1, guidePage2, guidePage3, guidePage4, guidePage5, guidePage6};
        // A tap shows the next page; a tap on the last one leaves the guide.
        for (int i = 0; i < pages.length; i++) {
            // Captured per page; for the sixth page it equals pages.length, which sends that tap
            // to routing instead of to a next page.
            final int next = i + 1;
            pages[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (next < pages.length) {
                        v.setVisibility(View.GONE);
                        pages[next].setVisibility(View.VISIBLE);
                    } else {
                        routeToStartPage();
                    }
                }
            });
        }
    }

    /**
     * 根据登录和解锁设置跳转对应页面
     */
    private void routeToStartPage() {
        String token = PreferenceStore.getInstance().getString("token");
        if (!TextUtils.isEmpty(token)) {
            String lockKey = PreferenceStore.getInstance().getString("lock_key");
            String fingerKey = PreferenceStore.getInstance().getString("finger_key");
            // Only null is tested here, unlike the token; when both keys are set, lock_key wins
            // and the fingerprint check is skipped.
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
            // Each branch finishes this screen, so Back does not return to the guide.
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
}
