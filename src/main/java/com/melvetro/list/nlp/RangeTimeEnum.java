/*
 * Maps named parts of the day to one hour on a 24-hour clock, such as afternoon to 15 and midNight
 * to 23.
 */
package com.melvetro.list.nlp;

public enum RangeTimeEnum {
    day_break(3),  // 凌晨
    early_morning(8),  // 早晨
    morning(10),  // 上午
    noon(12),  // 中午
    afternoon(15),  // 下午
    night(18),  // 傍晚
    lateNight(20),  // 晚上
    midNight(23);  // 半夜

    RangeTimeEnum(int time) {
        setHourTime(time);
    }

    private int hourTime = 0;

    public int getHourTime() {
        return hourTime;
    }

    /**
     * Each constant is a single shared instance, so this setter changes the hour everywhere that
     * constant is read.
     */
    public void setHourTime(int hourTime) {
        this.hourTime = hourTime;
    }
}
