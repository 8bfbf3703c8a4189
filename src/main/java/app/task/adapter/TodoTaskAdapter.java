/*
 * Drives a RecyclerView of to-do rows. setTasks copies the given list into the adapter and ends
 * the loading state. Until then a single loading row shows; after an empty list a single
 * empty-state row shows. Tasks with id 0 are subscribed calendar events: they show a colour dot
 * and an owner name, and a tap opens the calendar event. Other tasks show a checkbox, up to 15
 * subtasks and a tomato link, and every tap is passed to the TaskActionListener set through
 * setListener. Dragging goes through ItemTouchCallback: onItemMove swaps rows in the list, and
 * onItemDrop works out a new sort value from the neighbouring rows and reports it through
 * onTaskSortChange.
 */
package app.task.adapter;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.base.util.ResourceUtils;
import app.util.date.StringUtils;
import com.app.core.util.ViewUtils;
import app.core.LayoutSizes;
import app.core.PreferenceStore;
import app.core.model.SubTask;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.Logger;
import app.util.SubtaskUtils;
import app.util.ToastUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.widget.FontTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 待办展示列表
 */
public class TodoTaskAdapter extends RecyclerView.Adapter<TodoTaskAdapter.TaskViewHolder> implements ItemTouchCallback {

    private static final String LOG_TAG = "TodoTaskAdapter";

    private static final int TYPE_NONE = 0;
    /**
     * TYPE_TASK is used for every row while the list has items; otherwise the single placeholder
     * row is TYPE_LOADING or TYPE_EMPTY, depending on isLoading.
     */
    private static final int TYPE_TASK = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_LOADING = 3;

    /**
     * Used for toasts, dialogs, colours, widget updates and opening calendar events, so it must
     * stay valid while the adapter is in use.
     */
    private Context context;
    /**
     * Stays null until the first setTasks call with a non-null list; onItemMove reorders it in
     * place.
     */
    private List<Task> tasks;
    private TaskActionListener taskListener;
    private ToggleListener stateListener;
    /**
     * Stays true until setTasks receives a non-null list, so the placeholder row shows loading
     * rather than empty before any data arrives.
     */
    private boolean isLoading = true;
    /**
     * Stored by setTasks and read only when binding the date text.
     */
    private boolean isSubscribed;
    /**
     * Zero means the empty row keeps the image its layout declares.
     */
    private int iconResId;
    private String emptyText;
    private String emptyDescText;

    /**
     * Only the context is set here; tasks and listeners arrive later through setTasks, setListener
     * and setStateListener.
     */
    public TodoTaskAdapter(Context context) {
        this.context = context;
    }

    /**
     * One holder class serves all three layouts; onCreateViewHolder fills only the fields its
     * layout has, so the empty and loading holders leave the task fields null.
     */
    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView emptyImage;
        public FontTextView emptyText;
        public FontTextView emptyDescText;
        public View taskLayout;
        public CheckBox checkBox;
        public ImageView subscribeIcon;
        public View signLayout;
        public FontTextView taskContent;
        public FontTextView taskDescribe;
        public View clickLayout;
        public View divider;
        public View moreLayout;
        public FontTextView dateText;
        public View picIcon;
        public ImageView reminderIcon;
        public FontTextView reminderText;
        public ImageView repeatIcon;
        public FontTextView repeatText;
        public View tomatoLink;
        public View slideLayout;
        public ImageView slideImage;
        public View subTaskLayout;
        /**
         * Filled with exactly 15 entries, from sub_0 to sub_14; index i shows subtask i.
         */
        public List<SubTaskHolder> subTaskHolders;
        public ImageView subscribeColorPoint;
        public FontTextView subscribeOwner;

        public TaskViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
        }
    }

    /**
     * Holds the views of one subtask row: the tappable layout, its checkbox and its text.
     */
    public class SubTaskHolder {
        public View layout;
        public CheckBox checkBox;
        public FontTextView content;
        public View itemView;
    }

    /**
     * Looks the three subtask views up inside one sub_N container, so every sub_N layout must
     * contain sub_checkbox_layout, sub_checkbox and sub_content.
     */
    private SubTaskHolder createSubTaskHolder(View itemView) {
        SubTaskHolder holder = new SubTaskHolder();
        holder.itemView = itemView;
        holder.layout = itemView.findViewById(R.id.sub_checkbox_layout);
        holder.checkBox = (CheckBox) itemView.findViewById(R.id.sub_checkbox);
        holder.content = (FontTextView) itemView.findViewById(R.id.sub_content);
        return holder;
    }

    /**
     * Parses the subtask text stored on the task and shows one row per subtask. It hides the spare
     * rows of the fixed 15, and it wires each row's tap to rebuild the subtask markdown and hand
     * it to the listener.
     */
    private void bindSubTasks(final Task task, final TaskViewHolder holder, final String subTasksText) {
        final List<SubTask> subTasks = SubtaskUtils.parseSubtasks(subTasksText);

        // A null or empty parse result hides the whole subtask block.
        if (subTasks == null || subTasks.size() == 0) {
            holder.subTaskLayout.setVisibility(View.GONE);
        } else {
            holder.subTaskLayout.setVisibility(View.VISIBLE);
            // The bound of 15 matches the subTaskHolders list, so a task with more than 15
            // subtasks shows only the first 15.
            for (int i = 0; i < 15; i++) {
                SubTaskHolder subTaskHolder = holder.subTaskHolders.get(i);
                if (subTasks.size() > i) {
                    subTaskHolder.itemView.setVisibility(View.VISIBLE);
                    // A completed parent task shows every subtask as checked and struck through,
                    // whatever each subtask's own flag says.
                    if (task.isComplete() || subTasks.get(i).isComplete()) {
                        subTaskHolder.content.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                        UiHelper.addStrikeThrough(subTaskHolder.content);
                        subTaskHolder.checkBox.setChecked(true);
                    } else {
                        subTaskHolder.content.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                        UiHelper.removeStrikeThrough(subTaskHolder.content);
                        subTaskHolder.checkBox.setChecked(false);
                    }
                    subTaskHolder.content.setText(subTasks.get(i).getSubtaskContent());
                    // The row index and the checkbox ride on the view tags so the click handler
                    // can find them. The handler is replaced on every bind, so it always uses this
                    // bind's task and text.
                    subTaskHolder.layout.setTag(i);
                    subTaskHolder.layout.setTag(R.string.tag_key, subTaskHolder.checkBox);
                    // The handler does not change the checkbox itself. It sends the toggled state
                    // to the listener as new markdown and leaves the redraw to the listener.
                    subTaskHolder.layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int position = (Integer) view.getTag();
                            CheckBox checkBox = (CheckBox) view.getTag(R.string.tag_key);
                            boolean currentChecked = checkBox.isChecked();
                            Logger.logInfo(SubtaskUtils.class, "subtask onClick toggle to " + !currentChecked);
                            if (taskListener != null) {
                                // Parses the text again, so the change is applied to a fresh list
                                // and not to the one used for binding.
                                List<SubTask> subTasks = SubtaskUtils.parseSubtasks(subTasksText);
                                // The new state is the inverse of what the checkbox shows, so
                                // tapping a checked subtask marks it not done.
                                boolean checked = !checkBox.isChecked();
                                subTasks.get(position).setComplete(checked);
                                String subtaskMd = SubtaskUtils.subtasksToMarkdown(subTasks);

                                // Example: with three subtasks where two are done, tapping the
                                // unchecked third gives checked true and all done, so with the
                                // setting on and the task open, the task is marked complete as
                                // well.
                                boolean setTaskCom = PreferenceStore.getInstance().getBooleanOrTrue("set_taskcom_when_subcom") // 如果打开了设置：子事件完成则事件完成
                                        && !task.isComplete() // 当事件没有完成
                                        && checked //  并且 全部子项目都点击完成了
                                        && SubtaskUtils.allSubtasksDone(subTasks);
                                Logger.logInfo(SubtaskUtils.class, "subtask onClick setTaskComplete " + setTaskCom);
                                // Receives the task, the rebuilt subtask markdown and whether the
                                // parent task should be completed too.
                                taskListener.onSubTaskSign(task, subtaskMd, setTaskCom);
                            }
                        }
                    });
                } else {
                    // Rows past the subtask count are hidden, because a reused holder may still
                    // show rows from an earlier task.
                    subTaskHolder.itemView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Called as a row is dragged over its neighbour. It swaps the two list entries and animates
     * just that move, so the list order follows the drag before onItemDrop runs.
     */
    @Override
    public void onItemMove(int fromPosition, int toPosition) {

        Logger.logInfo(getClass(), "onItemMove fromPosition = " + fromPosition + "  toPosition = " + toPosition);
        // Assumes both positions are valid indexes, which only holds while the list has items;
        // isDragEnabled blocks dragging of the placeholder row.
        Collections.swap(tasks, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Ignores both positions and redraws every row.
     */
    @Override
    public void onItemSwap(int swapPosition, int targetPosition) {
        notifyDataSetChanged();
    }

    /**
     * Dragging is allowed only while there are tasks to show, never on the loading or empty
     * placeholder row.
     */
    @Override
    public boolean isDragEnabled() {
        if (tasks != null && tasks.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Called when a drag ends. It picks a sort value for the task now at aimPosition from the sort
     * and completion state of its neighbours and reports it through onTaskSortChange. Nothing is
     * sent without a listener.
     */
    @Override
    public void onItemDrop(int firstSelectedItem, int aimPosition) {
        // An empty list or a negative target means there is nothing to reorder.
        if (tasks == null || tasks.size() == 0 || aimPosition < 0) {
            return;
        }

        // Dropping a row back where it started changes nothing, so no sort is sent.
        if (firstSelectedItem == aimPosition) {
            Logger.logInfo(getClass(), "onItemMoveResult fromPosition == aimPosition  return ");
            return;
        }

        if (taskListener != null) {
            Logger.logInfo(getClass(), "onItemMoveResult aimPosition = " + aimPosition + "  list.size = " + tasks.size());
            // A row with id 0 is a subscribed event. Landing on one shows a toast and sends sort
            // -1 with no task instead of a new sort.
            if (tasks.size() > aimPosition && tasks.get(aimPosition).getId() == 0) { // 无法将代办事件，移动到订阅事件的位置
                ToastUtils.showShortToastRes(context, R.string.tip_cannot_move_subscribe_event);
                taskListener.onTaskSortChange(0, -1, null);
            } else {
                // Stays 0 if no branch below sets it.
                float curSort = 0;


                // 如果拖动到第一行时
                if (aimPosition == 0) {
                    // Example for the first row: if the second row's sort is 400 the new sort is
                    // 200, half of it, which places the task ahead of the second row; a second-row
                    // sort of 0 keeps 0.
                    Logger.logInfo(getClass(), "onItemMoveResult 拖动到第一行时");
                    if (tasks.size() > 1) { // 如果后面有数据
                        Logger.logInfo(getClass(), "onItemMoveResult 如果后面有数据");
                        if (tasks.get(1).getTaskSort() == 0) { // 如果第二行的sort是0，保持0
                            Logger.logInfo(getClass(), "onItemMoveResult 如果第二行的sort是0，保持0");
                            curSort = 0;
                        } else { // 如果第二行的sort不是0
                            curSort = tasks.get(1).getTaskSort() / 2;
                            Logger.logInfo(getClass(), "onItemMoveResult 如果第二行的sort不是0，则除以2");
                        }
                    } else {
                        // 如果后面无数据了，说明只有单行，那么sort不变
                        Logger.logInfo(getClass(), "onItemMoveResult 如果后面无数据了，说明只有单行，那么sort不变");
                        // With only one row, the task keeps its own sort.
                        curSort = tasks.get(0).getTaskSort();
                    }
                    // Only a non-negative sort is reported; the method returns here so the
                    // middle-row logic below never runs for row 0.
                    if (curSort >= 0) {
                        taskListener.onTaskSortChange(tasks.get(aimPosition).getTodoTime(), curSort, tasks.get(aimPosition));
                    }
                    return;
                }

                Logger.logInfo(getClass(), "onItemMoveResult 拖动到第1+N行时");

                // 拖动到第1+N行时
                if (tasks.size() > (aimPosition + 1) && tasks.get(aimPosition + 1).getId() != 0) { // 如果目标位置后面有数据
                    Logger.logInfo(getClass(), "onItemMoveResult 如果目标位置后面有数据");
                    if (!tasks.get(aimPosition - 1).isComplete() && !tasks.get(aimPosition + 1).isComplete()) { // 如果目标位置的前一个和后一个，都是未完成状态
                        Logger.logInfo(getClass(), "onItemMoveResult 如果目标位置的前一个和后一个，都是未完成状态");
                        Logger.logInfo(getClass(), "onItemMoveResult 那么取前后两个数之和，除以2");
                        // Midpoint of the two neighbours: with sorts 100 above and 300 below, the
                        // new sort is 200.
                        curSort = (tasks.get(aimPosition - 1).getTaskSort() + tasks.get((aimPosition + 1)).getTaskSort()) / 2;
                    } else if (tasks.get(aimPosition - 1).isComplete() && !tasks.get(aimPosition + 1).isComplete()) { // 如果目标位置的前一个是已完成，后一个是未完成
                        Logger.logInfo(getClass(), "onItemMoveResult 如果目标位置的前一个是已完成，后一个是未完成");
                        Logger.logInfo(getClass(), "onItemMoveResult 那么取前后两个数之和，除以2");
                        curSort = (tasks.get(aimPosition - 1).getTaskSort() + tasks.get((aimPosition + 1)).getTaskSort()) / 2;
                    } else if (!tasks.get(aimPosition - 1).isComplete() && tasks.get(aimPosition + 1).isComplete()) { // 如果目标位置的前一个是未完成，后一个是已完成
                        Logger.logInfo(getClass(), "onItemMoveResult 如果目标位置的前一个是未完成，后一个是已完成");
                        // With an open row above and a completed row below, the dropped task's own
                        // state decides. A completed task gets half the next row's sort, so 600
                        // gives 300; an open task gets the previous row's sort plus the random
                        // offset from AppUtils.randomInt(80, 150).
                        if (tasks.get(aimPosition).isComplete()) {
                            Logger.logInfo(getClass(), "onItemMoveResult 目标事件本身已完成，则用后一个事件的SORT除以2");
                            curSort = tasks.get(aimPosition + 1).getTaskSort() / 2;
                        } else {
                            Logger.logInfo(getClass(), "onItemMoveResult 目标事件本身未完成，则用前一个事件的SORT+100");
                            curSort = tasks.get(aimPosition - 1).getTaskSort() + AppUtils.randomInt(80, 150);
                        }
                    } else {
                        // Two completed neighbours also give the midpoint, as in the open case.
                        if (tasks.get(aimPosition - 1).isComplete() && tasks.get(aimPosition + 1).isComplete()) {// 如果目标位置的前一个和后一个，都是完成状态
                            Logger.logInfo(getClass(), "onItemMoveResult 如果目标位置的前一个和后一个，都是完成状态");
                            Logger.logInfo(getClass(), "onItemMoveResult 那么取前后两个数之和，除以2");
                            curSort = (tasks.get(aimPosition - 1).getTaskSort() + tasks.get((aimPosition + 1)).getTaskSort()) / 2;
                        } else {
                            curSort = tasks.get(aimPosition).getTaskSort();
                        }
                    }
                } else { // 如果目标位置是末尾了，或下一个为订阅事件
                    Logger.logInfo(getClass(), "onItemMoveResult 拖到了末尾，或者订阅事件区域");
                    // Walks back from the row above the target to the nearest row whose id is not
                    // 0. With aimPosition 3, row 2 with id 0 and row 1 a normal task, the loop
                    // stops at i = 1 and lastPosition becomes 1. If none is found, lastPosition
                    // stays aimPosition - 1.
                    int lastPosition = aimPosition - 1;
                    int i = 0;
                    while (i < aimPosition) {
                        if (tasks.get(lastPosition - i).getId() != 0) {
                            Logger.logInfo(getClass(), "onItemMoveResult 获知真正的前一个非订阅事件位置是" + (lastPosition - i));
                            lastPosition = lastPosition - i;
                            break;
                        }
                        i++;
                    }
                    // Three of the four state pairs give the found row's sort plus the random
                    // offset; with 500 there the new sort is 500 plus what AppUtils.randomInt(80,
                    // 150) returns, so it sorts after that row.
                    if (!tasks.get(lastPosition).isComplete() && !tasks.get(aimPosition).isComplete()) { // 末尾前一个，和目标事件本身，都是未完成的,则用前一个事件的SORT+100
                        Logger.logInfo(getClass(), "onItemMoveResult 末尾前一个，和目标事件本身，都是未完成的,则用前一个事件的SORT+100");
                        curSort = tasks.get(lastPosition).getTaskSort() + AppUtils.randomInt(80, 150);
                    } else if (tasks.get(lastPosition).isComplete() && !tasks.get(aimPosition).isComplete()) {
                        Logger.logInfo(getClass(), "onItemMoveResult 末尾前一个是已完成的，目标事件本身是未完成的");
                        // With a completed row above and an open dropped task, the task keeps its
                        // current sort.
                        curSort = tasks.get(aimPosition).getTaskSort();
                    } else if (!tasks.get(lastPosition).isComplete() && tasks.get(aimPosition).isComplete()) { // 末尾前一个是未完成的，目标事件本身是已完成的,则用前一个事件的SORT+100
                        Logger.logInfo(getClass(), "onItemMoveResult 末尾前一个是未完成的，目标事件本身是已完成的,则用前一个事件的SORT+100");
                        curSort = tasks.get(lastPosition).getTaskSort() + AppUtils.randomInt(80, 150);
                    } else { // 末尾前一个，和目标事件本身，都是已完成的,则用前一个事件的SORT+100
                        Logger.logInfo(getClass(), "onItemMoveResult 末尾前一个，和目标事件本身，都是已完成的,则用前一个事件的SORT+100");
                        curSort = tasks.get(lastPosition).getTaskSort() + AppUtils.randomInt(80, 150);
                    }
                }
                if (curSort >= 0) {
                    taskListener.onTaskSortChange(tasks.get(aimPosition).getTodoTime(), curSort, tasks.get(aimPosition));
                }
            }
        }
    }

    /**
     * An empty or missing list still counts one row, so the loading or empty placeholder has a
     * slot to show in.
     */
    @Override
    public int getItemCount() {
        if (tasks == null || tasks.size() == 0) {
            return 1;
        }
        return tasks.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Any non-empty list makes every row TYPE_TASK; the placeholder type depends only on
     * isLoading.
     */
    @Override
    public int getItemViewType(int position) {
        if (tasks != null && tasks.size() != 0) {
            return TYPE_TASK;
        }
        return isLoading ? TYPE_LOADING : TYPE_EMPTY;
    }


    /**
     * Copies the tasks into the adapter's own list, so later changes to the caller's list are not
     * shown. A null list is ignored entirely, which leaves the loading state and the old rows as
     * they were.
     */
    public void setTasks(List<Task> triageTasks, boolean isSubscribed) {
        if (triageTasks != null) {
            if (tasks == null) {
                tasks = new ArrayList<>();
            }
            this.isSubscribed = isSubscribed;
            tasks.clear();
            tasks.addAll(triageTasks);
            notifyDataSetChanged();
            isLoading = false;
            // The state listener gets true when the new list is empty and false otherwise, on each
            // non-null call.
            if (stateListener != null) {
                stateListener.onToggled(tasks.size() == 0);
            }
        }

    }

    /**
     * Binds a task row or the empty row; the loading row has nothing to bind. All views are set in
     * both directions, because holders are reused across tasks.
     */
    @Override
    public void onBindViewHolder(TaskViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_TASK) {
            // With more than 5 tasks, the last row gets an extra bottom margin of 65 times
            // LayoutSizes.scaleFactor (130 at a factor of 2); every other row is reset to 0.
            if (tasks.size() > 5 && (position == tasks.size() - 1)) {
                UiHelper.setLinearBottomMargin(holder.taskLayout, (int) (LayoutSizes.scaleFactor * 65));
            } else {
                UiHelper.setLinearBottomMargin(holder.taskLayout, 0);
            }

            // The task goes onto each tappable view as a tag, so the listeners made once in
            // onCreateViewHolder act on whichever task the holder now shows.
            final Task task = tasks.get(position);
            holder.clickLayout.setTag(task);
            holder.signLayout.setTag(task);
            holder.signLayout.setTag(R.string.tag_sign_smooth, holder.checkBox);
            holder.tomatoLink.setTag(task);

            // Only ids above zero get a checkbox, drawn according to getSnowAssess. Other ids get
            // the subscribe icon, the colour dot and the owner text.
            if (task.getId() > 0) {
                holder.subscribeIcon.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.subscribeColorPoint.setVisibility(View.GONE);
                holder.subscribeOwner.setVisibility(View.GONE);
                holder.checkBox.setChecked(task.isComplete());
                holder.checkBox.setButtonDrawable(getCheckboxDrawable(task.getSnowAssess()));
            } else {
                // 订阅事件，不展示checkbox，展示订阅图标
                holder.subscribeIcon.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                // 通过COLOR值设置颜色圆点
                holder.subscribeColorPoint.setVisibility(View.VISIBLE);
                try {
                    // The dot colour is read from getStandbyInt5 and any exception is only
                    // printed, so a bad value leaves the dot as it was.
                    holder.subscribeColorPoint.setColorFilter(task.getStandbyInt5());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(task.getStandbyStr5())) {
                    holder.subscribeOwner.setVisibility(View.VISIBLE);
                    holder.subscribeOwner.setText(task.getStandbyStr5());
                } else {
                    holder.subscribeOwner.setVisibility(View.GONE);
                }
            }

            holder.taskContent.setText(task.getTaskContent());

            // When set_show_delete_line is off, the strike-through is neither added nor removed
            // here.
            boolean showDeleteLine = PreferenceStore.getInstance().getBooleanOrTrue("set_show_delete_line");

            // Completed tasks hide the tomato link and are drawn in grey_3; open tasks are drawn
            // in grey_6.
            if (task.isComplete()) {
                holder.tomatoLink.setVisibility(View.GONE);
                if (showDeleteLine) {
                    UiHelper.addStrikeThrough(holder.taskContent);
                }
                holder.taskContent.setTextColor(context.getResources().getColor(R.color.grey_3));
            } else {
                // The tomato link shows only when the set_tomato_module setting is on and the task
                // is not a subscribed event.
                if (PreferenceStore.getInstance().getBooleanOrTrue("set_tomato_module") && task.getId() > 0) {
                    holder.tomatoLink.setVisibility(View.VISIBLE);
                } else {
                    holder.tomatoLink.setVisibility(View.GONE);
                }
                if (showDeleteLine) {
                    UiHelper.removeStrikeThrough(holder.taskContent);
                }
                holder.taskContent.setTextColor(context.getResources().getColor(R.color.grey_6));
            }
            // The description is hidden when the setting is off or the text is empty or the
            // literal string "null".
            if (PreferenceStore.getInstance().getBooleanOrTrue("set_show_describe") && !TextUtils.isEmpty(task.getTaskDescribe())
                    && !task.getTaskDescribe().equals("null")) {
                holder.taskDescribe.setVisibility(View.VISIBLE);
                holder.taskDescribe.setText(task.getTaskDescribe());
            } else {
                holder.taskDescribe.setVisibility(View.GONE);
            }

            if (isSubscribed) {
                holder.dateText.setVisibility(View.GONE);
            } else {
                holder.dateText.setVisibility(View.GONE);
            }

            // The picture icon depends on getStandbyStr3 having text other than "null".
            if (TextUtils.isEmpty(task.getStandbyStr3()) || task.getStandbyStr3().equals("null")) {
                holder.picIcon.setVisibility(View.GONE);
            } else {
                holder.picIcon.setVisibility(View.VISIBLE);
            }

            // A reminder time above zero shows the icon and the time as hours and minutes.
            if (task.getReminderTime() > 0) {
                holder.reminderIcon.setVisibility(View.VISIBLE);
                holder.reminderText.setVisibility(View.VISIBLE);
                holder.reminderText.setText(DateUtils.formatHourMinute(task.getReminderTime()));
            } else {
                holder.reminderIcon.setVisibility(View.GONE);
                holder.reminderText.setVisibility(View.GONE);
            }

            // The repeat icon and text show only when getStandbyStr1 has text other than "null".
            if (TextUtils.isEmpty(task.getStandbyStr1()) || task.getStandbyStr1().equals("null")) {
                holder.repeatIcon.setVisibility(View.GONE);
                holder.repeatText.setVisibility(View.GONE);
            } else {
                holder.repeatIcon.setVisibility(View.VISIBLE);
                holder.repeatText.setVisibility(View.VISIBLE);
            }

            // The subtasks come from getStandbyStr2.
            bindSubTasks(task, holder, task.getStandbyStr2());

            // The divider is hidden on the last row only.
            ViewUtils.setVisibility(position != tasks.size() - 1 ? View.VISIBLE : View.GONE, holder.divider);

        } else if (getItemViewType(position) == TYPE_EMPTY) {
            // The empty row changes its text, description and image only when setEmptyView
            // supplied them; otherwise the layout's defaults stay.
            if (StringUtils.isNotEmpty(emptyText)) {
                holder.emptyText.setText(emptyText);
            }

            if (emptyDescText != null) {
                holder.emptyDescText.setText(emptyDescText);
            }

            if (iconResId != 0) {
                holder.emptyImage.setImageResource(iconResId);
            }
        }
    }

    /**
     * Maps the getSnowAssess level to a checkbox style: 2 or less is plain, 3 to 5 is important
     * and above 5 is urgent.
     */
    private int getCheckboxDrawable(int snowLabel) {
        if (snowLabel <= 2) {
            return R.drawable.drawable_checkbox;
        } else if (snowLabel <= 5) {
            return R.drawable.drawable_checkbox_important;
        } else {
            return R.drawable.drawable_checkbox_urgent;
        }
    }

    /**
     * Inflates the layout for the given type and looks up its views once. Click listeners are
     * attached here only once and read the current task from the view tags that onBindViewHolder
     * sets.
     */
    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_TASK) {
            // cell_task must contain every id looked up below, including sub_0 to sub_14.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_task, parent, false);
            TaskViewHolder holder = new TaskViewHolder(itemView);
            holder.taskLayout = itemView.findViewById(R.id.task_layout);
            holder.clickLayout = itemView.findViewById(R.id.task_layout2);
            holder.signLayout = itemView.findViewById(R.id.sign_layout);
            holder.checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            holder.subscribeIcon = (ImageView) itemView.findViewById(R.id.icon_subscribe);
            holder.subscribeColorPoint = (ImageView) itemView.findViewById(R.id.subscribe_color_point);
            holder.subscribeOwner = (FontTextView) itemView.findViewById(R.id.subscribe_owner_account);
            holder.taskContent = (FontTextView) itemView.findViewById(R.id.task_content);
            holder.taskDescribe = (FontTextView) itemView.findViewById(R.id.task_describe);
            holder.divider = itemView.findViewById(R.id.task_div_start);
            holder.moreLayout = itemView.findViewById(R.id.more_layout);
            holder.dateText = (FontTextView) itemView.findViewById(R.id.date_text);
            holder.picIcon = itemView.findViewById(R.id.pic_icon);
            holder.reminderIcon = (ImageView) itemView.findViewById(R.id.reminder_icon);
            holder.reminderText = (FontTextView) itemView.findViewById(R.id.reminder_text);
            holder.repeatIcon = (ImageView) itemView.findViewById(R.id.repeat_icon);
            holder.repeatText = (FontTextView) itemView.findViewById(R.id.repeat_text);
            holder.tomatoLink = itemView.findViewById(R.id.tomato_link);
            holder.subTaskLayout = itemView.findViewById(R.id.subtask_layout);

            // The order of these adds sets the index that bindSubTasks uses, so sub_N must sit at
            // index N.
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
            // A long press asks for confirmation with the task's delete warning. Only on confirm,
            // and only with a listener set, is the task deleted and the home-screen widgets
            // updated.
            holder.clickLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final Task task = (Task) v.getTag();
                    if (task != null) {
                        Logger.log(LOG_TAG, "onItemDismiss 滑动删除 " + viewType + "  taskContent = " + task.getTaskContent());
                        UiHelper.showConfirmDialog(context, UiHelper.getDeleteWarningText(task),
                                ResourceUtils.getString(R.string.sure),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (taskListener != null) {
                                            taskListener.onDelete(task);
                                            AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
                                        }
                                    }
                                });
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
            // The checkbox reaches this handler through the tag_sign_smooth tag set at bind time.
            // A subscribed event opens its calendar entry instead of being signed.
            holder.signLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {
                        Task task = (Task) view.getTag();
                        if (task.getId() == 0) { // 订阅事件，直接打开日历
                            AppUtils.openCalendarEvent(context, task.getTaskId());
                        } else {
                            CheckBox checkBox = (CheckBox) view.getTag(R.string.tag_sign_smooth);
                            if (taskListener != null) {
                                // The listeners take only a pressed box as the user's tap; a
                                // click that arrives without a touch (performClick, accessibility)
                                // presses it here for the length of the call.
                                boolean wasPressed = checkBox.isPressed();
                                checkBox.setPressed(true);
                                taskListener.onTaskSign(task, null, checkBox);
                                checkBox.setPressed(wasPressed);
                            }
                        }
                    }
                }
            });
            // A tap on the row body opens the task by its task id, or the calendar entry for a
            // subscribed event.
            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {
                        Task task = (Task) view.getTag();
                        if (task.getId() == 0) { // 订阅事件，直接打开日历
                            AppUtils.openCalendarEvent(context, task.getTaskId());
                        } else {
                            if (taskListener != null) {
                                taskListener.onTaskClick(task.getTaskId());
                            }
                        }
                    }
                }
            });
            // Passes the tagged task to the listener; the link is shown only for open tasks that
            // are not subscribed events.
            holder.tomatoLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getTag() != null) {
                        Task task = (Task) view.getTag();
                        if (taskListener != null) {
                            taskListener.onTomatoLink(task);
                        }
                    }
                }
            });

            return holder;
        } else if (viewType == TYPE_EMPTY) {
            // The empty layout fills only the three empty-state fields; the loading layout below
            // fills none.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_empty_task, parent, false);
            TaskViewHolder holder = new TaskViewHolder(itemView);
            holder.emptyImage = (ImageView) itemView.findViewById(R.id.empty_image);
            holder.emptyText = (FontTextView) itemView.findViewById(R.id.empty_text);
            holder.emptyDescText = (FontTextView) itemView.findViewById(R.id.empty_text_desc);
            return holder;
        } else if (viewType == TYPE_LOADING) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_loading, parent, false);
            TaskViewHolder holder = new TaskViewHolder(itemView);
            return holder;
        }
        return null;
    }

    @Override
    public void onViewRecycled(TaskViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Only stores the values; they take effect the next time the empty row is bound.
     */
    public void setEmptyView(int resId, String text, String descText) {
        iconResId = resId;
        emptyText = text;
        emptyDescText = descText;
    }


    /**
     * Without a listener, taps, drops, subtask toggles and deletes do nothing beyond logging or
     * showing a toast.
     */
    public void setListener(TaskActionListener listener) {
        taskListener = listener;
    }

    /**
     * Told on each non-null setTasks call whether the list is empty.
     */
    public void setStateListener(ToggleListener listener) {
        this.stateListener = listener;
    }
}
