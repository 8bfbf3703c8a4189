/*
 * Supplies the rows of a home-screen task list widget. onGetViewFactory hands the host a
 * WidgetFactory. Its onDataSetChanged loads the tasks for the day saved under "widget_select_day"
 * into a cached list and count. getViewAt then turns one cached task into a cell_widget
 * RemoteViews, showing the content plus optional description, picture, repeat, reminder and
 * subtask indicators, tinted by "widget_bottom_text_color". Each row gets fill-in intents tagged
 * with type 1 for a row tap or 2 for a check tap. Rows stay empty until the host has called
 * onDataSetChanged, which it does before asking for getCount and getViewAt.
 */
package com.melvetro.list.widget.table;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.core.PreferenceStore;
import app.util.DateUtils;
import app.util.Logger;
import app.util.SubtaskUtils;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.db.TaskDBManager;
import com.drarorix.df.DFApp;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表小部件
 */
public class WidgetSetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The factory is built on the application-wide DFApp.context, not on this service, and the
        // constructor does not keep the intent.
        return new WidgetFactory(DFApp.context, intent);
    }

    public class WidgetFactory implements RemoteViewsFactory {

        private Context mContext;

        /**
         * The cached rows that getViewAt reads. They are refilled only in onDataSetChanged and
         * emptied in onDestroy.
         */
        private List<Task> list = new ArrayList<>();

        /**
         * The row count reported to the host. It is updated only when a query returns a non-null
         * list, so a failed query keeps the previous rows and count.
         */
        private int mCount = 0;

        public WidgetFactory(Context ctx, Intent intent) {
            mContext = ctx;
        }

        @Override
        public void onCreate() {
            Logger.logInfo(WidgetSetService.class, "TodoListWidget onCreate");
        }

        @Override
        public void onDataSetChanged() {
            // A stored value of 0 means no day was chosen, so the current time is used and today's
            // tasks load.
            long selectDate = PreferenceStore.getInstance().getLong("widget_select_day");
            if (selectDate == 0) {
                selectDate = System.currentTimeMillis();
            }
            List<Task> taskList = TaskDBManager.instance().queryTasksBySelectDate2(selectDate, true, 0);
            // A null result leaves the list untouched rather than clearing it, so the widget keeps
            // showing its last data.
            if (taskList != null) {
                list.clear();
                list.addAll(taskList);
                mCount = list.size();
            }
            int length = list.size();
            Logger.logInfo(WidgetSetService.class, "TodoListWidget onDataSetChanged list.size " + length);
        }

        @Override
        public void onDestroy() {
            Logger.logInfo(WidgetSetService.class, "TodoListWidget onDestroy!!!!!!!!!!!!!");
            list.clear();

        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // A view is always returned. If position is past the end of the list, the bare layout
            // comes back with no text or click intents.
            RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.cell_widget);
            if (list != null && list.size() > position) {
                Task task = list.get(position);
                // A value of 0 draws text and icon tints in grey_6. Any other value, including the
                // default 1 when nothing is stored, draws them white.
                int textColor = PreferenceStore.getInstance().getIntOrDefault("widget_bottom_text_color", 1);

                views.setTextViewText(R.id.task_content, task.getTaskContent());
                // The description appears only when it is non-empty and is not the literal text
                // "null"; otherwise it is GONE so the row collapses. The same test on StandbyStr3
                // and StandbyStr1 decides the picture and repeat icons.
                if (!TextUtils.isEmpty(task.getTaskDescribe()) && !task.getTaskDescribe().equals("null")) {
                    views.setViewVisibility(R.id.task_describe, View.VISIBLE);
                    views.setTextViewText(R.id.task_describe, task.getTaskDescribe());
                    if (textColor == 0) {
                        views.setTextColor(R.id.task_describe, getResources().getColor(R.color.grey_6));
                    } else {
                        views.setTextColor(R.id.task_describe, getResources().getColor(R.color.white));
                    }
                } else {
                    views.setViewVisibility(R.id.task_describe, View.GONE);
                }
                // pic
                if (!TextUtils.isEmpty(task.getStandbyStr3()) && !task.getStandbyStr3().equals("null")) {
                    views.setViewVisibility(R.id.pic_icon, View.VISIBLE);
                    if (textColor == 0) {
                        // "setColorFilter" goes through ImageView's remotable method, because
                        // RemoteViews cannot call the tint API directly.
                        views.setInt(R.id.pic_icon, "setColorFilter", getResources().getColor(R.color.grey_6));
                    } else {
                        views.setInt(R.id.pic_icon, "setColorFilter", getResources().getColor(R.color.white));
                    }
                } else {
                    views.setViewVisibility(R.id.pic_icon, View.GONE);
                }
                // repeat
                if (!TextUtils.isEmpty(task.getStandbyStr1()) && !task.getStandbyStr1().equals("null")) {
                    views.setViewVisibility(R.id.repeat_icon, View.VISIBLE);
                    if (textColor == 0) {
                        views.setInt(R.id.repeat_icon, "setColorFilter", getResources().getColor(R.color.grey_6));
                    } else {
                        views.setInt(R.id.repeat_icon, "setColorFilter", getResources().getColor(R.color.white));
                    }
                } else {
                    views.setViewVisibility(R.id.repeat_icon, View.GONE);
                }

                // Any positive reminder time shows the icon and the time formatted to hours and
                // minutes. Zero or a negative value hides both views.
                if (task.getReminderTime() > 0) {
                    views.setViewVisibility(R.id.reminder_icon, View.VISIBLE);
                    views.setViewVisibility(R.id.reminder_text, View.VISIBLE);
                    views.setTextViewText(R.id.reminder_text, DateUtils.formatHourMinute(task.getReminderTime()));
                    if (textColor == 0) {
                        views.setInt(R.id.reminder_icon, "setColorFilter", getResources().getColor(R.color.grey_6));
                        views.setTextColor(R.id.reminder_text, getResources().getColor(R.color.grey_6));
                    } else {
                        views.setInt(R.id.reminder_icon, "setColorFilter", getResources().getColor(R.color.white));
                        views.setTextColor(R.id.reminder_text, getResources().getColor(R.color.white));
                    }
                } else {
                    views.setViewVisibility(R.id.reminder_icon, View.GONE);
                    views.setViewVisibility(R.id.reminder_text, View.GONE);
                }

                // subtask progress
                String progressText = SubtaskUtils.getSubtasksProgressText(SubtaskUtils.parseSubtasks(task.getStandbyStr2()));

                // StandbyStr2 is parsed as subtask data. A null progress text hides both the
                // subtask icon and its text. Each indicator sets both its visible and its gone
                // state, so a recycled row view cannot keep a previous task's indicator.
                if (progressText != null) {
                    views.setViewVisibility(R.id.sub_task_icon, View.VISIBLE);
                    views.setViewVisibility(R.id.sub_task_text, View.VISIBLE);
                    views.setTextViewText(R.id.sub_task_text, progressText);
                    if (textColor == 0) {
                        views.setInt(R.id.sub_task_icon, "setColorFilter", getResources().getColor(R.color.grey_6));
                        views.setTextColor(R.id.sub_task_text, getResources().getColor(R.color.grey_6));
                    } else {
                        views.setInt(R.id.sub_task_icon, "setColorFilter", getResources().getColor(R.color.white));
                        views.setTextColor(R.id.sub_task_text, getResources().getColor(R.color.white));
                    }
                } else {
                    views.setViewVisibility(R.id.sub_task_icon, View.GONE);
                    views.setViewVisibility(R.id.sub_task_text, View.GONE);
                }


                if (task.isComplete()) {
                    // The finished-check icon follows the stored widget theme index, so it matches
                    // light or dark backgrounds.
                    views.setImageViewResource(R.id.icon_check, WidgetThemeUtil.getTaskFinishIcon(PreferenceStore.getInstance().getInt("widget_theme_index")));
                    if (textColor == 0) {
                        views.setTextColor(R.id.task_content, getResources().getColor(R.color.grey_6));
                    } else {
                        views.setTextColor(R.id.task_content, getResources().getColor(R.color.white));
                    }
                    // setPaintFlags replaces all the flags rather than adding to them. The other
                    // branch must therefore set ANTI_ALIAS_FLAG on its own to remove
                    // strike-through from a reused view.
                    views.setInt(R.id.task_content, "setPaintFlags", Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

                } else {
                    // An unfinished task shows a bordered box whose colour comes from
                    // getSnowAssessDrawable.
                    views.setImageViewResource(R.id.icon_check, getSnowAssessDrawable(task.getSnowAssess()));
                    if (textColor == 0) {
                        views.setTextColor(R.id.task_content, getResources().getColor(R.color.grey_6));
                    } else {
                        views.setTextColor(R.id.task_content, getResources().getColor(R.color.white));
                    }
                    views.setInt(R.id.task_content, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
                }

                Bundle cellBundle = new Bundle();
                // Type 1 marks a tap on the row itself. id and taskId identify the task to
                // whatever receives the merged intent.
                cellBundle.putInt("type", 1);
                cellBundle.putInt("id", task.getId());
                cellBundle.putString("taskId", task.getTaskId());

                Intent cellIntent = new Intent();
                cellIntent.putExtras(cellBundle);
                views.setOnClickFillInIntent(R.id.root_layout, cellIntent);


                //check 按钮的点击事件
                Bundle checkBundle = new Bundle();
                // Type 2 marks a tap on the check icon. isComplete carries the state shown when
                // the row was drawn, so the receiver can toggle from it.
                checkBundle.putInt("type", 2);
                checkBundle.putInt("id", task.getId());
                checkBundle.putString("taskId", task.getTaskId());
                checkBundle.putBoolean("isComplete", task.isComplete());

                Intent checkIntent = new Intent();
                checkIntent.putExtras(checkBundle);
                views.setOnClickFillInIntent(R.id.icon_check, checkIntent);
            }

            return views;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view while rows are built.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // There is one view type because every row inflates the same cell_widget layout.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions. hasStableIds returns false, so the host does not rely on
            // them across data changes.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

    }

    /**
     * Picks a box drawable by threshold. A value of 2 or less, negatives included, gives the
     * 4773fa drawable; 3 to 5 gives ffc816; above 5 gives e13e39. For example, 4 fails the first
     * test, passes the second and returns the ffc816 drawable.
     */
    private int getSnowAssessDrawable(int snowAssess) {
        int res;
        if (snowAssess <= 2) {
            res = R.drawable.drawable_2dp_4773fa_r4dp_widget;
            return res;
        } else if (snowAssess <= 5) {
            res = R.drawable.drawable_2dp_ffc816_r4dp;
        } else {
            res = R.drawable.drawable_2dp_e13e39_r4dp;
        }
        return res;
    }

}
