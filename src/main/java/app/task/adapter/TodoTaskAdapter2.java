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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.base.util.ListUtils;
import app.util.Logger;
import app.common.base.util.ResourceUtils;
import app.util.date.StringUtils;
import app.core.AppGlobals;
import app.core.LayoutSizes;
import app.core.PreferenceStore;
import app.core.model.SubTask;
import app.util.AppUtils;
import app.util.DateUtils;
import app.util.SubtaskUtils;
import app.util.ToastUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.widget.FontTextView;
import com.melvetro.list.widget.SetRecentlyTaskDialog;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * getItemCount never returns less than one, so the placeholder row takes the list's only slot
 * whenever the task list is null or empty.
 */
public class TodoTaskAdapter2 extends RecyclerView.Adapter<TodoTaskAdapter2.TaskViewHolder>
        implements ItemTouchCallback {
    private static final String TAG = "ListTodoTaskAdapter";

    /**
     * Row kinds returned by getItemViewType. A task row is used whenever the list has items.
     * Otherwise there is a single placeholder row: loading until setTasks first receives a
     * non-null list, and empty after that.
     */
    private static final int VIEW_TYPE_EMPTY = 2;
    private static final int VIEW_TYPE_LOADING = 3;
    private static final int VIEW_TYPE_TASK = 1;
    private static final int VIEW_TYPE_NONE = 0;
    private Context context;
    private List<Task> tasks;
    private TaskRefreshListener refreshListener;

    private boolean hasMoreData;
    /**
     * Starts true so the placeholder is the loading row. setTasks sets it to false, and nothing in
     * this class sets it back to true.
     */
    private boolean isLoading = true;
    /**
     * Set by setEmptyView. The empty row applies each value only when it is non-zero, non-empty or
     * non-null; otherwise the empty layout keeps its own content.
     */
    private int emptyIconRes;
    private String emptyText;
    private String emptyDescText;

    /**
     * Null until setActionListener is called. Most paths check it first; onItemDrop does nothing
     * at all without it.
     */
    private TaskActionListener actionListener;

    /**
     * refreshListener is called after the recent-schedule settings dialog changes a setting. It
     * may be null, and every call site checks for that.
     */
    public TodoTaskAdapter2(Context context, TaskRefreshListener refreshListener) {
        this.context = context;
        this.refreshListener = refreshListener;
    }


    /**
     * Finds the views of one subtask row. The view is one of the fixed rows sub_0 to sub_14 of the
     * task cell.
     */
    private SubTaskHolder createSubTaskHolder(View view) {
        SubTaskHolder subTaskHolder = new SubTaskHolder();
        subTaskHolder.rootView = view;
        subTaskHolder.subTaskLayout = view.findViewById(R.id.sub_checkbox_layout);
        subTaskHolder.checkBox = view.findViewById(R.id.sub_checkbox);
        subTaskHolder.contentText = view.findViewById(R.id.sub_content);
        return subTaskHolder;
    }

    /**
     * 绑定子任务
     */
    private void bindSubTasks(final Task task, TaskViewHolder holder, final String subtaskJson) {
        // Parses the subtask string stored on the task. An empty or unparsable result hides the
        // whole subtask block and leaves the 15 rows untouched.
        List<SubTask> subTaskList = SubtaskUtils.parseSubtasks(subtaskJson);
        if (subTaskList == null || subTaskList.size() == 0) {
            holder.subTaskLayout.setVisibility(View.GONE);
            return;
        }
        holder.subTaskLayout.setVisibility(View.VISIBLE);
        // The cell has exactly 15 subtask rows, so any subtasks after the fifteenth are not shown.
        // With 3 subtasks, rows 0 to 2 are filled and rows 3 to 14 are hidden, which also clears
        // rows left over from a recycled holder.
        for (int i = 0; i < 15; i++) {
            SubTaskHolder subTaskHolder = holder.subTaskHolders.get(i);
            if (subTaskList.size() > i) {
                subTaskHolder.rootView.setVisibility(View.VISIBLE);
                // A completed parent forces every subtask to show as checked, grey and struck
                // through, whatever its own state.
                if (task.isComplete() || subTaskList.get(i).isComplete()) {
                    subTaskHolder.checkBox.setChecked(true);
                    subTaskHolder.contentText.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                    UiHelper.addStrikeThrough(subTaskHolder.contentText);
                } else {
                    subTaskHolder.checkBox.setChecked(false);
                    subTaskHolder.contentText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                    UiHelper.removeStrikeThrough(subTaskHolder.contentText);
                }
                subTaskHolder.contentText.setText(subTaskList.get(i).getSubtaskContent());
                // The index and the checkbox are stored as tags on the clickable layout, so the
                // click handler reads the row it belongs to from the view instead of from the loop
                // variable.
                subTaskHolder.subTaskLayout.setTag(i);
                subTaskHolder.subTaskLayout.setTag(R.string.tag_key, subTaskHolder.checkBox);
                // A new listener is set on every bind. It replaces the old one and captures this
                // bind's task and subtask string.
                subTaskHolder.subTaskLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int subtaskIndex = (int) v.getTag();
                        CheckBox checkBox = (CheckBox) v.getTag(R.string.tag_key);
                        boolean tmpSelected = !checkBox.isChecked();
                        Logger.logInfo(SubtaskUtils.class, "subtask onClick toggle to " + tmpSelected);
                        //如果监听不为空
                        if (actionListener != null) {
                            // setComplete asks the listener to complete the parent as well. It
                            // becomes true only when the "set_taskcom_when_subcom" preference is
                            // on (default on), the parent is open, this click checks the subtask,
                            // and afterwards every subtask is done. Unchecking never completes the
                            // parent.
                            boolean setComplete = false;
                            // The captured string is parsed again, and only the clicked entry is
                            // flipped. The list is then turned back into markdown and handed to
                            // the listener as the task's new subtask text.
                            List<SubTask> currentSubtaskList = SubtaskUtils.parseSubtasks(subtaskJson);
                            boolean subtaskComplete = checkBox.isChecked() == false;
                            currentSubtaskList.get(subtaskIndex).setComplete(subtaskComplete);
                            String newSubtaskJson = SubtaskUtils.subtasksToMarkdown(currentSubtaskList);
                            if (PreferenceStore.getInstance().getBooleanOrTrue("set_taskcom_when_subcom") && !task.isComplete() && subtaskComplete && SubtaskUtils.allSubtasksDone(currentSubtaskList)) {
                                setComplete = true;
                            }
                            Logger.logInfo(SubtaskUtils.class, "subtask onClick setTaskComplete " + setComplete);
                            actionListener.onSubTaskSign(task, newSubtaskJson, setComplete);
                        }
                        // The checkbox is flipped locally after the listener call, so the row
                        // shows the toggle at once, even when no listener is set.
                        checkBox.setChecked(!checkBox.isChecked());
                    }
                });
            } else {
                subTaskHolder.rootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Logger.logInfo(getClass(), "onItemMove fromPosition = " + fromPosition + "  toPosition = " + toPosition);
        // Called repeatedly while a row is dragged. Only the in-memory order and the view change
        // here; the stored order is worked out once, in onItemDrop.
        Collections.swap(tasks, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSwap(int swap, int pos) {
        // Redrawing everything first puts the swiped row back in place. The task is deleted only
        // if the user confirms the dialog. Rows with id 0, which the click handlers open as
        // calendar events, get no delete dialog.
        notifyDataSetChanged();
        if (swap >= 0 && null != tasks && tasks.size() > swap && tasks.get(swap).getId() != 0) {
            // Captured before the dialog opens, so a confirmation deletes the task that was swiped
            // even if the list changes in between.
            final Task swipedTask = tasks.get(swap);
            Logger.logInfo(getClass(), "onItemDismiss 滑动删除 " + swap + "  taskContent = " + tasks.get(swap).getTaskContent());
            UiHelper.showConfirmDialog(context, context.getString(R.string.warn_delete_task) + "\n" + tasks.get(swap).getTaskContent(),
                    context.getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (actionListener != null) {
                                actionListener.onDelete(swipedTask);
                            }
                        }
                    });
        }

    }

    @Override
    public boolean isDragEnabled() {
        // The gesture is allowed only when there is at least one task, so the placeholder row can
        // never be dragged or swiped.
        boolean result = tasks != null && tasks.size() > 0;
        Logger.logInfo(getClass(), "enabledItemViewSwipe " + result);
        return result;
    }

    @Override
    public void onItemDrop(int fromPosition, int toPosition) {
        // A drop on the same slot, a negative target or an empty list records nothing. onItemMove
        // has already reordered the list, so toPosition holds the dropped task, and toPosition - 1
        // and toPosition + 1 are its new neighbours.
        if (tasks == null || tasks.size() == 0 || toPosition < 0 || fromPosition == toPosition) {
            return;
        }
        if (null == actionListener) {
            return;
        }
        Logger.logInfo(getClass(), "onItemMoveResult fromPosition = " + fromPosition + "   aimPosition = " + toPosition + "  list.size = " + tasks.size());
        //判断日期
        long todayTime = DateUtils.getDayStartMillis(Calendar.getInstance().getTimeInMillis());

        // Starting values, used unless a branch below replaces them.
        float newTaskSort = 0;
        long newTodoTime = 0;
        //订阅日程不能移动
        if (tasks.size() > toPosition && tasks.get(toPosition).getId() <= 0) {
            ToastUtils.showShortToastRes(context, R.string.tip_cannot_move_subscribe_event);
            actionListener.onTaskSortChange(0, -1, null);
            return;
        }
        //移动到第一位
        if (toPosition == 0) {
            //判断下一位是否过期
            boolean hasNextTask = tasks.size() > toPosition + 1;
            boolean nextIsOverDue = hasNextTask && tasks.get(toPosition + 1).getTodoTime() > 0 && tasks.get(toPosition + 1).getTodoTime() < todayTime;
            boolean nextIsNoTodoTask = hasNextTask && tasks.get(toPosition + 1).getTodoTime() == 0;

            if (hasNextTask && nextIsOverDue) {
                ToastUtils.showShortToastRes(context, R.string.tip_cannot_move_to_overdue_date);
                actionListener.onTaskSortChange(0, -1, null);
                return;
            } else if (hasNextTask && nextIsNoTodoTask) {
                //不做排序重置
                actionListener.onTaskSortChange(0, -1, null);
                return;
            } else {
                actionListener.onTaskSortChange(tasks.get(toPosition + 1).getTodoTime(),
                        tasks.get(toPosition + 1).getTaskSort() / 2,
                        tasks.get(toPosition));
                return;
            }
        } else {
            //判断上一位和下一位是否过期
            boolean prevIsOverDue = tasks.get(toPosition - 1).getTodoTime() > 0 && tasks.get(toPosition - 1).getTodoTime() < todayTime;
            boolean hasNextTask = tasks.size() > toPosition + 1;
            boolean nextIsOverDue = hasNextTask && tasks.get(toPosition + 1).getTodoTime() > 0 && tasks.get(toPosition + 1).getTodoTime() < todayTime;
            boolean nextIsNoTodoTask = hasNextTask && tasks.get(toPosition + 1).getTodoTime() == 0;
            if ((prevIsOverDue && nextIsOverDue) || (prevIsOverDue && !hasNextTask) || (prevIsOverDue && nextIsNoTodoTask)) {
                ToastUtils.showShortToastRes(context, R.string.tip_cannot_move_to_overdue_date);
                actionListener.onTaskSortChange(0, -1, null);
                return;
            } else {
                // Default placement: just after the previous task, on its day, with a gap of 80 in
                // sort value.
                newTaskSort = tasks.get(toPosition - 1).getTaskSort() + 80;
                newTodoTime = tasks.get(toPosition - 1).getTodoTime();


                //区域1=未来，非区域1=无时间，
                boolean isPrevIsFuture = tasks.get(toPosition - 1).getTodoTime() > 0 && tasks.get(toPosition - 1).getTodoTime() >= todayTime;
                boolean isPrevIsOverDue = tasks.get(toPosition - 1).getTodoTime() > 0 && tasks.get(toPosition - 1).getTodoTime() < todayTime;
                boolean isPrevIsNoTodoTask = tasks.get(toPosition - 1).getTodoTime() == 0;
                //下一位
                boolean isCurrentIsFuture = tasks.size() > toPosition + 1 && tasks.get(toPosition + 1).getTodoTime() > 0 && tasks.get(toPosition + 1).getTodoTime() >= todayTime;
                boolean isCurrentIsOverDue = tasks.size() > toPosition + 1 && tasks.get(toPosition + 1).getTodoTime() > 0 && tasks.get(toPosition + 1).getTodoTime() <= todayTime;
                boolean isCurrentIsNoTodoTask = tasks.size() > toPosition + 1 && tasks.get(toPosition + 1).getTodoTime() <= 0;

                // The previous task is overdue and the next one is dated today or later. The task
                // joins the next task's day with half its sort, following the rule used for a drop
                // at the top.
                if (isPrevIsOverDue && hasNextTask && isCurrentIsFuture) {
                    //前面的过期，后面有日程，取后面的时间和一半的排序值
                    actionListener.onTaskSortChange(tasks.get(toPosition + 1).getTodoTime(),
                            tasks.get(toPosition + 1).getTaskSort() / 2,
                            tasks.get(toPosition));
                    return;
                }

                // The previous task is dated today or later, so the new sort is tmp plus
                // randomSort, placed after the previous task unless the dates say otherwise.
                if (isPrevIsFuture) {
                    //上一位有日程
                    float tmp;
                    int randomSort;
                    if (isCurrentIsFuture) {
                        //下一位也有日程，判断与上一位、下一位是否同一天
                        long aimTodoTime = tasks.get(toPosition - 1).getTodoTime();
                        long currentTodoTime = tasks.get(toPosition).getTodoTime();
                        long nextTodoTime = tasks.get(toPosition + 1).getTodoTime();
                        boolean isComplete = tasks.get(toPosition + 1).isComplete();
                        boolean isSameAsPrev = DateUtils.isSameDay(currentTodoTime, aimTodoTime);
                        tmp = 0;
                        // The task shares its day with both neighbours. If the next task is
                        // complete, the task goes after the previous task with a random step from
                        // AppUtils.randomInt(80, 150). If the next task is open, the task takes
                        // the midpoint of the two sorts: for example, 100 and 300 give 200.
                        if (isSameAsPrev && DateUtils.isSameDay(currentTodoTime, nextTodoTime)) {
                            if (isComplete) {
                                tmp = tasks.get(toPosition - 1).getTaskSort();
                                randomSort = AppUtils.randomInt(80, 150);
                            } else {
                                // Between two open tasks of its own day: the midpoint of their
                                // sorts.
                                tmp = (tasks.get(toPosition - 1).getTaskSort() + tasks.get(toPosition + 1).getTaskSort()) / 2;
                                randomSort = 0;
                            }
                        } else if (!DateUtils.isSameDay(currentTodoTime, aimTodoTime) && !DateUtils.isSameDay(currentTodoTime, nextTodoTime)) {
                            tmp = tasks.get(toPosition - 1).getTaskSort();
                            randomSort = AppUtils.randomInt(80, 150);
                        } else if (DateUtils.isSameDay(currentTodoTime, aimTodoTime) && !DateUtils.isSameDay(currentTodoTime, nextTodoTime)) {
                            tmp = tasks.get(toPosition - 1).getTaskSort();
                            randomSort = AppUtils.randomInt(80, 150);
                        } else {
                            // Only the next task shares its day: it goes in front of that task,
                            // on that day, with half its sort (the rule of a drop at the top).
                            if (!DateUtils.isSameDay(currentTodoTime, aimTodoTime) && DateUtils.isSameDay(currentTodoTime, nextTodoTime)) {
                                tmp = tasks.get(toPosition + 1).getTaskSort() / 2;
                            }
                            newTodoTime = tasks.get(toPosition + 1).getTodoTime();
                            randomSort = 0;
                        }
                        tasks.get(toPosition - 1).getTodoTime();
                    } else {
                        // The next task is missing or not dated today or later. The task goes
                        // after the previous task, on its day, with a random step.
                        tmp = tasks.get(toPosition - 1).getTaskSort();
                        randomSort = AppUtils.randomInt(80, 150);
                    }
                    // For example, a previous sort of 1000 plus a random step of 120 gives 1120.
                    newTaskSort = randomSort + tmp;


                } else if (isPrevIsNoTodoTask) {
                    if (hasNextTask) {
                        newTaskSort = (tasks.get(toPosition - 1).getTaskSort() + tasks.get(toPosition + 1).getTaskSort()) / 2;
                    } else {
                        //没时间随机数
                        newTaskSort = tasks.get(toPosition - 1).getTaskSort() + AppUtils.randomInt(80, 150);
                    }
                    tasks.get(toPosition).setTaskSort(newTaskSort);

                    //都改成没时间
                    tasks.get(toPosition).setTodoTime(0);
                    newTodoTime = 0;
                }
                Logger.logInfo(getClass(), "onItemMoveResult onTaskSortChange = " +
                        tasks.get(toPosition).getTaskContent() + "  set newTaskSort " + newTaskSort + "  newTodoTime " + newTodoTime);
                actionListener.onTaskSortChange(newTodoTime, newTaskSort, tasks.get(toPosition));
            }
        }
    }

    @Override
    public int getItemCount() {
        // One placeholder row (loading or empty) stands in for a null or empty list.
        return (null != tasks && tasks.size() != 0 ? tasks.size() : 1);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Whenever there are no tasks, isLoading decides between the loading row and the empty
        // row.
        if (null == tasks || tasks.size() == 0) {
            return (isLoading ? VIEW_TYPE_LOADING : VIEW_TYPE_EMPTY);
        }
        return VIEW_TYPE_TASK;

    }

    /**
     * A null list is ignored completely, so the loading row stays. An empty list turns the
     * placeholder into the empty row. The elements are copied into this adapter's own list, while
     * the Task objects themselves are shared with the caller.
     */
    public void setTasks(List<Task> taskList, boolean hasMoreData) {

        if (taskList != null) {
            if (tasks == null) {
                tasks = new ArrayList<>();
            }
            this.hasMoreData = hasMoreData;
            tasks.clear();
            tasks.addAll(taskList);
            notifyDataSetChanged();
            isLoading = false;
        }
    }

    @Override
    public void onBindViewHolder(@NotNull TaskViewHolder holder, int position) {
        // Only task rows and the empty row are bound; the loading row has nothing to fill in.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_TASK) {
            // Guards against a position outside the list or a null entry. Either one leaves the
            // holder showing whatever it showed before.
            if (!ListUtils.isValidIndex(tasks, position)) {
                return;
            }
            final Task task = tasks.get(position);
            if (task == null) {
                return;
            }
            Logger.logDebug(TAG, "task:" + task);
            // Storing the task in view tags lets the listeners, which are created once per holder,
            // find the task the row currently shows. The sign layout also carries the checkbox
            // under tag_sign_smooth.
            holder.cellLayout.setTag(task);
            holder.signLayout.setTag(task);
            holder.signLayout.setTag(R.string.tag_sign_smooth, holder.checkBox);
            holder.tomatoLink.setTag(task);
            //最后一个
            if (tasks.size() > 6 && position == tasks.size() - 1) {
                UiHelper.setLinearBottomMargin(holder.taskLayout, (int) (LayoutSizes.scaleFactor * 65));
            } else {
                UiHelper.setLinearBottomMargin(holder.taskLayout, 0);
            }

            // Hidden by default, because a reused holder may have shown a header before.
            holder.tagLayout.setVisibility(View.GONE);
            holder.tagSetIcon.setVisibility(View.GONE);
            // The current instant. Each day boundary below is derived from it with
            // getDayStartMillis or addDays.
            long todayTime = System.currentTimeMillis();

            // A header starts a section on the first row. After that, a header is shown when the
            // row goes from dated to undated, or when the row is on a different day from the one
            // above and is not overdue. Overdue rows after the first therefore share one header.
            // For example, a row for tomorrow below a row for today gets a "tomorrow" header.
            boolean showTag = false;
            if (position > 0) {
                boolean isDiffDayNotOverDue = !DateUtils.isSameDay(tasks.get(position - 1).getTodoTime(), task.getTodoTime()) && task.getTodoTime() >= DateUtils.getDayStartMillis(todayTime);
                boolean isTodoNotNoTimeTask = tasks.get(position - 1).getTodoTime() > 0 && task.getTodoTime() == 0;
                if (isTodoNotNoTimeTask || isDiffDayNotOverDue) {
                    showTag = true;
                }
            } else {
                showTag = true;
            }
            if (showTag) {
                holder.tagLayout.setVisibility(View.VISIBLE);
                holder.tagSetIcon.setVisibility(View.GONE);
                // The header gets a rounded top, which opens the card that bottomRound closes
                // further down.
                holder.tagLayout.setBackgroundResource(R.drawable.drawable_ffffff_top_r10dp);
                // The label is chosen by the task's date: no date, overdue, today, tomorrow, the
                // day after, or anything later.
                if (task.getTodoTime() == 0) {
                    //无日期
                    holder.tagText.setText(ResourceUtils.getString(R.string.set_no_date));
                    holder.tagText.setTextColor(ResourceUtils.getColor(R.color.color_666666));
                } else if (task.getTodoTime() < DateUtils.getDayStartMillis(todayTime)) {
                    holder.tagText.setText(ResourceUtils.getString(R.string.overdue_task));
                    holder.tagText.setTextColor(ResourceUtils.getColor(R.color.color_fc6260));
                } else {
                    holder.tagText.setTextColor(UiHelper.getThemeColor(R.attr.color_11));
                    String time = DateUtils.formatDateTime(task.getTodoTime());
                    Logger.logError(TodoTaskAdapter2.class, "task.getTodoTime():" + time);
                    if (DateUtils.isToday(task.getTodoTime())) {
                        holder.tagText.setText(String.format(ResourceUtils.getString(R.string.today_week_format), ResourceUtils.getString(R.string.today), DateUtils.getWeekdayNameDefault(task.getTodoTime())));
                    } else if (DateUtils.isSameDay(task.getTodoTime(), DateUtils.addDays(todayTime, 1))) {
                        holder.tagText.setText(String.format(ResourceUtils.getString(R.string.today_week_format), ResourceUtils.getString(R.string.tomorrow), DateUtils.getWeekdayNameDefault(task.getTodoTime())));
                    } else if (DateUtils.isSameDay(task.getTodoTime(), DateUtils.addDays(todayTime, 2))) {
                        holder.tagText.setText(String.format(ResourceUtils.getString(R.string.today_week_format), ResourceUtils.getString(R.string.after_tomorrow), DateUtils.getWeekdayNameDefault(task.getTodoTime())));
                    } else {
                        // Later days share one "next few days" header. It is hidden again when the
                        // row above is also dated today or later but not today, tomorrow or the
                        // day after. For example, rows dated five and six days ahead show a single
                        // header over the first of them.
                        holder.tagText.setText(R.string.the_next_few_days);
                        if (position > 0) {
                            try {
                                if (tasks.size() > 0) {
                                    Task prevTask = tasks.get(position - 1);
                                    if (prevTask != null) {
                                        if (!DateUtils.isSameDay(prevTask.getTodoTime(), todayTime) && !DateUtils.isSameDay(prevTask.getTodoTime(), DateUtils.addDays(todayTime, 1)) && !DateUtils.isSameDay(prevTask.getTodoTime(), DateUtils.addDays(todayTime, 2)) &&
                                                prevTask.getTodoTime() >= DateUtils.getDayStartMillis(todayTime)) {
                                            holder.tagLayout.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Resets the row to a plain white middle piece with a divider and the original bottom
            // padding, saved in onCreateViewHolder, before the rules below may close the card.
            holder.taskDivStart.setVisibility(View.VISIBLE);
            holder.contentLayout.setBackgroundResource(R.color.white);
            holder.contentLayout.setPadding(holder.contentLayout.getPaddingLeft(), holder.contentLayout.getPaddingTop(), holder.contentLayout.getPaddingRight(), holder.contentPaddingBottom);
            // A row ends its section's card (rounded bottom, no divider, 10dp gap except below the last of more than six rows) in four cases:
            // it is the last row; the next row is undated and this one is dated; this one is
            // overdue and the next isn't; or the next row is past the two-day mark and this one
            // isn't. The later operands are only evaluated when nextPosition is in range, because
            // of short-circuiting.
            boolean bottomRound = false;
            int nextPosition = position + 1;
            // Midnight at the start of the third day from now, which is the end of the day after
            // tomorrow. Rows at or after this time are in the "next few days" section.
            long afterTomorrowEnd = DateUtils.getDayStartMillis(DateUtils.addDays(todayTime, 3));

            bottomRound = nextPosition > (tasks.size() - 1)
                    || (tasks.get(nextPosition).getTodoTime() == 0 && task.getTodoTime() != 0)
                    || (tasks.get(nextPosition).getTodoTime() >= DateUtils.getDayStartMillis(todayTime) && task.getTodoTime() < DateUtils.getDayStartMillis(todayTime))
                    || (tasks.get(nextPosition).getTodoTime() >= afterTomorrowEnd && task.getTodoTime() < afterTomorrowEnd);

            // Closes the card. The 10dp gap is skipped for the last row of a long list, so that
            // row keeps its 65-unit margin.
            if (bottomRound) {
                holder.contentLayout.setBackgroundResource(R.drawable.drawable_white_bottom_r10dp);
                holder.taskDivStart.setVisibility(View.GONE);
                if (!(tasks.size() > 6 && position == tasks.size() - 1)) {
                    UiHelper.setLinearBottomMargin(holder.taskLayout, ResourceUtils.dpToPx(10));
                }
                UiHelper.setBottomPaddingDp(holder.contentLayout, 10);
            }
            // Today, tomorrow and the day after each have their own header. A row in that range
            // whose next row falls on a different day therefore closes its card too, and this rule
            // always applies the 10dp gap.
            if ((nextPosition <= (tasks.size() - 1)) && (task.getTodoTime() >= DateUtils.getDayStartMillis(todayTime) && task.getTodoTime() < afterTomorrowEnd)
                    && !DateUtils.isSameDay(task.getTodoTime(), tasks.get(nextPosition).getTodoTime())
            ) {
                holder.contentLayout.setBackgroundResource(R.drawable.drawable_white_bottom_r10dp);
                holder.taskDivStart.setVisibility(View.GONE);
                UiHelper.setLinearBottomMargin(holder.taskLayout, ResourceUtils.dpToPx(10));
                UiHelper.setBottomPaddingDp(holder.contentLayout, 10);
            }

            // An inline date shows only for overdue rows (red) and for rows past the day after
            // tomorrow (theme colour). Rows from today to the day after are dated by their header
            // alone.
            if (task.getTodoTime() > 0 && task.getTodoTime() < DateUtils.getDayStartMillis(todayTime)) {
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setTextColor(UiHelper.getCompatColor(context, R.color.color_fc6260));
                holder.dateText.setText(String.format(ResourceUtils.getString(R.string.today_week_format), DateUtils.formatDisplayDate(task.getTodoTime(), task.isStandbyBoolean1()), DateUtils.getWeekdayNameDefault(task.getTodoTime())));
            } else if (task.getTodoTime() >= afterTomorrowEnd) {
                holder.dateText.setVisibility(View.VISIBLE);
                holder.dateText.setText(String.format(ResourceUtils.getString(R.string.today_week_format), DateUtils.formatDisplayDate(task.getTodoTime(), task.isStandbyBoolean1()), DateUtils.getWeekdayNameDefault(task.getTodoTime())));
                holder.dateText.setTextColor(UiHelper.getThemeColorFromContext(context, R.attr.color_11));
            } else {
                holder.dateText.setVisibility(View.GONE);
            }

            holder.checkBox.setChecked(task.isComplete());
            //根据任务优先级显示复选框样式
            holder.checkBox.setButtonDrawable(getCheckboxDrawable(task.getSnowAssess()));
            holder.taskContent.setText(task.getTaskContent());
            // When the "set_show_delete_line" preference is on (default on), completed tasks are
            // struck through. Open tasks are never struck through.
            boolean setShowDeleteLine = PreferenceStore.getInstance().getBooleanOrTrue("set_show_delete_line");
            if (task.isComplete()) {
                holder.tomatoLink.setVisibility(View.GONE);
                if (setShowDeleteLine) {
                    UiHelper.addStrikeThrough(holder.taskContent);
                } else {
                    UiHelper.removeStrikeThrough(holder.taskContent);
                }
                holder.taskContent.setTextColor(ResourceUtils.getColor(R.color.color_999999));
            } else {
                UiHelper.removeStrikeThrough(holder.taskContent);
                // Open tasks get the tomato link while the tomato module is on (as in the other
                // task lists).
                if (PreferenceStore.getInstance().getBooleanOrTrue("set_tomato_module")) {
                    holder.tomatoLink.setVisibility(View.VISIBLE);
                } else {
                    holder.tomatoLink.setVisibility(View.GONE);
                }
                holder.taskContent.setTextColor(ResourceUtils.getColor(R.color.color_333333));
            }
            // The description shows while "set_show_describe" is on (default on), unless the text
            // is empty or the literal "null".
            if (!PreferenceStore.getInstance().getBooleanOrTrue("set_show_describe")
                    || TextUtils.isEmpty(task.getTaskDescribe()) || "null".equals(task.getTaskDescribe())) {
                holder.taskDescribe.setVisibility(View.GONE);
            } else {
                holder.taskDescribe.setVisibility(View.VISIBLE);
                holder.taskDescribe.setText(task.getTaskDescribe());
            }

            // The picture icon is always hidden in this list.
            holder.picIcon.setVisibility(View.GONE);
            // A reminder time above 0 shows the bell icon and the reminder's hour and minute.
            if (task.getReminderTime() > 0) {
                holder.reminderIcon.setVisibility(View.VISIBLE);
                holder.reminderText.setVisibility(View.VISIBLE);
                holder.reminderText.setText(DateUtils.formatHourMinute(task.getReminderTime()));
            } else {
                holder.reminderIcon.setVisibility(View.GONE);
                holder.reminderText.setVisibility(View.GONE);
            }
            // The repeat icon and text show when getStandbyStr1 holds any text other than the
            // literal "null". The repeat text's content is not set in this method.
            if (!TextUtils.isEmpty(task.getStandbyStr1()) && !TextUtils.equals(task.getStandbyStr1(), "null")) {
                holder.repeatIcon.setVisibility(View.VISIBLE);
                holder.repeatText.setVisibility(View.VISIBLE);
            } else {
                holder.repeatIcon.setVisibility(View.GONE);
                holder.repeatText.setVisibility(View.GONE);
            }
            //子任务
            bindSubTasks(task, holder, task.getStandbyStr2());
        } else if (viewType == VIEW_TYPE_EMPTY) {
            // Each empty-row value is applied only if it was given; otherwise the layout's own
            // content stays.
            if (StringUtils.isNotEmpty(emptyText)) {
                holder.emptyText.setText(emptyText);
            }
            if (emptyDescText != null) {
                holder.emptyTextDesc.setText(emptyDescText);
            }
            if (emptyIconRes != 0) {
                holder.emptyImage.setImageResource(emptyIconRes);
            }
        }
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Task rows get their views and listeners once, here. The listeners read the task from
        // tags that onBindViewHolder sets on each bind.
        if (viewType == VIEW_TYPE_TASK) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_task_list, parent, false);
            final TaskViewHolder holder = new TaskViewHolder(view);
            holder.contentLayout = view.findViewById(R.id.content_layout);
            // Saves the layout's own bottom padding, so that each bind can restore it after a row
            // that closed its card changed it.
            holder.contentPaddingBottom = holder.contentLayout.getPaddingBottom();
            holder.taskLayout = view.findViewById(R.id.task_layout);
            holder.cellLayout = view.findViewById(R.id.cell_layout);
            holder.signLayout = view.findViewById(R.id.sign_layout);
            holder.checkBox = view.findViewById(R.id.checkbox);
            holder.taskContent = view.findViewById(R.id.task_content);
            holder.taskDescribe = view.findViewById(R.id.task_describe);
            holder.taskDivStart = view.findViewById(R.id.task_div_start);
            holder.moreLayout = view.findViewById(R.id.more_layout);
            holder.picIcon = view.findViewById(R.id.pic_icon);
            holder.dateText = view.findViewById(R.id.date_text);
            holder.reminderIcon = view.findViewById(R.id.reminder_icon);
            holder.reminderText = view.findViewById(R.id.reminder_text);
            holder.repeatIcon = view.findViewById(R.id.repeat_icon);
            holder.repeatText = view.findViewById(R.id.repeat_text);
            holder.tomatoLink = view.findViewById(R.id.tomato_link);
            holder.tagLayout = view.findViewById(R.id.tag_layout);
            holder.tagText = view.findViewById(R.id.tag_text);
            holder.tagSetIcon = view.findViewById(R.id.tag_set_icon);

            //子任务布局
            holder.subTaskLayout = view.findViewById(R.id.subtask_layout);
            // The 15 holders are added in order, so index i matches row sub_i, which is the index
            // bindSubTasks uses.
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
            //滑动删除
            holder.slideLayout = view.findViewById(R.id.slide_layout);
            holder.slideImage = view.findViewById(R.id.slide_img);

            // A long press asks for confirmation and then deletes the task. After calling onDelete
            // it also updates the app's home-screen widgets. It returns true so the long press is
            // consumed.
            holder.cellLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(final View view) {
                    final Task task = (Task) view.getTag();
                    if (task != null) {
                        Logger.log(TAG, "onItemDismiss 滑动删除 " + viewType + "  taskContent = " + task.getTaskContent());
                        UiHelper.showConfirmDialog(context, UiHelper.getDeleteWarningText(task),
                                ResourceUtils.getString(R.string.sure), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        if (actionListener != null) {
                                            actionListener.onDelete(task);
                                            AppUtils.updateWidgets(context, AppWidgetManager.getInstance(context));
                                        }
                                    }
                                });
                    }
                    return true;
                }
            });

            //近期日程显示设置
            holder.tagSetIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new SetRecentlyTaskDialog(context, new SetRecentlyTaskDialog.OnRecentlySetListener() {
                        @Override
                        public void onNoDateUpdate() {
                            if (refreshListener != null) {
                                refreshListener.refresh();
                            }
                        }

                        @Override
                        public void onRepeatShowNum(int num) {
                            PreferenceStore.getInstance().putInt2("set_repeat_task_show_max_num", num);
                            if (refreshListener != null) {
                                refreshListener.refresh();
                            }
                        }

                        @Override
                        public void onScopeChange(int scope) {
                            PreferenceStore.getInstance().putInt2("set_next_schedule_show_scope", scope);
                            if (refreshListener != null) {
                                refreshListener.refresh();
                            }
                        }
                    }).show();
                }
            });

            //签到 复选框
            holder.signLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    if (clickedView.getTag() != null) {
                        Task task = (Task) clickedView.getTag();
                        if (task.getId() == 0) {
                            AppUtils.openCalendarEvent(context, task.getTaskId());
                        } else {
                            TextView tomatoNumber = (TextView) clickedView.getTag(R.string.tag_sign_number);
                            CheckBox checkBox = (CheckBox) clickedView.getTag(R.string.tag_sign_smooth);
                            if (actionListener != null) {
                                actionListener.onTaskSign(task, tomatoNumber, checkBox);
                            }
                        }

                    }
                }
            });

            //任务展开详情
            holder.cellLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    if (clickedView.getTag() != null) {
                        Task task = (Task) clickedView.getTag();
                        if (task.getId() == 0) {
                            AppUtils.openCalendarEvent(context, task.getTaskId());
                        } else {
                            if (actionListener != null) {
                                actionListener.onTaskClick(task.getTaskId());
                            }
                        }
                    }
                }
            });
            //番茄钟触发专注
            holder.tomatoLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    if (clickedView.getTag() != null) {
                        Task task = (Task) clickedView.getTag();
                        if (actionListener != null) {
                            actionListener.onTomatoLink(task);
                        }
                    }
                }
            });
            return holder;
        } else if (viewType == VIEW_TYPE_EMPTY) {
            // Theme index 1 or 2 gets white and light text colours for the empty row; every other
            // theme gets greys.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_empty_task, parent, false);
            TaskViewHolder holder = new TaskViewHolder(view);
            holder.emptyImage = view.findViewById(R.id.empty_image);
            holder.emptyText = view.findViewById(R.id.empty_text);
            holder.emptyTextDesc = view.findViewById(R.id.empty_text_desc);
            if (AppGlobals.getThemeIndex() == 1 || AppGlobals.getThemeIndex() == 2) {
                holder.emptyText.setTextColor(ResourceUtils.getColor(R.color.white));
                holder.emptyTextDesc.setTextColor(ResourceUtils.getColor(R.color.color_B3FFFFFF));
            } else {
                holder.emptyText.setTextColor(ResourceUtils.getColor(R.color.color_666666));
                holder.emptyTextDesc.setTextColor(ResourceUtils.getColor(R.color.color_999999));
            }
            return holder;
        } else if (viewType == VIEW_TYPE_LOADING) {
            // The loading row needs no view lookups.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_loading, parent, false);
            TaskViewHolder holder = new TaskViewHolder(view);
            return holder;
        }
        // getItemViewType returns only the three kinds handled above, so this line is never
        // reached.
        return null;
    }

    @Override
    public void onViewRecycled(TaskViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * Stores the empty-row values without notifying the view. They take effect the next time the
     * empty row is bound.
     */
    public void setEmptyView(int emptyIconRes, String emptyText, String emptyDescText) {
        this.emptyIconRes = emptyIconRes;
        this.emptyText = emptyText;
        this.emptyDescText = emptyDescText;
    }

    /**
     * One holder class serves all three row kinds. Only the fields for its own kind are assigned,
     * and the rest stay null.
     */
    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        public View contentLayout;
        public int contentPaddingBottom;
        public View taskLayout;
        public View cellLayout;
        public View signLayout;
        public CheckBox checkBox;
        public View tagLayout;
        public FontTextView tagText;
        public View tagSetIcon;

        public FontTextView taskContent;
        public View taskDivStart;
        public FontTextView taskDescribe;
        public View moreLayout;
        public FontTextView dateText;
        public View picIcon;//任务图片
        public ImageView reminderIcon;
        public FontTextView reminderText;
        public ImageView repeatIcon;
        public FontTextView repeatText;
        public View tomatoLink;

        public ImageView emptyImage;
        public FontTextView emptyText;
        public FontTextView emptyTextDesc;

        public View slideLayout;
        public ImageView slideImage;

        public View subTaskLayout;
        public List<SubTaskHolder> subTaskHolders; //最多15个子任务

        public TaskViewHolder(View view) {
            super(view);
        }
    }


    /**
     * One of the 15 fixed subtask rows of a task cell. The clickable layout carries the row's
     * index and checkbox as tags.
     */
    public class SubTaskHolder {
        public View rootView;
        public View subTaskLayout; //复选框和内容布局
        public CheckBox checkBox;
        public FontTextView contentText;
    }

    /**
     * Called after the recent-schedule settings change, so the screen can reload its tasks.
     */
    public interface TaskRefreshListener {
        void refresh();
    }

    /**
     * Replaces any earlier listener. Handlers read the field when they fire, so a new listener
     * applies to rows that are already created.
     */
    public void setActionListener(TaskActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Maps the getSnowAssess value to a checkbox style: 2 or below is normal, 3 to 5 is important,
     * and anything higher is urgent. For example, 4 gives the important style.
     */
    private int getCheckboxDrawable(int snowValue) {
        int drawableId = 0;
        if (snowValue <= 2) {
            drawableId = R.drawable.drawable_checkbox;
        } else if (snowValue <= 5) {
            drawableId = R.drawable.drawable_checkbox_important;
        } else {
            drawableId = R.drawable.drawable_checkbox_urgent;
        }
        return drawableId;
    }
}
