/*
 * Holds one calendar event linked to a user's memo task and maps it to rows of
 * table_calender_event. The DAO's reads build it with the no-arg constructor and fill every stored
 * column through the setters. Inserts and updates read it back through the getters. ownerAccount
 * and calendarColor are not stored, so any event loaded from the table has them as null and 0
 * until they are set in memory.
 */
package com.melvetro.list.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.util.DateUtils;

/**
 * 日历事件实体类
 */
@Entity(tableName = "table_calender_event")
public class CalenderEvent {
    /**
     * With autoGenerate, an id of 0 lets the table assign a new key on insert; a non-zero id
     * targets that existing row.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "eventId")
    private String eventId; //日历事件的ID
    @ColumnInfo(name = "userId")
    private String userId; //用户ID
    @ColumnInfo(name = "taskId")
    private String taskId; //备忘录事项ID
    @ColumnInfo(name = "taskContent")
    private String taskContent; //备忘录事项（标题文本）
    @ColumnInfo(name = "taskDescribe")
    private String taskDescribe; // 备忘录事项（补充描述）
    @ColumnInfo(name = "startTime")
    private long startTime = 0; // 事件开始时间戳
    @ColumnInfo(name = "endTime")
    private long endTime = 0; //事件结束时间戳
    /**
     * Not a column: kept only on the object, and never filled by a database read.
     */
    @Ignore
    private String ownerAccount; //日历所属账号
    /**
     * Defaults to 5 for events made with the no-arg constructor; a database read overwrites it
     * with the stored value.
     */
    @ColumnInfo(name = "minutes")
    private long minutes = 5;
    @Ignore
    private int calendarColor; //日历的颜色

    public CalenderEvent() {
    }

    /**
     * Leaves id at 0 and eventId null, so inserting the result adds a new row rather than
     * replacing one.
     */
    public CalenderEvent(String userId, String taskId, String taskContent, String taskDescribe,
                         long startTime, long endTime, long minutes) {
        this.userId = userId;
        this.taskId = taskId;
        this.taskContent = taskContent;
        this.taskDescribe = taskDescribe;
        this.startTime = startTime;
        this.endTime = endTime;
        this.minutes = minutes;
    }

    public int getCalendarColor() {
        return calendarColor;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEventId() {
        return eventId;
    }

    public int getId() {
        return id;
    }

    public long getMinutes() {
        return minutes;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getTaskDescribe() {
        return taskDescribe;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUserId() {
        return userId;
    }

    public void setCalendarColor(int calendarColor) {
        this.calendarColor = calendarColor;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMinutes(long minutes) {
        this.minutes = minutes;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskDescribe(String taskDescribe) {
        this.taskDescribe = taskDescribe;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {

        // Starts with a newline so a printed list shows one event per line; it leaves out id,
        // userId and taskId, and formats both timestamps through DateUtils.
        return "\neventId = '" + eventId + '\'' +
                ", startTime = " + DateUtils.formatDateTime(startTime) +
                ", endTime = " + DateUtils.formatDateTime(endTime) +
                ", taskContent = '" + taskContent + '\'' +
                ", taskDescribe = '" + taskDescribe + '\'' +
                ", ownerAccount = '" + ownerAccount + '\'' +
                ", calendarColor = '" + calendarColor + '\'' +
                ", minutes = " + minutes;
    }
}
