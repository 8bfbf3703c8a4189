package app.core.model;

import android.text.TextUtils;

import com.melvetro.list.db.Task;

import app.util.DateUtils;

import java.util.Date;

public class TaskItem2 {
    private int id;
    private String dayLabel;
    private String describe;
    private String content;
    private int priority;

    /**
     * Does nothing for a null task, so any earlier values stay in place.
     */
    public void bindTask(Task task) {
        if (task != null) {
            id = task.getId();
            content = task.getTaskContent();
            // Null or empty text is kept as it is; longer text is cut to its first 30 chars, so a
            // 45-char content keeps chars 0 to 29.
            if (!TextUtils.isEmpty(content)) {
                if (content.length() > 30) {
                    content = content.substring(0, 30);
                }
            }
            describe = task.getTaskDescribe();
            // The description is trimmed the same way, with a 50-char limit.
            if (!TextUtils.isEmpty(describe)) {
                if (describe.length() > 50) {
                    describe = describe.substring(0, 50);
                }
            }
            long currentTime = new Date().getTime();
            if (DateUtils.isSameDay(currentTime, task.getTodoTime())) {
                dayLabel = "今天";
            } else {
                if (DateUtils.isSameDay(task.getTodoTime(), DateUtils.addDays(currentTime, 1))) {
                    dayLabel = "明天";
                } else {
                    if (DateUtils.isSameDay(task.getTodoTime(), DateUtils.addDays(currentTime, 2))) {
                        dayLabel = "后天";
                    } else {
                        dayLabel = DateUtils.formatChineseMonthDay(task.getTodoTime());
                    }
                }
            }
            // A positive reminder time appends a space and its hour-minute form; zero or a
            // negative value leaves the day label alone.
            if (task.getReminderTime() > 0) {
                dayLabel += " " + DateUtils.formatHourMinute(task.getReminderTime());
            }


            // 按评估值划分为 1~3 级
            priority = task.getSnowAssess();
            // Example: 4 gives 1, 7 gives 2, and 9 or more gives 3; negative values also give 1.
            if (priority < 5) {
                priority = 1;
            } else {
                if (priority < 9) {
                    priority = 2;
                } else {
                    priority = 3;
                }
            }
        }
    }

    public String getContent() {
        return content;
    }

    public String getDescribe() {
        return describe;
    }

    public int getId() {
        return id;
    }

    public String getDayLabel() {
        return dayLabel;
    }

    public int getPriority() {
        return priority;
    }

    public void setContent(String str) {
        content = str;
    }

    public void setDescribe(String str) {
        describe = str;
    }

    public void setId(int taskId) {
        id = taskId;
    }

    public void setDayLabel(String originalLabel) {
        dayLabel = originalLabel;
    }

    public void setPriority(int priorityLevel) {
        priority = priorityLevel;
    }

}
