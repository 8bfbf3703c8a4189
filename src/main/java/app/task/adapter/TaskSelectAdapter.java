/*
 * Shows tasks as a checklist in which every row starts checked and a tap toggles it. The check
 * state lives in checkedStates, a Boolean list of the same size and order as tasks.
 * getCheckedStates hands that list to callers, who match selections to tasks by index. Each bind
 * tags the row with its position, and the click handler flips that entry and rebinds all rows.
 * setAllChecked sets every entry at once.
 */
package app.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.LayoutSizes;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.widget.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class TaskSelectAdapter extends RecyclerView.Adapter<TaskSelectAdapter.TaskViewHolder> {

    private static final int viewTypeItem = 0;
    private Context context;
    private List<Task> tasks;
    /**
     * Replaced with a new list on each setTasks call, so a list obtained earlier from
     * getCheckedStates no longer tracks the rows.
     */
    private List<Boolean> checkedStates;

    public TaskSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        if (tasks == null) return 0;
        return tasks.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Null keeps the current tasks and states. Any non-null list, even an empty one, resets every
     * row to checked.
     */
    public void setTasks(List<Task> tasks) {
        if (tasks != null) {
            if (this.tasks == null) {
                this.tasks = new ArrayList<>();
            }
            this.tasks.clear();
            this.tasks.addAll(tasks);
            this.checkedStates = new ArrayList<>();
            for (int i = 0; i < this.tasks.size(); i++) {
                checkedStates.add(true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so later taps show up in it. It is null before
     * the first setTasks call.
     */
    public List<Boolean> getCheckedStates() {
        return checkedStates;
    }


    @Override
    public int getItemViewType(int position) {
        return viewTypeItem;
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case viewTypeItem:
                bindTaskViewHolder(holder, position);
                break;
            default:
                break;
        }
    }

    private void bindTaskViewHolder(TaskViewHolder holder, int position) {
        // The last row gets a bottom margin of 20 scaled by LayoutSizes.scaleFactor. Every other
        // row resets the margin to 0, because a reused holder may have been the last row before.
        if (position == tasks.size() - 1) {
            UiHelper.setRelativeBottomMargin(holder.layout, (int) (LayoutSizes.scaleFactor * 20));
        } else {
            UiHelper.setRelativeBottomMargin(holder.layout, 0);
        }
        // The click handler flips the entry at this position tag. The tag stays current because
        // every change rebinds all rows.
        holder.layout.setTag(position);
        holder.contentText.setText(tasks.get(position).getTaskContent());
        holder.describeText.setVisibility(View.GONE);
        if (checkedStates.get(position)) {
            holder.checkbox.setImageResource(R.mipmap.icon_widget_check);
        } else {
            holder.checkbox.setImageResource(R.mipmap.icon_widget_uncheck);
        }
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case viewTypeItem :
                return onCreateTaskViewHolder(parent);
            default:
                return null;
        }

    }

    private TaskViewHolder onCreateTaskViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_move_today_select, parent, false);
        TaskViewHolder holder = new TaskViewHolder(view);
        holder.layout = view.findViewById(R.id.task_layout);
        holder.contentText = (FontTextView) view.findViewById(R.id.task_content);
        holder.describeText = (FontTextView) view.findViewById(R.id.task_describe);
        holder.checkbox = (ImageView) view.findViewById(R.id.list_checkbox);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() != null) {
                    int index = (int) view.getTag();
                    checkedStates.set(index, !checkedStates.get(index));
                    TaskSelectAdapter.this.notifyDataSetChanged();
                }
            }
        });
        return holder;
    }

    @Override
    public void onViewRecycled(TaskViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        public View layout;
        public ImageView checkbox;
        public FontTextView contentText;
        public FontTextView describeText;
        public TaskViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setAllChecked(boolean value) {
        // Does nothing before tasks are loaded or when the list is empty, so no rebind happens in
        // those cases.
        if (checkedStates == null || checkedStates.size() == 0) return;
        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.set(i, value);
        }
        notifyDataSetChanged();
    }

}
