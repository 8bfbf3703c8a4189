/*
 * Shows a dialog anchored to the bottom of the screen that loads one task by id after it appears.
 * It lets the user edit the task's title, description, day, reminder clock time, repeat rule,
 * priority, tag and subtasks, and writes the result back through TaskDbRequester. onCreate binds
 * the views and installs the handlers. onShow clears repeatRule and starts the query, and the
 * query callback stores the task and fills the controls through loadView, so the task field stays
 * null until then. The save button chooses a series update, a repeat-setting update or a plain
 * update, and success callbacks set the update, sync or delete flags before calling dismiss, which
 * reports them to OnTaskDetailListener.
 */
package com.melvetro.list.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.base.util.ResourceUtils;
import app.util.date.StringUtils;
import com.app.core.util.ViewUtils;
import app.core.PreferenceStore;
import app.task.adapter.ItemDragCallback;
import app.task.adapter.SubTaskAdapter;
import app.task.adapter.TagAdapter;
import app.sync.TaskDbRequester;
import com.app.core.listener.DeleteListener;
import app.ui.wheel.builder.TimePickerBuilder;
import app.ui.wheel.listener.OnTimeSelectListener;
import app.core.todo.ui.picker.wheel.listener.PickerHost;
import app.core.todo.ui.picker.wheel.view.DatePickerCustomLayoutListener;
import app.core.todo.ui.picker.wheel.view.PickerCustomLayoutListener;
import app.ui.wheel.view.TimePickerView;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.Logger;
import app.util.SubtaskUtils;
import app.util.ToastUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.model.RepeatRule;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

/**
 * Implements PickerHost because the custom picker layouts are constructed with this dialog, and
 * its methods give them the current date picker, the clock picker and clearClock.
 */
public class TaskDetailDialog extends Dialog
        implements PickerHost {

    /**
     * Selection codes for colorTodoTimeBtn. Each of the first three lights one quick button.
     * SELECT_DATE_CHOOSE matches none of them, so all three are drawn unselected when a custom day
     * is chosen.
     */
    private static final int SELECT_DATE_TODAY = 0;
    private static final int SELECT_DATE_TOMORROW = 1;
    private static final int SELECT_DATE_NO_DATE = 2;
    private static final int SELECT_DATE_CHOOSE = 3;

    private Context context;
    private OnTaskDetailListener onTaskDetailListener;

    /**
     * Bounds for the date picker's range. The constructor moves them to 1 Jan 1900 and 31 Dec
     * 2099, and keeps the current time of day. Calendar months count from 0, so 11 is December.
     */
    private Calendar mStartCalendar = Calendar.getInstance();
    private Calendar mEndCalendar = Calendar.getInstance();

    private TagAdapter mAddTaskTagAdapter;

    private String taskId;
    /**
     * Null until the query started in onShow returns. Edits write straight into this object, and
     * the save passes it to the requester.
     */
    private Task task;

    private View taskContentDelete, taskDescribeDelete;
    private FontEdit taskContentInput, taskDescribeInput;
    private FontTextView todoTimeToday, todoTimeTomorrow, inTodoBox,
            reminderText, repeatText, priorityLevel1, priorityLevel2, priorityLevel3;
    private FontTextView todoTimeDiy;
    private ImageView todoTimeDiyIcon;
    private View reminderView;
    private View repeatView;
    private View btnSaveTask;

    private RoundAngleImageView picImage;
    private View picImageDelete;

    private TimePickerView clockPickerView;
    /**
     * Passed to the requester as the changeReminder argument on save. It is set by a date change
     * when a reminder exists, by any change in the title or description fields, and when the
     * reminder is removed for no-date.
     */
    private boolean hasChangeReminderTime;

    private RepeatRuleDialog repeatRuleDialog;
    private TimePickerView timePickerView;
    /**
     * The rule shown in the repeat row. It is cleared in onShow and set either from the task's
     * standbyStr1 in initTaskView or from RepeatRuleDialog. The save and the no-date button both
     * read it.
     */
    private RepeatRule repeatRule;

    private SubTaskAdapter subTaskAdapter;
    private RecyclerView subtaskRecyclerView;
    /**
     * Kept so that a later loadView can detach the old helper before attaching a new one, which
     * stops two helpers from driving the same list.
     */
    private ItemTouchHelper touchHelper;

    private View subTaskLayout;

    private FontEdit taskSubEdit;
    private FontTextView subEnterAdd;

    /**
     * Read from the task's standbyBoolean1 when the task loads. Each date pick replaces it with
     * the picker's lunar state, and the save writes it back into standbyBoolean1.
     */
    private boolean mLunar;

    private LoadingDialog loadingDialog;
    private TaskDbRequester taskOperateManager;
    /**
     * These three flags are reported by dismiss to OnTaskDetailListener. Success callbacks set
     * them before they call dismiss.
     */
    private boolean mIsDeleteTask;
    private boolean tempNeedUpdateTaskList;
    private boolean tempNeedSync;

    /**
     * Only stores the arguments and fixes the date range. The views and the requester are created
     * in onCreate, and the task is queried each time the dialog is shown.
     */
    public TaskDetailDialog(Context context,
                            String taskId, boolean showSoftKeyboardWhenShow,
                            OnTaskDetailListener listener) {

        super(context, R.style.dialog_grey_back);
        mStartCalendar.set(1900, 0, 1);
        mEndCalendar.set(2099, 11, 31);

        this.context = context;
        this.taskId = taskId;
        this.onTaskDetailListener = listener;
    }

    /**
     * Fills the views from task once the query returns, and does nothing while task is null. The
     * setText calls in initTaskView fire the text watchers, which write the trimmed text back into
     * task and set hasChangeReminderTime. configDateSelect also sets that flag when the task has a
     * reminder.
     */
    private void loadView() {

        if (task != null) {
            initTaskView();
            configDateSelect(task.getTodoTime());
            configCategory();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            subtaskRecyclerView.setLayoutManager(linearLayoutManager);
            // A new adapter is made on every load and replaces the previous one together with its
            // items.
            subTaskAdapter = new SubTaskAdapter(context, subtaskRecyclerView, subTaskLayout);
            subtaskRecyclerView.setAdapter(subTaskAdapter);
            // The cast requires the dialog's context to be an Activity. Any other Context throws
            // ClassCastException here.
            ItemTouchHelper.Callback callback = new ItemDragCallback(
                    (Activity) context, subTaskAdapter);
            if (touchHelper != null) {
                touchHelper.attachToRecyclerView(null);
            }
            touchHelper = new ItemTouchHelper(callback);
            //绑定拖拽事件
            touchHelper.attachToRecyclerView(subtaskRecyclerView);
            // Subtasks are stored in the task's standbyStr2 as text parsed by SubtaskUtils. The
            // save writes them back with subtasksToMarkdown.
            subTaskAdapter.setItems(SubtaskUtils.parseSubtasks(task.getStandbyStr2()));
        }
    }

    /**
     * Asks the requester for the task by id. A null result only shows a toast and leaves task
     * null, so the controls stay empty and the guarded handlers return early.
     */
    private void queryTask(String taskId) {

        taskOperateManager.queryTaskById(taskId, new TaskDbRequester.TaskQueryListener() {
            @Override
            public void queryTask(Task queryTask) {

                if (queryTask == null) {

                    ToastUtils.showShortToast(context, "Query task null");
                    return;
                }

                TaskDetailDialog.this.task = queryTask;
                mLunar = task.isStandbyBoolean1();
                loadView();
            }
        });
    }

    /**
     * Deletes the single task. On success it sets all three flags so the listener learns of the
     * deletion, and then closes the dialog.
     */
    private void deleteTask(final Task task) {

        taskOperateManager.deleteTask2(task, new TaskDbRequester.DeleteListener() {
            @Override
            public void deleteSuccess() {

                tempNeedUpdateTaskList = true;
                tempNeedSync = true;
                mIsDeleteTask = true;
                ToastUtils.showShortToastRes(context, R.string.have_delete);
                dismiss();
            }
        });
    }

    /**
     * Highlights at most one of the three quick buttons. For example, SELECT_DATE_TOMORROW gives
     * today false, tomorrow true and no-date false, while SELECT_DATE_CHOOSE gives false for all
     * three.
     */
    private void colorTodoTimeBtn(int dateType) {

        colorTodoTimeBtn(todoTimeToday, dateType, dateType == SELECT_DATE_TODAY);
        colorTodoTimeBtn(todoTimeTomorrow, dateType, dateType == SELECT_DATE_TOMORROW);
        colorTodoTimeBtn(inTodoBox, dateType, dateType == SELECT_DATE_NO_DATE);
    }

    private void colorTodoTimeBtn(FontTextView todoTimeTv, int dateType,
                                  boolean selected) {

        if (selected) {
            todoTimeTv.setBackgroundResource(R.drawable.drawable_4773fa_r16dp);
            todoTimeTv.setTextColor(ResourceUtils.getColor(R.color.white));
        } else {
            todoTimeTv.setBackgroundResource(R.drawable.drawable_s0_5dp_e6e6e6_r16dp);
            todoTimeTv.setTextColor(ResourceUtils.getColor(R.color.color_333333));
        }
    }

    /**
     * Marks the task's tag in the tag row. The adapter was filled with every tag from
     * TaskDBManager in onCreate.
     */
    private void configCategory() {

        if (task == null) return;
        String tagId = task.getTagId();
        mAddTaskTagAdapter.selectTagById(tagId);
    }

    private void visibleTodoTimeBtn(int visibility) {

        ViewUtils.setVisibility(visibility, todoTimeToday, todoTimeTomorrow, inTodoBox);
    }

    /**
     * The central day setter, used by load, the quick buttons and both pickers. It stores
     * timeMillis as the task's day, passes the new day and any existing reminder to
     * combineDateAndTime, and then chooses which button looks selected. Zero means no date.
     * Otherwise the day is compared with today and tomorrow by the current clock, and any other
     * day shows its text on the custom button and hides the three quick buttons.
     */
    private void configDateSelect(long timeMillis) {

        task.setTodoTime(timeMillis);
        // Only a positive reminder is combined with the new day. Zero means there is no reminder,
        // and it stays zero.
        if (task.getReminderTime() > 0) {
            task.setReminderTime(DateUtils.combineDateAndTime(timeMillis, task.getReminderTime()));
            hasChangeReminderTime = true;
        }
        if (timeMillis == 0) {
            todoTimeDiy.setText(R.string.select);
            inTodoBox.setText(R.string.set_no_date);
            colorTodoTimeBtn(SELECT_DATE_NO_DATE);
        } else {
            inTodoBox.setText(R.string.set_no_date);
            long currentTimeMillis = System.currentTimeMillis();
            visibleTodoTimeBtn(View.VISIBLE);
            // Picking now plus one day fails the first test and matches the second. Picking now
            // plus three days matches neither and falls through to the custom branch.
            if (DateUtils.isSameDay(currentTimeMillis, task.getTodoTime())) {
                todoTimeDiy.setText(R.string.select);
                colorTodoTimeBtn(SELECT_DATE_TODAY);
            } else if (DateUtils.isSameDay(timeMillis, DateUtils.addDays(currentTimeMillis, 1))){
                todoTimeDiy.setText(R.string.select);
                colorTodoTimeBtn(SELECT_DATE_TOMORROW);
            } else {
                // getRelativeDayText receives mLunar, so the label follows the calendar type last
                // read from the date picker.
                todoTimeDiy.setText(DateUtils.getRelativeDayText(task.getTodoTime(), mLunar));
                colorTodoTimeBtn(SELECT_DATE_CHOOSE);
                visibleTodoTimeBtn(View.GONE);
            }
        }
    }

    /**
     * Maps a numeric priority to one highlighted button by range: below 5 lights level 1, 5 to 8
     * lights level 2, and 9 or above lights level 3. The buttons store 2, 5 and 9, one inside each
     * range. A stored 0 shows as level 1 and a stored 7 as level 2.
     */
    private void configPriority(int priorityInt) {

        if (priorityInt < 5) {
            priorityLevel1.setBackgroundResource(R.drawable.drawable_4773fa_r16dp);
            priorityLevel2.setBackgroundResource(R.drawable.drawable_s0_5dp_e6e6e6_r16dp);
            priorityLevel3.setBackgroundResource(R.drawable.drawable_s0_5dp_e6e6e6_r16dp);
            priorityLevel1.setTextColor(ResourceUtils.getColor(R.color.white));
            priorityLevel2.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            priorityLevel3.setTextColor(ResourceUtils.getColor(R.color.color_333333));
        } else if (priorityInt < 9) {
            priorityLevel1.setBackgroundResource(R.drawable.drawable_s0_5dp_e6e6e6_r16dp);
            priorityLevel2.setBackgroundResource(R.drawable.drawable_ffc816_r16dp);
            priorityLevel3.setBackgroundResource(R.drawable.drawable_s0_5dp_e6e6e6_r16dp);
            priorityLevel1.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            priorityLevel2.setTextColor(ResourceUtils.getColor(R.color.white));
            priorityLevel3.setTextColor(ResourceUtils.getColor(R.color.color_333333));
        } else {
            priorityLevel1.setBackgroundResource(R.drawable.drawable_s0_5dp_e6e6e6_r16dp);
            priorityLevel2.setBackgroundResource(R.drawable.drawable_s0_5dp_e6e6e6_r16dp);
            priorityLevel3.setBackgroundResource(R.drawable.drawable_e13e39_r16dp);
            priorityLevel1.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            priorityLevel2.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            priorityLevel3.setTextColor(ResourceUtils.getColor(R.color.white));
        }
    }

    /**
     * Runs on the first show, before the show listener fires. It binds the views, creates the
     * requester and the tag list, and installs every handler, but loads no task data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_task_detail);
        // Anchors the dialog to the bottom of the screen with the style's animation. The width is
        // widened later in show().
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.from_bot_anim);
        setCanceledOnTouchOutside(true);

        taskContentInput = findViewById(R.id.task_content_input);
        taskDescribeInput = findViewById(R.id.task_describe_input);
        taskContentDelete = findViewById(R.id.task_delete_title);
        taskDescribeDelete = findViewById(R.id.task_delete_describe);

        todoTimeToday = findViewById(R.id.todo_time_today);
        todoTimeTomorrow = findViewById(R.id.todo_time_tomorrow);
        todoTimeDiy = findViewById(R.id.todo_time_diy);
        todoTimeDiyIcon = findViewById(R.id.todo_time_diy_icon);
        inTodoBox = findViewById(R.id.no_todo_time);

        reminderView = findViewById(R.id.task_reminder);
        reminderText = findViewById(R.id.task_reminder_text);

        repeatView = findViewById(R.id.task_repeat);
        repeatText = findViewById(R.id.task_repeat_text);

        picImage = findViewById(R.id.pic_image);
        picImageDelete = findViewById(R.id.pic_image_delete);

        priorityLevel1 = findViewById(R.id.priority_1);
        priorityLevel2 = findViewById(R.id.priority_2);
        priorityLevel3 = findViewById(R.id.priority_3);

        btnSaveTask = findViewById(R.id.tv_save);

        //subTask
        subtaskRecyclerView = findViewById(R.id.subtask_recycler);
        subTaskLayout = findViewById(R.id.task_sub_layout);
        taskSubEdit = findViewById(R.id.task_sub_edit);
        subEnterAdd = findViewById(R.id.enter_add);

        // The title takes focus here, so it is the focused field when showSoftKeyBoard raises the
        // keyboard.
        taskContentInput.setFocusableInTouchMode(true);
        taskContentInput.requestFocus();

        taskOperateManager = new TaskDbRequester();

        RecyclerView rcvTag = findViewById(R.id.rcv_tag);
        rcvTag.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAddTaskTagAdapter = new TagAdapter(context);
        rcvTag.setAdapter(mAddTaskTagAdapter);
        // Tags are read synchronously from TaskDBManager. The empty second argument is passed
        // before any task is loaded, and configCategory selects the real tag later.
        mAddTaskTagAdapter.setTags(TaskDBManager.instance().getAllTag(), "");

        // Cancelling, by back or by a touch outside as enabled above, saves through the save
        // button only when the set_auto_save_task preference is true. Otherwise nothing is
        // written.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                Logger.logInfo(TaskDetailDialog.class, "TaskDetailDialog cancel");
                if (PreferenceStore.getInstance().getBooleanOrFalse("set_auto_save_task")) {
                    btnSaveTask.callOnClick();
                }
            }
        });

        // Requires a loaded task and a title that is not blank. It appends any text still in the
        // subtask field, then writes the subtasks and the selected tag into task. A task whose
        // standbyStr1 is non-empty and not the string "null" belongs to a series and goes to a
        // two-item list. Any other task goes to updateTaskAndDismiss with the current repeatRule.
        btnSaveTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (task == null) return;
                if (TextUtils.isEmpty(taskContentInput.getText().toString().trim())) {
                    UiHelper.shakeView(context, taskContentInput);
                    ToastUtils.showShortToastRes(context, R.string.tip_cannot_empty);
                    return;
                }
                // Text that was typed but not yet added with Enter is kept by adding it here,
                // before the subtasks are serialized.
                if (!TextUtils.isEmpty(taskSubEdit.getText())) {
                    subTaskAdapter.addSubTask(taskSubEdit.getText().toString());
                }

                task.setStandbyStr2(SubtaskUtils.subtasksToMarkdown(subTaskAdapter.getItems()));
                task.setTagId(getTagId());
                if (!TextUtils.isEmpty(task.getStandbyStr1())
                        && !task.getStandbyStr1().equals("null")) {

                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Index 0 is the edit-all item. Index 1, cancel, matches no branch and
                            // leaves this dialog open.
                            if (which == 0) {
                                task.setStandbyBoolean1(mLunar);
                                updateRepeatTaskAndDismiss(
                                        task, hasChangeReminderTime);
                            }
                        }
                    };

                    String[] items = new String[]{
                            context.getString(R.string.edit_all_repeat_tasks),
                            context.getString(R.string.cancel)};
                    UiHelper.showItemListDialog(context, items, listener);

                } else {
                    updateTaskAndDismiss(task, repeatRule, hasChangeReminderTime, mLunar);
                }
            }
        });

        // Keeps the task's content in step with the field as the user types, trimmed, and shows
        // the clear button only while the field has text. It also fires when initTaskView sets the
        // text.
        taskContentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s == null || task == null) return;
                hasChangeReminderTime = true;
                task.setTaskContent(s.toString().trim());
                ViewUtils.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE, taskContentDelete);
            }
        });

        // Clearing sets the text, so the watcher above stores an empty title. The save then
        // refuses to proceed until a title is entered.
        ViewUtils.setClickListener(taskContentDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ViewUtils.setText(taskContentInput, "");
            }
        });

        ViewUtils.setClickListener(findViewById(R.id.tv_close), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        // UiHelper.showDeleteTaskDialog decides what to delete. The loading dialog shown at
        // deleteStart is hidden on success, and then the flags are set and this dialog closes.
        // deleteMulti only chooses the toast text.
        ViewUtils.setClickListener(findViewById(R.id.tv_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UiHelper.showDeleteTaskDialog(context, taskOperateManager, task, new DeleteListener() {
                    @Override
                    public void deleteStart() {

                        showLoading();
                    }

                    @Override
                    public void deleteSuccess(boolean deleteMulti) {

                        if (deleteMulti) {
                            ToastUtils.showShortToastRes(context, R.string.tip_delete_repeat_success);
                        } else {
                            ToastUtils.showShortToastRes(context, R.string.delete_success);
                        }
                        hideLoading();
                        tempNeedUpdateTaskList = true;
                        tempNeedSync = true;
                        mIsDeleteTask = true;
                        dismiss();
                    }
                });
            }
        });

        // Works like the title watcher but for the description. It also sets
        // hasChangeReminderTime.
        taskDescribeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                hasChangeReminderTime = true;
                task.setTaskDescribe(s.toString().trim());
                taskDescribeDelete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        taskDescribeDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                taskDescribeInput.setText(null);
            }
        });

        // Passes the current instant rather than the start of the day. The save later normalizes
        // the day with getDayStartMillis.
        todoTimeToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                configDateSelect(System.currentTimeMillis());
            }
        });

        todoTimeTomorrow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                configDateSelect(DateUtils.addDays(System.currentTimeMillis(), 1));
            }
        });

        // Moving the task to no date is refused while a repeat rule is set. If the task has a
        // reminder, the user must confirm first: the confirm clears the reminder, refreshes the
        // views and clicks this button again. That second pass skips the reminder check and
        // reaches configDateSelect(0).
        inTodoBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (repeatRule != null) {
                    ToastUtils.showShortToastRes(context, R.string.tip_repeat_cannot_set_box);
                    return;
                }

                if (task.getReminderTime() > 0) {
                    UiHelper.showConfirmDialog(context,
                            context.getString(R.string.warn_set_box_reminder_will_delete),
                            context.getString(R.string.sure_set_in),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    hasChangeReminderTime = true;
                                    task.setReminderTime(0);
                                    initTaskView();
                                    inTodoBox.callOnClick();
                                }
                            });
                    return;
                }

                configDateSelect(0);
            }
        });

        // Builds a new date picker on each click, starting at the task's day and limited to the
        // 1900 to 2099 range. The picker is stored in timePickerView, so getDatePicker can hand it
        // to the custom layout listener.
        todoTimeDiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(task.getTodoTime());
                timePickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date, View v) {

                        if (timePickerView != null) {
                            timePickerView.dismiss();
                            // mLunar is read from the picker here, so the chosen calendar type
                            // reaches the label that configDateSelect sets.
                            mLunar = timePickerView.isLunarCalendar();
                        }

                        // If reading the date throws, timeMillis and dayDiff both stay 0, so the
                        // task falls back to no date without a warning. If only the day difference
                        // throws, the date is applied directly.
                        long timeMillis = 0;
                        int dayDiff = 0;
                        try {
                            timeMillis = date.getTime();
                            dayDiff = DateUtils.calendarDaysBetween(timeMillis, System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A pick five or more calendar days away from today, in either direction,
                        // needs confirmation. A date 7 days ahead gives 7 and shows the warning. A
                        // date 4 days back gives 4 in absolute value and is applied at once.
                        if (Math.abs(dayDiff) >= 5) {

                            // Copied into a final local so that the anonymous confirm listener can
                            // capture it.
                            final long tempTimeMillis = timeMillis;
                            UiHelper.showConfirmDialog(context,
                                    ResourceUtils.getString(R.string.warn_select_date_far_from_today),
                                    ResourceUtils.getString(R.string.sure),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            configDateSelect(tempTimeMillis);
                                        }
                                    });
                        } else {
                            configDateSelect(timeMillis);
                        }
                    }
                })
                        .setDate(calendar)
                        .setRangeDate(mStartCalendar, mEndCalendar)
                        .setItemListener(R.layout.pickerview_custom_lunar, new DatePickerCustomLayoutListener(TaskDetailDialog.this))
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setCancelable(false).setVisibleItems(Color.parseColor("#FFd8d8d8"))
                        .setCancelColor(Color.parseColor("#FF000000")).setSubmitColor(Color.parseColor("#A4A4A4"))
                        .setLineSpacing(2.3f).setTextSizeCenter(-1).setItemsWidth(5).setTextSize(17).setBackgroundId(true)
                        .setCyclic(false).setDividerType(WheelView.DividerType.FILL).setLabelVisible(true).setCenterLabel(mLunar)
                        .build(false);
                timePickerView.show();
            }
        });

        // Shows the add control only while the subtask field has text.
        taskSubEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    subEnterAdd.setVisibility(View.VISIBLE);
                } else {
                    subEnterAdd.setVisibility(View.GONE);
                }
            }
        });

        // Any editor action, such as the keyboard's Enter key, is routed to the add control and
        // consumed, so the default editor action does not run.
        taskSubEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                subEnterAdd.callOnClick();
                return true;
            }
        });

        subEnterAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(taskSubEdit.getText())) {
                    return;
                }
                // isDoublemint counts as false when unset. When it is false, the list stops at 5
                // subtasks and the guide dialog is shown instead. The limit of 15 applies to
                // everyone.
                if (!PreferenceStore.getInstance().getBooleanOrFalse("isDoublemint")) {
                    if (subTaskAdapter.getItemCount() >= 5) {
                        new VipGuideDialog(context, R.string.vip_max_subtasks_added,
                                28).show();
                        return;
                    }
                }

                if (subTaskAdapter.getItemCount() >= 15) {
                    ToastUtils.showShortToastRes(context, R.string.warn_max_subtasks_added);
                    return;
                }
                // The field is cleared after the add, which hides the add control through the
                // subtask watcher.
                String subTaskText = taskSubEdit.getText().toString();
                Logger.logInfo(SubtaskUtils.class, "subtask subEnterAdd add " + subTaskText);
                subTaskAdapter.addSubTask(subTaskText);
                taskSubEdit.setText(null);
            }
        });

        // A reminder needs calendar permission and a day. For a task with no day, the user
        // confirms, today is set, and the button is clicked again so the same checks run and the
        // clock picker opens.
        reminderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!AppUtils.verifyCalendarPermission(context)) {
                    ToastUtils.showShortToastRes(context, R.string.need_calendar_permission);
                    return;
                }

                if (task.getTodoTime() == 0) {

                    UiHelper.showConfirmDialog(context,
                            context.getString(R.string.warn_set_reminder_box_will_delete),
                            context.getString(R.string.sure),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    configDateSelect(System.currentTimeMillis());
                                    reminderView.callOnClick();
                                }
                            });
                    return;
                }

                // The clock picker is built once and reused on later clicks, unlike the date
                // picker.
                if (null == clockPickerView) {
                    clockPickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {

                            if (clockPickerView != null) clockPickerView.dismiss();
                            Calendar selectedCalendar = Calendar.getInstance();
                            selectedCalendar.setTimeInMillis(date.getTime());
                            // Seconds are zeroed so the reminder falls on a whole minute. The
                            // clock time is then joined to the task's day with combineDateAndTime.
                            selectedCalendar.set(Calendar.SECOND, 0);

                            long reminderMillis = DateUtils.combineDateAndTime(
                                    task.getTodoTime(), selectedCalendar.getTimeInMillis());
                            if (task.getReminderTime() != reminderMillis) {
                                task.setReminderTime(reminderMillis);
                            }
                            initTaskView();
                        }
                    })
                            .setItemListener(R.layout.pickerview_custom_lunar, new PickerCustomLayoutListener(TaskDetailDialog.this))
                            .setType(new boolean[]{false, false, false, true, true, false})
                            .setCancelable(false).setVisibleItems(Color.parseColor("#FFd8d8d8"))
                            .setCancelColor(Color.parseColor("#FF000000")).setSubmitColor(Color.parseColor("#A4A4A4"))
                            .setLineSpacing(2.3f).setTextSizeCenter(-1).setItemsWidth(5).setTextSize(17).setBackgroundId(true)
                            .setCyclic(false).setDividerType(WheelView.DividerType.FILL).setLabelVisible(true).build(true);
                }

                clockPickerView.show();
            }
        });

        // A series task opens RepeatTaskDialog for its standbyStr1, and a successful delete there
        // closes this dialog with the update and sync flags set. Any other task opens
        // RepeatRuleDialog, seeded with the current rule and day. A chosen rule only lives in
        // repeatRule until the save, where updateTaskAndDismiss applies it.
        repeatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(task.getStandbyStr1())
                        && !task.getStandbyStr1().equals("null")) {

                    RepeatTaskDialog dialog = new RepeatTaskDialog(
                            context, task.getStandbyStr1(), new RepeatTaskDialog.OnRepeatTaskListener() {
                        @Override
                        public void onDeleteStart() {

                            showLoading();
                        }

                        @Override
                        public void onDeleteSuccess() {

                            hideLoading();
                            ToastUtils.showShortToastRes(context, R.string.tip_delete_repeat_success);
                            tempNeedUpdateTaskList = true;
                            tempNeedSync = true;
                            dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    repeatRuleDialog = new RepeatRuleDialog(context, repeatRule, task.getTodoTime());
                    if (!repeatRuleDialog.isShowing()) {
                        repeatRuleDialog.setOnDismissListener(new OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {

                                repeatRuleDialog = null;
                                showSoftKeyBoard();
                            }
                        });

                        repeatRuleDialog.setOnRepeatListener(new RepeatRuleDialog.OnRepeatListener() {
                            @Override
                            public void onCancel() {

                                repeatRuleDialog = null;
                            }

                            @Override
                            public void onRepeat(RepeatRule repeatRule) {

                                // initTaskView then shows the rule's text. For a task outside a
                                // series it keeps this rule, because standbyStr1 is empty or the
                                // string "null".
                                TaskDetailDialog.this.repeatRule = repeatRule;
                                initTaskView();
                                showSoftKeyBoard();
                            }
                        });
                        repeatRuleDialog.show();
                    }
                }
            }
        });

        picImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        picImageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UiHelper.showConfirmDialog(context,
                        context.getString(R.string.warn_delete_task_pic),
                        context.getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {


                            }
                        });
            }
        });

        // The three priority buttons write 2, 5 and 9, one value inside each range that
        // configPriority checks.
        priorityLevel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (task == null) return;
                task.setSnowAssess(2);
                configPriority(task.getSnowAssess());
            }
        });

        priorityLevel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (task == null) return;
                task.setSnowAssess(5);
                configPriority(task.getSnowAssess());
            }
        });

        priorityLevel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (task == null) return;
                task.setSnowAssess(9);
                configPriority(task.getSnowAssess());
            }
        });

        // On each show, the keyboard is requested, the previous rule is dropped and the task is
        // queried again, so reopening the dialog reloads the task from the database.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

                showSoftKeyBoard();
                repeatRule = null;
                queryTask(taskId);
            }
        });
    }

    /**
     * Toggles the keyboard 60 ms later through the title field's message queue. The delay lets the
     * window appear before the keyboard is toggled.
     */
    public void showSoftKeyBoard() {

        taskContentInput.postDelayed(new Runnable() {
            @Override
            public void run() {

                UiHelper.toggleKeyboard(context);
            }

        }, 60);
    }

    /**
     * The window attributes are changed after super.show, so the dialog spans the full width with
     * no decor padding and takes its content's height.
     */
    @Override
    public void show() {
        super.show();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    /**
     * Every close path runs through here: close, cancel, and each success callback. The listener
     * gets the flags gathered so far. Pending requests are cancelled; repeatRule is cleared on the
     * next show, so the next load reads it again.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (onTaskDetailListener != null) {
            onTaskDetailListener.onDismiss(tempNeedUpdateTaskList, tempNeedSync, mIsDeleteTask);
        }
        // taskOperateManager is created in onCreate, so it is still null if dismiss runs on a
        // dialog that was never shown.
        if (taskOperateManager != null) {
            taskOperateManager.cancelPending();
        }
    }

    /**
     * Copies the task's fields into the views. setSelection after each setText puts the cursor at
     * the end of the field. Callers must have a loaded task.
     */
    private void initTaskView() {

        taskContentInput.setText(task.getTaskContent());
        taskContentInput.setSelection(taskContentInput.length());
        taskDescribeInput.setText(task.getTaskDescribe());
        taskDescribeInput.setSelection(taskDescribeInput.length());

        configPriority(task.getSnowAssess());

        // A reminder of zero or less shows the no-reminder text. Otherwise the row shows the hour
        // and minute of the stored instant.
        if (task.getReminderTime() > 0) {
            ViewUtils.setText(reminderText, DateUtils.formatHourMinute(task.getReminderTime()));
        } else {
            ViewUtils.setTextRes(reminderText, R.string.no_reminder);
        }

        // A series task loads its rule here; otherwise the rule picked in RepeatRuleDialog stays.
        // It is never cleared here, so a rule stays until the next show.
        if (StringUtils.isNotEmpty(task.getStandbyStr1())
                && !TextUtils.equals(task.getStandbyStr1(), "null")) {
            repeatRule = TaskDBManager.instance().getRepeatRuleById(task.getStandbyStr1());
        }

        if (repeatRule != null) {
            ViewUtils.setText(repeatText, repeatRule.getRepeatShowText());
        } else {
            ViewUtils.setTextRes(repeatText, R.string.add_task_no_repeat);
        }
    }

    private void showLoading() {

        showLoading(null);
    }

    /**
     * A new LoadingDialog is created on each call, and the field is nulled when that dialog
     * closes, so hideLoading only ever closes the latest one.
     */
    private void showLoading(String message) {

        loadingDialog = new LoadingDialog(context, message);
        if (!loadingDialog.isShowing()) {

            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    loadingDialog = null;
                }
            });
            loadingDialog.show();
        }
    }

    private void hideLoading() {

        if (loadingDialog != null && loadingDialog.isShowing()) {

            loadingDialog.dismiss();
        }
    }

    /**
     * Asks the requester to copy the task onto the given day. On success it sets the list and sync
     * flags, shows a toast and closes the dialog.
     */
    private void copyTask(Task task, long todoTimeMillis) {

        taskOperateManager.copyTask2(task, todoTimeMillis, new TaskDbRequester.CopyListener() {
            @Override
            public void copySuccess() {

                tempNeedUpdateTaskList = true;
                tempNeedSync = true;
                ToastUtils.showShortToastRes(context, R.string.create_transcript);
                dismiss();
            }
        });
    }

    /**
     * A task outside a series is deleted after a confirm. A series task gets a four-item list:
     * index 0 deletes this task only, index 1 calls deleteRepeatTasks2 with false, index 2 calls
     * it with true, and index 3, cancel, matches no branch.
     */
    private void deleteItem() {

        if (TextUtils.isEmpty(task.getStandbyStr1())
                || task.getStandbyStr1().equals("null")) {

            UiHelper.showConfirmDialog(context,
                    context.getString(R.string.warn_delete_task_and_tip),
                    context.getString(R.string.sure),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            deleteTask(task);
                        }
                    });
            return;
        }

        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {

                    deleteTask(task);
                } else if (which == 1) {

                    showLoading();
                    // The boolean follows the item labels: false for delete_all_repeat_tasks and
                    // true for delete_all_repeat_tasks_only_uncom.
                    taskOperateManager.deleteRepeatTasks2(task.getStandbyStr1(),
                            false, new TaskDbRequester.RepeatDeleteListener() {
                        @Override
                        public void deleteSuccess() {

                            hideLoading();
                            ToastUtils.showShortToastRes(context, R.string.tip_delete_repeat_success);
                            tempNeedUpdateTaskList = true;
                            tempNeedSync = true;
                            mIsDeleteTask = true;
                            dismiss();
                        }
                    });
                } else if (which == 2) {

                    showLoading();
                    taskOperateManager.deleteRepeatTasks2(
                            task.getStandbyStr1(), true, new TaskDbRequester.RepeatDeleteListener() {
                                @Override
                                public void deleteSuccess() {

                                    hideLoading();
                                    ToastUtils.showShortToastRes(context, R.string.tip_delete_repeat_success);
                                    tempNeedUpdateTaskList = true;
                                    tempNeedSync = true;
                                    mIsDeleteTask = true;
                                    dismiss();
                                }
                            });
                }
            }
        };

        String[] items = new String[]{
                context.getString(R.string.only_delete_this_task),
                context.getString(R.string.delete_all_repeat_tasks),
                context.getString(R.string.delete_all_repeat_tasks_only_uncom),
                context.getString(R.string.cancel)};
        UiHelper.showItemListDialog(context, items, listener);
    }

    /**
     * Updates the whole series from task. The toast appears only when updateCount is positive, but
     * the flags are set and the dialog closes on every success, including a count of 0.
     */
    private void updateRepeatTaskAndDismiss(Task task, boolean changeReminder) {

        showLoading();
        taskOperateManager.updateRepeatTasks2(
                task, changeReminder, new TaskDbRequester.RepeatUpdateListener() {

                    @Override
                    public void updateSuccess(int updateCount) {

                        tempNeedUpdateTaskList = true;
                        tempNeedSync = true;
                        hideLoading();
                        if (updateCount > 0) {
                            ToastUtils.showShortToastRes(context, R.string.change_success);
                        }
                        dismiss();
                    }
                });
    }

    /**
     * Normalizes the day first. A repeat rule is set through updateTaskAndSetRepeat2 only when a
     * rule exists and the normalized day is positive. Otherwise lunar is written into the task and
     * a plain update runs, without the loading dialog. On the repeat path, lunar is passed as an
     * argument instead of being stored on the task.
     */
    private void updateTaskAndDismiss(Task task, RepeatRule repeatRule,
                                      boolean hasChangeReminderTime, boolean lunar) {

        task.setTodoTime(DateUtils.getDayStartMillis(task.getTodoTime()));
        if (repeatRule != null && task.getTodoTime() > 0) {
            showLoading();
            taskOperateManager.updateTaskAndSetRepeat2(task, repeatRule,
                    hasChangeReminderTime, lunar, new TaskDbRequester.UpdateListener() {
                        @Override
                        public void updateSuccess() {

                            tempNeedUpdateTaskList = true;
                            tempNeedSync = true;
                            hideLoading();
                            dismiss();
                        }
                    });
        } else {
            task.setStandbyBoolean1(lunar);
            taskOperateManager.updateTask2(task, hasChangeReminderTime, new TaskDbRequester.TaskUpdateListener() {
                @Override
                public void updateSuccess(int updateStatus) {

                    tempNeedUpdateTaskList = true;
                    tempNeedSync = true;
                    dismiss();
                }
            });
        }
    }

    //用于显示日程时间
    @Override
    public TimePickerView getDatePicker() {

        return timePickerView;
    }

    //用于显示提醒时间
    @Override
    public TimePickerView getClockTimePicker() {

        return clockPickerView;
    }

    /**
     * A PickerHost callback that removes the reminder and redraws the rows through initTaskView.
     * It leaves hasChangeReminderTime as it was.
     */
    @Override
    public void clearClock() {

        if (task != null) {
            task.setReminderTime(0);
        }
        initTaskView();
    }

    /**
     * Called from dismiss, whenever a listener is set, with the flags gathered during this
     * dialog's actions.
     */
    public interface OnTaskDetailListener {

        void onDismiss(boolean needUpdateTaskList, boolean needSync, boolean isDeleteTask);
    }

    /**
     * Returns the selected tag's id, or an empty string when the lookup throws. The save stores
     * the result on the task.
     */
    public String getTagId() {

        try {
            return mAddTaskTagAdapter.getSelectedTag().getTagId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Returns the id given to the constructor, which is available before the task has loaded.
     */
    public String getTaskId() {

        return taskId;
    }
}
