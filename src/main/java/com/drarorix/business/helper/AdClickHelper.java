package com.drarorix.business.helper;

import com.drarorix.business.utils.BusSpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Counts the ad clicks of the day; past the cap the click-prone ads are skipped.
 */
public class AdClickHelper {

    private static final String KEY_CLICK_CNT = "ad_click_cnt_";
    /** Clicks allowed per day. */
    public static int maxClickCnt = 5;

    private static String todayKey() {
        return KEY_CLICK_CNT + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public static int getClickCnt() {
        return BusSpUtils.getInstance().getInt(todayKey(), 0);
    }

    public static void addClickCnt() {
        BusSpUtils.getInstance().setInt(todayKey(), getClickCnt() + 1);
    }

    public static boolean exceedMaxClickCnt() {
        return getClickCnt() >= maxClickCnt;
    }
}
