/*
 * Every request follows one pattern. expect registers a Reply lambda under a fresh message code;
 * the manager call receives mHandler and that code; the handler then matches the incoming
 * message's what to the stored reply. Each reply unpacks msg.obj or msg.arg1 into the listener's
 * typed arguments, and its casts rely on the manager posting the matching type. mPending is
 * touched from the calling thread and the main thread, so it is guarded by its own lock. A null
 * listener still consumes its answer, but nothing is called.
 */
package app.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.melvetro.list.db.Tag;
import com.melvetro.list.db.Task;
import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.model.RepeatRule;
import com.melvetro.list.widget.calendarview.Calendar;

import java.util.List;
import java.util.Map;

import app.core.model.ContentItem;

/**
 * The screens' asynchronous access to TaskDBManager. Each call runs the manager's operation on its
 * worker thread and hands the result to the given listener on the main thread. cancelPending drops
 * the answers still on their way, so a closing screen gets no late callback.
 */
public class TaskDbRequester {

    /**
     * Bound to the main looper, so every reply runs on the UI thread whatever thread posted the
     * message.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Reply reply;
            // Reading and removing under one lock makes each reply fire at most once. A code
            // already cleared by cancelPending yields null, and the message is dropped.
            synchronized (mPending) {
                reply = mPending.get(msg.what);
                mPending.remove(msg.what);
            }
            if (reply != null) {
                reply.onReply(msg);
            }
            // Returns true for every message, matched or not, so the Handler's own handleMessage
            // is never invoked.
            return true;
        }
    });

    /** Replies still expected, by the message code each request was given. */
    private final SparseArray<Reply> mPending = new SparseArray<>();
    /**
     * Starts at 1 and only grows, so code 0 is never registered; updateTasksCategoryId2 passes 0
     * with a null handler for its unanswered call.
     */
    private int mNextCode = 1;

    private interface Reply {
        void onReply(Message msg);
    }

    /**
     * Registers the reply and returns the message code the manager is to answer with.
     */
    private int expect(Reply reply) {
        synchronized (mPending) {
            // Drawn under the same lock as the map insert, so two threads never get the same code;
            // two requests in a row receive 1 and then 2.
            int code = mNextCode++;
            mPending.put(code, reply);
            return code;
        }
    }

    private TaskDBManager manager() {
        return TaskDBManager.instance();
    }

    public void cancelPending() {
        // Removing queued messages first discards answers already posted but not yet handled.
        // Clearing mPending then makes any message posted later find no reply.
        mHandler.removeCallbacksAndMessages(null);
        synchronized (mPending) {
            mPending.clear();
        }
    }

    public void addTask2(String content, String describe, long todoTime, long reminderTime, int snowAssess, String subTaskStr,
                         int category, String attachUrl, Tag tag, boolean isLunar, final AddTaskListener listener) {
        // This reply ignores msg.obj; onAdded takes no result.
        int code = expect(msg -> {
            if (listener != null) listener.onAdded();
        });
        manager().addTask(mHandler, code, content, describe, todoTime, reminderTime, snowAssess, subTaskStr, category, attachUrl, tag, isLunar);
    }

    public void addRepeatTask(String content, String describe, long todoTime, long reminderTime, int snowAssess, RepeatRule repeatRule,
                              String subTaskStr, int category, String attachUrl, Tag tag, boolean isLunar, final AddRepeatListener listener) {
        int code = expect(msg -> {
            if (listener != null) listener.onAdded();
        });
        // Same manager method name as in addTask2, told apart by the RepeatRule argument.
        manager().addTask(mHandler, code, content, describe, todoTime, reminderTime, snowAssess, repeatRule, subTaskStr, category, attachUrl, tag, isLunar);
    }

    public void updateTask2(Task task, boolean needCalendarUpdate, final TaskUpdateListener listener) {
        int code = expect(msg -> {
            // msg.obj must hold an Integer. Unboxing a null would throw inside handleMessage on
            // the main thread.
            if (listener != null) listener.updateSuccess((Integer) msg.obj);
        });
        manager().updateTask(mHandler, code, task, needCalendarUpdate);
    }

    public void updateRepeatTasks2(Task task, boolean needCalendarUpdate, final RepeatUpdateListener listener) {
        int code = expect(msg -> {
            if (listener != null) listener.updateSuccess((Integer) msg.obj);
        });
        manager().updateRepeatTasks(mHandler, code, task, needCalendarUpdate);
    }

    public void updateTaskAndSetRepeat2(Task task, RepeatRule repeatRule, boolean needCalendarUpdate, boolean isLunar, final UpdateListener listener) {
        int code = expect(msg -> {
            if (listener != null) listener.updateSuccess();
        });
        // Unlike the two update calls above, this listener receives no result value.
        manager().updateTaskAndSetRepeat(mHandler, code, task, repeatRule, needCalendarUpdate, isLunar);
    }

    /**
     * Also takes a DeleteListener, which is a SingleDeleteListener.
     */
    public void deleteTask2(Task task, final SingleDeleteListener listener) {
        int code = expect(msg -> {
            if (listener != null) listener.deleteSuccess();
        });
        manager().deleteTask(mHandler, code, task);
    }

    /**
     * onlyUnComplete deletes only the occurrences not yet completed.
     */
    public void deleteRepeatTasks2(String repeatId, boolean onlyUnComplete, final RepeatDeleteListener listener) {
        int code = expect(msg -> {
            if (listener != null) listener.deleteSuccess();
        });
        manager().deleteRepeatTasks(mHandler, code, repeatId, onlyUnComplete);
    }

    public void updateCompleteByTaskId(String taskId, boolean complete, final CompleteUpdateListener listener) {
        int code = expect(msg -> {
            if (listener != null) listener.updateCom();
        });
        manager().updateIsCompleteByTaskId(mHandler, code, taskId, complete);
    }

    /**
     * subTaskStr is the task's whole subtask text, written with the task's completion.
     */
    public void updateSubTask2(String taskId, String subTaskStr, boolean complete, final SubTaskListener listener) {
        int code = expect(msg -> {
            if (listener != null) listener.updateCom();
        });
        manager().updateSubTask(mHandler, code, taskId, subTaskStr, complete);
    }

    public void copyTask2(Task task, long todoTime, final CopyListener listener) {
        int code = expect(msg -> {
            if (listener != null) listener.copySuccess();
        });
        manager().copyTask(mHandler, code, task, todoTime);
    }

    public void changeNewSort2(Task task, long todoTime, float sort, final SortListener listener) {
        int code = expect(msg -> {
            if (listener != null) listener.updateSuccess();
        });
        manager().changeNewSort(mHandler, code, task, todoTime, sort);
    }

    public void queryTaskById(String taskId, final TaskQueryListener listener) {
        int code = expect(msg -> {
            // queryTask receives whatever msg.obj holds, cast to Task; a null obj passes through
            // as null.
            if (listener != null) listener.queryTask((Task) msg.obj);
        });
        manager().queryTaskByTaskId(mHandler, code, taskId);
    }

    /**
     * flag is handed back to the listener as given.
     */
    @SuppressWarnings("unchecked")
    public void queryTasksBySelectDate2(boolean flag, long selectTime, int type, final SelectDateListener listener) {
        int code = expect(msg -> {
            // The flag comes back in arg1: 1 reads as true, any other value as false.
            if (listener != null) listener.onSelectDate((List<Task>) msg.obj, msg.arg1 == 1);
        });
        manager().queryTasksBySelectDate(mHandler, code, selectTime, flag, type, "");
    }

    @SuppressWarnings("unchecked")
    public void queryTasksCalendar(List<Calendar> calendars, boolean isSetCalendar, boolean calendarSubscribe, final CalendarMapListener listener) {
        int code = expect(msg -> {
            // The unchecked cast trusts the manager to post a Map keyed by String; a wrong element
            // type only fails later, when the listener reads an entry.
            if (listener != null) listener.onCalendars((Map<String, Calendar>) msg.obj);
        });
        manager().queryTasksCalendarByDate(mHandler, code, calendars, isSetCalendar, calendarSubscribe, "");
    }

    public void queryTasksForWatch2(final WatchListener listener) {
        int code = expect(msg -> {
            // The watch data arrives in msg.obj as a single String, not as a list of tasks.
            if (listener != null) listener.queryTasks((String) msg.obj);
        });
        manager().queryTasksForWatch(mHandler, code);
    }

    /**
     * flag is handed back to the listener as given; isWidget picks the widget's setting for
     * showing completed tasks.
     */
    @SuppressWarnings("unchecked")
    public void queryRecentTasksWithFlag(boolean flag, boolean isWidget, String tagId, final RecentListener listener) {
        int code = expect(msg -> {
            // As in queryTasksBySelectDate2, arg1 == 1 carries the flag back.
            if (listener != null) listener.onRecent((List<Task>) msg.obj, msg.arg1 == 1);
        });
        manager().queryTasksRecently(mHandler, code, flag, isWidget, tagId);
    }

    @SuppressWarnings("unchecked")
    public void queryRepeatGroups(final RepeatGroupListener listener) {
        int code = expect(msg -> {
            // Repeat groups arrive as ContentItem models rather than Task rows.
            if (listener != null) listener.query((List<ContentItem>) msg.obj);
        });
        manager().queryRepeatGroup(mHandler, code);
    }

    @SuppressWarnings("unchecked")
    public void queryRepeatTasks2(String repeatId, final RepeatTasksListener listener) {
        int code = expect(msg -> {
            if (listener != null) listener.queryTasks((List<Task>) msg.obj);
        });
        manager().queryRepeatTasks(mHandler, code, repeatId);
    }

    @SuppressWarnings("unchecked")
    public void queryYesterdayUnComTaskList2(final YesterdayListListener listener) {
        int code = expect(msg -> {
            if (listener != null) listener.queryTasks((List<Task>) msg.obj);
        });
        manager().queryYesterdayUnComTaskList(mHandler, code);
    }

    public void moveYesterdayUnComTasksBatch(List<Task> tasks, final MoveYesterdayBatchListener listener) {
        int code = expect(msg -> {
            // The listener gets the Integer the manager posts, not the size of the list passed in.
            if (listener != null) listener.moveToday((Integer) msg.obj);
        });
        manager().moveYesterdayUnComTaskToToday(mHandler, code, tasks);
    }

    /**
     * scope 0 counts all tasks, any other value this month's.
     */
    public void querySyncTaskNum2(int scope, final SyncNumListener listener) {
        int code = expect(msg -> {
            if (listener != null) listener.updateSuccess((Integer) msg.obj);
        });
        manager().querySyncTaskNum(mHandler, code, scope);
    }

    /**
     * Moves every task of one category to another; nobody waits for the answer.
     */
    public void updateTasksCategoryId2(int oldCategoryId, int newCategoryId) {
        // With a null handler and code 0, no reply is registered. cancelPending has no effect on
        // this call, and nothing is told when it finishes.
        manager().updateTasksCategoryId(null, 0, oldCategoryId, newCategoryId);
    }

    public void correctCalendarReminder(final CalendarReminderListener listener) {
        int code = expect(msg -> {
            if (listener != null) listener.onReminder();
        });
        // The reply only signals completion; no data is read from the message.
        manager().calendarReminderCorrect(mHandler, code);
    }

    /**
     * The completed tasks of the last 30 days (at most 300), latest first.
     */
    @SuppressWarnings("unchecked")
    public void queryCompleteTasks2(final CompleteTasksListener listener) {
        int code = expect(msg -> {
            if (listener != null) listener.onTasks((List<Task>) msg.obj);
        });
        manager().queryCompleteTasks(mHandler, code);
    }

    /**
     * Each request has its own listener type even where signatures match, as with
     * AddRepeatListener below. A class implementing both interfaces gets a single onAdded serving
     * both.
     */
    public interface AddTaskListener {
        void onAdded();
    }

    public interface AddRepeatListener {
        void onAdded();
    }

    /**
     * result is the Integer the manager posts in msg.obj, passed on unchanged.
     */
    public interface TaskUpdateListener {
        void updateSuccess(int result);
    }

    public interface RepeatUpdateListener {
        void updateSuccess(int result);
    }

    public interface UpdateListener {
        void updateSuccess();
    }

    public interface SingleDeleteListener {
        void deleteSuccess();
    }

    public interface DeleteListener extends SingleDeleteListener {
    }

    public interface RepeatDeleteListener {
        void deleteSuccess();
    }

    public interface CompleteUpdateListener {
        void updateCom();
    }

    public interface SubTaskListener {
        void updateCom();
    }

    public interface CopyListener {
        void copySuccess();
    }

    public interface SortListener {
        void updateSuccess();
    }

    public interface TaskQueryListener {
        void queryTask(Task task);
    }

    public interface SelectDateListener {
        void onSelectDate(List<Task> tasks, boolean flag);
    }

    public interface CalendarMapListener {
        void onCalendars(Map<String, Calendar> calendars);
    }

    public interface WatchListener {
        void queryTasks(String tasksJson);
    }

    public interface RecentListener {
        void onRecent(List<Task> tasks, boolean flag);
    }

    public interface RepeatGroupListener {
        void query(List<ContentItem> groups);
    }

    public interface RepeatTasksListener {
        void queryTasks(List<Task> tasks);
    }

    public interface YesterdayListListener {
        void queryTasks(List<Task> tasks);
    }

    public interface MoveYesterdayBatchListener {
        void moveToday(int moved);
    }

    public interface SyncNumListener {
        void updateSuccess(int num);
    }

    public interface CalendarReminderListener {
        void onReminder();
    }

    /**
     * Receives the list exactly as posted; the 30-day and 300-item bounds are not applied in this
     * class.
     */
    public interface CompleteTasksListener {
        void onTasks(List<Task> tasks);
    }
}
