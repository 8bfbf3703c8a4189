/*
 * Gson-mapped holder for a list of dated entries, each a targetDate long and an int type read from
 * the JSON keys named in the annotations; the outer class only wraps that list and passes it
 * through unchanged.
 */
package com.melvetro.list.model;

import com.google.gson.annotations.SerializedName;

import com.drarorix.df.keep.INoProguard;

import java.util.List;

public class HolidayEntry implements INoProguard {

    @SerializedName("workAndRestDays") private List<WorkAndRestDay> workAndRestDays;

    public List<WorkAndRestDay> getWorkAndRestDays() {
        return workAndRestDays;
    }

    public void setWorkAndRestDays(List<WorkAndRestDay> workAndRestDays) {
        this.workAndRestDays = workAndRestDays;
    }

    @Override
    public String toString() {
        return "HolidayEntry{" +
                "workAndRestDays=" + workAndRestDays +
                '}';
    }

    /**
     * Static nested, so Gson can build it without an outer HolidayEntry instance; type stays a raw
     * int with no mapping to names here.
     */
    public static class WorkAndRestDay {

        // 日程时间
        @SerializedName("targetDate") private long targetDate;
        // 假期类型
        @SerializedName("type") private int type;

        public long getTargetDate() {
            return targetDate;
        }

        public void setTargetDate(long targetDate) {
            this.targetDate = targetDate;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Labels targetDate as timeMills, so log text and field names differ.
         */
        @Override
        public String toString() {
            return "Date{" +
                    "timeMills=" + targetDate +
                    ", type=" + type +
                    '}';
        }
    }
}
