/*
 * Dialog that lists tasks from the requester's yesterday query, each with a check state, and sends
 * the checked ones to a batch move. onCreate sets up the views and handlers, then starts the
 * query, whose callback fills both the shared task list and the adapter. The move button removes
 * unchecked entries from that same list, then passes it to the batch call. The caller hears
 * through the listener: onSuccess with the batch result, or onCancel when the dialog is cancelled
 * or closed.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sync.TaskDbRequester;
import app.sync.TaskDbRequester.MoveYesterdayBatchListener;
import app.sync.TaskDbRequester.YesterdayListListener;
import app.task.adapter.TaskSelectAdapter;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;

import java.util.List;

public class MoveTodaySelectDialog extends Dialog {

    /**
     * Null until the query callback runs; the move handler trims this list in place before sending
     * it.
     */
    private List<Task> unComTaskList;

    private RecyclerView recyclerView;

    private Context context;

    private TaskSelectAdapter adapter;

    /**
     * May be null; every call site checks before use.
     */
    private onMoveTodaySelectListener onMoveTodaySelectListener;

    private Button moveBtn;

    private TaskDbRequester taskOperateManager;

    public MoveTodaySelectDialog(Context context, onMoveTodaySelectListener listener) {
        super(context);
        this.context = context;
        this.onMoveTodaySelectListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_move_today_select);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        setCanceledOnTouchOutside(true);
        moveBtn = findViewById(R.id.move);
        taskOperateManager = new TaskDbRequester();
        recyclerView = (RecyclerView) findViewById(R.id.list_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TaskSelectAdapter(context);
        recyclerView.setAdapter(adapter);
        // Fires on back press or outside touch (enabled above); the close button calls dismiss,
        // which does not raise this, so it calls onCancel itself.
        setOnCancelListener(new OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                if (onMoveTodaySelectListener != null) {
                    onMoveTodaySelectListener.onCancel();
                }
            }
        });

        moveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Boolean> checkedStates = adapter.getCheckedStates();
                if(unComTaskList != null && checkedStates != null) {
                    // Walks backwards so removing index i never shifts entries not yet visited:
                    // states [true,false,true] over A,B,C removes B and leaves A,C.
                    for (int i = unComTaskList.size() - 1; i >= 0; i--) {
                        // Tasks past the end of the state list count as checked and are kept.
                        if (checkedStates.size() > i && !checkedStates.get(i)) {
                            unComTaskList.remove(i);
                        }
                    }
                }
                // Disabled before the request so a second tap cannot send the batch again while it
                // runs.
                moveBtn.setEnabled(false);
                taskOperateManager.moveYesterdayUnComTasksBatch(unComTaskList, new MoveYesterdayBatchListener() {

                    @Override
                    public void moveToday(int result) {
                        if (onMoveTodaySelectListener != null) {
                            onMoveTodaySelectListener.onSuccess(result);
                        }
                        // Dismissed only from the success callback, so the dialog stays open until
                        // the batch reports back.
                        dismiss();
                    }
                });
            }
        });

        findViewById(R.id.select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setAllChecked(true);
            }
        });

        findViewById(R.id.unselect_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setAllChecked(false);
            }
        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMoveTodaySelectListener != null) {
                    onMoveTodaySelectListener.onCancel();
                }
                dismiss();
            }
        });

        // Started last, after the adapter and every handler are in place, so the callback always
        // has an adapter to fill.
        taskOperateManager.queryYesterdayUnComTaskList2(new YesterdayListListener() {

            @Override
            public void queryTasks(List<Task> tasks) {
                unComTaskList = tasks;
                adapter.setTasks(unComTaskList);
            }
        });
    }

    /**
     * onSuccess passes through the batch call's result unchanged; onCancel carries no data.
     */
    public interface onMoveTodaySelectListener {
        void onSuccess(int result);

        void onCancel();
    }
}
