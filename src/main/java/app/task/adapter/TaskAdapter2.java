/*
 * Shows tasks in a RecyclerView, each row with a checkbox, an optional number, content,
 * description, date, reminder, repeat and picture markers, a tomato link and up to fifteen subtask
 * lines; with no tasks it shows a single empty placeholder row. setTasks copies the list and sign
 * mode and refreshes the view. onCreateViewHolder inflates either the task or the empty layout,
 * looks up child views and installs click listeners once, and onBindViewHolder fills a task row
 * and stores the task in view tags so those listeners act on the task currently shown. Row clicks,
 * tomato-link clicks and subtask toggles go to the TaskActionListener set through setListener, and
 * display options are read from PreferenceStore on each bind.
 */
package app.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PreferenceStore;
import app.core.model.SubTask;
import app.util.DateUtils;
import app.util.Logger;
import app.util.SubtaskUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.widget.FontTextView;
import com.melvetro.list.widget.SmoothCheckBox;
import com.melvetro.list.widget.rectcheckbox.RectSmoothCheckBox;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter2 extends RecyclerView.Adapter<TaskAdapter2.TaskHolder> {
    /**
     * View types returned by getItemViewType; the list is either all VIEW_TYPE_TASK rows or one
     * VIEW_TYPE_EMPTY row.
     */
    private static final int VIEW_TYPE_NONE = 0;
    private static final int VIEW_TYPE_TASK = 1;
    private static final int VIEW_TYPE_EMPTY = 2;

    public static class TaskHolder extends RecyclerView.ViewHolder {
        public View rootLayout;
        public View taskLayout;
        public View signLayout;
        public RectSmoothCheckBox checkBox;
        public TextView signNumber;
        public FontTextView contentText;
        public FontTextView describeText;
        public View divider;
        public View moreLayout;
        public View picIcon;
        public FontTextView dateText;
        public ImageView reminderIcon;
        public FontTextView reminderText;
        public ImageView repeatIcon;
        public FontTextView repeatText;
        public View tomatoLink;
        public View subTaskLayout;
        /**
         * One holder per fixed subtask slot, filled in onCreateViewHolder in sub_0 to sub_14
         * order; bindSubTasks indexes slots 0 to 14, so the count here and the loop bound there
         * must match.
         */
        public List<SubTaskHolder> subTaskHolders;
        public View slideLayout;
        public ImageView slideImage;
        public TaskHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the views of one subtask slot inside a task row; it is created only through
     * createSubTaskHolder.
     */
    public class SubTaskHolder {
        public View rootView;
        public View layout;
        public SmoothCheckBox checkBox;
        public FontTextView contentText;

        private SubTaskHolder() {}
    }

    private Context context;
    private List<Task> tasks;
    /**
     * Set by setTasks; when true, completed tasks pass true as the second checkbox argument in
     * onBindViewHolder.
     */
    private boolean signMode;
    /**
     * Receives row clicks, tomato-link clicks and subtask toggles. Every call site checks it for
     * null, so before setListener a row or tomato click does nothing and a subtask click only
     * flips its box.
     */
    private TaskActionListener listener;

    public TaskAdapter2(Context context) {
        this.context = context;
    }

    /**
     * Wraps one subtask slot's views; root must be a slot view that contains the
     * sub_checkbox_layout, sub_checkbox and sub_content children.
     */
    private SubTaskHolder createSubTaskHolder(View root) {
        SubTaskHolder holder = new SubTaskHolder();
        holder.rootView = root;
        holder.layout = root.findViewById(R.id.sub_checkbox_layout);
        holder.checkBox = (SmoothCheckBox) root.findViewById(R.id.sub_checkbox);
        holder.contentText = (FontTextView) root.findViewById(R.id.sub_content);
        return holder;
    }

    /**
     * Parses the subtask text and shows at most the first 15 entries in the fixed slots, hiding
     * the remaining slots; a null or empty parse result hides the whole subtask area. For example,
     * 3 subtasks fill slots 0 to 2 and hide slots 3 to 14, while 20 subtasks show only the first
     * 15. A new click listener is attached to each visible slot on every bind.
     */
    private void bindSubTasks(final Task task, final TaskHolder holder, final String subItem) {
        final List<SubTask> subTasks = SubtaskUtils.parseSubtasks(subItem);
        // A one-element array, so the anonymous click listeners, which can only capture
        // effectively final locals, can replace the text after each toggle.
        final String[] currentSubItem = {subItem};
        if (subTasks == null || subTasks.size() == 0) {
            holder.subTaskLayout.setVisibility(View.GONE);
            return;
        }
        holder.subTaskLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < 15; i++) {
            SubTaskHolder subHolder = holder.subTaskHolders.get(i);
            if (subTasks.size() > i) {
                subHolder.rootView.setVisibility(View.VISIBLE);
                // For a completed task the subtask checkboxes are hidden and only the text
                // remains, greyed by the next branch.
                if (task.isComplete()) {
                    subHolder.checkBox.setVisibility(View.GONE);
                } else {
                    subHolder.checkBox.setVisibility(View.VISIBLE);
                    subHolder.checkBox.setChecked(subTasks.get(i).isComplete(),false);
                }
                if (task.isComplete() || subTasks.get(i).isComplete()) {
                    subHolder.contentText.setTextColor(context.getResources().getColor(R.color.grey_3));
                } else {
                    subHolder.contentText.setTextColor(context.getResources().getColor(R.color.grey_5));
                }
                subHolder.contentText.setText(subTasks.get(i).getSubtaskContent());
                // The slot index and its checkbox are stored as tags so the click handler can find
                // which subtask and which box was clicked.
                subHolder.layout.setTag(i);
                subHolder.layout.setTag(R.string.tag_key,subHolder.checkBox);
                subHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int)v.getTag();
                        final SmoothCheckBox checkBox = (SmoothCheckBox) v.getTag(R.string.tag_key);
                        boolean allTaskDone = false;
                        Logger.logInfo(SubtaskUtils.class, "subtask onClick toggle to " + !checkBox.isChecked());
                        if (listener != null) {
                            // This parses the latest subtask text of this bind, which every
                            // click in the row updates below.
                            List<SubTask> subTasks = SubtaskUtils.parseSubtasks(currentSubItem[0]);
                            // The box still shows its old state at this point, so the new
                            // completion value is its inverse.
                            boolean toggleChange = !checkBox.isChecked();
                            subTasks.get(index).setComplete(toggleChange);
                            String subItem = SubtaskUtils.subtasksToMarkdown(subTasks);
                            currentSubItem[0] = subItem;
                            // The whole task is marked done only when the set_taskcom_when_subcom
                            // preference is on, the task is still open, this click checks a box,
                            // and every subtask is then done. With 3 subtasks of which 2 are done,
                            // checking the third yields true; unchecking any box yields false.
                            allTaskDone = PreferenceStore.getInstance().getBooleanOrTrue("set_taskcom_when_subcom")
                                    && !task.isComplete() && toggleChange && SubtaskUtils.allSubtasksDone(subTasks);
                            Logger.logInfo(SubtaskUtils.class, "subtask onClick setTaskComplete " + allTaskDone);
                            // Hands the task, the rewritten subtask markdown and the all-done flag
                            // to the listener.
                            listener.onSubTaskSign(task, subItem,allTaskDone);
                        }
                        // 不等待接口回调，快速响应界面
                        checkBox.setChecked(!checkBox.isChecked(), !allTaskDone);
                    }
                });
            } else {
                // Slots beyond the subtask count are hidden, which also clears slots that a
                // previous task left visible in a recycled row.
                subHolder.rootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewRecycled(@NonNull TaskHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        // A null or empty task list still reports one item, the empty placeholder: 0 tasks give 1
        // item, while 4 tasks give 4.
        if (tasks != null && tasks.size() != 0) {
            return tasks.size();
        }
        // 无任务时显示一个空结果占位
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, decided only by whether any tasks are loaded. This
        // must agree with getItemCount so that position 0 of an empty list maps to the
        // placeholder.
        if (tasks != null && tasks.size() != 0) {
            return VIEW_TYPE_TASK;
        }
        return VIEW_TYPE_EMPTY;
    }

    /**
     * A null list is ignored and also leaves signMode unchanged. Otherwise the tasks are copied
     * into the adapter's own list and the whole view is refreshed.
     */
    public void setTasks(List<Task> tasks,boolean signMode) {
        if (tasks != null) {
            if (this.tasks == null) {
                this.tasks = new ArrayList<>();
            }
            this.signMode = signMode;
            this.tasks.clear();
            this.tasks.addAll(tasks);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TaskHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_TASK) {
            // Reached only for task rows, and VIEW_TYPE_TASK is returned only when tasks is
            // non-empty.
            final Task task = tasks.get(position);
            // Listeners are installed once per holder, so the task and helper views are stored as
            // tags on every bind; the listeners read them at click time and so act on the task now
            // shown.
            holder.taskLayout.setTag(task);
            holder.signLayout.setTag(task);
            holder.signLayout.setTag(R.string.tag_sign_number,holder.signNumber);
            holder.signLayout.setTag(R.string.tag_sign_smooth,holder.checkBox);
            holder.tomatoLink.setTag(task);

            // 待办签到验证
            boolean complete = task.isComplete();
            boolean signCheck = complete && signMode;
            // The second argument is true only for a completed task while sign mode is on.
            holder.checkBox.setChecked(complete,signCheck,false);

            // 根据类别着色
            boolean followCategoryCheckColor = PreferenceStore.getInstance()
                    .getBooleanOrTrue("set_follow_category_color_check");
            String categoryColor = UiHelper.getCategoryColorById(task.getStandbyInt1());
            // Category tinting needs the preference on, a positive category id and a non-empty
            // color string for it; Color.parseColor throws IllegalArgumentException for a string
            // it cannot read. Otherwise the default grey tints are used.
            if(followCategoryCheckColor && task.getStandbyInt1() > 0
                    && !TextUtils.isEmpty(categoryColor)){
                holder.checkBox.setColorTint(Color.parseColor(categoryColor),Color.parseColor(categoryColor));
                holder.signNumber.setTextColor(Color.parseColor(categoryColor));
            } else {
                // 默认颜色
                holder.checkBox.setColorTint(UiHelper.getCompatColor(context, R.color.grey_2),UiHelper.getCompatColor(context, R.color.grey_3));
                holder.signNumber.setTextColor(context.getResources().getColor(R.color.grey_2));
            }

            if(PreferenceStore.getInstance()
                    .getBooleanOrTrue("set_show_task_number")){
                // Numbers are 1-based positions and are shown only for open tasks: the task at
                // position 0 shows "1".
                holder.signNumber.setVisibility(complete ? View.GONE : View.VISIBLE);
                holder.signNumber.setText(String.valueOf(position + 1));
            }else{
                holder.signNumber.setVisibility(View.GONE);
            }

            holder.contentText.setText(task.getTaskContent());

            boolean showLine = PreferenceStore.getInstance().getBooleanOrTrue("set_show_delete_line");
            // Completed tasks never show the tomato link; for open tasks it follows the tomato
            // module preference.
            if (complete) {
                holder.tomatoLink.setVisibility(View.GONE);
                if(showLine){
                    UiHelper.addStrikeThrough(holder.contentText);
                }
                holder.contentText.setTextColor(context.getResources().getColor(R.color.grey_3));
            } else {
                if(PreferenceStore.getInstance().getBooleanOrTrue("set_tomato_module")){
                    holder.tomatoLink.setVisibility(View.VISIBLE);
                }else{
                    holder.tomatoLink.setVisibility(View.GONE);
                }

                if(showLine){
                    UiHelper.removeStrikeThrough(holder.contentText);
                }
                holder.contentText.setTextColor(context.getResources().getColor(R.color.grey_6));
            }

            boolean showDesc = PreferenceStore.getInstance().getBooleanOrTrue("set_show_describe");
            // A description stored as the literal text "null" is treated like an empty one, and
            // the picture and repeat fields below use the same rule.
            if (showDesc && !TextUtils.isEmpty(task.getTaskDescribe()) && !task.getTaskDescribe().equals("null")) {
                // 显示内容描述
                holder.describeText.setVisibility(View.VISIBLE);
                holder.describeText.setText(task.getTaskDescribe());
            } else {
                holder.describeText.setVisibility(View.GONE);
            }
            if (task.getTodoTime() > 0) {
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText(DateUtils.formatMonthDayLocalized(context, task.getTodoTime()));
            } else {
                holder.dateText.setVisibility(View.GONE);
            }
            // The picture marker depends only on standbyStr3 being present; its content is not
            // read here.
            if (!TextUtils.isEmpty(task.getStandbyStr3()) && !task.getStandbyStr3().equals("null")) {
                holder.picIcon.setVisibility(View.VISIBLE);
            } else {
                holder.picIcon.setVisibility(View.GONE);
            }
            if (task.getReminderTime() > 0) {
                holder.reminderIcon.setVisibility(View.VISIBLE);
                holder.reminderText.setVisibility(View.VISIBLE);
                holder.reminderText.setText(DateUtils.formatHourMinute(task.getReminderTime()));
            } else {
                holder.reminderIcon.setVisibility(View.GONE);
                holder.reminderText.setVisibility(View.GONE);
            }
            // The repeat icon and text are shown or hidden together when standbyStr1 is present;
            // no text is assigned to repeatText here.
            if (!TextUtils.isEmpty(task.getStandbyStr1()) && !task.getStandbyStr1().equals("null")) {
                holder.repeatIcon.setVisibility(View.VISIBLE);
                holder.repeatText.setVisibility(View.VISIBLE);
            } else {
                holder.repeatIcon.setVisibility(View.GONE);
                holder.repeatText.setVisibility(View.GONE);
            }

            // 待办子任务
            bindSubTasks(task,holder,task.getStandbyStr2());
        }
    }

    @NonNull
    @Override
    public TaskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TaskHolder holder = null;
        View itemView = null;
        // Task rows look up every child view and install click listeners once here;
        // onBindViewHolder only updates their contents and tags.
        if (viewType == VIEW_TYPE_TASK) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_task_search, parent, false);
            holder = new TaskHolder(itemView);
            holder.rootLayout = itemView.findViewById(R.id.task_layout);
            holder.taskLayout = itemView.findViewById(R.id.task_layout2);
            holder.signLayout = itemView.findViewById(R.id.sign_layout);
            holder.checkBox = (RectSmoothCheckBox) itemView.findViewById(R.id.checkbox);
            holder.signNumber = (TextView)itemView.findViewById(R.id.sign_number);
            holder.contentText = (FontTextView) itemView.findViewById(R.id.task_content);
            holder.describeText = (FontTextView) itemView.findViewById(R.id.task_describe);
            holder.divider = itemView.findViewById(R.id.task_div_start);
            holder.moreLayout = itemView.findViewById(R.id.more_layout);
            holder.picIcon = itemView.findViewById(R.id.pic_icon);
            holder.dateText = (FontTextView) itemView.findViewById(R.id.date_text);
            holder.reminderIcon = (ImageView) itemView.findViewById(R.id.reminder_icon);
            holder.reminderText = (FontTextView) itemView.findViewById(R.id.reminder_text);
            holder.repeatIcon = (ImageView) itemView.findViewById(R.id.repeat_icon);
            holder.repeatText = (FontTextView) itemView.findViewById(R.id.repeat_text);
            holder.tomatoLink = itemView.findViewById(R.id.tomato_link);
            holder.subTaskLayout = itemView.findViewById(R.id.subtask_layout);
            // Exactly 15 slots are registered in order, matching the 15-slot loop in bindSubTasks.
            holder.subTaskHolders = new ArrayList<>();
            holder.subTaskHolders.add(createSubTaskHolder(itemView.findViewById(R.id.sub_0)));
            holder.subTaskHolders.add(createSubTaskHolder(itemView.findViewById(R.id.sub_1)));
            holder.subTaskHolders.add(createSubTaskHolder(itemView.findViewById(R.id.sub_2)));
            holder.subTaskHolders.add(createSubTaskHolder(itemView.findViewById(R.id.sub_3)));
            holder.subTaskHolders.add(createSubTaskHolder(itemView.findViewById(R.id.sub_4)));
            holder.subTaskHolders.add(createSubTaskHolder(itemView.findViewById(R.id.sub_5)));
            holder.subTaskHolders.add(createSubTaskHolder(itemView.findViewById(R.id.sub_6)));
            holder.subTaskHolders.add(createSubTaskHolder(itemView.findViewById(R.id.sub_7)));
            holder.subTaskHolders.add(createSubTaskHolder(itemView.findViewById(R.id.sub_8)));
            holder.subTaskHolders.add(createSubTaskHolder(itemView.findViewById(R.id.sub_9)));
            holder.subTaskHolders.add(createSubTaskHolder(itemView.findViewById(R.id.sub_10)));
            holder.subTaskHolders.add(createSubTaskHolder(itemView.findViewById(R.id.sub_11)));
            holder.subTaskHolders.add(createSubTaskHolder(itemView.findViewById(R.id.sub_12)));
            holder.subTaskHolders.add(createSubTaskHolder(itemView.findViewById(R.id.sub_13)));
            holder.subTaskHolders.add(createSubTaskHolder(itemView.findViewById(R.id.sub_14)));
            holder.slideLayout = itemView.findViewById(R.id.slide_layout);
            holder.slideImage = (ImageView) itemView.findViewById(R.id.slide_img);

            holder.signLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        final Task task = (Task) v.getTag();
                        TextView signNumber  = (TextView) v.getTag(R.string.tag_sign_number);
                    }
                }
            });

            holder.taskLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        Task task = (Task) v.getTag();
                        if (listener != null) {
                            listener.onTaskSearchClick(task.getTaskId(),task.getTodoTime());
                        }
                    }
                }
            });
            // Forwards the bound task to the listener; the link is visible only for open tasks
            // while the tomato module preference is on.
            holder.tomatoLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null) {
                        Task task = (Task) v.getTag();
                        if (listener != null) {
                            listener.onTomatoLink(task);
                        }
                    }
                }
            });
        } else if (viewType == VIEW_TYPE_NONE) {

        } else if (viewType == VIEW_TYPE_EMPTY) {
            // The placeholder row gets only its root view. All other holder fields stay null, and
            // onBindViewHolder reads them only for task rows.
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.cell_empty_search, parent, false);
            holder = new TaskHolder(itemView);
        }
        return holder;
    }

    /**
     * Can be called at any time; the listeners read this field at click time, so the newest
     * listener receives later clicks.
     */
    public void setListener(TaskActionListener listener) {
        this.listener = listener;
    }

    /**
     * Static accessor that returns the listener of the given adapter, or null before setListener.
     */
    public static TaskActionListener getListener(TaskAdapter2 instance) {
        return instance.listener;
    }
}
