package com.todo.base.util;

import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.core.model.DateInfo;
import app.core.model.ProgressCounter;

/**
 * Solar (Gregorian) to Chinese lunar date and back, on the platform's ChineseCalendar. A solar
 * date is a DateInfo (year, month 1-12, day). A lunar date is a ProgressCounter: progress = the
 * lunar year (numbered like the solar year it starts in), count = lunar month 1-12, max = lunar
 * day, finished = leap month. addProgress(1) on the counter so moves to the next lunar year.
 */
public final class LunarUtils {
    /** ChineseCalendar's EXTENDED_YEAR minus the solar year in which that lunar year starts. */
    private static final int EXTENDED_YEAR_OFFSET = 2637;

    private LunarUtils() {
    }

    public static ProgressCounter solarToLunar(DateInfo solar) {
        GregorianCalendar gregorian = new GregorianCalendar(solar.year, solar.month - 1, solar.day, 12, 0, 0);
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.setTimeInMillis(gregorian.getTimeInMillis());
        ProgressCounter lunar = new ProgressCounter();
        lunar.progress = chinese.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
        lunar.count = chinese.get(ChineseCalendar.MONTH) + 1;
        lunar.max = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        lunar.finished = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        return lunar;
    }

    /**
     * A leap month asked for in a year without that leap month gives the ordinary month; a day 30
     * in a 29-day month gives the first day of the next month.
     */
    public static DateInfo lunarToSolar(ProgressCounter lunar) {
        ChineseCalendar chinese = new ChineseCalendar();
        chinese.clear();
        chinese.set(ChineseCalendar.EXTENDED_YEAR, lunar.progress + EXTENDED_YEAR_OFFSET);
        chinese.set(ChineseCalendar.MONTH, lunar.count - 1);
        chinese.set(ChineseCalendar.IS_LEAP_MONTH, lunar.finished ? 1 : 0);
        chinese.set(ChineseCalendar.DAY_OF_MONTH, lunar.max);
        chinese.set(ChineseCalendar.HOUR_OF_DAY, 12);
        GregorianCalendar gregorian = new GregorianCalendar();
        gregorian.setTimeInMillis(chinese.getTimeInMillis());
        return new DateInfo(gregorian.get(Calendar.YEAR), gregorian.get(Calendar.MONTH) + 1, gregorian.get(Calendar.DAY_OF_MONTH));
    }
}
