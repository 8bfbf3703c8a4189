/*
 * Stand-in for the calendar view library the app vendored into this package (a fork of
 * com.haibin:calendarview 3.7.x, not served by the registry here): only the members the app calls,
 * written from its callers. Lunar text for a day, from the lunar library (cn.6tail:lunar).
 */
package com.melvetro.list.widget.calendarview;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.util.List;

public final class LunarCalendar {

    private LunarCalendar() {
    }

    /** a short festival name (at most four characters fit a cell), null when there is none */
    private static String shortest(List<String> names) {
        for (String name : names) {
            if (name.length() <= 4) {
                return name;
            }
        }
        return null;
    }

    /** a solar or lunar festival, or the solar term of the day; null when there is none */
    static String getFestival(int year, int month, int day) {
        Solar solar = Solar.fromYmd(year, month, day);
        String festival = shortest(solar.getFestivals());
        if (festival != null) {
            return festival;
        }
        Lunar lunar = solar.getLunar();
        festival = shortest(lunar.getFestivals());
        if (festival != null) {
            return festival;
        }
        String term = lunar.getJieQi();
        return term == null || term.isEmpty() ? null : term;
    }

    /** the lunar day, or the lunar month name on its first day ("正月", "初二", ...) */
    static String getLunarDayText(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        return lunar.getDay() == 1 ? lunar.getMonthInChinese() + "月" : lunar.getDayInChinese();
    }

    /** lunar month and day of a solar date, without festivals, e.g. "正月初一" */
    public static String getLunarTextNoFestival(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        return lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
    }
}
