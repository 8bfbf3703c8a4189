package com.todo.base.model;

import android.text.TextUtils;

import lib.framework.app.constant.Constants.SyncAction;
import com.melvetro.list.db.SyncRecord;
import com.melvetro.list.db.Task;
import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.moudle.user.UserHelper;

import java.util.ArrayList;
import java.util.List;

import app.backup.sync.BackUpManager;
import app.core.model.SubTask;
import app.util.DateUtils;
import app.util.SubtaskUtils;
import toast.JsonUtils;

/**
 * Keeps the sync record (the server's view of a schedule) in step with local task changes and
 * answers the per-occurrence state of repeat groups from it. A single task is recorded under its
 * taskId, a repeat group under its repeatId. Each record is stored and then backed up (the backup
 * does nothing while logged out). Called on ThreadPool threads.
 */
public final class SyncRecordHelper {
    public static final SyncRecordHelper INSTANCE = new SyncRecordHelper();

    /** day_type for a solar date; any other value means lunar. */
    private static final String DAY_TYPE_SOLAR = "1";
    private static final String DAY_TYPE_LUNAR = "2";

    private SyncRecordHelper() {
    }

    public void recordTask(Task task) {
        if (task == null || TextUtils.isEmpty(task.getTaskId())) {
            return;
        }
        SyncRecord record = findOrCreate(task.getUserId(), task.getTaskId());
        record.setName(task.getTaskContent());
        record.setLis_description(task.getTaskDescribe());
        record.setLis_priority(task.getSnowAssess());
        record.setTag(task.getTagId());
        record.setDay_type(task.isStandbyBoolean1() ? DAY_TYPE_LUNAR : DAY_TYPE_SOLAR);
        record.setDay_value(task.getTodoTime());
        record.setRemind_time(task.getReminderTime());
        record.setRepeat_cycle("");
        record.setSubTaskStr(toSyncSubTaskJson(task.getStandbyStr2()));
        save(record);
    }

    public void recordRepeatTask(String userId, String repeatId, String content, String desc, long todoTime, long reminderTime,
                                 int snow, String tagId, String subTaskStr, boolean isLunar, boolean isUpdate) {
        if (TextUtils.isEmpty(repeatId)) {
            return;
        }
        SyncRecord record = findOrCreate(userId, repeatId);
        record.setName(content);
        record.setLis_description(desc);
        record.setLis_priority(snow);
        record.setTag(tagId);
        record.setDay_type(isLunar ? DAY_TYPE_LUNAR : DAY_TYPE_SOLAR);
        record.setDay_value(todoTime);
        record.setRemind_time(reminderTime);
        record.setRepeat_cycle(JsonUtils.toJson(TaskDBManager.instance().getRepeatRuleById(repeatId)));
        record.setSubTaskStr(toSyncSubTaskJson(subTaskStr));
        save(record);
    }

    /**
     * Whether the occurrence of the group on todoTime's day is recorded as finished.
     */
    public boolean isRepeatComplete(String repeatId, long todoTime) {
        SyncRecord.SyncRecordFinishItem item = findFinishItem(repeatId, todoTime);
        return item != null && item.getStatus() == 1;
    }

    /**
     * The recorded subtasks of the occurrence on todoTime's day, in the task's markdown form, or
     * "" when none are recorded.
     */
    public String getRepeatSubTaskStr(String repeatId, long todoTime) {
        SyncRecord.SyncRecordFinishItem item = findFinishItem(repeatId, todoTime);
        if (item == null) {
            return "";
        }
        return SubtaskUtils.syncSubtasksToMarkdown(item.getDolist());
    }

    /**
     * Whether the finish items (a record's finishItemStr) hold a finished one (status 1); the
     * server lists an unfinished schedule with no item, or with items of status 0.
     */
    public boolean isFinished(String finishItemStr) {
        List<SyncRecord.SyncRecordFinishItem> items = JsonUtils.fromJsonList(finishItemStr, SyncRecord.SyncRecordFinishItem.class);
        if (items != null) {
            for (SyncRecord.SyncRecordFinishItem item : items) {
                if (item != null && item.getStatus() == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    public void recordFinishItem(String schId, String finishItemStr) {
        List<SyncRecord> records = TaskDBManager.instance().getSyncRecordById(UserHelper.getUserId(), schId);
        if (records == null) {
            return;
        }
        for (SyncRecord record : records) {
            record.setFinishItemStr(finishItemStr);
            TaskDBManager.instance().updateSycnRecord(record);
        }
    }

    private SyncRecord.SyncRecordFinishItem findFinishItem(String repeatId, long todoTime) {
        if (TextUtils.isEmpty(repeatId)) {
            return null;
        }
        List<SyncRecord> records = TaskDBManager.instance().getSyncRecordById(UserHelper.getUserId(), repeatId);
        if (records == null || records.isEmpty() || TextUtils.isEmpty(records.get(0).getFinishItemStr())) {
            return null;
        }
        List<SyncRecord.SyncRecordFinishItem> items = JsonUtils.fromJsonList(records.get(0).getFinishItemStr(), SyncRecord.SyncRecordFinishItem.class);
        if (items == null) {
            return null;
        }
        for (SyncRecord.SyncRecordFinishItem item : items) {
            if (item != null && DateUtils.isSameDay(item.getId(), todoTime)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The stored record of this schedule, or a new one marked as added.
     */
    private SyncRecord findOrCreate(String userId, String schId) {
        List<SyncRecord> records = TaskDBManager.instance().getSyncRecordById(userId, schId);
        if (records != null && !records.isEmpty()) {
            SyncRecord record = records.get(0);
            // A record the server has not seen yet stays an add.
            if (!TextUtils.equals(record.getAction(), SyncAction.ADDED)) {
                record.setAction(SyncAction.UPDATED);
            }
            return record;
        }
        SyncRecord record = new SyncRecord();
        record.setUuid(userId);
        record.setSchId(schId);
        record.setAction(SyncAction.ADDED);
        return record;
    }

    private void save(SyncRecord record) {
        if (record.getId() == 0) {
            TaskDBManager.instance().insertRecord(record);
            // Re-read to get the row id, which later updates of the record match on.
            List<SyncRecord> stored = TaskDBManager.instance().getSyncRecordById(record.getUuid(), record.getSchId());
            if (stored != null && !stored.isEmpty()) {
                record = stored.get(0);
            }
        } else {
            TaskDBManager.instance().updateSycnRecord(record);
        }
        BackUpManager.INSTANCE.addOrUpdateSchedule(record, null);
    }

    /**
     * Task subtasks are markdown ("- [x]a[end] -- [ ]b"); the record keeps them as a JSON list of
     * SyncSubTask.
     */
    private String toSyncSubTaskJson(String subTaskMarkdown) {
        List<SyncRecord.SyncSubTask> list = new ArrayList<>();
        for (SubTask subTask : SubtaskUtils.parseSubtasks(subTaskMarkdown)) {
            list.add(new SyncRecord.SyncSubTask(subTask.getSubtaskContent(), subTask.isComplete() ? 1 : 0));
        }
        return JsonUtils.toJson(list);
    }
}
