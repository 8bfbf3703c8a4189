/*
 * Shows a centered dialog that lists tasks from TaskDbRequester in a vertical RecyclerView;
 * tapping a task hands it to the caller's TaskSelectListener and closes the dialog. onCreate
 * builds the list and starts the query, and the query callback fills the adapter and reveals the
 * empty view when no tasks come back. show() then widens the window to full width and sets the
 * status bar color from the theme attribute color_6.
 */
package com.melvetro.list.moudle.tomato.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.adapter.TaskSelectAdapter2;
import app.sync.TaskDbRequester;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;

import java.lang.reflect.Field;
import java.util.List;

public class TomatoTaskSelectDialog extends Dialog {
    private Context context;
    private RecyclerView recyclerView;
    private TaskSelectAdapter2 taskAdapter;
    private TaskSelectListener listener;
    private View emptyView;

    public interface TaskSelectListener {
        void onTaskSelected(Task task);
    }

    public TomatoTaskSelectDialog(Context context, TaskSelectListener listener) {
        super(context, R.style.dialog_grey_back);
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_task);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(true);

        recyclerView = findViewById(R.id.recycler);
        emptyView = findViewById(R.id.empty_view);
        // Hidden until the query reports no tasks, so the empty state does not flash before
        // results arrive.
        emptyView.setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        taskAdapter = new TaskSelectAdapter2(context, new TaskSelectAdapter2.OnTaskSelectListener() {
            @Override
            public void onTaskSelected(Task task) {
                // With a null listener a tap does nothing, and the dialog is not dismissed either.
                if (listener != null) {
                    listener.onTaskSelected(task);
                    dismiss();
                }
            }
        });

        recyclerView.setAdapter(taskAdapter);

        TaskDbRequester taskDbRequester = new TaskDbRequester();
        // The callback may arrive after onCreate returns; it replaces the adapter's tasks and
        // shows the empty view for a null or empty list.
        taskDbRequester.queryTasksBySelectDate2(false, System.currentTimeMillis(), 2, new TaskDbRequester.SelectDateListener() {
            @Override
            public void onSelectDate(List<Task> tasks, boolean loadMore) {
                taskAdapter.setTasks(tasks);
                if (tasks == null || tasks.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 通过调整宽度和高度控制弹窗样式
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Zero decor padding lets the MATCH_PARENT width reach both edges of the screen.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);


        // 设置状态栏颜色
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // setStatusBarColor takes effect only when FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, which
        // is done just above.
        getWindow().setStatusBarColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_6));
        // 7.0及以上通过反射设置DecorView的半透明状态栏颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 获取DecorView的mSemiTransparentStatusBarColor字段，设置为主题颜色
            try {
                // Reflection on a hidden platform class: any exception, such as a missing class or
                // field, is swallowed so that showing the dialog is not affected.
                Class<?> decorViewClass = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClass.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), UiHelper.getThemeColorFromContext(getContext(), R.attr.color_6));
            } catch (
                    Exception e) {
            }
        }
    }
}
