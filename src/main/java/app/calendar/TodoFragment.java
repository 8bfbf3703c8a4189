/*
 * Shows the task list of one tag, or on the home tab in list mode 0 only today's tasks, and sends
 * every row action (add, complete, subtask, reorder, delete) to TaskDbRequester. Each finished
 * write goes through onTasksChanged, which marks the other screens through LocalDataSyncService,
 * reloads this list and, on a tag page, refreshes the parent. Whether parentFragment is set
 * decides a great deal: if the title bar is hidden, which query reloadTasks runs, and whether the
 * move-to-today offer appears. onResume and onHiddenChanged ask the sync service, by uniqueTag,
 * whether another screen changed the data, and reload only then.
 */
package app.calendar;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.calendar.list.MainFragment;
import app.core.AppGlobals;
import app.core.PreferenceStore;
import app.core.model.AlarmInfo;
import app.sync.TaskDbRequester;
import app.task.adapter.SwipeTouchCallback;
import app.task.adapter.TaskActionListener;
import app.task.adapter.TodoTaskAdapter2;
import app.task.detail.TaskDetailFragment;
import app.util.AlertPlayer;
import app.util.DateUtils;
import app.util.Logger;
import app.util.ToastUtils;
import app.util.UiHelper;
import com.app.core.listener.DeleteListener;
import sync.service.LocalDataSyncService;

import com.drarorix.df.base.FragmentContainerActivity;
import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.acty.ShareTaskListActivity;
import com.melvetro.list.db.Tag;
import com.melvetro.list.db.Task;
import com.melvetro.list.model.RepeatRule;
import com.melvetro.list.widget.AddTaskDialog;
import com.melvetro.list.widget.FontTextView;
import com.melvetro.list.widget.LoadingDialog;
import com.melvetro.list.widget.MoveTodaySelectDialog;
import com.melvetro.list.widget.SearchTaskDialog;
import com.melvetro.list.widget.TodoChromeMenu;

import java.util.List;

/**
 * The main task list: the recent tasks (overdue, the coming days, undated) of one tag, grouped by
 * day in TodoTaskAdapter2. It is tab 0 of MainActivity (all tags, with its own title bar and add
 * button) and every page of MainFragment's tag pager (which supplies the title bar and the add
 * button itself).
 */
public class TodoFragment extends BaseFragment implements TodoTaskAdapter2.TaskRefreshListener {

    /**
     * Bundle key written by newInstance and read back in onHandleArguments.
     */
    private static final String ARG_TAG_ID = "tag_id";

    /**
     * "all" or empty lists the tasks of every tag; TaskDBManager reads both the same way.
     */
    private String tagId = "";
    /**
     * Launch action code from the arguments; performDataRequest resets it to 0 before acting, so
     * the action runs only once per instance.
     */
    private int newMainTodo;
    /**
     * Read only when newMainTodo is MainActivity.OPEN_TASK_ACTION; an empty value makes
     * openTaskDelayed do nothing.
     */
    private String openTaskId;

    /**
     * Non-null marks this list as a page of MainFragment; onInitializeView, reloadTasks,
     * offerMoveToToday and onTasksChanged each branch on it.
     */
    private MainFragment parentFragment;
    private RecyclerView taskRecyclerView;
    private TodoTaskAdapter2 taskAdapter;
    private TaskDbRequester taskRequester;
    private FontTextView titleText;
    private AddTaskDialog addTaskDialog;
    private LoadingDialog loadingDialog;
    /**
     * One listener, built at field init, shared by the adapter and both search dialogs, so a
     * search result opens a task the same way a row tap does.
     */
    private final TodoTaskListener taskListener = new TodoTaskListener(this);
    /**
     * Built on the first tap of the more button and reused after that.
     */
    private TodoChromeMenu chromeMenu;
    private final TodoChromeMenu.OnChromeMenuListener chromeMenuListener = new TodoChromeMenu.OnChromeMenuListener() {
        @Override
        public void onShare() {
            startActivity(new Intent(getActivity(), ShareTaskListActivity.class));
        }

        @Override
        public void onVisibleTrends(boolean workload) {
            // this list draws no workload trends
        }

        @Override
        public void onUpdateList() {
            // Reloads with no loading indicator and no scroll.
            reloadTasks(false, 0);
        }

        @Override
        public void onSearch() {
            new SearchTaskDialog(getActivity(), taskListener).show();
        }
    };
    /**
     * Names this list to LocalDataSyncService; creation time plus class name plus tag.
     */
    public final String uniqueTag = System.currentTimeMillis() + getClass().getSimpleName() + hashCode();

    /**
     * A null tagId is stored as null, and onHandleArguments then keeps the default "", which lists
     * every tag.
     */
    public static TodoFragment newInstance(String tagId) {
        TodoFragment fragment = new TodoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TAG_ID, tagId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns this so it can be chained after newInstance; it has to be called before
     * onInitializeView, because that is where parentFragment hides the title bar.
     */
    public TodoFragment setParentFragment(MainFragment parentFragment) {
        this.parentFragment = parentFragment;
        return this;
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_todo;
    }

    @Override
    public void onHandleArguments(@NonNull Bundle bundle) {
        super.onHandleArguments(bundle);
        String argTagId = bundle.getString(ARG_TAG_ID);
        if (argTagId != null) {
            tagId = argTagId;
        }
        // Set by MainActivity.initFragments: 12 opens the add dialog, 13 opens the task "taskId".
        newMainTodo = bundle.getInt("new_main_todo", 0);
        openTaskId = bundle.getString("taskId");
    }

    @Override
    public void onInitializeView(View root) {
        super.onInitializeView(root);
        // Created here, so reloadTasks and offerMoveToToday do nothing when called before the view
        // exists.
        taskRequester = new TaskDbRequester();
        titleText = root.findViewById(R.id.title_text);
        taskRecyclerView = root.findViewById(R.id.list_recycler);
        taskRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        taskAdapter = new TodoTaskAdapter2(getActivity(), this);
        taskAdapter.setActionListener(taskListener);
        taskRecyclerView.setAdapter(taskAdapter);
        // Swipe gestures on rows are handled by SwipeTouchCallback working on the same adapter.
        new ItemTouchHelper(new SwipeTouchCallback(getActivity(), taskAdapter)).attachToRecyclerView(taskRecyclerView);

        if (parentFragment != null) {
            // A page of MainFragment: the parent shows the status bar, the title, the add button
            // and the settings.
            root.findViewById(R.id.status_bar).setVisibility(View.GONE);
            root.findViewById(R.id.title_layout).setVisibility(View.GONE);
            root.findViewById(R.id.btn_sure).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The home add button adds for today.
                    onAddTaskClick(v, System.currentTimeMillis());
                }
            });
            root.findViewById(R.id.title_menu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu button does nothing unless the host is MainActivity and that
                    // activity has a drawer.
                    if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getDrawerLayout() != null) {
                        ((MainActivity) getActivity()).getDrawerLayout().toggleDrawer();
                    }
                }
            });
            // The per-tag lists: MainFragment, one page of this list per tag.
            root.findViewById(R.id.title_tags).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentContainerActivity.start(getActivity(), MainFragment.class, false, null);
                }
            });
            root.findViewById(R.id.title_search).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same search as the chrome menu's onSearch, with the same listener.
                    new SearchTaskDialog(getActivity(), taskListener).show();
                }
            });
            // The list's overflow menu: note, search, feedback, sync, the list toggles, share,
            // widget and settings (TodoChromeMenu; it reads this list's view mode).
            root.findViewById(R.id.title_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Created lazily so the menu is built only if it is used, then kept for later
                    // taps.
                    if (chromeMenu == null) {
                        chromeMenu = new TodoChromeMenu(getActivity(), v, chromeMenuListener);
                    }
                    chromeMenu.show();
                }
            });
            // Only the home list sets its title; a tag page's title views are hidden and
            // updateTitle is not called here for it.
            updateTitle();
        }
    }

    @Override
    public void performDataRequest() {
        super.performDataRequest();
        // The first load shows the loading indicator; later reloads pass false.
        reloadTasks(true, 0);
        if (newMainTodo == MainActivity.NEW_TODO_ACTION) {
            // Reset before acting so a repeated performDataRequest does not reopen the dialog.
            newMainTodo = 0;
            showAddTaskDialogIfNeeded();
        } else if (newMainTodo == MainActivity.OPEN_TASK_ACTION) {
            // Reset the same way before the delayed open.
            newMainTodo = 0;
            openTaskDelayed(openTaskId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Another screen changed the tasks since this list last loaded.
        if (taskAdapter != null && LocalDataSyncService.INSTANCE.needFragment(uniqueTag)) {
            // Quiet reload, with no loading indicator.
            reloadTasks(false, 0);
        }
        // Called on every resume; the method itself returns early once the offer has been made
        // today.
        offerMoveToToday();
    }

    /**
     * Once a day the home list offers to move yesterday's unfinished tasks to today
     * (MoveTodaySelectDialog); "move_today_tip_date" remembers the day it was offered.
     */
    private void offerMoveToToday() {
        // Only the home list makes the offer, and it needs the requester and an attached activity.
        if (parentFragment != null || taskRequester == null || getActivity() == null) {
            return;
        }
        final long now = System.currentTimeMillis();
        // Example: the stored time is 09:00 today and now is 18:00 the same day, so isSameDay is
        // true and nothing is queried.
        if (DateUtils.isSameDay(PreferenceStore.getInstance().getLong("move_today_tip_date"), now)) {
            return;
        }
        taskRequester.queryYesterdayUnComTaskList2(new TaskDbRequester.YesterdayListListener() {
            @Override
            public void queryTasks(List<Task> tasks) {
                // Checked again inside the callback because the query is asynchronous: the
                // fragment may have been detached or hidden meanwhile, or an earlier resume's
                // query may already have made the offer and stored today's time.
                if (!isAdded() || isHidden() || tasks == null || tasks.isEmpty()
                        || DateUtils.isSameDay(PreferenceStore.getInstance().getLong("move_today_tip_date"), now)) {
                    return;
                }
                // Stored before the dialog shows, so cancelling it still stops the offer for the
                // rest of the day.
                PreferenceStore.getInstance().putLong2("move_today_tip_date", now);
                new MoveTodaySelectDialog(getActivity(), new MoveTodaySelectDialog.onMoveTodaySelectListener() {
                    @Override
                    public void onSuccess(int result) {
                        // Moving tasks can touch any tag, so every tag page is marked;
                        // onTasksChanged(null) then reloads this list.
                        LocalDataSyncService.INSTANCE.notifyAllTag();
                        onTasksChanged(null);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Returning to view reloads only if the sync service says this instance is stale.
        if (!hidden && taskAdapter != null && LocalDataSyncService.INSTANCE.needFragment(uniqueTag)) {
            reloadTasks(false, 0);
        }
    }

    /**
     * TodoTaskAdapter2's settings dialog changed the scope or the repeat count.
     */
    @Override
    public void refresh() {
        reloadTasks(false, 0);
    }

    /**
     * Loads the recent list of this fragment's tag. showLoading comes back from the query and is
     * handed to the adapter; scrollToPosition, when above 0, scrolls the list to that row.
     */
    public void reloadTasks(boolean showLoading, final int scrollToPosition) {
        // Returns until onInitializeView has created the requester.
        if (taskRequester == null) {
            return;
        }
        // The home tab in list mode 0 (the drawer's day entry) lists today only; every other
        // mode, and every tag page of MainFragment, lists the recent tasks of that mode or tag.
        if (parentFragment == null && PreferenceStore.getInstance().getInt("bee_list_view_mode_20201021") <= 0) {
            // The query's flag and task list are passed straight to showTasks.
            taskRequester.queryTasksBySelectDate2(showLoading, System.currentTimeMillis(), 0, new TaskDbRequester.SelectDateListener() {
                @Override
                public void onSelectDate(List<Task> tasks, boolean flag) {
                    showTasks(tasks, flag, scrollToPosition);
                }
            });
            return;
        }
        // tagId "" or "all" is passed as is; the requester reads both as every tag.
        taskRequester.queryRecentTasksWithFlag(showLoading, false, tagId, new TaskDbRequester.RecentListener() {
            @Override
            public void onRecent(List<Task> tasks, boolean flag) {
                showTasks(tasks, flag, scrollToPosition);
            }
        });
    }

    private void showTasks(List<Task> tasks, boolean flag, int scrollToPosition) {
        // The query answers asynchronously, so the fragment may no longer be added when the result
        // arrives.
        if (!isAdded() || taskAdapter == null) {
            return;
        }
        taskAdapter.setTasks(tasks, flag);
        // Example: scrollToPosition 5 with 10 tasks scrolls; 0 never scrolls; 5 with 3 tasks does
        // not scroll.
        if (scrollToPosition > 0 && tasks != null && scrollToPosition < tasks.size()) {
            taskRecyclerView.scrollToPosition(scrollToPosition);
        }
    }

    /**
     * Called when the list mode or the categories changed (drawer, category manager).
     */
    public void updateTitleMode() {
        updateTitle();
        reloadTasks(false, 0);
    }

    private void updateTitle() {
        if (titleText == null) {
            return;
        }
        // The same modes ShareTaskListActivity names: 0 today, 1 recent, 2 inbox, 3 one category.
        int viewMode = PreferenceStore.getInstance().getInt("bee_list_view_mode_20201021");
        // Example: mode 3 with a category id that UiHelper cannot find keeps the recenty_todo text
        // as the title; any mode at or below 0 shows today.
        if (viewMode <= 0) {
            titleText.setText(R.string.today);
        } else if (viewMode == 2) {
            titleText.setText(R.string.inbox);
        } else if (viewMode == 3) {
            String categoryName = getString(R.string.recenty_todo);
            AlarmInfo category = UiHelper.getCategoryById(PreferenceStore.getInstance().getInt("category_list_mode_2020217"));
            if (category != null) {
                categoryName = category.getName();
            }
            titleText.setText(categoryName);
        } else {
            titleText.setText(R.string.recenty_todo);
        }
    }

    public void showAddTaskDialogIfNeeded() {
        if (getActivity() == null) {
            return;
        }
        // getView may be null here; onAddTaskClick does not read its view parameter.
        onAddTaskClick(getView(), System.currentTimeMillis());
    }

    /**
     * Opens the add dialog for the given day; a task of a tag page goes into that tag.
     */
    public void onAddTaskClick(View view, Long selectTimeMillis) {
        // A dialog that is already showing blocks a second one; the dismiss listener clears the
        // field so the next tap can open a new one.
        if (getActivity() == null || (addTaskDialog != null && addTaskDialog.isShowing())) {
            return;
        }
        // A null day means today.
        long selectTime = selectTimeMillis != null ? selectTimeMillis : System.currentTimeMillis();
        // Example: tagId "work" opens the dialog with that tag; "" or "all" opens it with no tag.
        if (!TextUtils.isEmpty(tagId) && !TextUtils.equals(tagId, "all")) {
            addTaskDialog = new AddTaskDialog(getActivity(), tagId, selectTime);
        } else {
            addTaskDialog = new AddTaskDialog(getActivity(), selectTime);
        }
        addTaskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                addTaskDialog = null;
            }
        });
        addTaskDialog.setOnAddTaskListener(new AddTaskDialog.OnAddTaskListener() {
            @Override
            public void onAdd(String content, String description, long dueTime, long reminderTime, int priority, RepeatRule repeatRule, String subtasks, int category, String imageUrl, Tag tag, boolean isLunar) {
                // Marked before the write, and onTasksChanged marks them again once the add
                // finishes.
                LocalDataSyncService.INSTANCE.notifyFragment(uniqueTag);
                LocalDataSyncService.INSTANCE.notifyTagUpdate(tag != null ? tag.getTagId() : "");
                addTask(content, description, dueTime, reminderTime, priority, repeatRule, subtasks, category, imageUrl, tag, isLunar);
            }
        });
        addTaskDialog.show();
    }

    private void addTask(String content, String desc, long dueTime, long reminderTime, int priority, RepeatRule repeatRule, String subtasks, int category, String imageUrl, Tag tag, boolean isLunar) {
        // As in CalendarFragment: a repeat rule needs a due day; both paths store the day start.
        if (repeatRule != null && dueTime > 0) {
            // Only the repeat path shows a loading dialog; onAdded dismisses it.
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
            // Example: a due time of 15:30 on some day is stored as 00:00 of that day.
            taskRequester.addRepeatTask(content, desc, DateUtils.getDayStartMillis(dueTime), reminderTime, priority, repeatRule, subtasks, category, imageUrl, tag, isLunar, new TaskDbRequester.AddRepeatListener() {
                @Override
                public void onAdded() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    loadingDialog = null;
                    onTasksChanged(tag != null ? tag.getTagId() : "");
                }
            });
            return;
        }
        // A due time of 0 or below is stored as 0, which leaves the task undated.
        taskRequester.addTask2(content, desc, dueTime > 0 ? DateUtils.getDayStartMillis(dueTime) : 0, reminderTime, priority, subtasks, category, imageUrl, tag, isLunar, new TaskDbRequester.AddTaskListener() {
            @Override
            public void onAdded() {
                onTasksChanged(tag != null ? tag.getTagId() : "");
            }
        });
    }

    /**
     * Opens the task's detail page a moment later, so a tab switch or a closing dialog finishes
     * first.
     */
    public void openTaskDelayed(final String taskId) {
        // Covers OPEN_TASK_ACTION launched without a taskId.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        // Runs on the main looper after 200 ms; the runnable calls only the static starter, so it
        // does not use this fragment.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                TaskDetailFragment.startTaskDetail(taskId);
            }
        }, 200L);
    }

    /**
     * A delete already confirmed in the list. A repeating task still offers its choices (this
     * task, the whole series, the open ones of the series).
     */
    public void deleteTask(final Task task) {
        if (task == null || taskRequester == null) {
            return;
        }
        // A task whose standbyStr1 is empty or the text "null" is deleted at once; any other value
        // goes through UiHelper's dialog.
        if (TextUtils.isEmpty(task.getStandbyStr1()) || TextUtils.equals(task.getStandbyStr1(), "null")) {
            taskRequester.deleteTask2(task, new TaskDbRequester.SingleDeleteListener() {
                @Override
                public void deleteSuccess() {
                    ToastUtils.showShortToastRes(getActivity(), R.string.have_delete);
                    onTasksChanged(task.getTagId());
                }
            });
        } else {
            UiHelper.showDeleteTaskDialog(getActivity(), taskRequester, task, new DeleteListener() {
                @Override
                public void deleteStart() {
                }

                @Override
                public void deleteSuccess(boolean isRepeat) {
                    ToastUtils.showShortToastRes(getActivity(), R.string.have_delete);
                    onTasksChanged(task.getTagId());
                }
            });
        }
    }

    /**
     * Reloads this list and marks the other screens (and the task's tag page) for a reload.
     */
    private void onTasksChanged(String changedTagId) {
        LocalDataSyncService.INSTANCE.notifyFragment(uniqueTag);
        // The changed tag's page is marked too; null or "" is passed on unchanged.
        LocalDataSyncService.INSTANCE.notifyTagUpdate(changedTagId);
        // A global flag that other code can read to learn that task data changed.
        AppGlobals.isTaskDataChanged = true;
        reloadTasks(false, 0);
        if (parentFragment != null) {
            // A tag page also has its parent re-run its own date query.
            parentFragment.queryTasksBySelectDate(false, 0);
        }
    }

    private void updateTaskComplete(final Task task, boolean complete) {
        // Each write below reloads through onTasksChanged with the task's own tag.
        taskRequester.updateCompleteByTaskId(task.getTaskId(), complete, new TaskDbRequester.CompleteUpdateListener() {
            @Override
            public void updateCom() {
                onTasksChanged(task.getTagId());
            }
        });
    }

    private void updateSubTask(final Task task, String subtaskMarkdown, boolean completeTask) {
        taskRequester.updateSubTask2(task.getTaskId(), subtaskMarkdown, completeTask, new TaskDbRequester.SubTaskListener() {
            @Override
            public void updateCom() {
                onTasksChanged(task.getTagId());
            }
        });
    }

    private void changeTaskSort(final Task task, long dueTime, float sort) {
        taskRequester.changeNewSort2(task, dueTime, sort, new TaskDbRequester.SortListener() {
            @Override
            public void updateSuccess() {
                onTasksChanged(task.getTagId());
            }
        });
    }

    /**
     * The list's callbacks: open, complete, subtask, reorder, delete, tomato.
     */
    public static class TodoTaskListener implements TaskActionListener {
        /**
         * Holds the fragment strongly; the listener is itself a field of that fragment.
         */
        private final TodoFragment fragment;

        public TodoTaskListener(TodoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onTaskClick(String taskId) {
            fragment.openTaskDelayed(taskId);
        }

        @Override
        public void onTaskSearchClick(String taskId, long todoTime) {
            fragment.openTaskDelayed(taskId);
        }

        @Override
        public void onTaskSortChange(long dueTime, float sort, Task task) {
            // A negative sort is a refused drop: reload to put the row back.
            if (sort < 0 || task == null) {
                fragment.reloadTasks(false, 0);
                return;
            }
            // A dated drop keeps the task's reminder and rebuilds it from the new due day and the
            // old reminder with DateUtils.combineDateAndTime; a task with no reminder keeps none.
            if (dueTime > 0) {
                if (task.getReminderTime() > 0) {
                    task.setReminderTime(DateUtils.combineDateAndTime(dueTime, task.getReminderTime()));
                }
            } else {
                // Moved among the undated tasks: the task loses its day and its reminder.
                task.setReminderTime(0L);
            }
            // Saved with the adjusted reminder; the reload comes from onTasksChanged.
            fragment.changeTaskSort(task, dueTime, sort);
        }

        @Override
        public void onTaskSign(final Task task, TextView title, CheckBox checkBox) {
            // The new state is the opposite of the stored one.
            boolean isComplete = !task.isComplete();
            Activity activity = fragment.getActivity();
            // Sound and vibration are used only when completing, never when unchecking;
            // getBooleanOrTrue names both settings.
            if (isComplete && PreferenceStore.getInstance().getBooleanOrTrue("set_voice_open")) {
                AlertPlayer.playSound(activity, R.raw.ok);
            }
            if (isComplete && PreferenceStore.getInstance().getBooleanOrTrue("set_vibrator_open")) {
                AlertPlayer.vibrate2(activity, 50);
            }
            if (checkBox == null) {
                // With no checkbox to animate, the change is saved right away.
                fragment.updateTaskComplete(task, isComplete);
                return;
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton button, final boolean checked) {
                    button.setOnCheckedChangeListener(null);
                    Logger.logInfo(TodoFragment.class, "onCheckedChanged isChecked " + checked);
                    // Saved 240 ms later, so the box shows its new state before the list reloads.
                    button.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Saves the state the box actually reached.
                            fragment.updateTaskComplete(task, checked);
                        }
                    }, 240L);
                }
            });
            checkBox.setChecked(isComplete);
        }

        @Override
        public void onSubTaskSign(Task task, String subtaskMarkdown, boolean completeTask) {
            // Subtasks get the sound only, with no vibration.
            if (completeTask && PreferenceStore.getInstance().getBooleanOrTrue("set_voice_open")) {
                AlertPlayer.playSound(fragment.getActivity(), R.raw.ok);
            }
            fragment.updateSubTask(task, subtaskMarkdown, completeTask);
        }

        @Override
        public void onDelete(Task task) {
            fragment.deleteTask(task);
        }

        @Override
        public void onTomatoLink(Task task) {
            // The tomato link does something only when the host is MainActivity.
            if (fragment.getActivity() instanceof MainActivity) {
                ((MainActivity) fragment.getActivity()).openTomatoForTask(task);
            }
        }
    }
}
