package com.melvetro.list.common;

import com.melvetro.list.db.SyncRecord;

import java.util.ArrayList;
import java.util.List;

import app.core.model.SubTask;
import app.util.SubtaskUtils;

/**
 * A task's subtasks as the backup server takes them ("dolist"): the task's subtask text
 * ("- [x]a[end] -- [ ]b", see SubtaskUtils) as a list of content and status (1 = done).
 */
public class DoListConverter {

    public static List<SyncRecord.SyncSubTask> parseDoList(String subTaskStr) {
        List<SyncRecord.SyncSubTask> list = new ArrayList<>();
        for (SubTask subTask : SubtaskUtils.parseSubtasks(subTaskStr)) {
            list.add(new SyncRecord.SyncSubTask(subTask.getSubtaskContent(), subTask.isComplete() ? 1 : 0));
        }
        return list;
    }
}
