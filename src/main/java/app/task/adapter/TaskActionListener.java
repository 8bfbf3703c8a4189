/*
 * Callbacks a task list makes to its host: opening a task by id, searching by month, moving a task
 * to a float sort value, signing tasks and subtasks together with views to update, deleting, and
 * tomato linking.
 */
package app.task.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import com.melvetro.list.db.Task;

public interface TaskActionListener {
	void onTaskClick(String taskId);
	void onTaskSearchClick(String month, long tomatoCount);
	void onTaskSortChange(long listId, float targetSort, Task fromTask);
	void onTaskSign(Task task, TextView takenTimeView, CheckBox affairCheck);
	void onSubTaskSign(Task task, String subTaskContent, boolean show);
	void onDelete(Task task);
	void onTomatoLink(Task task);
}
