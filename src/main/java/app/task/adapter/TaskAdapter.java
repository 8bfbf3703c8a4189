package app.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.PreferenceStore;
import app.core.model.SubTask;
import app.util.DateUtils;
import app.util.SubtaskUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.widget.FontTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
    
    /**
     * View types; TYPE_TASK rows inflate cell_task_share and TYPE_EMPTY inflates cell_empty_task.
     */
    private static final int TYPE_TASK = 1;
    private static final int TYPE_NONE = 0;
    private static final int TYPE_EMPTY = 2;
    
    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        
        public TaskViewHolder(View itemView) {
            super(itemView);
        }
        
        public View layout;
        public TextView numberText;
        public FontTextView contentText;
        
        public View subtaskLayout;
        /**
         * Fifteen slots, sub_0 to sub_14, created in onCreateViewHolder; bindSubTasks reads
         * indexes 0 to 14, so the two counts must change together.
         */
        public List<SubTaskHolder> subTaskHolders;
        public FontTextView describeText;
        
        public View tagLayout;
        public FontTextView tagText;
    }
    
    /**
     * Inner holder for one sub-task slot: the slot's root view, whose visibility is switched, and
     * its text view.
     */
    public class SubTaskHolder {
        
        public View rootView;
        public FontTextView contentText;
    }
    
    private Context context;
    
    private List<Task> tasks;
    
    public TaskAdapter(Context context) {
        this.context = context;
    }
    
    @Override
    public int getItemCount() {
        // An empty list still shows one placeholder row
        if (tasks == null || tasks.size() == 0) {
            return 1;
        }
        return tasks.size();
    }
    
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }
    
    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on the position: with no tasks,
        // the single row that getItemCount reports is the empty placeholder.
        if (tasks != null && tasks.size() != 0) {
            return TYPE_TASK;
        } else {
            return TYPE_EMPTY;
        }
    }
    
    /**
     * A null argument is ignored and keeps the current rows; otherwise the elements are copied
     * into the adapter's own list, replacing its old contents.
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
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        // The empty placeholder row needs no binding, so only task rows are filled.
        if (getItemViewType(position) == TYPE_TASK) {
            
            Task task = tasks.get(position);
            // The date-header logic runs only when this stored int is nonzero; the header is
            // hidden first and shown only when the condition below holds.
            if (PreferenceStore.getInstance().getInt("bee_list_view_mode_20201021") != 0) {
                holder.tagLayout.setVisibility(View.GONE);
                // A header appears at position 0, when the previous task falls on another day and
                // this one is due at or after today's start, or when this task has no date (0) but
                // the previous one has. position == 0 is tested first, so tasks.get(position - 1)
                // is never read at index 0. Since overdue times are before today's start, the
                // overdue header can only appear on the first row.
                long nowTime = new Date().getTime();
                // Show a date header when the day group changes
                if (position == 0
                        || (tasks.size() > 0
                        && !DateUtils.isSameDay(tasks.get(position - 1).getTodoTime(), task.getTodoTime())
                        && task.getTodoTime() >= DateUtils.getDayStartMillis(nowTime))
                        || (tasks.size() > 0 && tasks.get(position - 1).getTodoTime() > 0L && task.getTodoTime() == 0L)) {
                    
                    holder.tagLayout.setVisibility(View.VISIBLE);
                    // Theme colors are the default header style; the no-date and overdue branches
                    // below replace them with grey and red.
                    holder.tagLayout.setBackgroundColor(UiHelper.getThemeColorFromContext(context, R.attr.color_1));
                    holder.tagText.setTextColor(UiHelper.getThemeColorFromContext(context, R.attr.color_5));
                    if (task.getTodoTime() == 0L) {
                        holder.tagText.setText(context.getString(R.string.none_date));
                        holder.tagLayout.setBackgroundColor(UiHelper.getCompatColor(context, R.color.grey_1));
                        holder.tagText.setTextColor(UiHelper.getCompatColor(context, R.color.grey_5));
                    } else if (task.getTodoTime() < DateUtils.getDayStartMillis(nowTime)) {
                        holder.tagText.setText(context.getString(R.string.overdue_task));
                        holder.tagLayout.setBackgroundColor(UiHelper.getCompatColor(context, R.color.red_1));
                        holder.tagText.setTextColor(UiHelper.getCompatColor(context, R.color.red_5));
                    } else if (DateUtils.isSameDay(nowTime, task.getTodoTime())) {
                        // Today, tomorrow and the day after each show their label, then two
                        // spaces, then the weekday name from DateUtils.getWeekdayName.
                        holder.tagText.setText(context.getString(R.string.today) + "  " + DateUtils.getWeekdayName(context, task.getTodoTime()));
                    } else if (DateUtils.isSameDay(task.getTodoTime(), DateUtils.addDays(nowTime, 1))) {
                        holder.tagText.setText(context.getString(R.string.tomorrow) + "  " + DateUtils.getWeekdayName(context, task.getTodoTime()));
                    } else if (DateUtils.isSameDay(task.getTodoTime(), DateUtils.addDays(nowTime, 2))) {
                        holder.tagText.setText(context.getString(R.string.after_tomorrow) + "  " + DateUtils.getWeekdayName(context, task.getTodoTime()));
                        
                    } else {
                        // Later tasks share one next-few-days header: it stays at position 0, or
                        // when the previous task fell on today, tomorrow or the day after, and is
                        // hidden otherwise, so consecutive later days sit under the first header.
                        holder.tagText.setText(R.string.the_next_few_days);
                        if (position > 0) {
                            try {
                                if (tasks.size() > 0 &&
                                        !DateUtils.isSameDay(nowTime, tasks.get(position - 1).getTodoTime())
                                        && !DateUtils.isSameDay(tasks.get(position - 1).getTodoTime(), DateUtils.addDays(nowTime, 1))
                                        && !DateUtils.isSameDay(tasks.get(position - 1).getTodoTime(), DateUtils.addDays(nowTime, 2))) {
                                    holder.tagLayout.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            holder.numberText.setTextColor(context.getResources().getColor(R.color.grey_6));
            
            holder.numberText.setVisibility(View.VISIBLE);
            // Numbering is 1-based from the adapter position, so position 0 shows "1.".
            holder.numberText.setText((position + 1) + ".");
            holder.contentText.setText(task.getTaskContent());
            
            // Strike-through is added or removed only when this setting is on; the text color
            // follows completion either way.
            boolean showDeleteLine = PreferenceStore.getInstance().getBooleanOrTrue("set_show_delete_line");
            if (task.isComplete()) {
                if (showDeleteLine) {
                    UiHelper.addStrikeThrough(holder.contentText);
                }
                holder.contentText.setTextColor(context.getResources().getColor(R.color.grey_4));
            } else {
                if (showDeleteLine) {
                    UiHelper.removeStrikeThrough(holder.contentText);
                }
                holder.contentText.setTextColor(context.getResources().getColor(R.color.grey_6));
            }
            holder.describeText.setVisibility(View.GONE);
        }
    }
    
    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        
        if (viewType == TYPE_TASK) {
            
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_task_share, parent, false);
            TaskViewHolder holder = new TaskViewHolder(view);
            holder.layout = view.findViewById(R.id.task_layout2);
            holder.numberText = view.findViewById(R.id.sign_number);
            holder.contentText = view.findViewById(R.id.task_content);
            holder.describeText = view.findViewById(R.id.task_describe);
            holder.subtaskLayout = view.findViewById(R.id.subtask_layout);
            holder.tagLayout = view.findViewById(R.id.tag_layout);
            holder.tagText = view.findViewById(R.id.tag_text);
            
            // Slots are added in order sub_0 to sub_14, so list index i refers to slot sub_i,
            // which matches the indexing in bindSubTasks.
            holder.subTaskHolders = new ArrayList<>();
            holder.subTaskHolders.add(createSubTaskHolder(view.findViewById(R.id.sub_0)));
            holder.subTaskHolders.add(createSubTaskHolder(view.findViewById(R.id.sub_1)));
            holder.subTaskHolders.add(createSubTaskHolder(view.findViewById(R.id.sub_2)));
            holder.subTaskHolders.add(createSubTaskHolder(view.findViewById(R.id.sub_3)));
            holder.subTaskHolders.add(createSubTaskHolder(view.findViewById(R.id.sub_4)));
            holder.subTaskHolders.add(createSubTaskHolder(view.findViewById(R.id.sub_5)));
            holder.subTaskHolders.add(createSubTaskHolder(view.findViewById(R.id.sub_6)));
            holder.subTaskHolders.add(createSubTaskHolder(view.findViewById(R.id.sub_7)));
            holder.subTaskHolders.add(createSubTaskHolder(view.findViewById(R.id.sub_8)));
            holder.subTaskHolders.add(createSubTaskHolder(view.findViewById(R.id.sub_9)));
            holder.subTaskHolders.add(createSubTaskHolder(view.findViewById(R.id.sub_10)));
            holder.subTaskHolders.add(createSubTaskHolder(view.findViewById(R.id.sub_11)));
            holder.subTaskHolders.add(createSubTaskHolder(view.findViewById(R.id.sub_12)));
            holder.subTaskHolders.add(createSubTaskHolder(view.findViewById(R.id.sub_13)));
            holder.subTaskHolders.add(createSubTaskHolder(view.findViewById(R.id.sub_14)));
            return holder;
        } else if (viewType == TYPE_EMPTY) {
            return new TaskViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_empty_task, parent, false));
        }
        
        return null;
    }
    
    @Override
    public void onViewRecycled(TaskViewHolder holder) {
        super.onViewRecycled(holder);
        
    }
    
    /**
     * Wraps one slot view; each slot must contain a view with id sub_content.
     */
    private SubTaskHolder createSubTaskHolder(View contentView) {
        
        SubTaskHolder subTaskHolder = new SubTaskHolder();
        subTaskHolder.rootView = contentView;
        subTaskHolder.contentText = contentView.findViewById(R.id.sub_content);
        
        return subTaskHolder;
    }
    
    /**
     * Parses the sub-task string with SubtaskUtils.parseSubtasks; a null or empty result hides the
     * whole sub-task block. Otherwise slot i is shown for each of the first 15 sub-tasks and
     * hidden past the list's size, so 3 sub-tasks show slots 0 to 2 and hide 3 to 14, and
     * sub-tasks past the fifteenth are not shown.
     */
    private void bindSubTasks(Task task, TaskViewHolder holder, String subtasks) {
        List<SubTask> subTaskList = SubtaskUtils.parseSubtasks(subtasks);
        if (subTaskList == null || subTaskList.size() == 0) {
            holder.subtaskLayout.setVisibility(View.GONE);
        } else {
            holder.subtaskLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < 15; i++) {
                SubTaskHolder subTaskHolder = holder.subTaskHolders.get(i);
                if (subTaskList.size() > i) {
                    subTaskHolder.rootView.setVisibility(View.VISIBLE);
                    if (task.isComplete() || subTaskList.get(i).isComplete()) {
                        subTaskHolder.contentText.setTextColor(context.getResources().getColor(R.color.grey_3));
                    } else {
                        subTaskHolder.contentText.setTextColor(context.getResources().getColor(R.color.grey_5));
                    }
                    subTaskHolder.contentText.setTextColor(context.getResources().getColor(R.color.grey_3));
                    subTaskHolder.contentText.setText(subTaskList.get(i).getSubtaskContent());
                } else {
                    subTaskHolder.rootView.setVisibility(View.GONE);
                }
            }
        }
    }
}
