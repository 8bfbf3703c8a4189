/*
 * Converts between subtask lists and the single-string format described below, and computes
 * progress for a list. parseSubtasks turns a string into SubTask objects. subtasksToMarkdown and
 * syncSubtasksToMarkdown turn SubTask or SyncSubTask lists back into that string.
 * setAllSubtasksStatus and isAllSubtasksDone each parse a string and then apply one of the other
 * helpers.
 */
package app.util;

import android.text.TextUtils;

import app.core.model.SubTask;

import com.melvetro.list.db.SyncRecord;

import toast.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * subtaskContent format:
 * "- [x]do this [end] - [ ]do that [end] - [ ]do other"
 * '- [ ]' = false
 * '- [x]' = true
 * '[end] -' as a split to separate those subtasks
 */
public class SubtaskUtils {

    /**
     * Counts completed items as "done/total"; for example, two of three complete gives "2/3". A
     * null or empty list gives null, not "0/0".
     */
    public static String getSubtasksProgressText(List<SubTask> subtasks) {
        if (subtasks == null || subtasks.size() == 0) {
            return null;
        }

        int total = subtasks.size();
        int finishedCount = 0;

        for (int i = 0; i < subtasks.size(); i++) {
            if (subtasks.get(i).isComplete()) {
                finishedCount++;
            }
        }

        StringBuilder sb = new StringBuilder();
        sb.append(finishedCount).append("/").append(total);
        return sb.toString();
    }

    /**
     * The same count as a fraction: two of three complete gives about 0.667. A null or empty list
     * returns 0 before any division by zero.
     */
    public static float getSubtasksRate(List<SubTask> subtasks){
        float rate = 0f;

        if (subtasks == null || subtasks.size() == 0) {
            return rate;
        }

        int total = subtasks.size();
        int finishedCount = 0;

        for (int i = 0; i < subtasks.size(); i++) {
            if (subtasks.get(i).isComplete()) {
                finishedCount++;
            }
        }

        rate = ((float)finishedCount)/((float)total);

        Logger.logInfo(SubtaskUtils.class, "subtask getSubtasksRateFloat " + rate);
        return rate;
    }

    public static boolean isAllSubtasksDone(String subtaskContent) {
        List<SubTask> subtasks = parseSubtasks(subtaskContent);
        return allSubtasksDone(subtasks);
    }

    /**
     * A null or empty list counts as not done, so a task with no subtasks never reports all done.
     */
    public static boolean allSubtasksDone(List<SubTask> subtasks) {
        if (subtasks == null || subtasks.size() == 0) {
            return false;
        }
        for (int i = 0; i < subtasks.size(); i++) {
            if (!subtasks.get(i).isComplete()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Empty JSON yields an empty string without parsing; otherwise the array is read as
     * SyncSubTask items.
     */
    public static String toSyncSubtaskMarkdown(String jsonStr){
        if (TextUtils.isEmpty(jsonStr)){
            return "";
        }
        List<SyncRecord.SyncSubTask> subTasks = JsonUtils.fromJsonArray(jsonStr, SyncRecord.SyncSubTask.class);
        return syncSubtasksToMarkdown(subTasks);
    }

    public static String syncSubtasksToMarkdown(List<SyncRecord.SyncSubTask> subtasks) {
        String result = "";
        if (subtasks == null || (subtasks.size() == 0)) {
            return result;
        }

        for (int i = 0; i < subtasks.size(); i++) {
            if (!TextUtils.isEmpty(subtasks.get(i).getContent()) ) {
                // Status 1 marks a finished item; any other status is written as unchecked.
                String subtaskItem = subtasks.get(i).getStatus()== 1 ? "- [x]" + subtasks.get(i).getContent(): "- [ ]" + subtasks.get(i).getContent();
                // The separator follows every index except the last, even when later items are
                // skipped for empty content. The trailing "[end] -" this can leave still parses,
                // because split drops trailing empty pieces.
                if (i != subtasks.size() - 1) {
                    subtaskItem += "[end] -";
                }
                result += subtaskItem;
            }
        }

        return result;
    }

    public static String subtasksToMarkdown(List<SubTask> subtasks) {
        String result = "";
        if (subtasks == null || (subtasks.size() == 0)) {
            return result;
        }

        for (int i = 0; i < subtasks.size(); i++) {
            if (!TextUtils.isEmpty(subtasks.get(i).getSubtaskContent()) ) {
                String subtaskItem = subtasks.get(i).isComplete() ? "- [x]" + subtasks.get(i).getSubtaskContent() : "- [ ]" + subtasks.get(i).getSubtaskContent();
                if (i != subtasks.size() - 1) {
                    subtaskItem += "[end] -";
                }
                result += subtaskItem;
            }
        }

        return result;
    }

    /**
     * Round-trips the string through parse and markdown, so "- [ ]a[end] -- [ ]b" with true
     * becomes "- [x]a[end] -- [x]b". Text without markers comes back unchanged, and items with
     * empty content are dropped by the rewrite.
     */
    public static String setAllSubtasksStatus(String subtaskString, boolean allFinished) {
        List<SubTask> subtasks = parseSubtasks(subtaskString);
        if (subtasks == null || subtasks.size() == 0) {
            return subtaskString;
        }
        // mark each subtask according to allFinished
        for (int i = 0; i < subtasks.size(); i++) {
            subtasks.get(i).setComplete(allFinished);
        }
        String result = subtasksToMarkdown(subtasks);
        return result;
    }

    public static List<SubTask> parseSubtasks(String subtaskString) {
        List<SubTask> result = new ArrayList<>();

        if (TextUtils.isEmpty(subtaskString)){
            return result;
        }

        // Text containing neither marker is not a subtask list and yields an empty list.
        if(!subtaskString.contains("- [ ]") && !subtaskString.contains("- [x]")){
            return result;
        }
        
        if(!subtaskString.contains("[end] -")){
            SubTask subTask;
            // Without a separator the whole string is one item, and its first five characters are
            // read as the marker: "- [x]buy milk" gives a finished item "buy milk".
            boolean status = subtaskString.substring(0, 5).equals("- [x]");
            String content = subtaskString.substring(5);
            subTask = new SubTask(status, content);
            result.add(subTask);
            return result;
        }

        // The regex escapes only the opening bracket. "- [x]a[end] -- [ ]b" splits into "- [x]a"
        // and "- [ ]b", and pieces without a marker are skipped.
        String[] subtaskStrings = subtaskString.split("\\[end] -");
        for (String s: subtaskStrings) {
            if (s.contains("- [ ]") || s.contains("- [x]")){
                SubTask subTask;
                boolean status = s.substring(0, 5).equals("- [x]");
                String content = s.substring(5);
                subTask = new SubTask(status, content);
                result.add(subTask);
            }
        }

        return result;
    }

}
