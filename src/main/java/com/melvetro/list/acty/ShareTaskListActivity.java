/*
 * Renders a read-only copy of the current task list and lets the user share it as a PNG screenshot
 * or as plain text, or open ShareAsWallpaperActivity for the same day. onCreate wires the buttons
 * and calls updateTitle, which reads the stored view mode. Mode 0 loads the tasks of the
 * taskListId day, and any other mode loads recent tasks through loadAllTasks. Each load callback
 * stores its list in the tasks field before calling renderTasks, and the mask toggle and
 * getShareText read that same field. The screenshot path draws the scroll view's content into a
 * bitmap as tall as its rows combined.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.core.AppGlobals;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.core.PreferenceStore;
import app.core.model.AlarmInfo;
import app.core.model.SubTask;
import app.sync.TaskDbRequester;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.SubtaskUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.widget.FontTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShareTaskListActivity extends Activity {
    private ScrollView scrollView;
    private LinearLayout taskContainer;
    /**
     * Uri of the last screenshot saved for sharing; null when saving failed or after onDestroy.
     */
    private Uri shareUri;
    /**
     * When true, rendering replaces task, description and subtask text with
     * AppUtils.maskString(..., 2); only the mask button flips it.
     */
    private boolean maskContent = false;
    private FontTextView titleView;
    private ImageView headerImage;
    private FontTextView dateView;
    /**
     * Day in millis used as the list date in view mode 0 and passed as selectedTime to the
     * wallpaper screen.
     */
    private long taskListId;
    /**
     * Last list delivered by a load callback; null until the first load completes, which
     * renderTasks and getShareText both treat as empty.
     */
    private List<Task> tasks;
    private TaskDbRequester taskManager;

    /**
     * Extra "taskListId": the day (millis) listed in view mode 0; today when absent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be applied before super.onCreate and setContentView so inflated views
        // resolve the theme attributes read later through getThemeColorFromContext.
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_task_list);
        scrollView = findViewById(R.id.scroll_view);
        taskContainer = findViewById(R.id.task_container);
        titleView = findViewById(R.id.share_title);
        headerImage = findViewById(R.id.share_header_image);
        dateView = findViewById(R.id.share_date);
        taskListId = getIntent().getLongExtra("taskListId", System.currentTimeMillis());
        taskManager = new TaskDbRequester();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.share_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is saved to the gallery first because the send intent carries a Uri,
                // not pixels; if saving returns null, nothing is shared.
                Bitmap bitmap = getScreenshot(scrollView);
                shareUri = UiHelper.saveBitmapToGallery(ShareTaskListActivity.this, bitmap, "task_list_" + System.currentTimeMillis() + ".png");
                if (shareUri != null) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/png");
                    intent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    // Lets the receiving app open the content Uri without needing its own read
                    // permission for it.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, getString(R.string.share_image)));
                }
            }
        });
        findViewById(R.id.share_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, getShareText());
                startActivity(Intent.createChooser(intent, getString(R.string.share_text)));
            }
        });
        findViewById(R.id.share_mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-renders from the cached tasks field without querying the database again;
                // before the first load this just keeps the container hidden.
                maskContent = !maskContent;
                renderTasks(tasks);
            }
        });
        findViewById(R.id.share_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShareTaskListActivity.this, ShareAsWallpaperActivity.class);
                intent.putExtra("selectedTime", taskListId);
                startActivity(intent);
            }
        });
        // updateTitle also starts the asynchronous load, so rows appear only once the query
        // callback fires.
        updateTitle();
    }

    /**
     * Turns on the high-quality drawing cache and hands off to captureScroll, which sizes the
     * bitmap to the full scroll content rather than to the visible area.
     */
    public Bitmap getScreenshot(ScrollView scrollView) {
        scrollView.setDrawingCacheEnabled(true);
        scrollView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = captureScroll(scrollView);
        return bitmap;
    }

    /**
     * Builds the text share: a header chosen by the same view-mode preference as updateTitle, then
     * one line per task marked √ when complete or □ otherwise. For example, in mode 2 with "Buy
     * milk" done and "Call" open, the result is the inbox label, a blank line, "√ Buy milk" and
     * then "□ Call". The mask toggle does not apply to this text.
     */
    public String getShareText() {
        if (tasks == null || tasks.size() == 0) {
            return getString(R.string.share_app_text) + "http://a.app.qq.com/o/simple.jsp?pkgname=com.melvetro.list";
        }
        int listMode = PreferenceStore.getInstance().getInt("bee_list_view_mode_20201021");

        // Category id, consulted only when the view mode is 3.
        int listMode2 = PreferenceStore.getInstance().getInt("category_list_mode_2020217");
        // A view mode outside 0 to 3 leaves the header empty, so the text then starts with a
        // newline.
        String shareText = "";
        // The mode 0 header pairs the app label with the dotted date and weekday of taskListId,
        // the same line updateTitle shows under the title.
        if (listMode == 0) {
            shareText = getString(R.string.app_info_about) + "\n" + DateUtils.formatDotDate(taskListId) + " " + DateUtils.getWeekdayName(this, taskListId) + "\n";
        } else if (listMode == 1) {
            shareText = getString(R.string.recently_10day) + "\n";
        } else if (listMode == 2) {
            shareText = getString(R.string.inbox) + "\n";
        } else if (listMode == 3) {
            // Falls back to the app label when no category matches the stored id.
            String categoryName = getString(R.string.app_info_about) + "";
            AlarmInfo tagInfo = UiHelper.getCategoryById(listMode2);
            if (tagInfo != null) {
                categoryName = tagInfo.getName();
            }
            shareText = categoryName + "\n";
        }
        String checkboxPrefix = "";
        for (int iTask = 0; iTask < tasks.size(); iTask++) {
            if (tasks.get(iTask).isComplete()) {
                checkboxPrefix = "√ ";
            } else {
                checkboxPrefix = "□ ";
            }
            shareText += "\n";
            shareText += checkboxPrefix + tasks.get(iTask).getTaskContent();
        }
        return shareText;
    }

    /**
     * The bitmap height is the sum of the heights of the scroll view's content rows, and its width
     * is the scroll view's own width. For example, rows of 200, 180 and 220 px give a 600 px tall
     * bitmap. The first child of the scroll view has to be a LinearLayout for the casts to hold.
     * The grey fill is drawn before the views so areas the views leave uncovered are not
     * transparent in the PNG.
     */
    private Bitmap captureScroll(ScrollView scrollView) {
        int height = 0;
        Bitmap bitmap = null;
        for (int i = 0; i < ((LinearLayout) scrollView.getChildAt(0)).getChildCount(); i++) {
            height += ((LinearLayout) scrollView.getChildAt(0)).getChildAt(i).getHeight();
        }

        bitmap = Bitmap.createBitmap(scrollView.getWidth(), height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(UiHelper.getCompatColor(this, R.color.grey_0));
        scrollView.draw(canvas);
        return bitmap;
    }

    /**
     * View references for one row, filled once when renderTasks inflates it; subHolders holds
     * fifteen subtask slots in sub_0 to sub_14 order, and bindSubTasks indexes them by position.
     */
    public class TaskCellHolder {
        public View rowView;
        public TextView numberText;
        public FontTextView contentText;
        public FontTextView describeText;
        public View tagLayout;
        public FontTextView tagText;
        public View subTaskLayout;
        public List<SubTaskHolder> subHolders;
    }

    /**
     * One subtask slot: its root view, which controls visibility, and its text view.
     */
    public class SubTaskHolder {
        public View rootView;
        public FontTextView contentText;
    }

    private SubTaskHolder createSubTaskHolder(View taskView) {
        SubTaskHolder subTaskHolder = new SubTaskHolder();
        subTaskHolder.rootView = taskView;
        subTaskHolder.contentText = taskView.findViewById(R.id.sub_content);
        return subTaskHolder;
    }

    
    /**
     * Rebuilds the container on every call, so a mask toggle or a fresh load replaces all earlier
     * rows. Each task gets a newly inflated row holding an optional day-group header (only outside
     * view mode 0), a 1-based number, content and description (masked while maskContent is set)
     * and its subtasks.
     */
    private void renderTasks(List<Task> tasks) {
        // An empty or not yet loaded list only hides the container; removeAllViews is not reached,
        // so any earlier rows stay inside it hidden.
        if(tasks == null || tasks.size() == 0){
            taskContainer.setVisibility(View.GONE);
            return;
        }
        taskContainer.setVisibility(View.VISIBLE);
        taskContainer.removeAllViews();
        for (int iTask = 0; iTask < tasks.size(); iTask++) {
            // attachToRoot is false so the row takes the container's layout params, but it is
            // added only at the end of the loop, after it is bound.
            View taskLayout = LayoutInflater.from(this).inflate(R.layout.cell_task_share, taskContainer,false);
            TaskCellHolder taskCellHolder = new TaskCellHolder();
            taskCellHolder.rowView = taskLayout.findViewById(R.id.task_layout2);
            taskCellHolder.numberText = taskLayout.findViewById(R.id.sign_number);
            taskCellHolder.contentText = taskLayout.findViewById(R.id.task_content);
            taskCellHolder.describeText = taskLayout.findViewById(R.id.task_describe);

            taskCellHolder.subTaskLayout = taskLayout.findViewById(R.id.subtask_layout);
            taskCellHolder.tagLayout = taskLayout.findViewById(R.id.tag_layout);
            taskCellHolder.tagText = taskLayout.findViewById(R.id.tag_text);

            taskCellHolder.subHolders = new ArrayList<>();
            taskCellHolder.subHolders.add(createSubTaskHolder(taskLayout.findViewById(R.id.sub_0)));
            taskCellHolder.subHolders.add(createSubTaskHolder(taskLayout.findViewById(R.id.sub_1)));
            taskCellHolder.subHolders.add(createSubTaskHolder(taskLayout.findViewById(R.id.sub_2)));
            taskCellHolder.subHolders.add(createSubTaskHolder(taskLayout.findViewById(R.id.sub_3)));
            taskCellHolder.subHolders.add(createSubTaskHolder(taskLayout.findViewById(R.id.sub_4)));
            taskCellHolder.subHolders.add(createSubTaskHolder(taskLayout.findViewById(R.id.sub_5)));
            taskCellHolder.subHolders.add(createSubTaskHolder(taskLayout.findViewById(R.id.sub_6)));
            taskCellHolder.subHolders.add(createSubTaskHolder(taskLayout.findViewById(R.id.sub_7)));
            taskCellHolder.subHolders.add(createSubTaskHolder(taskLayout.findViewById(R.id.sub_8)));
            taskCellHolder.subHolders.add(createSubTaskHolder(taskLayout.findViewById(R.id.sub_9)));
            taskCellHolder.subHolders.add(createSubTaskHolder(taskLayout.findViewById(R.id.sub_10)));
            taskCellHolder.subHolders.add(createSubTaskHolder(taskLayout.findViewById(R.id.sub_11)));
            taskCellHolder.subHolders.add(createSubTaskHolder(taskLayout.findViewById(R.id.sub_12)));
            taskCellHolder.subHolders.add(createSubTaskHolder(taskLayout.findViewById(R.id.sub_13)));
            taskCellHolder.subHolders.add(createSubTaskHolder(taskLayout.findViewById(R.id.sub_14)));
            Task task = tasks.get(iTask);

            // Outside mode 0 every row starts with its header hidden; in mode 0 the header keeps
            // the visibility it was inflated with.
            if (PreferenceStore.getInstance().getInt("bee_list_view_mode_20201021") != 0) {
                taskCellHolder.tagLayout.setVisibility(View.GONE);
                long currentMillis = new Date().getTime();
                // Show a date header for the first task and whenever the day group changes
                if ((iTask == 0)
                        || (((tasks.size() > 0) && !DateUtils.isSameDay(tasks.get(iTask - 1).getTodoTime(), task.getTodoTime()))
                        && task.getTodoTime() >= DateUtils.getDayStartMillis(currentMillis))
                        || ((tasks.size() > 0) && tasks.get(iTask - 1).getTodoTime() > 0 && task.getTodoTime() == 0)) {

                    // With today as D and tasks dated D-3, D-1, D, D, D+1 and one undated, headers
                    // appear on D-3 (first row), the first D (new day, not past), D+1 and the
                    // undated row. D-1 gets none because past days share the single overdue header
                    // shown above them.
                    taskCellHolder.tagLayout.setVisibility(View.VISIBLE);
                    taskCellHolder.tagLayout.setBackgroundColor(UiHelper.getThemeColorFromContext(this,R.attr.color_1));
                    taskCellHolder.tagText.setTextColor(UiHelper.getThemeColorFromContext(this,R.attr.color_5));
                    // Undated tasks get grey colors and overdue ones red; today, tomorrow and the
                    // day after keep the theme colors set just above and have the weekday
                    // appended.
                    if (task.getTodoTime() == 0) {
                        taskCellHolder.tagText.setText(getString(R.string.none_date));
                        taskCellHolder.tagLayout.setBackgroundColor(UiHelper.getCompatColor(this,R.color.grey_1));
                        taskCellHolder.tagText.setTextColor(UiHelper.getCompatColor(this,R.color.grey_5));
                    } else if (task.getTodoTime() < DateUtils.getDayStartMillis(currentMillis)) {
                        taskCellHolder.tagText.setText(getString(R.string.overdue_task));
                        taskCellHolder.tagLayout.setBackgroundColor(UiHelper.getCompatColor(this,R.color.red_1));
                        taskCellHolder.tagText.setTextColor(UiHelper.getCompatColor(this,R.color.red_5));
                    } else if (DateUtils.isSameDay(currentMillis, task.getTodoTime())) {
                        taskCellHolder.tagText.setText(getString(R.string.today) + "  " + DateUtils.getWeekdayName(this, task.getTodoTime()));
                    } else if (DateUtils.isSameDay(task.getTodoTime(), DateUtils.addDays(currentMillis, 1))) {
                        taskCellHolder.tagText.setText(getString(R.string.tomorrow) + "  " + DateUtils.getWeekdayName(this, task.getTodoTime()));
                    } else if (DateUtils.isSameDay(task.getTodoTime(), DateUtils.addDays(currentMillis, 2))) {
                        taskCellHolder.tagText.setText(getString(R.string.after_tomorrow) + "  " + DateUtils.getWeekdayName(this, task.getTodoTime()));
                    }else{
                        // Every day after the day after tomorrow shares the one "next few days"
                        // label.
                        taskCellHolder.tagText.setText(R.string.the_next_few_days);
                        try{
                            // Hides the header again when the previous row also falls after the
                            // day after tomorrow (not today, not past, not tomorrow or the day
                            // after), so a run of later days shows the label once. iTask > 0 keeps
                            // the iTask-1 lookups in range.
                            if((iTask>0) && (tasks.size() > 0)&& !DateUtils.isSameDay(currentMillis,tasks.get(iTask-1).getTodoTime())
                                    && tasks.get(iTask-1).getTodoTime() >= DateUtils.getDayStartMillis(currentMillis)
                                    && !DateUtils.isSameDay(tasks.get(iTask-1).getTodoTime(),DateUtils.addDays(currentMillis,1))
                                    && !DateUtils.isSameDay(tasks.get(iTask-1).getTodoTime(),DateUtils.addDays(currentMillis,2))){
                                taskCellHolder.tagLayout.setVisibility(View.GONE);
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                    }
                }
            }

            // Numbers are 1-based and follow list order, e.g. the third task shows "3.".
            taskCellHolder.numberText.setTextColor(getResources().getColor(R.color.grey_6));
            taskCellHolder.numberText.setVisibility(View.VISIBLE);
            taskCellHolder.numberText.setText((iTask + 1) + ".");

            if (maskContent) {
                taskCellHolder.contentText.setText(AppUtils.maskString(task.getTaskContent(), 2));
            } else {
                taskCellHolder.contentText.setText(task.getTaskContent());
            }
            // The strike-through preference counts as on when unset; when it is off, the line is
            // neither added nor removed, so only the grey color marks a completed task.
            boolean showDeleteLine = PreferenceStore.getInstance().getBooleanOrTrue("set_show_delete_line");
            if (task.isComplete()) {
                if (showDeleteLine) {
                    UiHelper.addStrikeThrough(taskCellHolder.contentText);
                }
                taskCellHolder.contentText.setTextColor(getResources().getColor(R.color.grey_4));
            } else {
                if (showDeleteLine) {
                    UiHelper.removeStrikeThrough(taskCellHolder.contentText);
                }
                taskCellHolder.contentText.setTextColor(getResources().getColor(R.color.grey_6));
            }
            // The description appears only when its preference allows it (on when unset) and the
            // text is neither empty nor the literal string "null".
            if (PreferenceStore.getInstance().getBooleanOrTrue("set_show_describe") && !TextUtils.isEmpty(task.getTaskDescribe())
                    && !task.getTaskDescribe().equals("null")) {
                taskCellHolder.describeText.setVisibility(View.VISIBLE);
                if (maskContent) {
                    taskCellHolder.describeText.setText(AppUtils.maskString(task.getTaskDescribe(), 2));
                } else {
                    taskCellHolder.describeText.setText(task.getTaskDescribe());
                }
            } else {
                taskCellHolder.describeText.setVisibility(View.GONE);
            }

            // Subtasks are parsed from the task's getStandbyStr2 text.
            bindSubTasks(task,taskCellHolder,task.getStandbyStr2());
            taskContainer.addView(taskLayout);

        }
    }

    /**
     * Parses subTaskText and fills the fifteen prebuilt slots in order, hiding the whole subtask
     * area when parsing yields null or nothing. Slots past the parsed count are hidden, and
     * entries after the fifteenth are never shown; e.g. four subtasks fill sub_0 to sub_3 and hide
     * sub_4 to sub_14.
     */
    private void bindSubTasks(Task task,TaskCellHolder taskCellHolder,String subTaskText) {
        List<SubTask> subTaskList = SubtaskUtils.parseSubtasks(subTaskText);
        if(subTaskList == null || subTaskList.size() == 0){
            taskCellHolder.subTaskLayout.setVisibility(View.GONE);
            return;
        }
        taskCellHolder.subTaskLayout.setVisibility(View.VISIBLE);
         // The bound of 15 has to match the number of holders renderTasks adds, or get(is) goes
         // out of range.
         for(int is = 0; is < 15; is++) {
             SubTaskHolder subHolder = taskCellHolder.subHolders.get(is);
             if(subTaskList.size() > is) {
                 subHolder.rootView.setVisibility(View.VISIBLE);
                 // A subtask shows as open (darker, no strike-through) only while both it and its
                 // parent task are open; a completed parent strikes through every subtask.
                 if(!task.isComplete() && !subTaskList.get(is).isComplete()){
                     subHolder.contentText.setTextColor(getResources().getColor(R.color.grey_5));
                     UiHelper.removeStrikeThrough(subHolder.contentText);
                 }else{
                     subHolder.contentText.setTextColor(getResources().getColor(R.color.grey_3));
                     UiHelper.addStrikeThrough(subHolder.contentText);
                 }

                 if (maskContent) {
                     subHolder.contentText.setText(AppUtils.maskString(subTaskList.get(is).getSubtaskContent(), 2));
                 } else {
                     subHolder.contentText.setText(subTaskList.get(is).getSubtaskContent());
                 }
             }else{
                 subHolder.rootView.setVisibility(View.GONE);
             }
         }

    }

    /**
     * Load used for every view mode except 0. The result is cached in tasks before rendering so
     * that getShareText and the mask toggle see the same list, and hasNext is ignored, so only
     * what this one call returns is shown.
     */
    private void loadAllTasks() {
        taskManager.queryRecentTasksWithFlag(false, true, "", new TaskDbRequester.RecentListener() {
            @Override
            public void onRecent(List<Task> recentTasks, boolean hasNext) {
                ShareTaskListActivity.this.tasks = recentTasks;
                renderTasks(tasks);
            }
        });
    }


        /**
         * Load for view mode 0: asks TaskDbRequester for the tasks on the taskListId day, then
         * caches and renders them the same way loadAllTasks does.
         */
        private void loadTasksByList() {
        taskManager.queryTasksBySelectDate2(false, taskListId, 1, new TaskDbRequester.SelectDateListener() {
            @Override
            public void onSelectDate(List<Task> tasks, boolean hasNext) {
                ShareTaskListActivity.this.tasks = tasks;
                renderTasks(tasks);
            }
        });
    }

    /**
     * Sets the title from the stored view mode, then starts the matching load. Mode 0 shows the
     * date line, loads by day and returns early; every other mode hides the date line and loads
     * recent tasks. A mode outside 0 to 3 keeps the layout's default title text.
     */
    private void updateTitle() {
        int viewMode = PreferenceStore.getInstance().getInt("bee_list_view_mode_20201021");

        int listMode = PreferenceStore.getInstance().getInt("category_list_mode_2020217");
        if (viewMode == 0) {
            titleView.setText(R.string.app_info_about);
            dateView.setVisibility(View.VISIBLE);
            dateView.setText(DateUtils.formatDotDate(taskListId) + " " + DateUtils.getWeekdayName(this, taskListId));
            loadTasksByList();
            return;
        }
        if (viewMode == 1) {
            titleView.setText(R.string.recently_10day);
        } else if (viewMode == 2) { //收集箱
            titleView.setText(R.string.inbox);
        } else if (viewMode == 3) {
            // Same fallback as getShareText: the app label when the category id matches nothing.
            String categoryName = getString(R.string.app_info_about) + "";
            AlarmInfo tagInfo = UiHelper.getCategoryById(listMode);
            if (tagInfo != null) {
                categoryName = tagInfo.getName();
            }
            titleView.setText(categoryName);
        }
        dateView.setVisibility(View.GONE);
        loadAllTasks();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        shareUri = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
