/*
 * Shows tasks as a selectable list in which clicking a row reports its task to the
 * OnTaskSelectListener given at construction. setTasks copies the list and refreshes the view.
 * onCreateViewHolder inflates the row and installs one click listener per holder, and
 * onBindViewHolder fills the content, description, completion styling and divider, tagging the row
 * with its task for that listener.
 */
package app.task.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class TaskSelectAdapter2 extends RecyclerView.Adapter<TaskSelectAdapter2.SelectTaskHolder> {
    private static final int VIEW_TYPE_NONE = 0;
    private static final int VIEW_TYPE_TASK = 1;

    public interface OnTaskSelectListener {
        void onTaskSelected(Task task);
    }

    public static class SelectTaskHolder extends RecyclerView.ViewHolder {
        public View itemLayout;
        public FontTextView contentText;
        public FontTextView describeText;
        public View divider;
        public SelectTaskHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    private Context context;
    private List<Task> tasks;
    /**
     * Fixed at construction; clicks are ignored when it is null.
     */
    private OnTaskSelectListener listener;

    public TaskSelectAdapter2(Context context, OnTaskSelectListener l) {
        this.context = context;
        this.listener = l;
    }

    @Override
    public void onViewRecycled(@NonNull SelectTaskHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // There is no placeholder row here: with no tasks loaded the list is empty.
        if (tasks == null) return 0;
        return tasks.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is a task row, so onCreateViewHolder always takes its inflating branch.
        return VIEW_TYPE_TASK;
    }

    /**
     * A null list is ignored. Otherwise the items are copied into the adapter's own list and the
     * whole view is refreshed.
     */
    public void setTasks(List<Task> tasks) {
        if (tasks != null) {
            if (this.tasks == null) {
                this.tasks = new ArrayList<>();
            }
            this.tasks.clear();
            this.tasks.addAll(tasks);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SelectTaskHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_TASK) {
            // The divider is hidden only under the last row: with 4 tasks, positions 0 to 2 show
            // it and position 3 hides it.
            if (position == tasks.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(View.VISIBLE);
            }

            final Task task = tasks.get(position);
            // The listener installed in onCreateViewHolder reads this tag at click time, so it
            // always reports the task currently bound.
            holder.itemLayout.setTag(task);

            holder.contentText.setText(task.getTaskContent());
            // A description saved as the literal text "null" is treated as empty.
            if (!TextUtils.isEmpty(task.getTaskDescribe()) && !task.getTaskDescribe().equals("null")) {
                // 显示内容描述
                holder.describeText.setVisibility(View.VISIBLE);
                holder.describeText.setText(task.getTaskDescribe());
            } else {
                holder.describeText.setVisibility(View.GONE);
            }

            // Both branches set strike-through and color, so a recycled row never keeps the style
            // of a previous task; completed tasks are struck through and greyed.
            if (task.isComplete()) {
                UiHelper.addStrikeThrough(holder.contentText);
                holder.contentText.setTextColor(context.getResources().getColor(R.color.grey_4));
            } else {
                UiHelper.removeStrikeThrough(holder.contentText);
                holder.contentText.setTextColor(context.getResources().getColor(R.color.grey_6));
            }
        }
    }

    @NonNull
    @Override
    public SelectTaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SelectTaskHolder holder = null;
        View itemView = null;
        if (viewType == VIEW_TYPE_TASK) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_select_task, parent, false);
            holder = new SelectTaskHolder(itemView);
            holder.itemLayout = itemView.findViewById(R.id.task_layout);
            holder.contentText = (FontTextView) itemView.findViewById(R.id.task_content);
            holder.describeText = (FontTextView) itemView.findViewById(R.id.task_describe);
            holder.divider = itemView.findViewById(R.id.task_div);

            // Installed once per holder; a row whose tag is still unset does nothing when clicked.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        Task task = (Task) v.getTag();
                        if (listener != null) {
                            listener.onTaskSelected(task);
                        }
                    }
                }
            });
        }
        return holder;
    }

    /**
     * Static accessor that returns the listener passed to the given adapter's constructor.
     */
    public static OnTaskSelectListener getListener(TaskSelectAdapter2 instance) {
        return instance.listener;
    }
}
