/*
 * Converts an instant into Chinese-calendar fields once, in the constructor, through ICU's
 * ChineseCalendar. Each getter then builds its names from fixed tables, and toShortString and
 * formatLunar return the same text.
 */
package app.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;

/**
 * Shows a date in the Chinese lunar calendar, e.g. "甲辰年八月十五" (toString), "八月十五"
 * (toShortString, formatLunar). A leap month is written with "闰".
 */
public class DateDisplay {

    private static final String[] STEMS = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] BRANCHES = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DIGITS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final int cycleYear;
    private final int month;
    private final boolean leapMonth;
    private final int day;

    public DateDisplay(Calendar calendar) {
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.setTimeInMillis(calendar.getTimeInMillis());
        // YEAR is the position in the 60-year cycle, from 1 to 60. Year 41 gives stem 甲 (40 % 10 =
        // 0) and branch 辰 (40 % 12 = 4), so 甲辰.
        cycleYear = lunar.get(ChineseCalendar.YEAR);
        // ICU months are 0-based; adding 1 gives 1 to 12 to match MONTHS[month - 1].
        month = lunar.get(ChineseCalendar.MONTH) + 1;
        leapMonth = lunar.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        day = lunar.get(ChineseCalendar.DAY_OF_MONTH);
    }

    /**
     * The year's stem and branch, e.g. "甲辰".
     */
    public String getYearName() {
        return STEMS[(cycleYear - 1) % 10] + BRANCHES[(cycleYear - 1) % 12];
    }

    public String getMonthName() {
        return (leapMonth ? "闰" : "") + MONTHS[month - 1] + "月";
    }

    public String getDayName() {
        // Whole tens need their own words, because DIGITS[0] is empty and the table below would
        // give 十, 廿 or 三 alone.
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        String[] tens = {"初", "十", "廿", "三"};
        // day / 10 picks the prefix and day % 10 the unit: 5 gives 初五, 15 gives 十五 and 21 gives
        // 廿一.
        return tens[day / 10] + DIGITS[day % 10];
    }

    public String formatLunar() {
        return getMonthName() + getDayName();
    }

    public String toShortString() {
        return formatLunar();
    }

    @Override
    public String toString() {
        return getYearName() + "年" + formatLunar();
    }
}
