/*
 * Shows a month calendar whose days carry task marks and, in a second mode, the task list of the
 * selected day; both come from TaskDbRequester queries that answer through listeners. Selecting a
 * day opens that day's page when its mark lists tasks, or swaps the calendar for the list on a
 * tap. Scrolls the code makes itself set monthChanged first, so the selection they cause opens
 * nothing. Task actions from the list adapter arrive through the nested
 * CalendarViewChangeListener, which calls the fragment's private writers; each writer reloads
 * marks or the list in its callback, and most also request a server sync through refreshTasks.
 * Sync state is shared through AppGlobals flags, and onViewCreated must run before any method that
 * uses the views or the requester.
 */
package app.calendar;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.core.AppGlobals;
import app.core.PreferenceStore;
import app.core.net.ResultCallback;
import app.sync.HmManager;
import app.sync.SyncManager;
import app.sync.TaskDbRequester;
import app.task.adapter.SwipeTouchCallback;
import app.task.adapter.TaskActionListener;
import app.task.adapter.TodoTaskAdapter;
import app.task.detail.TaskDetailFragment;
import app.util.AlertPlayer;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.Logger;
import app.util.ToastUtils;
import app.util.UiHelper;
import app.common.base.util.ResourceUtils;
import com.app.core.util.ViewUtils;
import calendar.taskdetail.CalendarTaskDetailFragment;
import sync.service.LocalDataSyncService;

import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.acty.SetCalendarViewActivity;
import com.melvetro.list.db.Tag;
import com.melvetro.list.db.Task;
import com.melvetro.list.model.CalendarScheme;
import com.melvetro.list.model.RepeatRule;
import com.melvetro.list.widget.AddTaskDialog;
import com.melvetro.list.widget.FontTextView;
import com.melvetro.list.widget.LoadingDialog;
import com.melvetro.list.widget.QuestionnaireGuideDialog;
import com.melvetro.list.widget.calendarview.Calendar;
import com.melvetro.list.widget.calendarview.CalendarView;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Also a ResultCallback for network results: Failed shows a toast and Success does nothing.
 */
public class CalendarFragment extends BaseFragment implements ResultCallback {

    /**
     * One listener object for the fragment's whole life; onViewCreated hands it to the adapter,
     * and it reaches the fragment's private methods through its stored reference.
     */
    private final CalendarViewChangeListener calendarViewChangeListener = new CalendarViewChangeListener(this);

    private CalendarView calendarView;
    private ImageView backIcon;
    private FontTextView monthTitleText;
    private ImageView confirmButton;
    private View returnTodayButton;
    private ProgressBar loadingSpinner;
    private AddTaskDialog addTaskDialog;
    private LoadingDialog loadingDialog;
    private ProgressDialog progressDialog;
    private RecyclerView taskRecyclerView;
    private TodoTaskAdapter taskAdapter;
    /**
     * Built in onViewCreated; every query and write goes through it and reports back through a
     * listener.
     */
    private TaskDbRequester taskPresenter;
    /**
     * Time refreshTasks last started a sync; it starts at 0, so the ten-minute check in onResume
     * passes until a sync has begun.
     */
    private long lastSyncTime;

    /**
     * Set before each scroll the code makes itself (month paging, adding a task, return to today,
     * search); onCalendarSelect clears it and then opens nothing for that selection.
     */
    private boolean monthChanged;
    /**
     * Set when a title tap closes the year picker; the next onCalendarSelect is skipped entirely,
     * back-button update included.
     */
    private boolean yearSelecting;
    /**
     * Time of the first resume, or of the last resume that fell on a new day; 0 means none yet,
     * and onDestroy resets it to 0.
     */
    private long resumeTime = 0;

    /**
     * Set in onViewCreated; the popup menu finds its anchor view through it.
     */
    public View rootView;

    /**
     * Names this screen to LocalDataSyncService; creation time plus class name, as the other
     * screens do.
     */
    public final String uniqueTag = System.currentTimeMillis() + getClass().getSimpleName();

    /**
     * updateCurrentDate runs first so the scroll targets the day of the current clock, not the day
     * the screen was built on.
     */
    private void scrollToToday() {
        calendarView.updateCurrentDate();
        calendarView.scrollToCurrent(true);
    }

    /**
     * Writes the task's new day start and sort value, then reloads the list without the spinner;
     * unlike the other writers it requests no sync.
     */
    private void updateTaskProgress(Task task, long dayStart, float progress) {
        taskPresenter.changeNewSort2(task, dayStart, progress, new TaskDbRequester.SortListener() {
            @Override
            public void updateSuccess() {
                loadTasks(false);
            }
        });
    }

    /**
     * GONE also drops the button's layout space, so the header reflows when it hides.
     */
    private void setBackVisible(boolean visible) {
        if (visible) {
            returnTodayButton.setVisibility(View.VISIBLE);
        } else {
            returnTodayButton.setVisibility(View.GONE);
        }
    }

    /**
     * set_week_start_sun counts as true when unset, so weeks start on Sunday by default.
     */
    private void updateWeekStart() {
        boolean isSunday = PreferenceStore.getInstance().getBooleanOrTrue("set_week_start_sun");
        if (isSunday) {
            calendarView.setWeekStarWithSun();
        } else {
            calendarView.setWeekStarWithMon();
        }
    }

    /**
     * After the delete a sync is requested, the list is reloaded without the spinner, and a toast
     * confirms.
     */
    private void deleteTask(Task task) {
        taskPresenter.deleteTask2(task, new TaskDbRequester.DeleteListener() {
            @Override
            public void deleteSuccess() {
                refreshTasks();
                loadTasks(false);
                ToastUtils.showShortToastRes(getActivity(), R.string.have_delete);
            }
        });
    }

    /**
     * Runs only when HmManager reports permission; the watch text from the requester is sent as
     * one message, and all four send callbacks are empty, so progress, result, errors and a
     * missing device go unreported.
     */
    private void shareTasks() {
        if (HmManager.hasPermission()) {
            taskPresenter.queryTasksForWatch2(new TaskDbRequester.WatchListener() {
                @Override
                public void queryTasks(String content) {
                    HmManager.getInstance().sendMessage(getActivity(), content, new HmManager.SendListener() {
                        @Override
                        public void onSendProgress(long progress) {

                        }

                        @Override
                        public void onSendResult(int result) {

                        }

                        @Override
                        public void onSendError(String message) {

                        }

                        @Override
                        public void onNoneDevice() {

                        }
                    });
                }
            });
        }
    }

    /**
     * Task taps and search results both open the detail page through here.
     */
    private void openTask(String taskId) {
        openTaskDetail(taskId, false);
    }

    private void openTaskDetail(String taskId, boolean isReminder) {
        TaskDetailFragment.startTaskDetail(taskId);
    }

    /**
     * Reloads the day marks for the calendars of the visible month, then updates the title. Each
     * callback clears the marks before setting its map, so when two queries run, the map that
     * arrives last is what the calendar shows.
     */
    private void refreshSchemes() {
        taskPresenter.queryTasksCalendar(calendarView.getCurrentMonthCalendars(), true, false, new TaskDbRequester.CalendarMapListener() {
            @Override
            public void onCalendars(Map<String, Calendar> map) {
                calendarView.clearSchemeDate();
                calendarView.setSchemeDate(map);
                updateMonthTitle();
                try {
                    // Widgets are refreshed only when they show today: widget_select_day holds a
                    // day equal to today, or it is 0 and the selected calendar day is today.
                    // Example: stored 0 with today selected refreshes; stored 0 with another day
                    // selected does not.
                    long storedDay = PreferenceStore.getInstance().getLong("widget_select_day");
                    if ((storedDay == 0L && calendarView.getSelectedCalendar().isCurrentDay())
                            || DateUtils.isSameDay(storedDay, new Date().getTime())) {
                        AppUtils.updateWidgets(getActivity(), AppWidgetManager.getInstance(getActivity()));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
        // When calendar_subscribe_open is true, a second query with its last flag true runs, and
        // its callback treats its map exactly like the first.
        if (PreferenceStore.getInstance().getBooleanOrFalse("calendar_subscribe_open")) {
            taskPresenter.queryTasksCalendar(calendarView.getCurrentMonthCalendars(), true, true, new TaskDbRequester.CalendarMapListener() {
                @Override
                public void onCalendars(Map<String, Calendar> map) {
                    calendarView.clearSchemeDate();
                    calendarView.setSchemeDate(map);
                    updateMonthTitle();
                    try {
                        long storedDay = PreferenceStore.getInstance().getLong("widget_select_day");
                        if ((storedDay == 0L && calendarView.getSelectedCalendar().isCurrentDay())
                                || DateUtils.isSameDay(storedDay, new Date().getTime())) {
                            AppUtils.updateWidgets(getActivity(), AppWidgetManager.getInstance(getActivity()));
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Loads the selected day's tasks into the adapter; includeSpinner goes into the query and
     * comes back as addSpinner for the adapter. The title and, for today, the widgets are
     * refreshed as in refreshSchemes.
     */
    private void loadTasks(boolean includeSpinner) {
        taskPresenter.queryTasksBySelectDate2(includeSpinner, calendarView.getSelectedCalendar().getTimeInMillis(), 0b11, new TaskDbRequester.SelectDateListener() {
            @Override
            public void onSelectDate(List<Task> tasks, boolean addSpinner) {
                taskAdapter.setTasks(tasks, addSpinner);
                updateMonthTitle();
                try {
                    long storedDay = PreferenceStore.getInstance().getLong("widget_select_day");
                    if ((storedDay == 0L && calendarView.getSelectedCalendar().isCurrentDay())
                            || DateUtils.isSameDay(storedDay, new Date().getTime())) {
                        AppUtils.updateWidgets(getActivity(), AppWidgetManager.getInstance(getActivity()));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    /**
     * AppGlobals.isCalendarSyncing mirrors the spinner; refreshTasks will not start another sync
     * while it is true.
     */
    private void showSyncLoading(boolean show) {
        Logger.logInfo(getClass(), "syncStart showSyncLoading " + show);
        AppGlobals.isCalendarSyncing = show;
        if (show) {
            loadingSpinner.setVisibility(View.VISIBLE);
        } else {
            loadingSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Completion is written by task id, then a sync is requested and the list reloaded.
     */
    private void updateTaskStatus(String taskId, boolean complete) {
        taskPresenter.updateCompleteByTaskId(taskId, complete, new TaskDbRequester.CompleteUpdateListener() {
            @Override
            public void updateCom() {
                refreshTasks();
                loadTasks(false);
            }
        });
    }

    /**
     * Same order as updateTaskStatus, for one subtask of the task.
     */
    private void updateSubTaskStatus(String taskId, String subTaskId, boolean complete) {
        taskPresenter.updateSubTask2(taskId, subTaskId, complete, new TaskDbRequester.SubTaskListener() {
            @Override
            public void updateCom() {
                refreshTasks();
                loadTasks(false);
            }
        });
    }

    private void updateTaskTime(Task task, boolean refresh) {
        task.setTodoTime(DateUtils.getDayStartMillis(task.getTodoTime()));
        taskPresenter.updateTask2(task, refresh, new TaskDbRequester.TaskUpdateListener() {
            @Override
            public void updateSuccess(int tomatoCount) {
                refreshTasks();
                loadTasks(false);
            }
        });
    }

    /**
     * List mode titles with the task-list label plus the selected day's full date; month mode
     * fills month_view_format with the selected year and month.
     */
    private void updateMonthTitle() {
        if (isTaskListVisible()) {
            monthTitleText.setText(getString(R.string.month_view_task_list) + "  " + DateUtils.formatDateYearMonthDay(getActivity(), calendarView.getSelectedCalendar().getTimeInMillis()));
        } else {
            ViewUtils.setTextSafely(monthTitleText, String.format(ResourceUtils.getStringRes(R.string.month_view_format), DateUtils.formatDateYearMonth(getActivity(), calendarView.getSelectedCalendar().getTimeInMillis())));
        }
    }

    /**
     * Used while the year picker is open; fills the same format with the selected year.
     */
    private void updateYearTitle() {
        ViewUtils.setTextSafely(monthTitleText, String.format(ResourceUtils.getStringRes(R.string.month_view_format), calendarView.getSelectedCalendar().getYear()));
    }

    /**
     * Called as the year picker changes year, so the title follows the year shown rather than the
     * selected day's year.
     */
    private void updateMonthTitleFor(int year) {
        ViewUtils.setTextSafely(monthTitleText, String.format(ResourceUtils.getStringRes(R.string.month_view_format), year));
    }

    /**
     * Adds a task on the start of its due day. A repeat rule with a positive dueTime goes to
     * addRepeatTask behind a loading dialog; anything else, including a repeat rule with dueTime
     * 0, goes to addTask2, which takes no rule.
     */
    private void addTask(String content, String desc, long dueTime, long reminderTime, int priority, RepeatRule repeatRule, String priorityType, int tomatoCount, String parentId, Tag tag, boolean allDay) {
        if (repeatRule != null && dueTime > 0) {
            // A new dialog on each call; its dismiss listener clears the field, so the callback
            // below skips dismissing one that is already gone.
            loadingDialog = new LoadingDialog(getActivity());
            if (!loadingDialog.isShowing()) {
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        loadingDialog = null;
                    }
                });
                loadingDialog.show();
            }
            taskPresenter.addRepeatTask(content, desc, DateUtils.getDayStartMillis(dueTime), reminderTime, priority, repeatRule, priorityType, tomatoCount, parentId, tag, allDay, new TaskDbRequester.AddRepeatListener() {
                @Override
                public void onAdded() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // Sets the shared changed flag, requests a sync and reloads the marks; this
                    // path does not reload the list.
                    AppGlobals.isTaskDataChanged = true;
                    refreshTasks();
                    refreshSchemes();
                }
            });
            return;
        }
        taskPresenter.addTask2(content, desc, DateUtils.getDayStartMillis(dueTime), reminderTime, priority, priorityType, tomatoCount, parentId, tag, allDay, new TaskDbRequester.AddTaskListener() {
            @Override
            public void onAdded() {
                AppGlobals.isTaskDataChanged = true;
                refreshTasks();
                refreshSchemes();
                // The list is reloaded only when list mode is showing; in month mode the marks
                // reflect the new task.
                if (isTaskListVisible()) {
                    loadTasks(false);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Clears the shared syncing flag, so a sync cut off by destruction does not keep later
     * refreshTasks calls from starting, and forgets the last resume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppGlobals.isCalendarSyncing = false;
        resumeTime = 0;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            Logger.logErrorClass(CalendarFragment.class, "CalendarFragment onFragmentShow");
            // Data is reloaded on show only when needFragment returns true for this
            // fragment's uniqueTag; the first load shows the spinner.
            if (LocalDataSyncService.INSTANCE.needFragment(uniqueTag)) {
                refreshSchemes();
                loadTasks(true);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each resume returns to month mode, posted on the calendar view with a 100 ms delay.
     */
    @Override
    public void onResume() {
        super.onResume();
        calendarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                switchView(false);
            }
        }, 100L);
        long now = System.currentTimeMillis();
        // The first resume records the time and requests a sync; a later resume on a different
        // calendar day records the new time and moves the calendar to today.
        if (resumeTime <= 0) {
            resumeTime = now;
            refreshTasks();
        } else if (!DateUtils.isSameDay(resumeTime, now)) {
            resumeTime = now;
            scrollToToday();
        }
        // 600000 ms is ten minutes. The sync runs when a sync is requested or more than ten
        // minutes have passed since lastSyncTime; the flag is cleared so it triggers once.
        if (AppGlobals.isSyncRequested || (now - lastSyncTime) > 600000L) {
            AppGlobals.isSyncRequested = false;
            Logger.logInfo(getClass(), "AUTO SYNC");
            refreshTasks();
        }
        // The due flag is consumed even when have_questionnaire is already true, so each flag
        // shows the guide at most once.
        if (AppGlobals.isQuestionnaireDue) {
            AppGlobals.isQuestionnaireDue = false;
            if (!PreferenceStore.getInstance().getBooleanOrFalse("have_questionnaire")) {
                new QuestionnaireGuideDialog(getActivity()).show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Finds the views, builds the requester and the adapter, and wires every listener.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        backIcon = rootView.findViewById(R.id.back);
        monthTitleText = rootView.findViewById(R.id.title);
        calendarView = rootView.findViewById(R.id.calendarView);
        confirmButton = rootView.findViewById(R.id.btn_sure);
        returnTodayButton = rootView.findViewById(R.id.btn_back);
        loadingSpinner = rootView.findViewById(R.id.sync_loading);
        taskRecyclerView = rootView.findViewById(R.id.list_recycler);
        taskPresenter = new TaskDbRequester();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        taskRecyclerView.setLayoutManager(layoutManager);
        taskAdapter = new TodoTaskAdapter(getActivity());
        taskAdapter.setListener(calendarViewChangeListener);
        taskRecyclerView.setAdapter(taskAdapter);
        // Swipe gestures on the list are handled by SwipeTouchCallback with the same adapter.
        new ItemTouchHelper(new SwipeTouchCallback(getActivity(), taskAdapter)).attachToRecyclerView(taskRecyclerView);
        // The return-to-today button starts hidden.
        setBackVisible(false);
        updateWeekStart();
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView(false);
            }
        });
        rootView.findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only item_0 has an action, opening the calendar view settings; every item
                // returns false.
                PopupMenu popupMenu = new PopupMenu(getActivity(), rootView.findViewById(R.id.more));
                popupMenu.getMenuInflater().inflate(R.menu.menu_month_view, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.item_0:
                                startActivity(new Intent(getActivity(), SetCalendarViewActivity.class));
                                return false;
                            default:
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // Paging to another month also selects a day there; the flag keeps that selection
                // from opening anything, and the marks are loaded for the new month.
                monthChanged = true;
                setBackVisible(true);
                refreshSchemes();
            }
        });
        monthTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title toggles the year picker: closing it sets yearSelecting so the next day
                // selection is ignored, and opening it is allowed only in month mode.
                if (calendarView.isYearSelectLayoutVisible()) {
                    yearSelecting = true;
                    calendarView.closeYearSelectLayout();
                    updateMonthTitle();
                } else if (!isTaskListVisible()) {
                    calendarView.showYearSelectLayout(calendarView.getSelectedCalendar().getYear());
                    updateYearTitle();
                }
            }
        });
        calendarView.setOnYearViewChangeListener(new CalendarView.OnYearViewChangeListener() {
            @Override
            public void onYearViewChange(boolean isYearView) {
                // In the year view the back button shows unless today is selected; leaving the
                // year view hides it until the next selection decides.
                if (isYearView) {
                    if (!calendarView.getSelectedCalendar().isCurrentDay()) {
                        setBackVisible(true);
                    }
                } else {
                    setBackVisible(false);
                }
            }
        });
        calendarView.setOnYearChangeListener(new CalendarView.OnYearChangeListener() {
            @Override
            public void onYearChange(int year) {
                updateMonthTitleFor(year);
            }
        });
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // The selection that follows closing the year picker is swallowed here.
                if (yearSelecting) {
                    yearSelecting = false;
                    return;
                }
                // Return-to-today shows whenever the chosen day is not today.
                setBackVisible(!calendar.isCurrentDay());
                if (monthChanged) {
                    monthChanged = false;
                } else {
                    // The day's scheme is a JSON string parsed with fastjson into CalendarScheme;
                    // an empty string gives no scheme. A scheme with task contents opens the day
                    // page whether or not the selection was a click; otherwise only a click
                    // switches to list mode. Example: a scroll landing on a day without tasks
                    // opens nothing.
                    CalendarScheme scheme = TextUtils.isEmpty(calendar.getScheme()) ? null : com.alibaba.fastjson.JSON.parseObject(calendar.getScheme(), CalendarScheme.class);
                    if (scheme != null && scheme.getTaskContentList() != null && scheme.getTaskContentList().size() > 0) {
                        CalendarTaskDetailFragment.start(calendarView.getSelectedCalendar().getTimeInMillis());
                    } else if (isClick) {
                        // A tapped day without tasks shows its (empty) list in place, where the
                        // add button adds on that day; back returns to the month.
                        switchView(true);
                    }
                }
            }
        });
        // Adds a task starting from the selected day; after the add, the calendar scrolls to the
        // task's due day.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long selectedTimeMillis = calendarView.getSelectedCalendar().getTimeInMillis();
                addTaskDialog = new AddTaskDialog(getActivity(), selectedTimeMillis);
                if (!addTaskDialog.isShowing()) {
                    addTaskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            addTaskDialog = null;
                        }
                    });
                    addTaskDialog.setOnAddTaskListener(new AddTaskDialog.OnAddTaskListener() {
                        @Override
                        public void onAdd(String content, String description, long dueTime, long reminderTime, int priority, RepeatRule repeatRule, String priorityType, int tomatoCount, String parentId, Tag tag, boolean isAllDay) {
                            // Tells LocalDataSyncService that this screen and the task's tag
                            // changed; a task without a tag reports an empty tag id.
                            LocalDataSyncService.INSTANCE.notifyFragment(uniqueTag);
                            LocalDataSyncService.INSTANCE.notifyTagUpdate(tag != null ? tag.getTagId() : "");
                            addTask(content, description, dueTime, reminderTime, priority, repeatRule, priorityType, tomatoCount, parentId, tag, isAllDay);
                            // Set so the selection made by the scroll below opens nothing.
                            monthChanged = true;
                            java.util.Calendar calendar = java.util.Calendar.getInstance();
                            calendar.setTimeInMillis(dueTime);
                            // Calendar field 1 is YEAR, 2 is the zero-based MONTH and 5 is
                            // DAY_OF_MONTH, so a due time in March passes month index 2 + 1 = 3.
                            calendarView.scrollToCalendar(calendar.get(1), calendar.get(2) + 1, calendar.get(5), true);
                        }
                    });
                    addTaskDialog.show();
                }
            }
        });
        returnTodayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag stops the selection of today from opening today's list or day page.
                monthChanged = true;
                calendarView.scrollToCurrent(true);
            }
        });
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * A code of -1 shows the message alone; any other code is appended. Example: message "Timeout"
     * with code 500 shows "Timeout (500)".
     */
    @Override
    public void Failed(String url, int code, String message) {
        if (code != -1) {
            ToastUtils.showShortToast(getActivity(), message + " (" + code + ")");
        } else {
            ToastUtils.showShortToast(getActivity(), message);
        }
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_calendar;
    }

    @Override
    public void Success(String url, Object object) {
    }

    /**
     * The dialog is created once and reused; each call replaces the message and shows it again,
     * and the user can cancel it.
     */
    public void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog exists or it is not showing.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * List mode is defined by the list's visibility, which switchView sets; title updates and
     * post-write reloads check it.
     */
    public boolean isTaskListVisible() {
        return taskRecyclerView.getVisibility() == View.VISIBLE;
    }

    /**
     * List mode hides the calendar and loads the selected day's tasks. Month mode shows the back
     * button unless the selected day is today, then refreshes schemes. The add button is visible
     * in both modes; backIcon is shown only in list mode.
     */
    public void switchView(boolean showList) {
        if (showList) {
            // List mode never shows return-to-today.
            setBackVisible(false);
            confirmButton.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.VISIBLE);
            calendarView.setVisibility(View.GONE);
            taskRecyclerView.setVisibility(View.VISIBLE);
            monthTitleText.setText(R.string.month_view_task_list);
            UiHelper.setRelativeHorizontalMargin(monthTitleText, 0, 0);
            loadTasks(false);
            return;
        }
        // Back in month mode, return-to-today depends on whether the selected day is today.
        setBackVisible(!calendarView.getSelectedCalendar().isCurrentDay());
        confirmButton.setVisibility(View.VISIBLE);
        backIcon.setVisibility(View.GONE);
        calendarView.setVisibility(View.VISIBLE);
        monthTitleText.setText(R.string.month_view);
        taskRecyclerView.setVisibility(View.GONE);
        refreshSchemes();
    }

    /**
     * Syncs with the server under the spinner, on the same conditions as the widgets' sync: no
     * sync already running, a network, and Wi-Fi unless "set_sync_all_web" allows any network.
     * When it succeeds the marks and the visible list are reloaded.
     */
    private void refreshTasks() {
        if (getActivity() == null || AppGlobals.isCalendarSyncing || !AppUtils.isNetworkAvailable(getActivity())
                || !(PreferenceStore.getInstance().getBooleanOrTrue("set_sync_all_web") || AppUtils.isWifiConnected(getActivity()))) {
            return;
        }
        // Stamped before the sync starts, so onResume's ten-minute window counts from the request
        // even if the sync fails.
        lastSyncTime = System.currentTimeMillis();
        SyncManager.getInstance().startSync(getActivity(), new SyncManager.SyncListener() {
            @Override
            public void start() {
                showSyncLoading(true);
            }

            @Override
            public void firstSyncGetLargeData() {
            }

            @Override
            public void syncGetDataSuccess() {
            }

            @Override
            public void syncSuccess() {
                showSyncLoading(false);
                // The sync can finish after the fragment is detached or its view is gone; then
                // nothing is reloaded, though the syncing flag is already cleared.
                if (!isAdded() || calendarView == null) {
                    return;
                }
                refreshSchemes();
                if (isTaskListVisible()) {
                    loadTasks(false);
                }
            }

            @Override
            public void syncFailed() {
                showSyncLoading(false);
            }
        });
    }

    public static class CalendarViewChangeListener implements TaskActionListener {
        public final CalendarFragment calendarFragment;

        public CalendarViewChangeListener(CalendarFragment calendarFragment) {
            this.calendarFragment = calendarFragment;
        }

        @Override
        public void onTomatoLink(Task task) {
            // The host must be MainActivity; a different host or no activity throws, the error is
            // printed and the tap has no effect.
            try {
                ((MainActivity) calendarFragment.getActivity()).openTomatoForTask(task);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskClick(String taskId) {
            calendarFragment.openTask(taskId);
        }

        @Override
        public void onTaskSign(Task task, TextView title, CheckBox check) {
            // isComplete is the state the tap leads to, the opposite of the stored one.
            boolean isComplete = !task.isComplete();
            if (title != null) {
                // 8 is View.GONE and 0 is View.VISIBLE, so the title hides when the task becomes
                // complete.
                title.setVisibility(isComplete ? 8 : 0);
            }
            // The sound and the vibration with argument 50 fire only when completing, each when
            // its setting is on or unset.
            if (PreferenceStore.getInstance().getBooleanOrTrue("set_voice_open") && isComplete) {
                AlertPlayer.playSound(calendarFragment.getActivity(), R.raw.ok);
            }
            if (PreferenceStore.getInstance().getBooleanOrTrue("set_vibrator_open") && isComplete) {
                AlertPlayer.vibrate2(calendarFragment.getActivity(), 50);
            }
            // The listener is installed before setChecked so the change below reaches it; it
            // writes only when the button reports pressed, so a change without a press writes
            // nothing.
            check.setOnCheckedChangeListener(new SignChangeListener(this, task));
            check.setChecked(isComplete);
            AppGlobals.isTaskDataChanged = true;
        }

        @Override
        public void onSubTaskSign(Task task, String subTaskId, boolean isComplete) {
            // An empty subtask id does nothing; completing plays the sound but never vibrates,
            // then the write, sync and reload run through the fragment.
            if (!TextUtils.isEmpty(subTaskId)) {
                if (isComplete && PreferenceStore.getInstance().getBooleanOrTrue("set_voice_open")) {
                    AlertPlayer.playSound(calendarFragment.getActivity(), R.raw.ok);
                }
                calendarFragment.updateSubTaskStatus(task.getTaskId(), subTaskId, isComplete);
                AppGlobals.isTaskDataChanged = true;
            }
        }

        @Override
        public void onTaskSortChange(long dueTime, float sort, Task task) {
            // A negative sort only reloads the list. A positive dueTime moves the task to that day
            // with the new sort, first recombining an existing reminder with the new day through
            // combineDateAndTime. A dueTime of 0 or less clears the reminder and rewrites the task
            // at its own day start. Example: sort 2.5 with a set reminder recombines the reminder,
            // then updateTaskProgress writes.
            if (sort < 0.0f) {
                calendarFragment.loadTasks(false);
            } else if (dueTime > 0) {
                if (task.getReminderTime() > 0) {
                    task.setReminderTime(DateUtils.combineDateAndTime(dueTime, task.getReminderTime()));
                }
                calendarFragment.updateTaskProgress(task, dueTime, sort);
            } else {
                task.setReminderTime(0L);
                calendarFragment.updateTaskTime(task, true);
            }
            AppGlobals.isTaskDataChanged = true;
        }

        @Override
        public void onDelete(Task task) {
            // Deletion, sync and reload run in the fragment; the changed flag is set right after
            // the call returns.
            calendarFragment.deleteTask(task);
            AppGlobals.isTaskDataChanged = true;
        }

        @Override
        public void onTaskSearchClick(String taskId, long dueDateMillis) {
            // The task page opens first; the calendar then moves behind it to the task's due day.
            calendarFragment.openTask(taskId);
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTimeInMillis(dueDateMillis);
            // Like the other programmatic scrolls: the selection it causes must not also open the
            // day page on top of the task.
            calendarFragment.monthChanged = true;
            calendarFragment.calendarView.scrollToCalendar(calendar.get(1), calendar.get(2) + 1, calendar.get(5), true);
        }

        /**
         * Checkbox listener bound to one task; it acts only on changes made while the button is
         * pressed, and delays the write by 240 ms.
         */
        public static class SignChangeListener implements CompoundButton.OnCheckedChangeListener {
            public final CalendarViewChangeListener taskListener;
            public final Task task;

            public SignChangeListener(CalendarViewChangeListener taskListener, Task task) {
                this.taskListener = taskListener;
                this.task = task;
            }

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (!button.isPressed()) {
                    return;
                }
                Logger.logInfo(taskListener.calendarFragment.getClass(), "onCheckedChanged isChecked " + isChecked + "  aimState = " + isChecked);
                // The checked value is captured now and written later by DelayedSignRunnable from
                // the button's message queue.
                button.postDelayed(new DelayedSignRunnable(this, isChecked), 240L);
            }

            /**
             * Carries the listener and the captured state until the delayed run, which writes
             * completion by task id; that write also requests a sync and reloads the list.
             */
            public static class DelayedSignRunnable implements Runnable {
                public final boolean checked;
                public final CalendarViewChangeListener.SignChangeListener signChangeListener;

                public DelayedSignRunnable(CalendarViewChangeListener.SignChangeListener signChangeListener, boolean checked) {
                    this.signChangeListener = signChangeListener;
                    this.checked = checked;
                }

                @Override
                public void run() {
                    this.signChangeListener.taskListener.calendarFragment.updateTaskStatus(this.signChangeListener.task.getTaskId(), checked);
                }
            }
        }
    }
}
