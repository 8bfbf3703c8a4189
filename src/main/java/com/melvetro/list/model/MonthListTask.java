/*
 * Flat copy of a database Task for list rows in a month view: cloneTask fills this object from a
 * Task, and the getters and setters expose the same eight values. Callers create an instance first
 * and then call cloneTask on it, since no constructor takes a Task. Until cloneTask or a setter
 * runs, completion is false and both times are 0.
 */
package com.melvetro.list.model;

import com.melvetro.list.db.Task;
import com.drarorix.df.keep.INoProguard;

/**
 * description ：月视图中用来显示列表任务
 */
public class MonthListTask implements INoProguard {
    // 待办事项是否完成
    private boolean isComplete = false;
    // 提醒时间
    private long reminderTime = 0;
    /**
     * snowAssess and the two standby values are copied by cloneTask and printed by toString, but
     * nothing else in this class reads them.
     */
    private int snowAssess;
    private int standbyInt1;
    private String standbyStr1;
    // 任务内容
    private String taskContent;
    // 任务描述
    private String taskDescribe;
    // 待办时间
    private long todoTime = 0;


    /**
     * Overwrites all eight fields on this instance and returns this for chaining; a null Task
     * returns null and leaves the current values untouched, so new MonthListTask().cloneTask(null)
     * gives null rather than an empty object.
     */
    public MonthListTask cloneTask(Task task) {
        if (task == null) {
            return null;
        }
        setTodoTime(task.getTodoTime());
        setComplete(task.isComplete());
        setTaskContent(task.getTaskContent());
        setTaskDescribe(task.getTaskDescribe());
        setSnowAssess(task.getSnowAssess());
        setReminderTime(task.getReminderTime());
        setStandbyStr1(task.getStandbyStr1());
        setStandbyInt1(task.getStandbyInt1());
        return this;
    }

    public long getReminderTime() {
        return reminderTime;
    }

    public int getSnowAssess() {
        return snowAssess;
    }

    public int getStandbyInt1() {
        return standbyInt1;
    }

    public String getStandbyStr1() {
        return standbyStr1;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getTaskDescribe() {
        return taskDescribe;
    }

    public long getTodoTime() {
        return todoTime;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public void setReminderTime(long reminderTime) {
        this.reminderTime = reminderTime;
    }

    public void setSnowAssess(int snowAssess) {
        this.snowAssess = snowAssess;
    }

    public void setStandbyInt1(int standbyInt1) {
        this.standbyInt1 = standbyInt1;
    }

    public void setStandbyStr1(String standbyStr1) {
        this.standbyStr1 = standbyStr1;
    }

    public void setTaskContent(String taskContent) {
        this.taskContent = taskContent;
    }

    public void setTaskDescribe(String taskDescribe) {
        this.taskDescribe = taskDescribe;
    }

    public void setTodoTime(long todoTime) {
        this.todoTime = todoTime;
    }

    /**
     * Lists all eight fields and quotes the three strings, so a null string prints as 'null'
     * inside quotes.
     */
    @Override
    public String toString() {
        return "MonthListTask{" +
                "isComplete=" + isComplete +
                ", reminderTime=" + reminderTime +
                ", snowAssess=" + snowAssess +
                ", standbyInt1=" + standbyInt1 +
                ", standbyStr1='" + standbyStr1 + '\'' +
                ", taskContent='" + taskContent + '\'' +
                ", taskDescribe='" + taskDescribe + '\'' +
                ", todoTime=" + todoTime +
                '}';
    }
}
