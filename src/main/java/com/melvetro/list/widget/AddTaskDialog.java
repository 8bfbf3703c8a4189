/*
 * A bottom-anchored dialog collects a new task's title, description, date, reminder, repeat rule,
 * priority, subtasks and tag, then hands them to OnAddTaskListener.onAdd, refreshes the
 * home-screen widgets and closes. Date state lives in two layers: selectTime, reminderTime and
 * repeatRule hold what the user picked, while the mSmart fields hold what DateParser found in the
 * title text. At save, any nonzero or non-null parsed value replaces the matching picked value.
 * Title parsing runs only while the picked values still equal the constructor defaults. A
 * main-looper Handler rotates the input hints every three seconds until dismiss clears its queue.
 */
package com.melvetro.list.widget;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.core.utils.BeanValidator;
import app.common.base.util.ResourceUtils;
import com.app.core.util.ViewUtils;
import app.date.parser.DateParser;
import app.date.parser.ParseCallback;
import app.core.PreferenceStore;
import app.task.adapter.ItemDragCallback;
import app.task.adapter.SubTaskAdapter;
import app.task.adapter.TagAdapter;
import app.core.model.AlarmInfo;
import app.util.date.SyncState;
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
import app.support.permission.PermissionRequest;
import app.support.permission.Permissions;
import app.support.permission.callback.PermissionCallback;

import com.melvetro.date.parser.ParserDate;
import com.melvetro.list.R;
import com.melvetro.list.db.Tag;
import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.model.RepeatRule;
import com.melvetro.list.model.TagItem;
import com.contrarywind.view.WheelView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements PickerHost so the custom picker layout listeners, which are built with this dialog,
 * can reach the date and clock pickers and clear the reminder through getDatePicker,
 * getClockTimePicker and clearClock.
 */
public class AddTaskDialog extends Dialog implements PickerHost {

    /**
     * Indices of the quick date buttons. SELECT_DATE_CHOOSE matches none of the three buttons in
     * colorTodoTimeBtn, so passing it draws all three as unselected.
     */
    private static final int SELECT_DATE_TODAY = 0, SELECT_DATE_TOMORROW = 1, SELECT_DATE_NO_DATE = 2, SELECT_DATE_CHOOSE = 3;
    /**
     * 三秒钟更改一次意图建议语
     */
    private static final long HINT_CHANGE_TIME = 3000;
    /**
     * Receives the collected task on save. If it is never set, pressing save only validates the
     * title; the task is not reported and the dialog stays open.
     */
    private OnAddTaskListener onAddTaskListener;
    private FontEdit taskContentInput, taskDescribeInput, taskSubEdit;
    private ImageView listIcon;
    private View taskTitleDelete, taskDescribeDelete, reminderView, repeatView, picImageDelete, subTaskLayout;
    private FontTextView todoTimeToday, todoTimeTomorrow, todoTimeDiy, inTodoBox, reminderText, repeatText, priorityLevel1, priorityLevel2, priorityLevel3, subEnterAdd;
    private RoundAngleImageView picImage;
    private View btnAddTask, timeRecognitionLayout, timeRecognitionUse, timeRecognitionCancel;
    private FontTextView timeRecognitionText;
    private AlarmInfo category;
    private RecyclerView subtaskRecyclerView;
    private SubTaskAdapter subTaskAdapter;
    /**
     * Priority value passed to onAdd as snow. The buttons set 2, 5 or 9, and configPriority draws
     * below 5 as low, below 9 as medium and anything else as high, so the default 2 shows as low.
     */
    private int currentSnow = 2;
    /**
     * repeatRule comes from RepeatRuleDialog and mSmartRepeatRule from title parsing. At save, a
     * non-null parsed rule replaces the picked one.
     */
    private RepeatRule repeatRule, mSmartRepeatRule;
    /**
     * selectTime is the task day in epoch millis, where 0 means no date. reminderTime is an
     * absolute reminder instant, where 0 means no reminder.
     */
    private long selectTime, reminderTime = 0;

    /**
     * Start time parsed from the title, or 0 for none. A nonzero value replaces selectTime at
     * save; configDateSelect zeroes it so that a manual date choice wins.
     */
    private long mSmartSelectTime;
    /**
     * Parsed reminder. It is set to the parsed start time only when the parsed date is not
     * all-day, and it replaces reminderTime at save when nonzero.
     */
    private long mSmartReminderTime;
    /**
     * timePickerView is rebuilt on every tap of the custom date button. clockPickerView is built
     * on first use and then reused.
     */
    private TimePickerView timePickerView, clockPickerView;
    private boolean needTimeRecognition;
    /**
     * Bounds of the date picker, set in every constructor: 1 January 1900 to 31 December 2099.
     */
    private Calendar mStartCalendar = Calendar.getInstance(), mEndCalendar = Calendar.getInstance();
    /**
     * When non-empty, initTaskView loads this into picImage; it is also passed to onAdd as given.
     */
    private String imageUrl;
    private Context context;
    private RepeatRuleDialog repeatRuleDialog;
    private String preinstallContent;
    /**
     * Read by the recognition "use" button. Its timestamp always sets the date (as the start of
     * that day) and becomes the reminder only when isEnabled is true.
     */
    private SyncState nlpRecognitionResult;

    /**
     * 新的标签模型
     */
    private RecyclerView rcvTag;

    /**
     * Filled in onCreate with every tag from TaskDBManager, with mDefaultTagId preselected. Its
     * getSelectedTag result is what onAdd receives.
     */
    private TagAdapter mAddTaskTagAdapter;

    /**
     * Snapshot of the constructor date. Title parsing runs only while selectTime still equals this
     * value, so a manual date pick that lands on a different instant stops further parsing.
     */
    private final long mDefaultSelectTime;

    /**
     * Snapshot of the constructor reminder, which is 0 unless the four-argument constructor is
     * used. Parsing also requires reminderTime to still equal this value.
     */
    private final long mDefaultReminderTime;

    /**
     * 选中的 Tag
     */
    private TagItem mTagItem;

    /**
     * Tag id preselected in the tag list. Only the constructor that takes it sets it; the others
     * leave it null.
     */
    private String mDefaultTagId;

    /**
     * Whether the date picker was in lunar mode at the last pick. It drives the custom day text in
     * configDateUI and the picker's centre label, and it is passed to onAdd.
     */
    private boolean mLunar;

    /**
     * 标志仅仅设置日历相关属性
     */
    public AddTaskDialog(Context context, long selectTime) {
        // Each constructor fixes the defaults that title parsing compares against. This one has no
        // tag, no prefilled text and no reminder.
        super(context, R.style.dialog_grey_back);

        // Calendar months are zero-based, hence 1 - 1 for January and 12 - 1 for December.
        mStartCalendar.set(1900, 1 - 1, 1);//设置起始时间实例化对象
        mEndCalendar.set(2099, 12 - 1, 31);//设置终止时间实例化对象

        this.context = context;
        this.selectTime = selectTime;
        this.mDefaultSelectTime = selectTime;
        this.mDefaultReminderTime = 0;
    }

    /**
     * Same as the basic constructor, plus a tag id that is preselected when the tag list is
     * filled.
     */
    public AddTaskDialog(Context context, String mDefaultTagId, long selectTime) {
        super(context, R.style.dialog_grey_back);

        mStartCalendar.set(1900, 1 - 1, 1);//设置起始时间实例化对象
        mEndCalendar.set(2099, 12 - 1, 31);//设置终止时间实例化对象

        this.mDefaultTagId = mDefaultTagId;
        this.context = context;
        this.selectTime = selectTime;
        this.mDefaultSelectTime = selectTime;
        this.mDefaultReminderTime = 0;
    }

    /**
     * Same as the basic constructor, plus text that onCreate places in the title and, past 80
     * characters, in the description.
     */
    public AddTaskDialog(Context context, long selectTime, String preinstallContent) {
        super(context, R.style.dialog_grey_back);

        mStartCalendar.set(1900, 1 - 1, 1);//设置起始时间实例化对象
        mEndCalendar.set(2099, 12 - 1, 31);//设置终止时间实例化对象

        this.context = context;
        this.selectTime = selectTime;
        this.mDefaultSelectTime = selectTime;
        this.preinstallContent = preinstallContent;
        this.mDefaultReminderTime = 0;
    }

    /**
     * Also takes a default reminder. A reminder above 0 makes onCreate open with the full option
     * panel unfolded.
     */
    public AddTaskDialog(Context context, long selectTime, long reminderTime, String preinstallContent) {
        super(context, R.style.dialog_grey_back);

        mStartCalendar.set(1900, 1 - 1, 1);//设置起始时间实例化对象
        mEndCalendar.set(2099, 12 - 1, 31);//设置终止时间实例化对象

        this.context = context;
        this.selectTime = selectTime;
        this.mDefaultSelectTime = selectTime;
        this.reminderTime = reminderTime;
        this.preinstallContent = preinstallContent;
        this.mDefaultReminderTime = reminderTime;
    }

    /**
     * 建议语切换
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // msg.what alternates between 1, which shows example hints, and 0, which shows plain
            // prompts. Each message posts the next one, (what + 1) % 2, so 1 leads to 0 and 0 back
            // to 1. The loop runs until dismiss removes all pending messages.
            if (msg.what == 1) {
                UiHelper.setHintIfEmpty(taskContentInput, "例如：周二去健身房");
                UiHelper.setHintIfEmpty(taskDescribeInput, "例如：好身材只留给有毅力的人");
            } else {
                UiHelper.setHintIfEmpty(taskContentInput, "准备做什么？");
                UiHelper.setHintIfEmpty(taskDescribeInput, "添加描述");
            }
            // The literal 3000 equals HINT_CHANGE_TIME, which onCreate uses for the first message.
            mHandler.sendMessageDelayed(Message.obtain(mHandler, (msg.what + 1) % 2), 3000);
        }
    };

    /**
     * Highlights at most one quick button: the one whose constant equals the index. All three are
     * drawn unselected for SELECT_DATE_CHOOSE.
     */
    private void colorTodoTimeBtn(int dateSelectIndex) {
        this.colorTodoTimeBtn(todoTimeToday, dateSelectIndex, dateSelectIndex == SELECT_DATE_TODAY);
        this.colorTodoTimeBtn(todoTimeTomorrow, dateSelectIndex, dateSelectIndex == SELECT_DATE_TOMORROW);
        this.colorTodoTimeBtn(inTodoBox, dateSelectIndex, dateSelectIndex == SELECT_DATE_NO_DATE);
    }

    private void colorTodoTimeBtn(FontTextView textView, int index, boolean selected) {
        if (selected) {
            textView.setBackgroundResource(R.drawable.drawable_4773fa_r16dp);
            textView.setTextColor(ResourceUtils.getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.drawable_s0_5dp_e6e6e6_r16dp);
            textView.setTextColor(ResourceUtils.getColor(R.color.color_333333));
        }
    }

    /**
     * The icon is painted only when UiHelper.isCategoryCacheEmpty returns true. With no category,
     * or a category without a colour, it shows a grey inbox. With a colour it shows a tinted
     * circle. Color.parseColor throws on a malformed string, and the catch falls back to the grey
     * inbox.
     */
    private void configCategory() {
        if (UiHelper.isCategoryCacheEmpty()) {
            listIcon.setVisibility(View.VISIBLE);
            UiHelper.setRelativeHorizontalMargin(taskContentInput, 0, 0);
            if (this.category == null) {
                listIcon.setImageResource(R.mipmap.icon_inbox);
                listIcon.setColorFilter(UiHelper.getCompatColor(context, R.color.grey_3));
            } else {
                if (!TextUtils.isEmpty(this.category.getColor())) {
                    try {
                        listIcon.setImageResource(R.drawable.shape_cir_link);
                        listIcon.setColorFilter(Color.parseColor(this.category.getColor()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        listIcon.setImageResource(R.mipmap.icon_inbox);
                        listIcon.setColorFilter(UiHelper.getCompatColor(context, R.color.grey_3));
                    }
                } else {
                    listIcon.setImageResource(R.mipmap.icon_inbox);
                    listIcon.setColorFilter(UiHelper.getCompatColor(context, R.color.grey_3));
                }
            }
        } else {
            listIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Records a manual date and drops any parsed date so it cannot override at save. An existing
     * reminder is moved onto the new day, keeping its time of day, and then the date buttons are
     * repainted.
     */
    private void configDateSelect(long time) {
        this.selectTime = time;
        mSmartSelectTime = 0;
        // 改变提醒时间当前日期 + 之前提醒时分 || 默认
        if (reminderTime > 0) reminderTime = DateUtils.combineDateAndTime(selectTime, reminderTime);
        this.configDateUI(this.selectTime);
    }

    /**
     * Display only: this method never changes selectTime, so the parser can call it with a parsed
     * time. It checks 0 first, then today and tomorrow against the current clock. For example, a
     * date three days ahead shows its day text on the custom button and hides the three quick
     * buttons.
     */
    private void configDateUI(long time) {
        if (time == 0) {
            todoTimeDiy.setText(R.string.select);
            inTodoBox.setText(R.string.set_no_date);
            colorTodoTimeBtn(SELECT_DATE_NO_DATE);
        } else {
            inTodoBox.setText(R.string.set_no_date);
            long currentTime = System.currentTimeMillis();
            visibleTodoTimeBtn(View.VISIBLE);
            if (DateUtils.isSameDay(currentTime, time)) {
                todoTimeDiy.setText(R.string.select);
                colorTodoTimeBtn(SELECT_DATE_TODAY);
            } else if (DateUtils.isSameDay(time, DateUtils.addDays(currentTime, 1))) {
                todoTimeDiy.setText(R.string.select);
                colorTodoTimeBtn(SELECT_DATE_TOMORROW);
            } else {
                todoTimeDiy.setText(DateUtils.getRelativeDayText(time, mLunar));
                colorTodoTimeBtn(SELECT_DATE_CHOOSE);
                this.visibleTodoTimeBtn(View.GONE);
            }
        }
    }

    /**
     * The thresholds line up with the button values: 2 is low, 5 is medium and 9 is high.
     */
    private void configPriority(int priority) {
        if (priority < 5) {
            // low
            priorityLevel1.setBackgroundResource(R.drawable.drawable_4773fa_r16dp);
            priorityLevel2.setBackgroundResource(R.drawable.drawable_s0_5dp_e6e6e6_r16dp);
            priorityLevel3.setBackgroundResource(R.drawable.drawable_s0_5dp_e6e6e6_r16dp);
            priorityLevel1.setTextColor(ResourceUtils.getColor(R.color.white));
            priorityLevel2.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            priorityLevel3.setTextColor(ResourceUtils.getColor(R.color.color_333333));
        } else if (priority < 9) {
            // medium
            priorityLevel1.setBackgroundResource(R.drawable.drawable_s0_5dp_e6e6e6_r16dp);
            priorityLevel2.setBackgroundResource(R.drawable.drawable_ffc816_r16dp);
            priorityLevel3.setBackgroundResource(R.drawable.drawable_s0_5dp_e6e6e6_r16dp);
            priorityLevel1.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            priorityLevel2.setTextColor(ResourceUtils.getColor(R.color.white));
            priorityLevel3.setTextColor(ResourceUtils.getColor(R.color.color_333333));
        } else {
            // high
            priorityLevel1.setBackgroundResource(R.drawable.drawable_s0_5dp_e6e6e6_r16dp);
            priorityLevel2.setBackgroundResource(R.drawable.drawable_s0_5dp_e6e6e6_r16dp);
            priorityLevel3.setBackgroundResource(R.drawable.drawable_e13e39_r16dp);
            priorityLevel1.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            priorityLevel2.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            priorityLevel3.setTextColor(ResourceUtils.getColor(R.color.white));
        }
    }

    /**
     * Created by showLoading and set back to null when that loading dialog is dismissed.
     */
    private LoadingDialog loadingDialog;

    /**
     * Views must be bound before configDateSelect, configCategory and initTaskView run, because
     * those methods write to them. The order of the rest is: prefill, default category, date
     * display, subtask list, tag list, listeners, fold state, then the hint loop.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_task);
        Window dialogWindow = getWindow();
        // The dialog is anchored to the bottom with a slide animation; show later stretches it to
        // full width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.from_bot_anim);
        setCanceledOnTouchOutside(true);

        needTimeRecognition = true;
        taskContentInput = findViewById(R.id.task_content_input);
        taskDescribeInput = findViewById(R.id.task_describe_input);
        taskTitleDelete = findViewById(R.id.task_delete_title);
        taskDescribeDelete = findViewById(R.id.task_delete_describe);
        todoTimeToday = findViewById(R.id.todo_time_today);
        todoTimeTomorrow = findViewById(R.id.todo_time_tomorrow);
        todoTimeDiy = findViewById(R.id.todo_time_diy);
        inTodoBox = findViewById(R.id.no_todo_time);
        reminderView = findViewById(R.id.task_reminder);
        reminderText = findViewById(R.id.task_reminder_text);
        repeatView = findViewById(R.id.task_repeat);
        repeatText = findViewById(R.id.task_repeat_text);
        picImage = findViewById(R.id.pic_image);
        picImageDelete = findViewById(R.id.pic_image_delete);
        btnAddTask = findViewById(R.id.tv_save);
        listIcon = findViewById(R.id.list_icon);
        priorityLevel1 = findViewById(R.id.priority_1);
        priorityLevel2 = findViewById(R.id.priority_2);
        priorityLevel3 = findViewById(R.id.priority_3);
        subtaskRecyclerView = findViewById(R.id.subtask_recycler);
        subTaskLayout = findViewById(R.id.task_sub_layout);
        taskSubEdit = findViewById(R.id.task_sub_edit);
        subEnterAdd = findViewById(R.id.enter_add);
        timeRecognitionLayout = findViewById(R.id.time_recognition_layout);
        timeRecognitionText = findViewById(R.id.recognition_time);
        timeRecognitionUse = findViewById(R.id.recognition_use);
        timeRecognitionCancel = findViewById(R.id.recognition_cancel);

        // The title gets focus so that the keyboard opened in onShow targets it.
        taskContentInput.setFocusableInTouchMode(true);
        taskContentInput.requestFocus();

        // 预置内容不为空则填入
        if (!TextUtils.isEmpty(this.preinstallContent)) {
            // For text longer than 80 characters, the title keeps the first 80 and the part from
            // index 80 on goes into the description. Example: 100 characters put the last 20 there.
            taskContentInput.setText(preinstallContent.length() > 80 ? preinstallContent.substring(0, 80) : preinstallContent);
            // Places the caret after the prefilled text.
            taskContentInput.setSelection(taskContentInput.length());
            if (preinstallContent.length() > 80)
                taskDescribeInput.setText(preinstallContent.substring(80));
        }

        // 从偏好设置中查找分类id
        int listCategoryId = PreferenceStore.getInstance().getInt("category_list_mode_2020217");
        // 如果大于0则进行查找,设置默认category
        if (listCategoryId > 0) category = UiHelper.getCategoryById(listCategoryId);
        // The default category must be loaded before configCategory reads it. Passing the
        // constructor time here repaints the date buttons and, when a reminder exists, moves it
        // onto that day.
        this.configDateSelect(selectTime);
        this.configCategory();
        // Fills the reminder and repeat labels and re-sets the title text.
        this.initTaskView();

        // init subtask recycler
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        subtaskRecyclerView.setLayoutManager(layoutManager);
        subTaskAdapter = new SubTaskAdapter(context, subtaskRecyclerView, subTaskLayout);
        subtaskRecyclerView.setAdapter(subTaskAdapter);
        // The cast requires the dialog to be built with an Activity context; any other Context
        // throws ClassCastException here.
        ItemTouchHelper.Callback callback = new ItemDragCallback((Activity) context, subTaskAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(subtaskRecyclerView);
        // The subtask list starts empty; items come from the add button or from text still pending
        // in the subtask field at save.
        subTaskAdapter.setItems(new ArrayList<>());
        //init tag
        rcvTag = findViewById(R.id.rcv_tag);
        rcvTag.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mAddTaskTagAdapter = new TagAdapter(context);
        rcvTag.setAdapter(mAddTaskTagAdapter);
        // The tag list is read from the database synchronously while the dialog is being created.
        mAddTaskTagAdapter.setTags(TaskDBManager.instance().getAllTag(), mDefaultTagId);

        // 点击保存
        btnAddTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf turns the Editable into text, and trimming means a title of only
                // spaces is rejected with a shake and a toast.
                String name = String.valueOf(taskContentInput.getText()).trim();
                if (TextUtils.isEmpty(name)) {
                    UiHelper.shakeView(context, taskContentInput);
                    ToastUtils.showShortToastRes(context, R.string.tip_edit_plz);
                    return;
                }
                String des = String.valueOf(taskDescribeInput.getText()).trim();
                // enter was not pressed when the add button is pressed,
                // so add the pending subtask automatically
                if (!TextUtils.isEmpty(taskSubEdit.getText())) {
                    // add the sub-task
                    subTaskAdapter.addSubTask(String.valueOf(taskSubEdit.getText()).trim());
                }

                // extract the subtask data from adapter and pack it as a string
                final String subTasks = SubtaskUtils.subtasksToMarkdown(subTaskAdapter.getItems());
                // 0 is sent as the category when no default category was found.
                int listId = category != null ? category.getId() : 0;
                // Parsed values replace the picked ones before the permission check, so a reminder
                // found in the title also triggers the calendar request. For example, a timed
                // phrase sets mSmartReminderTime, which becomes reminderTime here.
                if (mSmartReminderTime != 0) reminderTime = mSmartReminderTime;
                if (mSmartRepeatRule != null) repeatRule = mSmartRepeatRule;
                if (mSmartSelectTime != 0) selectTime = mSmartSelectTime;
                // A reminder needs calendar permission. Either way the task is saved: if
                // permission is granted the reminder is kept, and if it is denied the reminder is
                // sent as 0.
                if (reminderTime != 0 && !AppUtils.hasCalendarPermission(context)) {
                    ToastUtils.showShortToastRes(context, R.string.need_calendar_permission);
                    // A final copy of the category id, so the anonymous permission callback can
                    // read it.
                    final int finalCategoryId = listId;
                    PermissionRequest.with(context, Permissions.Group.CALENDAR).request(new PermissionCallback() {
                        @Override
                        public void onPermissionsGranted(List<String> granted) {
                            if (onAddTaskListener != null) {
                                onAddTaskListener.onAdd(name, des, selectTime, reminderTime, currentSnow, repeatRule, subTasks, finalCategoryId, imageUrl, mAddTaskTagAdapter.getSelectedTag(), mLunar);
                                // Widgets are refreshed only after the listener has received the
                                // task, then the dialog is closed.
                                AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
                                dismiss();
                            }
                        }

                        @Override
                        public void onPermissionsDenied(List<String> denied, List<String> deniedForever) {
                            ToastUtils.showShortToast(context, "需要打开日历权限才能提醒哦");
                            if (onAddTaskListener != null) {
                                // Same task as the granted case, but with the reminder forced to
                                // 0.
                                onAddTaskListener.onAdd(name, des, selectTime, 0, currentSnow, repeatRule, subTasks, finalCategoryId, imageUrl, mAddTaskTagAdapter.getSelectedTag(), mLunar);
                                AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
                                dismiss();
                            }
                        }
                    });
                } else if (onAddTaskListener != null) {
                    // Taken when there is no reminder or permission is already held.
                    onAddTaskListener.onAdd(name, des, selectTime, reminderTime, currentSnow, repeatRule, subTasks, listId, imageUrl, mAddTaskTagAdapter.getSelectedTag(), mLunar);
                    AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
                    dismiss();
                }
            }
        });
        // Any editor action on the title, such as the keyboard's done key, runs the save handler.
        // Returning false leaves the event unconsumed.
        taskContentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                btnAddTask.callOnClick();
                return false;
            }
        });

        taskContentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null) {
                    return;
                }
                // The clear button is shown only while the title has text.
                ViewUtils.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE, taskTitleDelete);
                // Parsing writes only the mSmart fields, never selectTime, reminderTime or
                // repeatRule. So once this condition holds it keeps holding, and every edit parses
                // the title again until the user picks a date, reminder or repeat by hand.
                if (selectTime == mDefaultSelectTime
                        && reminderTime == mDefaultReminderTime
                        && repeatRule == null) {
                    // 只有在未选择时间的情况下输入才配置意图建议语
                    DateParser.parse(editable.toString(), new ParseCallback() {
                        @Override
                        public void onResult(ParserDate date) {
                            // If nothing valid was recognised, the parsed values are cleared and
                            // the picked date is shown again. initTaskView(false) avoids
                            // re-setting the title from inside its own watcher, which would fire
                            // this watcher again.
                            if (!BeanValidator.isValid(date)) {
                                mSmartSelectTime = 0;
                                mSmartReminderTime = 0;
                                mSmartRepeatRule = null;
                                configDateUI(selectTime);
                                initTaskView(false);
                                return;
                            }
                            String tag = String.valueOf(date);
                            Logger.logErrorClass(AddTaskDialog.class, "parserDate：" + tag);
                            // Marks the recognised words in the title.
                            UiHelper.highlightKeywords(taskContentInput, date.getRecognizeStrings(), true);
                            // The parsed start is shown on the date buttons but kept separate from
                            // selectTime until save.
                            long startDateTime = date.getStartDate().getTime();
                            mSmartSelectTime = startDateTime;
                            configDateUI(startDateTime);
                            // A parsed time of day becomes the reminder. For example, a phrase
                            // with a clock time gives a reminder at the start instant, while a
                            // date-only phrase counts as all-day and gives none.
                            if (!date.isAllDay()) {
                                //如果不是全天，设置提醒
                                mSmartReminderTime = startDateTime;
                            } else {
                                mSmartReminderTime = 0;
                            }
                            // generate repeat-rule from string
                            String repeatString = date.getRepeatFlag();
                            // The repeat rule is built from the parser's repeat flag together with
                            // the recognised strings.
                            mSmartRepeatRule = RepeatRule.convert(repeatString, date.getRecognizeStrings());
                            // Labels are drawn from the parsed reminder and rule, not from the
                            // picked fields.
                            initTaskView(mSmartReminderTime, mSmartRepeatRule);
                        }
                    });
                }
            }
        });
        taskTitleDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the title watcher, which parses the empty text and so
                // resets any parsed values.
                taskContentInput.setText("");
            }
        });
        timeRecognitionUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner is hidden first. When the result is enabled, its timestamp becomes
                // the reminder and the options unfold. In every case, the date is then set to the
                // start of that timestamp's day, and configDateSelect moves the reminder onto it.
                timeRecognitionLayout.setVisibility(View.GONE);
                if (nlpRecognitionResult != null) {
                    if (nlpRecognitionResult.isEnabled()) {
                        reminderTime = nlpRecognitionResult.getTimestamp();
                        initTaskView();
                        unfoldView(true);
                    }
                    configDateSelect(DateUtils.getDayStartMillis(nlpRecognitionResult.getTimestamp()));
                }
            }
        });
        timeRecognitionCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the banner and clears needTimeRecognition.
                timeRecognitionLayout.setVisibility(View.GONE);
                needTimeRecognition = false;
            }
        });

        taskDescribeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The description clear button is shown only while the description has text.
                taskDescribeDelete.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        taskDescribeDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextView treats null as empty text, so this clears the field.
                taskDescribeInput.setText(null);
            }
        });

        todoTimeToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the parsed date is dropped. A parsed reminder or repeat rule left in the
                // mSmart fields still replaces the picked values at save.
                configDateSelect(System.currentTimeMillis());
                mSmartSelectTime = 0;
                initTaskView();
            }
        });

        todoTimeTomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tomorrow is the current instant plus one day.
                configDateSelect(DateUtils.addDays(System.currentTimeMillis(), 1));
                mSmartSelectTime = 0;
                initTaskView();
            }
        });
        inTodoBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No date is refused while any repeat rule, picked or parsed, is set; the repeat
                // button likewise refuses to open while selectTime is 0.
                if (repeatRule != null || mSmartRepeatRule != null) {
                    ToastUtils.showShortToastRes(context, R.string.tip_repeat_cannot_set_box);
                    return;
                }
                configDateSelect(0L);
                initTaskView();
            }
        });

        todoTimeDiy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the current day. When selectTime is 0 it opens at the 1970
                // epoch, within the picker's 1900 to 2099 range.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(selectTime);
                //时间选择器
                timePickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        if (timePickerView != null) {
                            timePickerView.dismiss();
                        }
                        // If reading the date throws, for example on a null date, both values stay
                        // 0, and the else branch then selects no date.
                        long currentTime = 0;
                        int daysBetween = 0;
                        try {
                            currentTime = date.getTime();
                            daysBetween = DateUtils.calendarDaysBetween(currentTime, System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (null != timePickerView) {
                            // The lunar mode is read from the picker that made the selection.
                            mLunar = timePickerView.isLunarCalendar();
                        }
                        // A date five or more calendar days from today, in either direction, needs
                        // confirmation. For example, today plus 4 applies at once, while today
                        // plus 5 or minus 5 asks first. Declining leaves the previous date.
                        if (Math.abs(daysBetween) >= 5) {
                            // A final copy of the picked time for the confirm callback.
                            final long selectedTime = currentTime;
                            UiHelper.showConfirmDialog(context, context.getString(R.string.warn_select_date_far_from_today),
                                    context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            configDateSelect(selectedTime);
                                            mSmartSelectTime = 0;
                                            initTaskView();
                                        }
                                    });
                        } else {
                            configDateSelect(currentTime);
                            mSmartSelectTime = 0;
                            initTaskView();
                        }
                    }
                }).setDate(calendar).setRangeDate(mStartCalendar, mEndCalendar).setItemListener(R.layout.pickerview_custom_lunar, new DatePickerCustomLayoutListener(AddTaskDialog.this)).setType(new boolean[]{true, true, true, false, false, false}).setCancelable(false)
                        .setVisibleItems(Color.parseColor("#FFd8d8d8"))
                        .setCancelColor(Color.parseColor("#FF000000"))
                        .setSubmitColor(Color.parseColor("#A4A4A4"))
                        .setLineSpacing(2.3f)
                        .setTextSizeCenter(-1)
                        .setItemsWidth(5)
                        .setTextSize(17)
                        .setBackgroundId(true)
                        .setCyclic(false)
                        .setDividerType(WheelView.DividerType.FILL)
                        .setLabelVisible(true)
                        .setCenterLabel(mLunar)
                        .build(false);
                // The picker shows only year, month and day wheels, limited to mStartCalendar
                // through mEndCalendar, with its lunar label taken from the last pick.
                timePickerView.show();
            }
        });

        taskSubEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The enter-add button is shown only while the subtask field has text.
                if (s.length() > 0) {
                    subEnterAdd.setVisibility(View.VISIBLE);
                } else {
                    subEnterAdd.setVisibility(View.GONE);
                }
            }
        });
        taskSubEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard action is routed to the add button and returns true, so the action
                // is consumed.
                subEnterAdd.callOnClick();
                return true;
            }
        });
        subEnterAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(taskSubEdit.getText())) return;
                // When the VIP flag is false (or unset, as every other reader takes it), at most 5
                // subtasks are allowed and the VIP guide is shown. Everyone is capped at 15.
                boolean isFree = PreferenceStore.getInstance().getBooleanOrFalse("isDoublemint");
                // Worked limits: with the flag false and 5 items, the sixth add opens the guide.
                // With the flag true, 14 items still accept one more, and at 15 a toast blocks the
                // add.
                if (!isFree && subTaskAdapter.getItemCount() >= 5) {
                    new VipGuideDialog(context, R.string.vip_max_subtasks_added, 28).show();
                    return;
                }
                if (subTaskAdapter.getItemCount() >= 15) {
                    ToastUtils.showShortToastRes(context, R.string.warn_max_subtasks_added);
                    return;
                }
                // This copy is used only for the log line.
                final String subTaskContent = String.valueOf(taskSubEdit.getText());
                Logger.logInfo(SubtaskUtils.class, "subtask subEnterAdd add " + subTaskContent);
                subTaskAdapter.addSubTask(String.valueOf(taskSubEdit.getText()));
                // Clearing the field fires its watcher, which hides the enter-add button.
                taskSubEdit.setText("");
            }
        });
        reminderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reminder picker opens only with calendar permission. If the request is
                // denied, a toast shows and nothing changes.
                if (!AppUtils.hasCalendarPermission(context)) {
                    ToastUtils.showShortToastRes(context, R.string.need_calendar_permission);
                    PermissionRequest.with(context, Permissions.Group.CALENDAR).request(new PermissionCallback() {
                        @Override
                        public void onPermissionsGranted(List<String> granted) {
                            showClockPickerView();
                        }

                        @Override
                        public void onPermissionsDenied(List<String> denied, List<String> deniedForever) {
                            ToastUtils.showShortToast(context, "需要打开日历权限才能提醒哦");
                        }
                    });
                } else {
                    showClockPickerView();
                }
            }
        });

        repeatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A repeat needs a date, so it is refused while the task has no date.
                if (selectTime == 0) {
                    ToastUtils.showShortToastRes(context, R.string.warn_box_cannot_set_repeat);
                    return;
                }
                // A new repeat dialog is built on every tap, seeded with the current selectTime.
                repeatRuleDialog = new RepeatRuleDialog(context, null, selectTime);
                if (!repeatRuleDialog.isShowing()) {
                    repeatRuleDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Drops the reference and reopens the keyboard when the repeat dialog
                            // closes.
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
                        public void onRepeat(RepeatRule repeatRule1) {
                            // The picked rule also clears the parsed one so it cannot override at
                            // save. A non-null repeatRule stops further title parsing.
                            repeatRule = repeatRule1;
                            mSmartRepeatRule = null;
                            initTaskView();
                            showSoftKeyBoard();
                        }
                    });
                    repeatRuleDialog.show();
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
                UiHelper.showConfirmDialog(context, context.getString(R.string.warn_delete_task_pic),
                        context.getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
            }
        });

        priorityLevel1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values 2, 5 and 9 sit at the low, medium and high thresholds used by
                // configPriority.
                currentSnow = 2;
                configPriority(currentSnow);
            }
        });
        priorityLevel2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSnow = 5;
                configPriority(currentSnow);
            }
        });
        priorityLevel3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentSnow = 9;
                configPriority(currentSnow);
            }
        });
        findViewById(R.id.unfold_more_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the "more" row and its arrow expand the full option set.
                unfoldView(true);
            }
        });
        findViewById(R.id.unfold_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unfoldView(true);
            }
        });
        // Starts unfolded when a reminder was given, for example through the four-argument
        // constructor, or when the set_add_task_more preference is true.
        boolean showFullOptions = reminderTime > 0 || PreferenceStore.getInstance().getBooleanOrFalse("set_add_task_more");
        unfoldView(showFullOptions);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested only once the dialog window is actually shown.
                showSoftKeyBoard();
            }
        });
        // 三秒种切换一个意图建议语
        mHandler.sendMessageDelayed(Message.obtain(mHandler, 1), HINT_CHANGE_TIME);
    }

    /**
     * The three quick buttons are shown or hidden together; the custom date button is not
     * affected.
     */
    private void visibleTodoTimeBtn(int visible) {
        ViewUtils.setVisibility(visible, todoTimeToday, todoTimeTomorrow, inTodoBox);
    }

    /**
     * Dismisses the loading dialog only when one exists and is showing.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public TimePickerView getDatePicker() {
        // The most recently built date picker, or null before the custom date button is first
        // tapped.
        return timePickerView;
    }

    @Override
    public TimePickerView getClockTimePicker() {
        // Null until the first time the reminder picker is opened.
        return clockPickerView;
    }

    @Override
    public void clearClock() {
        // Clears both the picked and the parsed reminder, so none is saved unless a new one is
        // set. The repeat rule is untouched.
        reminderTime = 0;
        mSmartReminderTime = 0;
        ViewUtils.setTextRes(reminderText, R.string.no_reminder);
    }

    private void initTaskView() {
        // The no-argument form re-sets the title text.
        initTaskView(true);
    }

    /**
     * Re-setting the title to its own text fires the title watcher, so parsing reruns whenever the
     * defaults still hold, and the caret moves to the end. An empty title is skipped.
     */
    private void initTaskView(boolean replaceContent) {
        if (taskContentInput != null && replaceContent) {
            String taskName = taskContentInput.getEditableText() != null ? taskContentInput.getEditableText().toString() : "";
            if (!TextUtils.isEmpty(taskName)) {
                taskContentInput.setText(taskName);
                taskContentInput.setSelection(taskName.length());
            }
        }
        // Draws the labels from the picked fields.
        initTaskView(reminderTime, repeatRule);
    }

    /**
     * The parameters shadow the fields, so each caller decides whether picked or parsed values are
     * shown. A reminder of 0 or less shows "no reminder", and a non-empty imageUrl is loaded at
     * 200 by 100 dp, centre-cropped.
     */
    private void initTaskView(long reminderTime, RepeatRule repeatRule) {
        if (reminderTime > 0) {
            reminderText.setText(DateUtils.formatTime(reminderTime));
        } else {
            reminderText.setText(R.string.no_reminder);
        }
        if (repeatRule != null) {
            ViewUtils.setText(repeatText, repeatRule.getRepeatShowText());
        } else {
            ViewUtils.setTextRes(repeatText, R.string.add_task_no_repeat);
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            Picasso.get().load(imageUrl).resize(ResourceUtils.dp2px(200.0F), ResourceUtils.dp2px(100.0F)).centerCrop().placeholder(R.color.grey_0).error(R.color.grey_0).into(picImage);
        }
    }

    /**
     * true shows subtasks, reminder, repeat, priority and tags and hides the "more" row; false
     * does the reverse.
     */
    private void unfoldView(boolean unfold) {
        if (!unfold) {
            ViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.unfold_more_layout), findViewById(R.id.unfold_more_divider));
            ViewUtils.setVisibility(View.GONE, findViewById(R.id.add_sub_layout), reminderView, findViewById(R.id.task_repeat_line), findViewById(R.id.priority_layout), findViewById(R.id.tag_layout), findViewById(R.id.task_repeat));
        } else {
            ViewUtils.setVisibility(View.GONE, findViewById(R.id.unfold_more_layout), findViewById(R.id.unfold_more_divider));
            ViewUtils.setVisibility(View.VISIBLE, findViewById(R.id.add_sub_layout), reminderView, findViewById(R.id.task_repeat_line), findViewById(R.id.priority_layout), findViewById(R.id.tag_layout), findViewById(R.id.task_repeat));
        }
    }

    private void showLoading() {
        showLoading(null);
    }

    /**
     * Built once and reused. It has only hour and minute wheels, and the whole picked Date becomes
     * the reminder with seconds set to 0. The parsed reminder is cleared so the manual choice wins
     * at save.
     */
    private void showClockPickerView() {
        if (clockPickerView == null) {
            //时间选择器 ，自定义布局
            clockPickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调

                    if (null != clockPickerView) {
                        clockPickerView.dismiss();
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(date.getTime());
                    calendar.set(Calendar.SECOND, 0);
                    reminderTime = calendar.getTimeInMillis();
                    mSmartReminderTime = 0;
                    initTaskView();
                }
            }).setItemListener(R.layout.pickerview_custom_lunar, new PickerCustomLayoutListener(this))
                    .setType(new boolean[]{false, false, false, true, true, false}).setCancelable(false)
                    .setVisibleItems(Color.parseColor("#FFd8d8d8"))
                    .setCancelColor(Color.parseColor("#FF000000"))
                    .setSubmitColor(Color.parseColor("#A4A4A4"))
                    .setLineSpacing(2.3f)
                    .setTextSizeCenter(-1)
                    .setItemsWidth(5)
                    .setTextSize(17)
                    .setBackgroundId(true)
                    .setCyclic(false)
                    .setDividerType(WheelView.DividerType.FILL)
                    .setLabelVisible(true)
                    .build(true);
        }
        clockPickerView.show();
    }

    /**
     * Each call builds a new LoadingDialog and replaces the field; the dismiss listener clears the
     * field again.
     */
    private void showLoading(String text) {
        loadingDialog = new LoadingDialog(context, text);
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

    /**
     * Must be set before save for the task to be delivered and the dialog closed.
     */
    public void setOnAddTaskListener(OnAddTaskListener onAddTaskListener) {
        this.onAddTaskListener = onAddTaskListener;
    }

    @Override
    public void dismiss() {
        // Removes every queued hint message so the rotation loop stops and no longer touches this
        // dialog's views after close.
        mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show. The dialog spans the full width, wraps
        // its height and drops the decor view's padding.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    public interface OnAddTaskListener {
        /**
         * Values as sent by this dialog: timestamp 0 means no date, reminder 0 means no reminder,
         * snow is 2, 5 or 9, and category 0 means none.
         */
        void onAdd(String title, String content, long timestamp, long reminder, int snow, RepeatRule repeatRule, String subtasks, int category, String imageUrl, Tag tagItem, boolean lunar);
    }

    public void showSoftKeyBoard() {
        // Calls UiHelper.toggleKeyboard 60 ms later, posted through the title view.
        taskContentInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                UiHelper.toggleKeyboard(context);
            }
        }, 60);
    }
}
