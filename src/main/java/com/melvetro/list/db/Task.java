/*
 * Maps one row of table_task to an object Room reads and writes through the getters and setters
 * below, holding a task's text, scheduling times, completion and trash flags, and sync
 * bookkeeping. The status string is read back only through the isStatus checks, which compare it
 * with fixed words. Two methods do more than store a field: setTodoTime passes positive times
 * through DateUtils.getDayStartMillis, and cloneTask builds a new Task through the setters, so
 * that normalization runs again. The standby columns have no logic of their own; cloneTask copies
 * only some of them.
 */
package com.melvetro.list.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.util.DateUtils;

import com.drarorix.df.keep.INoProguard;

@Entity(tableName = "table_task")
public class Task implements INoProguard {

    /**
     * Room-assigned row key, separate from the string taskId; with autoGenerate, a value of 0 at
     * insert lets Room assign a new key, while a nonzero value is written as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "userId")
    private String userId;

    /**
     * String identifier of the task, kept apart from the numeric row id; callers match tasks by
     * this value together with userId.
     */
    @ColumnInfo(name = "taskId")
    private String taskId;

    @ColumnInfo(name = "createLocalTime")
    private long createLocalTime = 0;//创建本地时间

    /**
     * Checked only by isStatusAdd, isStatusUpdate, isStatusDelete and isStatusSync; a null or any
     * other value makes all four return false.
     */
    @ColumnInfo(name = "status")
    private String status;//操作类型
    /**
     * A float, so a new position can fall between two neighbours, for example 1.5 between 1 and 2,
     * without renumbering other rows.
     */
    @ColumnInfo(name = "taskSort")
    private float taskSort;//任务排序

    @ColumnInfo(name = "createServerTime")
    private long createServerTime = 0;//创建服务器时间

    @ColumnInfo(name = "anchor")
    private int anchor;

    @ColumnInfo(name = "syncLocalTime")
    private long syncLocalTime;//最后一次同步时间

    @ColumnInfo(name = "updateLocalTime")
    private long updateLocalTime;//最后一次更新时间

    /**
     * Stored as a boolean column and exposed through isDeleting and setDeleting rather than a
     * field-named getter pair.
     */
    @ColumnInfo(name = "isDeleting")
    private boolean isDeleting = false;//是否移入垃圾桶

    /**
     * Holds either 0 or another non-positive value exactly as given, or a positive time that
     * setTodoTime has already passed through DateUtils.getDayStartMillis.
     */
    @ColumnInfo(name = "todoTime")
    private long todoTime = 0;//什么时候执行

    @ColumnInfo(name = "isComplete")
    private boolean isComplete = false;//是否完成

    @ColumnInfo(name = "taskContent")
    private String taskContent;//任务内容

    @ColumnInfo(name = "taskDescribe")
    private String taskDescribe;//任务描述

    /**
     * The only standby int that cloneTask copies.
     */
    @ColumnInfo(name = "standbyInt1")
    private int standbyInt1;


    @ColumnInfo(name = "reminderTime")
    private long reminderTime = 0;//提醒时间


    /**
     * standbyStr1 through standbyStr3 are copied by cloneTask; standbyStr4 and standbyStr5 are
     * not.
     */
    @ColumnInfo(name = "standbyStr1")
    private String standbyStr1;
    @ColumnInfo(name = "standbyStr2")
    private String standbyStr2;
    @ColumnInfo(name = "standbyStr3")
    private String standbyStr3;
    @ColumnInfo(name = "standbyInt2")
    private int standbyInt2;
    @ColumnInfo(name = "standbyInt3")
    private int standbyInt3;
    @ColumnInfo(name = "standbyLong1")
    private long standbyLong1;
    @ColumnInfo(name = "standbyLong2")
    private long standbyLong2;
    @ColumnInfo(name = "standbyBoolean1")
    private boolean standbyBoolean1;
    @ColumnInfo(name = "standbyBoolean2")
    private boolean standbyBoolean2;
    @ColumnInfo(name = "standbyBoolean3")
    private boolean standbyBoolean3;
    @ColumnInfo(name = "standbyLong3")
    private long standbyLong3;
    @ColumnInfo(name = "standbyStr4")
    private String standbyStr4;
    /**
     * The field and column are both named standbyLon4 and sit apart from the standbyLong fields;
     * renaming either changes the table column Room maps.
     */
    @ColumnInfo(name = "standbyLon4")
    private long standbyLon4;
    @ColumnInfo(name = "standbyInt4")
    private int standbyInt4;
    @ColumnInfo(name = "standbyStr5")
    private String standbyStr5;
    @ColumnInfo(name = "standbyInt5")
    private int standbyInt5;
    @ColumnInfo(name = "standbyLong5")
    private long standbyLong5;
    @ColumnInfo(name = "standbyBoolean4")
    private boolean standbyBoolean4;
    @ColumnInfo(name = "standbyBoolean5")
    private boolean standbyBoolean5;

    /**
     * Copied by cloneTask and printed by toString; no other logic in this class reads it.
     */
    @ColumnInfo(name = "snowAssess")
    private int snowAssess;




    /**
     * Not copied by cloneTask, so a clone's tagId stays null even when the source has one.
     */
    @ColumnInfo(name = "tagId")
    private String tagId;// 标签

    /**
     * Builds the copy through the setters, so the copy keeps the same id and, if inserted, targets
     * the same row key. Copied fields: id, userId, taskId, the four time stamps, status, taskSort,
     * anchor, the deleting and complete flags, content, description, snowAssess, reminderTime,
     * standbyStr1 to standbyStr3 and standbyInt1. Every other standby field and tagId stay at the
     * defaults of a new Task. Strings are shared references, which is harmless because String is
     * immutable.
     */
    public Task cloneTask() {
        Task task = new Task();
        task.setId(this.id);
        task.setUserId(this.userId);
        task.setTaskId(this.taskId);
        task.setCreateLocalTime(this.createLocalTime);
        task.setStatus(this.status);
        task.setTaskSort(this.taskSort);
        task.setCreateServerTime(this.createServerTime);
        task.setAnchor(this.anchor);
        task.setSyncLocalTime(this.syncLocalTime);
        task.setUpdateLocalTime(this.updateLocalTime);
        task.setDeleting(this.isDeleting);
        task.setTodoTime(this.todoTime);
        task.setComplete(this.isComplete);
        task.setTaskContent(this.taskContent);
        task.setTaskDescribe(this.taskDescribe);
        task.setSnowAssess(this.snowAssess);
        task.setReminderTime(this.reminderTime);
        task.setStandbyStr1(this.standbyStr1);
        task.setStandbyStr2(this.standbyStr2);
        task.setStandbyStr3(this.standbyStr3);
        task.setStandbyInt1(this.standbyInt1);
        return task;
    }


    public long getCreateLocalTime() {
        return createLocalTime;
    }

    public long getCreateServerTime() {
        return createServerTime;
    }


    public long getReminderTime() {
        return reminderTime;
    }

    public int getSnowAssess() {
        return snowAssess;
    }

    public int getStandbyInt2() {
        return standbyInt2;
    }

    public int getStandbyInt3() {
        return standbyInt3;
    }

    public long getStandbyLong1() {
        return standbyLong1;
    }

    public long getStandbyLong2() {
        return standbyLong2;
    }

    public long getStandbyLong3() {
        return standbyLong3;
    }

    public String getStandbyStr2() {
        return standbyStr2;
    }

    public String getStandbyStr1() {
        return standbyStr1;
    }

    public String getStandbyStr3() {
        return standbyStr3;
    }

    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setSnowAssess(int snowAssess) {
        this.snowAssess = snowAssess;
    }

    public void setStandbyInt2(int standbyInt2) {
        this.standbyInt2 = standbyInt2;
    }

    public void setStandbyInt3(int standbyInt3) {
        this.standbyInt3 = standbyInt3;
    }

    public void setCreateLocalTime(long createLocalTime) {
        this.createLocalTime = createLocalTime;
    }

    public void setCreateServerTime(long createServerTime) {
        this.createServerTime = createServerTime;
    }

    public void setStandbyLong1(long standbyLong1) {
        this.standbyLong1 = standbyLong1;
    }

    public void setStandbyLong2(long standbyLong2) {
        this.standbyLong2 = standbyLong2;
    }

    public void setStandbyLong3(long standbyLong3) {
        this.standbyLong3 = standbyLong3;
    }

    public void setStandbyStr2(String standbyStr2) {
        this.standbyStr2 = standbyStr2;
    }

    public void setStandbyStr1(String standbyStr1) {
        this.standbyStr1 = standbyStr1;
    }

    public void setStandbyStr3(String standbyStr3) {
        this.standbyStr3 = standbyStr3;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public boolean isDeleting() {
        return isDeleting;
    }

    public boolean isStandbyBoolean1() {
        return standbyBoolean1;
    }

    public boolean isStandbyBoolean2() {
        return standbyBoolean2;
    }

    public boolean isStandbyBoolean3() {
        return standbyBoolean3;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setDeleting(boolean deleting) {
        isDeleting = deleting;
    }

    public void setStandbyBoolean1(boolean standbyBoolean1) {
        this.standbyBoolean1 = standbyBoolean1;
    }

    public void setStandbyBoolean2(boolean standbyBoolean2) {
        this.standbyBoolean2 = standbyBoolean2;
    }

    public void setStandbyBoolean3(boolean standbyBoolean3) {
        this.standbyBoolean3 = standbyBoolean3;
    }

    public int getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public long getTodoTime() {
        return todoTime;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskDescribe() {
        return taskDescribe;
    }

    public String getStandbyStr4() {
        return standbyStr4;
    }

    public long getStandbyLon4() {
        return standbyLon4;
    }

    public int getStandbyInt4() {
        return standbyInt4;
    }

    public String getStandbyStr5() {
        return standbyStr5;
    }

    public int getStandbyInt5() {
        return standbyInt5;
    }

    public long getStandbyLong5() {
        return standbyLong5;
    }

    public boolean isStandbyBoolean4() {
        return standbyBoolean4;
    }

    public int getStandbyInt1() {
        return standbyInt1;
    }

    public void setStandbyInt1(int standbyInt1) {
        this.standbyInt1 = standbyInt1;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public boolean isStandbyBoolean5() {
        return standbyBoolean5;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskSort(float taskSort) {
        this.taskSort = taskSort;
    }

    public float getTaskSort() {
        return taskSort;
    }

    public void setTodoTime(long todoTime) {
        if (todoTime > 0) {
            this.todoTime = DateUtils.getDayStartMillis(todoTime);
        } else {
            this.todoTime = todoTime;
        }
    }

    public void setTaskDescribe(String taskDescribe) {
        this.taskDescribe = taskDescribe;
    }

    public void setStandbyStr5(String standbyStr5) {
        this.standbyStr5 = standbyStr5;
    }

    public void setStandbyStr4(String standbyStr4) {
        this.standbyStr4 = standbyStr4;
    }

    public void setStandbyLon4(long standbyLon4) {
        this.standbyLon4 = standbyLon4;
    }

    public void setStandbyLong5(long standbyLong5) {
        this.standbyLong5 = standbyLong5;
    }

    public void setStandbyInt5(int standbyInt5) {
        this.standbyInt5 = standbyInt5;
    }

    public void setStandbyInt4(int standbyInt4) {
        this.standbyInt4 = standbyInt4;
    }

    public void setStandbyBoolean4(boolean standbyBoolean4) {
        this.standbyBoolean4 = standbyBoolean4;
    }

    public void setStandbyBoolean5(boolean standbyBoolean5) {
        this.standbyBoolean5 = standbyBoolean5;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public long getUpdateLocalTime() {
        return updateLocalTime;
    }

    public void setUpdateLocalTime(long updateLocalTime) {
        this.updateLocalTime = updateLocalTime;
    }

    public long getSyncLocalTime() {
        return syncLocalTime;
    }

    public void setSyncLocalTime(long syncLocalTime) {
        this.syncLocalTime = syncLocalTime;
    }

    public int getAnchor() {
        return anchor;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The literal is the receiver of equals, so a null status returns false instead of throwing
     * NullPointerException; the same holds for the three checks below.
     */
    public boolean isStatusAdd() {
        return "add".equals(this.status);
    }

    public boolean isStatusUpdate() {
        return "update".equals(this.status);
    }

    public boolean isStatusDelete() {
        return "delete".equals(this.status);
    }

    public boolean isStatusSync() {
        return "sync".equals(this.status);
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /**
     * Prints every column, including each standby field and tagId; userId, status and taskId are
     * printed as their raw values, with null shown as null.
     */
    @Override
    public String toString() {
        return "Task{" +
                "id=" + id +
                ", anchor=" + anchor +
                ", createLocalTime=" + createLocalTime +
                ", createServerTime=" + createServerTime +
                ", isComplete=" + isComplete +
                ", isDeleting=" + isDeleting +
                ", reminderTime=" + reminderTime +

                ", snowAssess=" + snowAssess +
                ", standbyBoolean1=" + standbyBoolean1 +
                ", standbyBoolean2=" + standbyBoolean2 +
                ", standbyBoolean3=" + standbyBoolean3 +
                ", standbyBoolean4=" + standbyBoolean4 +
                ", standbyBoolean5=" + standbyBoolean5 +
                ", standbyInt1=" + standbyInt1 +
                ", standbyInt2=" + standbyInt2 +
                ", standbyInt3=" + standbyInt3 +
                ", standbyInt4=" + standbyInt4 +
                ", standbyInt5=" + standbyInt5 +
                ", standbyLon4=" + standbyLon4 +
                ", standbyLong1=" + standbyLong1 +
                ", standbyLong2=" + standbyLong2 +
                ", standbyLong3=" + standbyLong3 +
                ", standbyLong5=" + standbyLong5 +
                ", standbyStr1='" + standbyStr1 + '\'' +
                ", standbyStr2='" + standbyStr2 + '\'' +
                ", standbyStr3='" + standbyStr3 + '\'' +
                ", standbyStr4='" + standbyStr4 + '\'' +
                ", standbyStr5='" + standbyStr5 + '\'' +
                ", status='" + status + '\'' +
                ", syncLocalTime=" + syncLocalTime +
                ", taskContent='" + taskContent + '\'' +
                ", taskDescribe='" + taskDescribe + '\'' +
                ", taskId='" + taskId + '\'' +
                ", taskSort=" + taskSort +
                ", todoTime=" + todoTime +
                ", updateLocalTime=" + updateLocalTime +
                ", userId=" + userId +
                ", tagId='" + tagId + '\'' +

                '}';
    }
}
