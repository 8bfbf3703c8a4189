/*
 * Maps one row of table_tomato, a timed session with start and end times, focus and rest
 * durations, focus and rest flags, and an optional link to a task through taskId and taskContent.
 * Every member is a plain field with a getter and setter, with no checks or derived values.
 * TomatoDao reads and writes these rows: it selects unsynced rows by status 'add', rewrites status
 * by userId and tomatoId, and counts focus sessions by the local date of endTime.
 */
package com.melvetro.list.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "table_tomato")
public class Tomato {

    /**
     * Row key Room generates when the value is 0 at insert; TomatoDao.insertTomato replaces an
     * existing row with the same id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "userId")
    private String userId;

    @ColumnInfo(name = "tomatoId")
    private String tomatoId;

    /**
     * TomatoDao.queryNeedSyncTomato selects rows where this equals 'add', and updateTomatoStatus
     * rewrites it.
     */
    @ColumnInfo(name = "status")
    private String status;//操作类型

    @ColumnInfo(name = "startTime")
    private long startTime = 0;//开始时间

    /**
     * Milliseconds since the epoch: TomatoDao divides it by 1000 before grouping by SQLite local
     * date.
     */
    @ColumnInfo(name = "endTime")
    private long endTime = 0;//结束时间

    @ColumnInfo(name = "focusDuration")
    private long focusDuration = 0;//专注时间

    @ColumnInfo(name = "restDuration")
    private long restDuration = 0;//休息时间

    /**
     * TomatoDao.queryCompleteNumPerDay counts only rows where this is true, stored as 1.
     */
    @ColumnInfo(name = "isFocus")
    private boolean isFocus = false;//是否专注

    @ColumnInfo(name = "isRest")
    private boolean isRest = false;//是否休息

    @ColumnInfo(name = "taskId")
    private String taskId;

    @ColumnInfo(name = "taskContent")
    private String taskContent;

    public boolean isFocus() {
        return isFocus;
    }

    public boolean isRest() {
        return isRest;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getFocusDuration() {
        return focusDuration;
    }

    public int getId() {
        return id;
    }

    public long getRestDuration() {
        return restDuration;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTomatoId() {
        return tomatoId;
    }

    public String getUserId() {
        return userId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public void setFocusDuration(long focusDuration) {
        this.focusDuration = focusDuration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRest(boolean rest) {
        isRest = rest;
    }

    public void setRestDuration(long restDuration) {
        this.restDuration = restDuration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTomatoId(String tomatoId) {
        this.tomatoId = tomatoId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Starts and ends with a newline, so a printed list shows one session per line.
     */
    @Override
    public String toString() {
        return "\nid=" + id +
                ", userId=" + userId +
                ", tomatoId='" + tomatoId + '\'' +
                ", status='" + status + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", focusDuration=" + focusDuration +
                ", restDuration=" + restDuration +
                ", isFocus=" + isFocus +
                ", isRest=" + isRest +
                ", taskId=" + taskId +
                ", taskContent=" + taskContent +
                "\n";
    }
}
