/*
 * Stand-in for the calendar view library the app vendored into this package (a fork of
 * com.haibin:calendarview 3.7.x, not served by the registry here): only the members the app calls,
 * written from its callers. One day of the grid: date, lunar text, scheme (the JSON the app stores per day).
 */
package com.melvetro.list.widget.calendarview;

import java.io.Serializable;

public final class Calendar implements Serializable, Comparable<Calendar> {

    private int year;
    private int month;
    private int day;
    private boolean isCurrentMonth;
    private boolean isCurrentDay;
    private String lunar;
    private boolean festivalOrSolarTerm;
    private String scheme;
    private int week;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /** 1..12 */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public boolean isCurrentMonth() {
        return isCurrentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        isCurrentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        isCurrentDay = currentDay;
    }

    /** the festival, solar term or lunar day shown under the day number */
    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    public boolean isFestivalOrSolarTerm() {
        return festivalOrSolarTerm;
    }

    public void setFestivalOrSolarTerm(boolean festivalOrSolarTerm) {
        this.festivalOrSolarTerm = festivalOrSolarTerm;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public boolean hasScheme() {
        return scheme != null && !scheme.isEmpty();
    }

    /** 0 = Sunday .. 6 = Saturday */
    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public boolean isWeekend() {
        return week == 0 || week == 6;
    }

    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        return c.getTimeInMillis();
    }

    public boolean isSameMonth(Calendar other) {
        return other != null && year == other.year && month == other.month;
    }

    @Override
    public int compareTo(Calendar o) {
        return toString().compareTo(o.toString());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) {
            return false;
        }
        Calendar c = (Calendar) o;
        return year == c.year && month == c.month && day == c.day;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /** yyyyMMdd: the key of the scheme map */
    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + "" + (day < 10 ? "0" + day : day);
    }

    /** a filled-in day (week, lunar text, current day/month flags) */
    static Calendar of(int year, int month, int day, int shownYear, int shownMonth) {
        Calendar c = new Calendar();
        c.year = year;
        c.month = month;
        c.day = day;
        java.util.Calendar j = java.util.Calendar.getInstance();
        c.isCurrentDay = j.get(java.util.Calendar.YEAR) == year && j.get(java.util.Calendar.MONTH) + 1 == month
                && j.get(java.util.Calendar.DAY_OF_MONTH) == day;
        c.isCurrentMonth = year == shownYear && month == shownMonth;
        j.clear();
        j.set(year, month - 1, day);
        c.week = j.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        String festival = LunarCalendar.getFestival(year, month, day);
        c.festivalOrSolarTerm = festival != null;
        c.lunar = festival != null ? festival : LunarCalendar.getLunarDayText(year, month, day);
        return c;
    }
}
