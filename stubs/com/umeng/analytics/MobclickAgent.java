/*
 * Stand-in for Umeng's MobclickAgent (com.umeng.umsdk:common). The served 9.8.9 AAR's classes fail
 * the JVM's bytecode verification (no stack map frames), so they cannot load under Robolectric;
 * this does their part for the calls the app makes: it counts the sessions and the time spent on
 * each page, and keeps the totals (nothing leaves the device).
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;

import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public final class MobclickAgent {

    private static final Map<String, Long> pageStarts = new HashMap<>();
    private static final Map<String, Long> pageDurations = new HashMap<>();
    private static int sessions;
    private static long resumedAt = -1;

    private MobclickAgent() {
    }

    /** an activity came to the front */
    public static synchronized void onResume(Context context) {
        if (!UMConfigure.isInit()) {
            return;
        }
        resumedAt = SystemClock.elapsedRealtime();
        sessions++;
    }

    public static synchronized void onPause(Context context) {
        resumedAt = -1;
    }

    public static synchronized void onPageStart(String viewName) {
        if (viewName != null) {
            pageStarts.put(viewName, SystemClock.elapsedRealtime());
        }
    }

    public static synchronized void onPageEnd(String viewName) {
        Long start = viewName == null ? null : pageStarts.remove(viewName);
        if (start != null) {
            Long total = pageDurations.get(viewName);
            pageDurations.put(viewName, (total == null ? 0L : total) + SystemClock.elapsedRealtime() - start);
        }
    }

    public static synchronized int getSessionCount() {
        return sessions;
    }

    /** milliseconds spent on a page so far */
    public static synchronized long getPageDuration(String viewName) {
        Long total = pageDurations.get(viewName);
        return total == null ? 0L : total;
    }
}
