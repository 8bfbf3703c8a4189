/*
 * Shows a full-width, centred dialog that lists the tasks of one repeat series and offers delete,
 * edit and guide actions for it. onCreate builds the vertical list, wires the three buttons and
 * then asks TaskDbRequester for the series' tasks. Those tasks reach RepeatTaskAdapter when
 * queryTasks is called back. A delete chosen from the item-list dialog tells the caller's
 * OnRepeatTaskListener onDeleteStart before the request and onDeleteSuccess after it, and then the
 * dialog dismisses itself. show() widens the window and paints the status bar with the theme's
 * color_6 attribute.
 */
package com.melvetro.list.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.adapter.RepeatTaskAdapter;
import app.sync.TaskDbRequester;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;

import java.lang.reflect.Field;
import java.util.List;

public class RepeatTaskDialog extends Dialog {

    private RecyclerView recyclerView ;
    /**
     * Created in onCreate, so the query and delete requests below only work once the dialog has
     * been created.
     */
    private TaskDbRequester taskOperateManager;
    private View backgroundView;

    private Context context;
    /**
     * Identifies the repeat series and is passed unchanged to both the query and the delete
     * requests.
     */
    private String repeatId;
    private RepeatTaskAdapter repeatTaskAdapter;
    /**
     * May be null; each callback below checks it before calling.
     */
    private OnRepeatTaskListener onRepeatTaskListener;

    public RepeatTaskDialog(Context context, String repeatId, OnRepeatTaskListener onRepeatTaskListener) {
        // The dialog_grey_back style gives the dialog its theme, and onCreate sets the layout
        // later.
        super(context, R.style.dialog_grey_back);
        this.context = context;
        this.repeatId = repeatId;
        this.onRepeatTaskListener = onRepeatTaskListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repeat_task);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(true);
        recyclerView = findViewById(R.id.recycler);
        backgroundView = findViewById(R.id.background);
        taskOperateManager = new TaskDbRequester();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context) ;
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        repeatTaskAdapter = new RepeatTaskAdapter(context);
        recyclerView.setAdapter(repeatTaskAdapter);
        // The edit button opens a confirm dialog that carries the tip_set_account message.
        findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.showConfirmDialog(context, context.getString(R.string.tip_set_account), context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
            }
        });
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The choices are picked by position. 0 deletes with the flag false, 1 passes true
                // for the option labelled delete_all_but_retain_complete, and 2 (cancel) matches
                // neither branch, so nothing is deleted.
                UiHelper.showItemListDialog(
                        context,
                        new String[] { context.getString(R.string.delete_all), context.getString(R.string.delete_all_but_retain_complete), context.getString(R.string.cancel) },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (i == 0) {
                                    if (onRepeatTaskListener != null) {
                                        // Announced before the request, so the caller can react
                                        // while the delete runs.
                                        onRepeatTaskListener.onDeleteStart();
                                    }
                                    taskOperateManager.deleteRepeatTasks2(repeatId, false, new TaskDbRequester.RepeatDeleteListener() {
                                        @Override
                                        public void deleteSuccess() {
                                            if (onRepeatTaskListener != null) {
                                                onRepeatTaskListener.onDeleteSuccess();
                                            }
                                            // The caller hears of success before the dialog
                                            // dismisses itself.
                                            dismiss();
                                        }
                                    });
                                } else if (i == 1) {
                                    if (onRepeatTaskListener != null) {
                                        onRepeatTaskListener.onDeleteStart();
                                    }
                                    // Same flow as position 0; only the flag differs, true here.
                                    taskOperateManager.deleteRepeatTasks2(repeatId, true, new TaskDbRequester.RepeatDeleteListener() {
                                        @Override
                                        public void deleteSuccess() {
                                            if (onRepeatTaskListener != null) {
                                                onRepeatTaskListener.onDeleteSuccess();
                                            }
                                            dismiss();
                                        }
                                    });
                                }
                            }
                        }
                );
            }
        });
        findViewById(R.id.repeat_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiHelper.showConfirmDialog(context, context.getString(R.string.repeat_guide), context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
            }
        });
        // Runs last, after the adapter is attached, so the tasks delivered to queryTasks have a
        // list to fill.
        taskOperateManager.queryRepeatTasks2(repeatId, new TaskDbRequester.RepeatTasksListener() {
            @Override
            public void queryTasks(List<Task> tasks) {
                repeatTaskAdapter.setTasks(tasks);
            }
        });
    }

    @Override
    public void show() {
        // The size is applied after super.show(), so the full width, wrap-content height and zero
        // decor padding go to the window that is already showing.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
        // 沉浸式状态栏实现
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set,
        // which is why that flag is added first.
        getWindow().setStatusBarColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_6));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // From API 24 on, the private DecorView field mSemiTransparentStatusBarColor is
                // set to the same color by reflection. If the class or field cannot be found or
                // written, the exception is printed and the dialog keeps the color already set
                // above.
                Class<?> decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), UiHelper.getThemeColorFromContext(getContext(), R.attr.color_6));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lets the caller follow a delete: onDeleteStart fires before the request, and onDeleteSuccess
     * fires after it succeeds, just before dismissal.
     */
    public interface OnRepeatTaskListener {
        void onDeleteStart();
        void onDeleteSuccess();
    }
}
