package com.melvetro.list.widget.table;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.common.base.util.ResourceUtils;
import app.core.AppGlobals;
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

public class WidgetRecentlySetService extends RemoteViewsService {

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // The factory uses the application context from DFApp, not this service; the intent is
        // passed in but the constructor does not read it.
        return new WidgetFactory(DFApp.context, intent);
    }

    public class WidgetFactory implements RemoteViewsFactory {

        private Context mContext;
        private List<Task> list = new ArrayList<>();

        /**
         * Updated only after a non-null query, so a failed or null load keeps the previous count
         * and list together.
         */
        private int mCount = 0;

        public WidgetFactory(Context context, Intent intent) {
            mContext = context;
            if (mContext != null) {
                // Applies the app's theme resource to that context once, when the factory is
                // created.
                mContext.setTheme(AppGlobals.appThemeRes);
            }
        }

        @Override
        public void onCreate() {
            Logger.logInfo(WidgetRecentlySetService.class, "TodoListWidgetRecently onCreate");
        }

        @Override
        public void onDataSetChanged() {
            // A null result leaves the previous rows in place, and an empty list gives a count of
            // 0.
            List<Task> tasks1 = TaskDBManager.instance().queryTasksRecently2(true, "");
            if (tasks1 != null) {
                list.clear();
                list.addAll(tasks1);
                mCount = list.size();
            }
            int size = list.size();
            Logger.logInfo(WidgetRecentlySetService.class, "TodoListWidgetRecently onDataSetChanged list.size " +size);
        }

        @Override
        public void onDestroy() {
            Logger.logInfo(WidgetRecentlySetService.class, "TodoListWidgetRecently onDestroy!!!!!!!!!!!!!");
            list.clear();
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews itemView = new RemoteViews(mContext.getPackageName(), R.layout.cell_widget_recently);
            // For a position at or past the loaded size, the bare row layout is returned without
            // text or click targets.
            if (list != null && list.size() > position) {
                Task task = list.get(position);
                int bottomTextColor = PreferenceStore.getInstance().getIntOrDefault("widget_bottom_text_color", 1);
                itemView.setTextViewText(R.id.task_content, task.getTaskContent());
                // Both an empty value and the literal text "null" count as absent, here and in the
                // checks for the other string fields below.
                if (TextUtils.isEmpty(task.getTaskDescribe()) || task.getTaskDescribe().equals("null")) {
                    itemView.setViewVisibility(R.id.task_describe, View.GONE);
                } else {
                    itemView.setViewVisibility(R.id.task_describe, View.VISIBLE);
                    itemView.setTextViewText(R.id.task_describe, task.getTaskDescribe());
                    if (bottomTextColor == 0) {
                        itemView.setTextColor(R.id.task_describe, ResourceUtils.getColor(R.color.grey_6));
                    } else {
                        itemView.setTextColor(R.id.task_describe, ResourceUtils.getColor(R.color.white));
                    }
                }
                // A non-empty standbyStr3 only makes pic_icon visible and tints it; its content is
                // not shown.
                if (TextUtils.isEmpty(task.getStandbyStr3()) || task.getStandbyStr3().equals("null")) {
                    itemView.setViewVisibility(R.id.pic_icon, View.GONE);
                } else {
                    itemView.setViewVisibility(R.id.pic_icon, View.VISIBLE);

                    if (bottomTextColor == 0) {
                        itemView.setInt(R.id.pic_icon, "setColorFilter", ResourceUtils.getColor(R.color.grey_6));
                    } else {
                        itemView.setInt(R.id.pic_icon, "setColorFilter", ResourceUtils.getColor(R.color.white));
                    }
                }

                if (TextUtils.isEmpty(task.getStandbyStr1()) || task.getStandbyStr1().equals("null")) {
                    itemView.setViewVisibility(R.id.repeat_icon, View.GONE);
                } else {
                    itemView.setViewVisibility(R.id.repeat_icon, View.VISIBLE);
                    if (bottomTextColor == 0) {
                        itemView.setInt(R.id.repeat_icon, "setColorFilter", ResourceUtils.getColor(R.color.grey_6));
                    } else {
                        itemView.setInt(R.id.repeat_icon, "setColorFilter", ResourceUtils.getColor(R.color.white));
                    }
                }

                // A reminder time of zero or below hides both the bell and the time. A positive
                // time is shown as hour:minute by DateUtils.
                if (task.getReminderTime() <= 0) {
                    itemView.setViewVisibility(R.id.reminder_icon, View.GONE);
                    itemView.setViewVisibility(R.id.reminder_text, View.GONE);
                }else {
                    itemView.setViewVisibility(R.id.reminder_icon, View.VISIBLE);
                    itemView.setViewVisibility(R.id.reminder_text, View.VISIBLE);
                    itemView.setTextViewText(R.id.reminder_text, DateUtils.formatHourMinute(task.getReminderTime()));

                    if (bottomTextColor == 0) {
                        itemView.setInt(R.id.reminder_icon, "setColorFilter", ResourceUtils.getColor(R.color.grey_6));
                        itemView.setTextColor(R.id.reminder_text, ResourceUtils.getColor(R.color.grey_6));
                    } else {
                        itemView.setInt(R.id.reminder_icon, "setColorFilter", ResourceUtils.getColor(R.color.white));
                        itemView.setTextColor(R.id.reminder_text, ResourceUtils.getColor(R.color.white));
                    }
                }

                // A null progress text hides the subtask icon and label. Otherwise the text comes
                // from the parsed standbyStr2.
                String subtaskProgressText = SubtaskUtils.getSubtasksProgressText(SubtaskUtils.parseSubtasks(task.getStandbyStr2()));
                if (subtaskProgressText != null) {
                    itemView.setViewVisibility(R.id.sub_task_icon, View.VISIBLE);
                    itemView.setViewVisibility(R.id.sub_task_text, View.VISIBLE);
                    itemView.setTextViewText(R.id.sub_task_text, subtaskProgressText);

                    if (bottomTextColor == 0) {
                        itemView.setInt(R.id.sub_task_icon, "setColorFilter", ResourceUtils.getColor(R.color.grey_6));
                        itemView.setTextColor(R.id.sub_task_text, ResourceUtils.getColor(R.color.grey_6));
                    } else {
                        itemView.setInt(R.id.sub_task_icon, "setColorFilter", ResourceUtils.getColor(R.color.white));
                        itemView.setTextColor(R.id.sub_task_text, ResourceUtils.getColor(R.color.white));
                    }
                } else {
                    itemView.setViewVisibility(R.id.sub_task_icon, View.GONE);
                    itemView.setViewVisibility(R.id.sub_task_text, View.GONE);
                }

                // Both branches set the paint flags completely, because rows are reused. Leaving
                // either branch out would let a recycled row keep or lose the strike-through from
                // an earlier task.
                if (task.isComplete()) {

                    itemView.setImageViewResource(R.id.icon_check, WidgetThemeUtil.getTaskFinishIcon(PreferenceStore.getInstance().getInt("widget_theme_index")));

                    if (bottomTextColor == 0) {
                        itemView.setTextColor(R.id.task_content, ResourceUtils.getColor(R.color.grey_6));
                    } else {
                        itemView.setTextColor(R.id.task_content, ResourceUtils.getColor(R.color.white));
                    }
                    itemView.setInt(R.id.task_content, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    // Open tasks show a check box whose drawable depends on getSnowAssess(); see
                    // getSnowAssessDrawable.
                    itemView.setImageViewResource(R.id.icon_check, getSnowAssessDrawable(task.getSnowAssess()));

                    if (bottomTextColor == 0) {
                        itemView.setTextColor(R.id.task_content, ResourceUtils.getColor(R.color.grey_6));
                    } else {
                        itemView.setTextColor(R.id.task_content, ResourceUtils.getColor(R.color.white));
                    }
                    itemView.setInt(R.id.task_content, "setPaintFlags", Paint.ANTI_ALIAS_FLAG);
                }

                // The date colour is set here first so that the overdue branch below can override
                // it with red.
                if (bottomTextColor == 0) {
                    itemView.setTextColor(R.id.date_text, ResourceUtils.getColor(R.color.grey_6));
                } else {
                    itemView.setTextColor(R.id.date_text, ResourceUtils.getColor(R.color.white));
                }

                long selectDay = System.currentTimeMillis();
                String taskDate = "";
                long todoTime = task.getTodoTime();
                if (todoTime == 0) {
                    taskDate = getString(R.string.none_date);
                } else {
                    if (todoTime < DateUtils.getDayStartMillis(selectDay)) {
                        taskDate = getString(R.string.overdue_task);
                        itemView.setTextColor(R.id.date_text, ResourceUtils.getColor(R.color.red_5));
                    } else {
                        if (DateUtils.isSameDay(selectDay, todoTime)) {
                            taskDate = getString(R.string.today);
                        } else if (DateUtils.isSameDay(todoTime, DateUtils.addDays(selectDay, 1))) {
                            taskDate = getString(R.string.tomorrow);
                        } else if (DateUtils.isSameDay(todoTime, DateUtils.addDays(selectDay, 2))) {
                            taskDate = getString(R.string.after_tomorrow);
                        } else {
                            taskDate = DateUtils.formatChineseMonthDay(todoTime);
                        }
                    }
                }
                itemView.setTextViewText(R.id.date_text, taskDate);

                // The row body sends type 1 with the task's id and taskId; it has no isComplete
                // extra because that branch of onReceive does not read it.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putInt("id", task.getId());
                bundle.putString("taskId", task.getTaskId());
                Intent fillInIntent = new Intent();
                fillInIntent.putExtras(bundle);
                itemView.setOnClickFillInIntent(R.id.root_layout, fillInIntent);

                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 2);
                bundle2.putInt("id", task.getId());
                bundle2.putString("taskId", task.getTaskId());
                // Sends the state as currently shown, and onReceive writes its opposite.
                bundle2.putBoolean("isComplete", task.isComplete());
                Intent fillInIntent2 = new Intent();
                fillInIntent2.putExtras(bundle2);
                itemView.setOnClickFillInIntent(R.id.icon_check, fillInIntent2);
            }

            return itemView;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the widget host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, which is consistent with hasStableIds returning false.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }
    }

    /**
     * Maps the value into three check-box drawables: 2 or less gives the first, 3 to 5 the second,
     * and above 5 the third. For example, 4 returns drawable_2dp_ffc816_r4dp, and negative values
     * fall into the first range.
     */
    private int getSnowAssessDrawable(int i) {
        if (i <= 2) {
            return R.drawable.drawable_2dp_4773fa_r4dp_widget;
        } else if (i <= 5) {
            return R.drawable.drawable_2dp_ffc816_r4dp;
        } else {
            return R.drawable.drawable_2dp_e13e39_r4dp;
        }
    }

}
