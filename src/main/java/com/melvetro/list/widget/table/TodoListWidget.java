/*
 * Drives a home-screen to-do widget. updateAppWidget builds a RemoteViews for one widget id from
 * stored preferences and login state, and wires its buttons and list rows either to broadcasts
 * back to this provider or to app activities. onReceive handles those broadcasts: day navigation
 * rewrites the shared "widget_select_day" preference, row clicks open or toggle a task, and
 * refresh starts a sync; each path then asks AppUtils.updateWidgets to redraw. A finished sync may
 * also push the task list to the watch through HmManager. The context field is assigned at the
 * start of onReceive, and syncStart and getWatchTaskList read it, so they can only run after that
 * assignment.
 */
package com.melvetro.list.widget.table;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import app.core.AppGlobals;
import app.core.PreferenceStore;
import app.sync.HmManager;
import app.sync.SyncManager;
import app.sync.TaskDbRequester;
import app.util.AlertPlayer;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.Logger;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.acty.LaunchActivity;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.acty.SetWidgetThemeActivity;
import com.melvetro.list.acty.WidgetQuickViewActivity;
import com.melvetro.list.moudle.user.UserHelper;

import java.util.Date;

/**
 * Implementation of App Widget functionality.
 */
public class TodoListWidget extends AppWidgetProvider {

    private static final int CLICK_ID_REFRESH = 1;
    private static final int CLICK_ID_SET = 2;
    private static final int CLICK_ID_PRE = 3;
    private static final int CLICK_ID_NEXT = 4;
    private static final int CLICK_ID_TODAY = 5;
    /**
     * Custom broadcast action; receiving it only redraws the widgets.
     */
    private static final String ACTION_UPDATE_LIST = "com.melvetro.list.widget.UPDATE_LIST";
    /**
     * Action set on the list's pending-intent template; each row's fill-in extras (taskId, id,
     * isComplete, type) arrive with it in onReceive.
     */
    private static final String CLICK_ITEM_ACTION = "com.melvetro.list.click.item";
    /**
     * Created lazily the first time a completion toggle or a watch query needs it, then reused by
     * this instance.
     */
    private TaskDbRequester taskOperateManager;
    /**
     * Assigned at the top of onReceive and read by syncStart, getWatchTaskList and their
     * callbacks; it stays null until a broadcast has been received.
     */
    private Context context;


    /**
     * Runs only when HmManager reports permission: it asks TaskDbRequester for the watch task list
     * and forwards the resulting string to the watch. Every send outcome is ignored, so a failed
     * send leaves no trace here.
     */
    private void getWatchTaskList() {
        if (HmManager.hasPermission()) {
            if (taskOperateManager == null) {
                taskOperateManager = new TaskDbRequester();
            }
            taskOperateManager.queryTasksForWatch2(new TaskDbRequester.WatchListener() {
                @Override
                public void queryTasks(String watchTaskList) {
                    HmManager.getInstance().sendMessage(context, watchTaskList, new HmManager.SendListener() {
                        @Override
                        public void onSendResult(int i) {

                        }

                        @Override
                        public void onSendError(String s) {

                        }

                        @Override
                        public void onSendProgress(long l) {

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
     * Holds no state of its own; it only asks AppUtils.updateWidgets to refresh the widgets using
     * the manager for this context.
     */
    public static void logout(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        AppUtils.updateWidgets(context, appWidgetManager);
    }

    /**
     * Starts a sync only if none is already running, the network is available, and either
     * "set_sync_all_web" is on (it defaults to true) or Wi-Fi is connected; otherwise it returns
     * silently. isToast is true only on the refresh button path, so a sync caused by a completion
     * toggle shows no toast.
     */
    private void syncStart(final boolean isToast) {
        if (!AppGlobals.isCalendarSyncing && AppUtils.isNetworkAvailable(context) && (PreferenceStore.getInstance().getBooleanOrTrue("set_sync_all_web") || AppUtils.isWifiConnected(context))) {
            SyncManager.getInstance().startSync(context, new SyncManager.SyncListener() {
                @Override
                public void start() {
                    Logger.logInfo(TodoListWidget.class, "TodoListWidget syncStart");
                }

                @Override
                public void firstSyncGetLargeData() {

                }

                @Override
                public void syncGetDataSuccess() {

                }

                @Override
                public void syncSuccess() {
                    if (isToast) {
                        ToastUtils.showShortToastRes(context, R.string.refreshed);
                    }
                    // After a successful sync the widgets are redrawn and the global
                    // isTaskDataChanged flag is set.
                    AppWidgetManager appWidgetManager1 = AppWidgetManager.getInstance(context);
                    AppUtils.updateWidgets(context, appWidgetManager1);
                    AppGlobals.isTaskDataChanged = true;
                    Logger.logInfo(TodoListWidget.class, "TodoListWidget syncSuccess");
                    //当前在线 并且同步成功 直接获取数据给手表
                    if (HmManager.hasPermission()) {
                        HmManager.getInstance().checkOnline(context, new HmManager.OnlineListener() {
                            @Override
                            public void online(boolean b, int i) {
                                // The watch list is pushed only when the check reports online
                                // together with a code other than 200.
                                if (b && i != 200) {
                                    getWatchTaskList();
                                }
                            }

                            @Override
                            public void onFailure(String s) {

                            }
                        });

                    }
                }

                @Override
                public void syncFailed() {

                }
            });
        }
    }

    /**
     * Redraws every widget id registered for this provider class, one at a time; an empty id array
     * does nothing.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager) {
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TodoListWidget.class));
        for (int appWidgetId : appWidgetIds) {
            Logger.logInfo(TodoListWidget.class, "TodoListWidget updateAppWidget id = " + appWidgetId);
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super.onReceive dispatches the standard widget broadcasts, such as updates to onUpdate,
        // before the custom actions below are checked.
        super.onReceive(context, intent);
        // This has to come before any path that reaches syncStart or getWatchTaskList, because
        // both read this field.
        this.context = context;
        String action = intent.getAction();
        Logger.logInfo(this.getClass(), "TodoListWidget onReceive " + action);
        if (ACTION_UPDATE_LIST.equals(action)) {
            AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
        } else if (CLICK_ITEM_ACTION.equals(action)) {
            // These are the row's fill-in extras. Type 1 opens the task, type 2 toggles its
            // completion, and any other type, including the default -1, does nothing. An id of 0
            // or less sends both types to AppUtils.openCalendarEvent with taskId instead.
            Bundle bundle = intent.getExtras();
            String taskId = bundle.getString("taskId", "");
            int id = bundle.getInt("id", 0);
            boolean isComplete = bundle.getBoolean("isComplete");
            int type = bundle.getInt("type", -1);
            Logger.logInfo(TodoListWidget.class, "TodoListWidget onReceive type = " + type + "  taskId = " + taskId);
            if (type == 1) { //编辑
                if (id > 0) {
                    Intent intentView = new Intent(context, WidgetQuickViewActivity.class);
                    intentView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The value 2 distinguishes this launch from the add button's launch of the
                    // same activity, which passes 1.
                    intentView.putExtra("widget_quick", 2);
                    intentView.putExtra("taskId", taskId);
                    context.startActivity(intentView);
                } else {
                    AppUtils.openCalendarEvent(context, taskId);
                }
            } else if (type == 2) { //完成状态更新
                if (id > 0) {
                    if (taskOperateManager == null) {
                        taskOperateManager = new TaskDbRequester();
                    }
                    // Writes the inverted completion state. The callback then redraws the widgets,
                    // sets the data-changed flag and starts a sync without a toast.
                    taskOperateManager.updateCompleteByTaskId(taskId, !isComplete, new TaskDbRequester.CompleteUpdateListener() {
                        @Override
                        public void updateCom() {
                            AppWidgetManager appWidgetManager1 = AppWidgetManager.getInstance(context);
                            AppUtils.updateWidgets(context, appWidgetManager1);
                            AppGlobals.isTaskDataChanged = true;
                            syncStart(false);
                        }
                    });
                    // The sound plays immediately, without waiting for the database callback. It
                    // plays only when the task goes from incomplete to complete and
                    // "set_tool_voice_open" (default true) is on.
                    if (PreferenceStore.getInstance().getBooleanOrTrue("set_tool_voice_open") && !isComplete) {
                        AlertPlayer.playSound(context, R.raw.ok);
                    }
                } else {
                    AppUtils.openCalendarEvent(context, taskId);
                }
            }
        } else if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
            Uri data = intent.getData();
            int widgetId = Integer.parseInt(data.getSchemeSpecificPart());
            if (widgetId == CLICK_ID_REFRESH) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                AppUtils.updateWidgets(context, appWidgetManager);
                // Redraws with the current data first, then syncs. With isToast true, a second
                // toast appears once the sync succeeds, after the one shown immediately here.
                syncStart(true);
                ToastUtils.showShortToastRes(context, R.string.refreshing);
            } else if (widgetId == CLICK_ID_SET) {
            } else if (widgetId == CLICK_ID_PRE) {
                // A stored 0 means no day has been selected, so navigation starts from now. The
                // day is shifted by -1 through DateUtils.addDays, stored back, and the widgets are
                // redrawn to show it.
                long setTime = PreferenceStore.getInstance().getLong("widget_select_day");
                if (setTime == 0) {
                    setTime = new Date().getTime();
                }
                long time = DateUtils.addDays(setTime, -1);
                PreferenceStore.getInstance().putLong2("widget_select_day", time);
                AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
            } else if (widgetId == CLICK_ID_NEXT) {
                // Same steps as the previous-day branch, with +1 instead of -1.
                long setTime = PreferenceStore.getInstance().getLong("widget_select_day");
                if (setTime == 0) {
                    setTime = new Date().getTime();
                }
                long time = DateUtils.addDays(setTime, 1);
                PreferenceStore.getInstance().putLong2("widget_select_day", time);
                AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
            } else if (widgetId == CLICK_ID_TODAY) {
                // Sets the selected day back to the current time.
                PreferenceStore.getInstance().putLong2("widget_select_day", new Date().getTime());
                AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        int length = appWidgetIds.length;
        Logger.logInfo(TodoListWidget.class, "TodoListWidget onUpdate length = " + length);
        // Every update resets the selected day to now, so a system update discards any day
        // navigation before the redraw.
        PreferenceStore.getInstance().putLong2("widget_select_day", new Date().getTime());
        AppUtils.updateWidgets(context, appWidgetManager);
    }

    /**
     * Builds the whole RemoteViews for one widget and pushes it with the final updateAppWidget
     * call; nothing reaches the screen before that call.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                       int appWidgetId) {
        Logger.logInfo(TodoListWidget.class, "TodoListWidget updateAppWidget ids =  " + appWidgetId);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.todo_list_widget);
        String userId = UserHelper.getUserId();
        // The header shows the selected day, or now when none is stored, while the today text
        // always shows the current day of the month.
        long setTime = PreferenceStore.getInstance().getLong("widget_select_day");
        long time = new Date().getTime();

        if (setTime == 0) {
            setTime = time;
        }
        String formatMonthDayDot = DateUtils.formatMonthDayDot(setTime);
        String formatDayOfMonth = DateUtils.formatDayOfMonth(time);
        views.setTextViewText(R.id.widget_title, formatMonthDayDot);
        views.setTextViewText(R.id.widget_today_text, formatDayOfMonth);
        // The theme settings button is shown unless "set_show_widget_theme" is false; it defaults
        // to shown.
        if (PreferenceStore.getInstance().getBooleanOrTrue("set_show_widget_theme")) {
            views.setViewVisibility(R.id.widget_set, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.widget_set, View.GONE);
        }
        //背景
        int widget_top_color = PreferenceStore.getInstance().getIntOrDefault("widget_top_color", 2);
        // Alpha settings are percentages scaled to the range 0 to 255. The default 60 gives 60 /
        // 100f * 255 = 153.0, which is cast to 153.
        int widget_top_alpha = PreferenceStore.getInstance().getIntOrDefault("widget_top_alpha", 60);
        int widget_top_text_icon_color = PreferenceStore.getInstance().getIntOrDefault("widget_top_text_icon_color", 1);
        int widget_bottom_color = PreferenceStore.getInstance().getIntOrDefault("widget_bottom_color", 2);
        int widget_bottom_alpha = PreferenceStore.getInstance().getIntOrDefault("widget_bottom_alpha", 60);

        views.setImageViewResource(R.id.widget_top, WidgetThemeUtil.getTopBackTypeColor(widget_top_color));
        views.setInt(R.id.widget_top, "setAlpha", (int) (widget_top_alpha / 100f * 255));
        views.setImageViewResource(R.id.widget_bottom, WidgetThemeUtil.getBottomBackTypeColor(widget_bottom_color));
        views.setInt(R.id.widget_bottom, "setAlpha", (int) (widget_bottom_alpha / 100f * 255));
        //top 文字和图标
        int widget_top_text_icon_res_color = R.color.white;
        // Only 0 selects grey for the header text and icons; any other value, including the
        // default 1, keeps white.
        if (widget_top_text_icon_color == 0) {
            widget_top_text_icon_res_color = R.color.grey_6;
        }
        views.setTextColor(R.id.widget_title, context.getResources().getColor(widget_top_text_icon_res_color));
        views.setInt(R.id.widget_today_icon, "setColorFilter",
                ContextCompat.getColor(context, widget_top_text_icon_res_color));
        // The today text takes its color from the top background type rather than from the text
        // color setting.
        views.setTextColor(R.id.widget_today_text, context.getResources().getColor(WidgetThemeUtil.getTypeResourceColor(widget_top_color)));

        views.setInt(R.id.widget_day_pre, "setColorFilter",
                ContextCompat.getColor(context, widget_top_text_icon_res_color));
        views.setInt(R.id.widget_day_next, "setColorFilter",
                ContextCompat.getColor(context, widget_top_text_icon_res_color));
        views.setInt(R.id.widget_add_task, "setColorFilter",
                ContextCompat.getColor(context, widget_top_text_icon_res_color));
        views.setInt(R.id.widget_refresh, "setColorFilter",
                ContextCompat.getColor(context, widget_top_text_icon_res_color));
        views.setInt(R.id.widget_set, "setColorFilter",
                ContextCompat.getColor(context, widget_top_text_icon_res_color));

        //top end
        //bottom
        int widget_bottom_text_icon_color = PreferenceStore.getInstance().getIntOrDefault("widget_bottom_text_color", 1);
        int widget_bottom_text_res_color = R.color.white;
        // As in the header, only 0 gives grey for the bottom tip text.
        if (widget_bottom_text_icon_color == 0) {
            widget_bottom_text_res_color = R.color.grey_6;
        }
        views.setTextColor(R.id.tip, context.getResources().getColor(widget_bottom_text_res_color));

        // getUserId() answers "0" when nobody is logged in, so the login flag decides.
        if (TextUtils.isEmpty(userId) || !UserHelper.isLoggedIn()) {
            // In the logged-out state only the tip is shown, and tapping it opens LaunchActivity;
            // the list and toolbar are hidden.
            views.setViewVisibility(R.id.tip_view, View.VISIBLE);
            views.setViewVisibility(R.id.widget_list, View.GONE);
            views.setViewVisibility(R.id.top_tool_layout, View.GONE);
            views.setTextViewText(R.id.tip, "您尚未登录");
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(context, 0, new Intent(context, LaunchActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.tip_view, pendingIntent);
        } else {
            views.setViewVisibility(R.id.tip_view, View.GONE);
            views.setViewVisibility(R.id.widget_list, View.VISIBLE);
            views.setViewVisibility(R.id.top_tool_layout, View.VISIBLE);
            //设置头部点击事件
            {
                Intent newTodoIntent = new Intent(context, MainActivity.class);
                newTodoIntent.putExtra("new_main_todo", 11);
                // The activity PendingIntents use distinct request codes (1, 2, 4), and
                // FLAG_UPDATE_CURRENT replaces their extras on each redraw.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, newTodoIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.top_tool_layout, pendingIntent);
            }
            //设置添加日程点击事件
            {
                Intent quickIntent = new Intent(context, WidgetQuickViewActivity.class);
                quickIntent.putExtra("widget_quick", 1);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 2, quickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.widget_add_task, pendingIntent);
            }
            //设置左右点击事件
            {
                //上一个
                Intent intentPre = new Intent();
                intentPre.setClass(context, TodoListWidget.class);
                intentPre.addCategory(Intent.CATEGORY_ALTERNATIVE);
                // The data URI carries the click id back to onReceive. Distinct URIs also keep
                // these broadcast PendingIntents apart, because intent equality ignores extras but
                // compares data.
                Uri dataUri = Uri.parse("todo:" + CLICK_ID_PRE);
                intentPre.setData(dataUri);
                PendingIntent pi = PendingIntent
                        .getBroadcast(context, 5, intentPre, PendingIntent.FLAG_IMMUTABLE);

                views.setOnClickPendingIntent(R.id.widget_day_pre, pi);
                //下一个
                Intent intentNext = new Intent();
                intentNext.setClass(context, TodoListWidget.class);
                intentNext.addCategory(Intent.CATEGORY_ALTERNATIVE);
                Uri dataUriNext = Uri.parse("todo:" + CLICK_ID_NEXT);
                intentNext.setData(dataUriNext);
                PendingIntent pendingIntent = PendingIntent
                        .getBroadcast(context, 6, intentNext, PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.widget_day_next, pendingIntent);
                //今天
                Intent intentToday = new Intent();
                intentToday.setClass(context, TodoListWidget.class);
                intentToday.addCategory(Intent.CATEGORY_ALTERNATIVE);
                Uri dataUriToday = Uri.parse("todo:" + CLICK_ID_TODAY);
                intentToday.setData(dataUriToday);
                PendingIntent pendingIntent2 = PendingIntent
                        .getBroadcast(context, 7, intentToday, PendingIntent.FLAG_IMMUTABLE);
                // The today control is bound to the layout around the today icon and text, not to
                // the icon alone.
                views.setOnClickPendingIntent(R.id.widget_today_layout, pendingIntent2);
                //刷新
                Intent intentRefresh = new Intent();
                intentRefresh.setClass(context, TodoListWidget.class);
                intentRefresh.addCategory(Intent.CATEGORY_ALTERNATIVE);
                Uri dataUriRefresh = Uri.parse("todo:" + CLICK_ID_REFRESH);
                intentRefresh.setData(dataUriRefresh);
                PendingIntent pendingIntentRefresh = PendingIntent
                        .getBroadcast(context, 3, intentRefresh, PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.widget_refresh, pendingIntentRefresh);
                //设置
                PendingIntent pendingIntentSet = PendingIntent.getActivity(context, 4, new Intent(context,
                        SetWidgetThemeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.widget_set, pendingIntentSet);
            }
            //设置列表
            {
                // The list is filled through a remote adapter served by WidgetSetService, and the
                // widget id travels to it as an extra.
                Intent intent = new Intent(context, WidgetSetService.class);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // Encoding the intent into its own data URI makes the intents for different widget
                // ids compare unequal, since extras are ignored in that comparison, so each widget
                // gets its own adapter.
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                views.setRemoteAdapter(R.id.widget_list, intent);
                // Makes the list reload its data from the adapter on every redraw.
                appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);
                Intent clickIntent = new Intent(context, TodoListWidget.class);
                clickIntent.setAction(CLICK_ITEM_ACTION);
                // The template has to be mutable so that each row's fill-in intent can add its
                // extras; all rows share this one CLICK_ITEM_ACTION broadcast.
                PendingIntent clickIntentPending = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                views.setPendingIntentTemplate(R.id.widget_list, clickIntentPending);
            }
        }
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

}
