/*
 * Manages repeating task groups through TaskDbRequester. It queries the groups into a
 * RepeatGroupAdapter and reloads them after each successful delete from the adapter. The correct
 * button shows a LoadingDialog while TaskDbRequester corrects calendar reminders, then dismisses
 * it and shows a toast. Pending TaskDbRequester work is cancelled in onDestroy, and the empty view
 * follows whether any group came back.
 */
package com.melvetro.list.acty;

import android.app.Activity;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import app.core.AppGlobals;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.task.adapter.RepeatGroupAdapter;
import app.sync.TaskDbRequester;
import app.core.model.ContentItem;
import app.util.ToastUtils;

import com.melvetro.list.R;
import com.melvetro.list.widget.LoadingDialog;

import java.util.List;

public class RepeatManageActivity extends Activity {

    private RecyclerView recyclerView;
    private RepeatGroupAdapter repeatAdapter;
    private TaskDbRequester taskManager;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(AppGlobals.appThemeRes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_manage);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        repeatAdapter = new RepeatGroupAdapter(this);
        // A deleted repeat group reloads the list.
        repeatAdapter.setListener(new RepeatGroupAdapter.RepeatGroupListener() {
            @Override
            public void onDeleteSuccess() {
                loadRepeatList();
            }
        });
        recyclerView.setAdapter(repeatAdapter);
        // Created before the first load. loadRepeatList, the delete listener and the correct
        // button all use it.
        taskManager = new TaskDbRequester();
        findViewById(R.id.correct_repeat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is made for each press. The field keeps only the latest one, which
                // is the one the reminder callback dismisses.
                loadingDialog = new LoadingDialog(RepeatManageActivity.this);
                loadingDialog.show();
                correctRepeatTasks();
            }
        });
        loadRepeatList();
    }

    public static RepeatGroupAdapter getRepeatAdapter(RepeatManageActivity repeatManageActivity) {
        return repeatManageActivity.repeatAdapter;
    }

    public static LoadingDialog getLoadingDialog(RepeatManageActivity repeatManageActivity) {
        return repeatManageActivity.loadingDialog;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        if (taskManager != null) {
            // Asks TaskDbRequester to cancel its pending work, but only if onCreate got as far as
            // creating it.
            taskManager.cancelPending();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void correctRepeatTasks() {

        taskManager.correctCalendarReminder(new TaskDbRequester.CalendarReminderListener() {
            @Override
            public void onReminder() {
                // The dialog may be null or already closed, so it is dismissed only while showing;
                // the success toast appears either way.
                if (RepeatManageActivity.getLoadingDialog(RepeatManageActivity.this) != null &&
                        RepeatManageActivity.getLoadingDialog(RepeatManageActivity.this).isShowing()) {
                    RepeatManageActivity.getLoadingDialog(RepeatManageActivity.this).dismiss();
                }
                ToastUtils.showShortToastRes(RepeatManageActivity.this, R.string.correct_success);
            }
        });
    }

    private void loadRepeatList() {

        taskManager.queryRepeatGroups(new TaskDbRequester.RepeatGroupListener() {
            @Override
            public void query(List<ContentItem> groupList) {
                // The adapter is given the list even if it is null. The empty view is shown when
                // there are no groups and hidden otherwise, so it stays correct after each reload.
                RepeatManageActivity.getRepeatAdapter(RepeatManageActivity.this).setGroups(groupList);
                if (groupList != null && groupList.size() > 0) {
                    findViewById(R.id.empty_view).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
