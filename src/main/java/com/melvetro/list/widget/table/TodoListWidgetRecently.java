/*
 * Draws and drives a home-screen widget that lists recent tasks, and handles the broadcasts its
 * buttons and rows send back. The static updateAppWidget methods build one RemoteViews per widget
 * id from theme preferences and the login state, bind the list to WidgetRecentlySetService, and
 * attach PendingIntents that return here. onReceive handles those intents: a row tap opens a quick
 * view or a calendar event, a check-icon tap toggles completion, and the refresh button redraws
 * and then syncs. The instance field context is set at the start of onReceive, and syncStart reads
 * it, so sync can only start from inside onReceive.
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
import app.sync.SyncManager;
import app.sync.TaskDbRequester;
import app.util.AlertPlayer;
import app.util.AppUtils;
import app.util.Logger;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.acty.LaunchActivity;
import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.acty.SetWidgetThemeActivity;
import com.melvetro.list.acty.WidgetQuickViewActivity;
import com.melvetro.list.moudle.user.UserHelper;

public class TodoListWidgetRecently extends AppWidgetProvider {

    /**
     * Broadcast action that only redraws every widget; onReceive does not sync for it.
     */
    private static final String ACTION_UPDATE_LIST = "com.melvetro.list.widget.recently.UPDATE_LIST";

    /**
     * Created on the first check-icon tap that this provider instance handles, then reused for
     * later taps on the same instance.
     */
    private TaskDbRequester taskOperateManager;

    /**
     * Only redraws the widgets through AppUtils.updateWidgets; each widget then rebuilds itself
     * from the current login state in updateAppWidget.
     */
    public static void logout(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        AppUtils.updateWidgets(context, appWidgetManager);
    }

    /**
     * Assigned at the top of onReceive and read by syncStart and its listener callbacks; it stays
     * null until a broadcast arrives.
     */
    private Context context;

    /**
     * Action of the list's click template; the fill-in extras from each row tell onReceive which
     * task was tapped and how.
     */
    private static final String CLICK_ITEM_ACTION = "com.melvetro.list.recently.click.item";
    private static final int CLICK_ID_REFRESH = 1;
    private static final int CLICK_ID_SET = 2;

    /**
     * Starts a sync only when no calendar sync is running, a network is available, and either the
     * "set_sync_all_web" preference is true (its default) or Wi-Fi is connected. For example, with
     * that preference false on mobile data, nothing happens. If showText is true, a "refreshed"
     * toast appears on success.
     */
    private void syncStart(boolean showText) {
        if (!AppGlobals.isCalendarSyncing) {
            if (AppUtils.isNetworkAvailable(context)) {
                // The double negation reduces to "preference on OR Wi-Fi connected".
                if (!(!PreferenceStore.getInstance().getBooleanOrTrue("set_sync_all_web") && !AppUtils.isWifiConnected(context))) {
                    SyncManager.getInstance().startSync(context, new SyncManager.SyncListener() {
                        @Override
                        public void firstSyncGetLargeData() {

                        }

                        @Override
                        public void start() {
                            Logger.logInfo(TodoListWidgetRecently.class, "TodoListWidgetRecently syncStart");
                        }

                        @Override
                        public void syncGetDataSuccess() {

                        }

                        // On success, every widget is redrawn, and the shared flag tells other
                        // screens that task data changed.
                        @Override
                        public void syncSuccess() {
                            if (showText) {
                                ToastUtils.showShortToastRes(context, R.string.refreshed);
                            }
                            AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
                            AppGlobals.isTaskDataChanged = true;
                            Logger.logInfo(TodoListWidgetRecently.class, "TodoListWidgetRecently syncSuccess");
                        }

                        @Override
                        public void syncFailed() {

                        }
                    });
                }
            }
        }
    }


    /**
     * Rebuilds every instance of this provider, found through its ComponentName, one id at a time.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager) {

        ComponentName thisWidget = new ComponentName(context, TodoListWidgetRecently.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int appWidgetId : appWidgetIds) {
            Logger.logInfo(TodoListWidgetRecently.class, "TodoListWidgetRecently updateAppWidget id = " + appWidgetId);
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

    /**
     * super.onReceive comes first so the standard widget broadcasts still reach onUpdate and the
     * other lifecycle methods. Custom actions are then matched in order: the list-redraw action, a
     * row click, or the refresh button, which is recognised by its ALTERNATIVE category.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        super.onReceive(context, intent);
        // syncStart reads this field, so it must be set before any branch below can call it.
        this.context = context;
        String action = intent.getAction();
        Logger.logInfo(getClass(), "TodoListWidgetRecently onReceive " + action);
        if (ACTION_UPDATE_LIST.equals(action)) {

            AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));

        } else if (CLICK_ITEM_ACTION.equals(action)) {
            Bundle extras = intent.getExtras();
            // These extras come from the fill-in intent that the row factory merged into the click
            // template. A missing "isComplete" reads as false, and a missing "type" reads as -1,
            // which matches neither branch.
            String mTaskId = extras.getString("taskId", "");
            int realId = extras.getInt("id", 0);
            boolean isComplete = extras.getBoolean("isComplete");
            int clickType = extras.getInt("type", -1);
            Logger.logInfo(TodoListWidgetRecently.class, "TodoListWidgetRecently onReceive type = " + clickType + "  taskId = " + mTaskId);
            // Type 1 is a tap on the row body. A positive id opens the quick-view screen for that
            // task, and any other id is handed to openCalendarEvent.
            if (clickType == 1) {
                if (realId > 0) {
                    Intent intent1 = new Intent(context, WidgetQuickViewActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent1.putExtra("widget_quick", 2);
                    intent1.putExtra("taskId", mTaskId);
                    context.startActivity(intent1);
                } else {
                    AppUtils.openCalendarEvent(context, mTaskId);
                }
            } else if (clickType == 2) {
                if (realId > 0) {
                    if (taskOperateManager == null) {
                        taskOperateManager = new TaskDbRequester();
                    }
                    taskOperateManager.updateCompleteByTaskId(mTaskId, !isComplete, new TaskDbRequester.CompleteUpdateListener() {
                        @Override
                        public void updateCom() {
                            AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
                            AppGlobals.isTaskDataChanged = true;
                            syncStart(false);
                        }
                    });
                    // The sound plays at once, without waiting for the database callback, and only
                    // when a task is being marked complete. For example, isComplete=true
                    // (un-completing) stays silent.
                    boolean isVoiceOpen = PreferenceStore.getInstance().getBooleanOrTrue("set_tool_voice_open");
                    if (isVoiceOpen && !isComplete) {
                        AlertPlayer.playSound(context, R.raw.ok);
                    }

                } else {
                    AppUtils.openCalendarEvent(context, mTaskId);
                }
            }
        } else if (intent.hasCategory(Intent.CATEGORY_ALTERNATIVE)) {
            Uri data = intent.getData();
            int clickId = Integer.parseInt(data.getSchemeSpecificPart());
            if (clickId == CLICK_ID_REFRESH) {
                // Redraws first so the list reflects local data at once. syncStart(true) shows the
                // "refreshed" toast only after a sync succeeds.
                AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
                syncStart(true);
                ToastUtils.showShortToastRes(context, R.string.refreshing);
            }
        }

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        int length = appWidgetIds.length;
        Logger.logInfo(TodoListWidgetRecently.class, "TodoListWidgetRecently onUpdate length = " + length);
        PreferenceStore.getInstance().putLong2("widget_select_day", System.currentTimeMillis());
        AppUtils.updateWidgets(context, appWidgetManager);
    }

    /**
     * Builds the full RemoteViews for one widget id and pushes it with updateAppWidget at the end.
     * The theme sets the header and footer images and their alpha, and the icon and text tint.
     * Login state picks either a tip panel that opens LaunchActivity, or the list and toolbar with
     * their click targets.
     */
    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Logger.logInfo(TodoListWidgetRecently.class, "TodoListWidgetRecently updateAppWidget ids =  " + appWidgetId);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.todo_list_widget_recently);
        String userId = UserHelper.getUserId();
        boolean showTheme = PreferenceStore.getInstance().getBooleanOrTrue("set_show_widget_theme");
        if (showTheme) {
            views.setViewVisibility(R.id.widget_set, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.widget_set, View.GONE);
        }
        int topBackColorType = PreferenceStore.getInstance().getIntOrDefault("widget_top_color", 2);
        int topBackAlpha = PreferenceStore.getInstance().getIntOrDefault("widget_top_alpha", 60);
        int topTextColor = PreferenceStore.getInstance().getIntOrDefault("widget_top_text_icon_color", 1);
        int bottomBackColorType = PreferenceStore.getInstance().getIntOrDefault("widget_bottom_color", 2);
        int bottomBackAlpha = PreferenceStore.getInstance().getIntOrDefault("widget_bottom_alpha", 60);
        views.setImageViewResource(R.id.widget_top, WidgetThemeUtil.getTopBackTypeColor(topBackColorType));
        // Converts a 0–100 percentage to the 0–255 alpha range, truncating on the cast. For
        // example, the default 60 gives 0.6 × 255 = 153, and 33 gives 84.15, which becomes 84.
        float alphaInt = ((float) topBackAlpha / 100) * 255;
        views.setInt(R.id.widget_top, "setAlpha", (int) alphaInt);
        views.setImageViewResource(R.id.widget_bottom, WidgetThemeUtil.getBottomBackTypeColor(bottomBackColorType));
        alphaInt = ((float) bottomBackAlpha / 100) * 255;
        views.setInt(R.id.widget_bottom, "setAlpha", (int) alphaInt);

        int topColor;
        // Text/icon colour setting 0 selects grey_6; any other value, including the default 1,
        // selects white.
        if (topTextColor == 0) {
            topColor = R.color.grey_6;
        } else {
            topColor = R.color.white;
        }
        views.setTextColor(R.id.widget_title, context.getResources().getColor(topColor));
        views.setInt(R.id.widget_recently_icon, "setColorFilter", ContextCompat.getColor(context, topColor));
        views.setInt(R.id.widget_add_task, "setColorFilter", ContextCompat.getColor(context, topColor));
        views.setInt(R.id.widget_refresh, "setColorFilter", ContextCompat.getColor(context, topColor));
        views.setInt(R.id.widget_set, "setColorFilter", ContextCompat.getColor(context, topColor));
        int bottomTextColor = PreferenceStore.getInstance().getIntOrDefault("widget_bottom_text_color", 1);
        int textColor = bottomTextColor == 0 ? R.color.grey_6 : R.color.white;
        views.setTextColor(R.id.tip, context.getResources().getColor(textColor));

        // With no user id, only the tip view is shown, and tapping it opens LaunchActivity. The
        // list and toolbar stay hidden, so no adapter or item template is bound.
        // getUserId() answers "0" when nobody is logged in, so the login flag decides.
        if (TextUtils.isEmpty(userId) || !UserHelper.isLoggedIn()) {
            views.setViewVisibility(R.id.tip_view, View.VISIBLE);
            views.setViewVisibility(R.id.widget_list, View.GONE);
            views.setViewVisibility(R.id.top_tool_layout, View.GONE);
            views.setTextViewText(R.id.tip, "您尚未登录");
            Intent openLogin = new Intent(context, LaunchActivity.class);
            // Request codes 0 to 4 keep each activity and broadcast PendingIntent in this widget
            // separate, so FLAG_UPDATE_CURRENT on one does not replace another.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, openLogin, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.tip_view, pendingIntent);
        } else {
            views.setViewVisibility(R.id.tip_view, View.GONE);
            views.setViewVisibility(R.id.widget_list, View.VISIBLE);
            views.setViewVisibility(R.id.top_tool_layout, View.VISIBLE);
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("new_main_todo", 11);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.top_tool_layout, pendingIntent);

            Intent intent2 = new Intent(context, WidgetQuickViewActivity.class);
            intent2.putExtra("widget_quick", 1);
            PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 2, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_add_task, pendingIntent2);

            //刷新
            Intent refreshIntent = new Intent();
            refreshIntent.setClass(context, TodoListWidgetRecently.class);
            refreshIntent.addCategory(Intent.CATEGORY_ALTERNATIVE);
            refreshIntent.setData(Uri.parse("todo:" + CLICK_ID_REFRESH));
            views.setOnClickPendingIntent(R.id.widget_refresh, PendingIntent.getBroadcast(context, 3, refreshIntent, PendingIntent.FLAG_IMMUTABLE));

            Intent intent3 = new Intent(context, SetWidgetThemeActivity.class);
            PendingIntent pendingIntent3 = PendingIntent.getActivity(context, 4, intent3, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.widget_set, pendingIntent3);

            Intent adapterIntent = new Intent(context, WidgetRecentlySetService.class);
            adapterIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Intent comparison ignores extras. Putting the intent's own URI into its data makes
            // each widget id's adapter intent distinct, so each widget gets its own factory.
            adapterIntent.setData(Uri.parse(adapterIntent.toUri(Intent.URI_INTENT_SCHEME)));
            views.setRemoteAdapter(R.id.widget_list, adapterIntent);
            // Makes the list's factory run onDataSetChanged and reload its tasks on every redraw.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);

            Intent clickIntent = new Intent(context, TodoListWidgetRecently.class);
            clickIntent.setAction(CLICK_ITEM_ACTION);
            // The template must be mutable so each row's fill-in intent can add its extras. A
            // template without the extras would reach onReceive with type -1.
            PendingIntent clickPendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            views.setPendingIntentTemplate(R.id.widget_list, clickPendingIntent);
        }


        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
