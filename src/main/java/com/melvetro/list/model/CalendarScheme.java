/*
 * Plain holder for one calendar day: a long day value, a float completion share and the
 * MonthListTask entries for that day, read and written only through getters and setters, with no
 * checks or derived state.
 */
package com.melvetro.list.model;

import java.io.Serializable;
import java.util.List;

/**
 * description ：日历每天任务完成情况
 */
public class CalendarScheme implements Serializable {
    /** 日  */
    private long day;

    /**完成进度*/
    private float percent;

    /** 交互数据 */
    private List<MonthListTask> taskContentList;

    public long getDay() {
        return day;
    }

    public float getPercent() {
        return percent;
    }

    public List<MonthListTask> getTaskContentList() {
        return taskContentList;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setTaskContentList(List<MonthListTask> taskContentList) {
        this.taskContentList = taskContentList;
    }

    /**
     * Prints percent first, then the task list, then day, so each entry's own toString output
     * appears between the two numbers.
     */
    @Override
    public String toString() {
        return "CalendarScheme{" +
                "percent=" + percent +
                ", taskContentList=" + taskContentList +
                ", day=" + day +
                '}';
    }
}
