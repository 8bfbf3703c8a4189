/*
 * Hosts dialogs launched from the home-screen widget: the "widget_quick" extra picks the add-task
 * dialog (1) or the detail dialog for the "taskId" extra (2), both at creation and when a running
 * instance receives a new intent. Saving a new task goes through TaskDbRequester, as a repeating
 * task when a repeat rule and a date are set. Afterwards the tag is announced to
 * LocalDataSyncService and the day is stored and pushed to the widgets. When a dialog closes or a
 * save finishes, onBackPressed closes the activity, while a hardware back press sends the user to
 * the home screen.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import app.core.AppGlobals;
import app.core.PreferenceStore;
import app.sync.TaskDbRequester;
import sync.service.LocalDataSyncService;
import app.util.AlertPlayer;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.Logger;

import com.melvetro.list.R;
import com.melvetro.list.db.Tag;
import com.melvetro.list.db.Task;
import com.melvetro.list.model.RepeatRule;
import com.melvetro.list.widget.AddTaskDialog;
import com.melvetro.list.widget.LoadingDialog;
import com.melvetro.list.widget.TaskDetailDialog;

import java.util.Date;

public class WidgetQuickViewActivity extends Activity {
    private TaskDbRequester taskManager;
    private AddTaskDialog addTaskDialog;
    private TaskDetailDialog taskDetailDialog;
    /**
     * Values of the "widget_quick" extra; 0, the default, and any other value open no dialog.
     */
    public static final int ADD_TASK_ACTION =1;
    public static final int TASK_DETAIL_ACTION =2;
    private LoadingDialog loadingDialog;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.logInfo(getClass(),"onNewIntent ");
        // Repeats the dispatch in onCreate so a widget tap that reaches an already running
        // instance still opens the right dialog.
        int widgetAction = intent.getIntExtra("widget_quick",0);
        String taskId = intent.getStringExtra("taskId");
        if(widgetAction == ADD_TASK_ACTION){
            showAddTaskDialog();
        }else if(widgetAction==TASK_DETAIL_ACTION){
            showTaskDetail(taskId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the launcher home screen and consumes the event, so this key path never
        // finishes the activity; closing goes through the onBackPressed calls in the dialog and
        // save callbacks.
        if(keyCode== KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            Logger.logInfo(WidgetQuickViewActivity.class,"WidgetQuickViewActivity onKeyDown1");
            return true;
        }else{
            Logger.logInfo(WidgetQuickViewActivity.class,"WidgetQuickViewActivity onKeyDown2");
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * An add dialog left from an earlier intent is dismissed with its listener cleared first, so
     * its dismiss callback cannot call onBackPressed and close the activity under the new dialog.
     */
    private void showAddTaskDialog() {
        if (addTaskDialog != null) {
            addTaskDialog.setOnDismissListener(null);
            addTaskDialog.dismiss();
            addTaskDialog = null;
        }
        // The dialog is seeded with the current time as its proposed date.
        addTaskDialog = new AddTaskDialog(this, new Date().getTime());
        addTaskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                addTaskDialog = null;
                try{
                    // The isFinishing check stops a dismissal that arrives during shutdown from
                    // calling onBackPressed a second time.
                    if(isFinishing() == false) {
                        WidgetQuickViewActivity.this.onBackPressed();
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }

            }
        });
        addTaskDialog.setOnAddTaskListener(new AddTaskDialog.OnAddTaskListener() {
            @Override
            public void onAdd(String taskContent, String describe, long todoTime, long remindTime, int selectPriority, RepeatRule selectRepeatRule, String repeatCustom, int remindMode, String reminds, Tag selectTag, boolean needSync) {
                // The vibration preference counts as on when unset; the 100 ms pulse fires before
                // the save starts.
                if (PreferenceStore.getInstance().getBooleanOrTrue("set_vibrator_open")) {
                    AlertPlayer.vibrate2(WidgetQuickViewActivity.this, 100L);
                }
                createTask(taskContent, describe, todoTime, remindTime, selectPriority, selectRepeatRule, repeatCustom, remindMode, reminds, selectTag, needSync);
            }
        });

        addTaskDialog.show();
    }

    /**
     * Opens the detail dialog for taskId. When the dialog reports a changed list,
     * saveSelectedDay(0) refreshes the widgets without changing the stored day, and the task is
     * looked up so its tag can be announced. The activity then closes unless it is already
     * finishing.
     */
    private void showTaskDetail(String taskId) {
        if (taskDetailDialog != null) {
            taskDetailDialog = null;
        }
        taskDetailDialog = new TaskDetailDialog(this, taskId, false, new TaskDetailDialog.OnTaskDetailListener() {
            @Override
            public void onDismiss(boolean needUpdateTaskList, boolean needSync, boolean startDeleteAct) {
                Logger.logInfo(WidgetQuickViewActivity.class, "onDismiss  needUpdateTaskList:" + needUpdateTaskList + "  needSync:" + needSync + "  deleteTask:" + startDeleteAct);
                if (needUpdateTaskList) {
                    saveSelectedDay(0);
                    queryTaskById(taskId);
                }
                try {
                    if (isFinishing() == false) {
                        WidgetQuickViewActivity.this.onBackPressed();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        taskDetailDialog.show();
    }

    /**
     * Sends LocalDataSyncService a refresh with an empty argument and a tag update for tagId;
     * nothing is written locally here.
     */
    private void storeTagId(String tagId) {
        LocalDataSyncService.INSTANCE.notifyFragment("");
        LocalDataSyncService.INSTANCE.notifyTagUpdate(tagId);
    }

    private void queryTaskById(String taskId) {
        taskManager.queryTaskById(taskId, new TaskDbRequester.TaskQueryListener() {
            @Override
            public void queryTask(Task task) {
                if (task != null) {
                    storeTagId(task.getTagId());
                }
            }
        });
    }

    /**
     * Only a positive value is stored as the widget's selected day, so 0 (sent after the detail
     * dialog) only triggers the widget update.
     */
    private void saveSelectedDay(long millis){
        if(millis>0){
            PreferenceStore.getInstance().putLong2("widget_select_day",millis);
        }
        AppUtils.updateWidgets(this,AppWidgetManager.getInstance(this));
    }

    private void createTask(String taskContent, String describe, long todoTime, long remindTime, int selectPriority, RepeatRule selectRepeatRule, String repeatCustom, int remindMode, String reminds, Tag selectTag, boolean needSync) {
        if (selectRepeatRule != null && todoTime > 0) {
            loadingDialog = new LoadingDialog(this);
            if (!loadingDialog.isShowing()) {
                // Clearing the field on dismiss lets onAdded's null check skip a dialog that is
                // already gone.
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        loadingDialog = null;
                    }
                });
                loadingDialog.show();
            }
            taskManager.addRepeatTask(taskContent, describe, DateUtils.getDayStartMillis(todoTime), remindTime, selectPriority, selectRepeatRule, repeatCustom, remindMode, reminds, selectTag, needSync, new TaskDbRequester.AddRepeatListener() {
                @Override
                public void onAdded() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        // Dismiss is guarded because the save can complete after the activity's
                        // window has been torn down.
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                    // Order after a save: announce the tag, store the day and refresh the widgets,
                    // then close.
                    if (selectTag != null) {
                        storeTagId(selectTag.getTagId());
                    }

                    saveSelectedDay(todoTime);
                    try{
                        if(isFinishing() == false) {
                            WidgetQuickViewActivity.this.onBackPressed();
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        } else {
            taskManager.addTask2(taskContent, describe, DateUtils.getDayStartMillis(todoTime), remindTime, selectPriority, repeatCustom, remindMode, reminds, selectTag, needSync, new TaskDbRequester.AddTaskListener() {
                @Override
                public void onAdded() {
                    if (selectTag != null) {
                        storeTagId(selectTag.getTagId());
                    }
                    saveSelectedDay(todoTime);
                    try{
                        if(isFinishing() == false) {
                            WidgetQuickViewActivity.this.onBackPressed();
                        }
                    }catch(Exception ex){
                        ex.printStackTrace();
                    }
                }
            });
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_quick_view);
        // taskManager has to exist before the dispatch below, because both dialog paths use it in
        // their callbacks.
        taskManager = new TaskDbRequester();
        // A missing extra or the value 0 leaves the activity open with no dialog.
        int widgetAction = getIntent().getIntExtra("widget_quick",0);
        String taskId = getIntent().getStringExtra("taskId");
        if(widgetAction == ADD_TASK_ACTION){
            showAddTaskDialog();
        }else if(widgetAction==TASK_DETAIL_ACTION){
            showTaskDetail(taskId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logInfo(WidgetQuickViewActivity.class,"WidgetQuickViewActivity onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logInfo(WidgetQuickViewActivity.class,"WidgetQuickViewActivity onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logInfo(WidgetQuickViewActivity.class,"WidgetQuickViewActivity onResume");
    }
}
