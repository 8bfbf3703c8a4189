/*
 * Feeds a RecyclerView on the calendar to-do page with one card per task, or with a single loading
 * or empty cell when there are no tasks. setTasks copies the data in and refreshes the list.
 * onCreateViewHolder inflates one of three layouts and attaches its listeners once; those
 * listeners read the current Task back from view tags that onBindViewHolder sets on every bind.
 * Taps, long presses, subtask toggles and drag results are passed out through TaskActionListener
 * instead of changing stored data here. During a drag, onItemMove swaps list entries step by step,
 * and onItemDrop then derives a float sort value from the neighbours of the drop position.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.PreferenceStore;
import app.core.model.SubTask;

import app.util.AppUtils;
import app.util.DateUtils;
import app.util.Logger;
import app.util.SubtaskUtils;
import app.util.ToastUtils;
import app.util.UiHelper;

import app.common.base.util.ListUtils;
import app.common.base.util.ResourceUtils;
import app.util.date.StringUtils;
import com.app.core.util.ViewUtils;

import com.melvetro.list.R;
import com.melvetro.list.db.Task;
import com.melvetro.list.widget.FontTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 描述：关于任务页的适配器
 */

public class CalendarTodoTaskAdapter extends RecyclerView.Adapter<CalendarTodoTaskAdapter.TaskViewHolder>
        implements ItemTouchCallback {
    private static final String TAG = "CalendarTodoTaskAdapter";
    /**
     * TYPE_TASK is used whenever tasks has entries; TYPE_LOADING and TYPE_EMPTY only fill the
     * single placeholder row shown for an empty or missing list.
     */
    private static final int TYPE_TASK = 1;
    private static final int TYPE_EMPTY = 2;
    private static final int TYPE_LOADING = 3;
    private static final int TYPE_NONE = 0;

    /**
     * Stays null until the first setTasks call with non-null data. The adapter owns this list, and
     * onItemMove reorders it in place during drags.
     */
    private List<Task> tasks;
    private Context context;
    /**
     * Stays true until setTasks receives data, so an empty adapter shows the loading cell first
     * and the empty cell after that.
     */
    private boolean showLoading = true;
    /**
     * Zero means the image defined in cell_empty_task is left as it is.
     */
    private int emptyImageResId;
    private String emptyText;
    private String emptyDescText;

    /**
     * Receives every user action from the cells; each call site checks for null, so the adapter
     * still works without a listener.
     */
    private TaskActionListener taskListener;
    /**
     * Told after each setTasks whether the new list is empty.
     */
    private ToggleListener emptyListener;

    private boolean showCompleted;

    /**
     * The context is kept for toasts, dialogs, colours, opening calendar events and refreshing
     * widgets.
     */
    public CalendarTodoTaskAdapter(Context context) {
        this.context = context;

    }


    /**
     * Wraps one of the 15 subtask rows. The ids are looked up inside that row's root, so each slot
     * finds its own checkbox and text.
     */
    private SubTaskViewHolder createSubTaskHolder(View root) {
        SubTaskViewHolder vsh = new SubTaskViewHolder();
        vsh.rootView = root;
        vsh.checkLayout = root.findViewById(R.id.sub_checkbox_layout);
        vsh.checkBox = root.findViewById(R.id.sub_checkbox);
        vsh.contentText = root.findViewById(R.id.sub_content);

        return vsh;
    }

    //填充子任务
    //填充子任务区域，显示子任务。
    private void bindSubTasks(final Task task, TaskViewHolder holder, String standbyStr2) {
        //解析子任务列表
        //先从数据库中，取出子任务列表字符串，然后转为标准的对象列表。
        final String str2 = standbyStr2;
        // The subtask string comes from the task's getStandbyStr2 and is parsed again on every
        // bind. A null or empty result hides the whole subtask area and skips the slot loop.
        final List<SubTask> subTaskList = SubtaskUtils.parseSubtasks(str2);
        if (subTaskList == null || subTaskList.size() == 0) {
            //如果列表为空，隐藏此布局
            holder.subTaskLayout.setVisibility(View.GONE);
            return;
        }

        //先把布局显示出来
        holder.subTaskLayout.setVisibility(View.VISIBLE);
        //填充子任务
        //布局中最多有15个子任务位置，在填充的时候做判断，是显示还是隐藏
        for (int i = 0; i < 15; i++){
            // Only the first 15 subtasks can be shown. With 3 subtasks, slots 0 to 2 are filled
            // and slots 3 to 14 are hidden, so a recycled cell keeps no rows from the task it
            // showed before.
            SubTaskViewHolder sh = holder.subTaskHolders.get(i);

            //如果数量在子任务本身范围内，才设置其
            if (subTaskList.size() > i) {
                sh.rootView.setVisibility(View.VISIBLE);
                //开始填充内容
                if (task.isComplete() || subTaskList.get(i).isComplete()) {
                    // A completed parent shows every subtask as done, greyed, struck through and
                    // checked, whatever that subtask's own flag says.
                    sh.contentText.setTextColor(ResourceUtils.getColor(R.color.color_999999));
                    UiHelper.addStrikeThrough(sh.contentText);
                    sh.checkBox.setChecked(true);
                } else {
                    sh.contentText.setTextColor(ResourceUtils.getColor(R.color.color_333333));
                    UiHelper.removeStrikeThrough(sh.contentText);
                    sh.checkBox.setChecked(false);
                }
                sh.contentText.setText(subTaskList.get(i).getSubtaskContent());


                //选中状态，为了便于填充子任务的完成情况状态，把勾选框也设置一个tag，放进去checkbox。
                //点击的时候，先拿到当前的tag，判断是否已经勾选。然后切换子任务状态，交给监听器处理
                sh.checkLayout.setTag(i);
                sh.checkLayout.setTag(R.string.tag_key, sh.checkBox);


                // Each bind sets a new listener that replaces the old one. It does not flip the
                // checkbox itself; it builds the toggled list and hands it to the task listener.
                sh.checkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //获取当前的子任务位置/勾选对象
                        int k = (int) v.getTag();//子任务序号
                        CheckBox cb = (CheckBox) v.getTag(R.string.tag_key);
                        boolean iChecked = cb.isChecked();
                        //记录切换后的状态
                        Logger.logInfo(SubtaskUtils.class, "subtask onClick toggle to " + ! iChecked);
                        if (taskListener != null) {

                            //先获取子任务列表。然后定位到当前子任务，进行切换。
                            List<SubTask> lastList = SubtaskUtils.parseSubtasks(str2);
                            // The string is parsed again instead of reusing subTaskList, so the
                            // edit is made on a fresh list. The new state is the opposite of what
                            // the box shows at click time.
                            lastList.get(k).setComplete(!cb.isChecked());
                            //切换后，再转为字符串
                            String newStr = SubtaskUtils.subtasksToMarkdown(lastList);

                            boolean setTaskComplet;
                            // The parent is completed only when all of these hold: the preference
                            // is on, the parent is not yet done, this click marks the subtask done
                            // (its box was unchecked), and every subtask in the edited list is
                            // done. Example: with 3 subtasks, 2 of them done, clicking the
                            // unchecked third gives true.
                            if (PreferenceStore.getInstance().getBooleanOrTrue("set_taskcom_when_subcom")
                                    && !task.isComplete() && !cb.isChecked() && SubtaskUtils.allSubtasksDone(lastList)) {
                                //子任务全部完成，并且设置为子任务全部完成后，任务自动标签=已勾选
                                setTaskComplet = true;
                            } else {
                                setTaskComplet = false;
                            }
                            Logger.logInfo(SubtaskUtils.class, "subtask onClick setTaskComplete " + setTaskComplet);
                            // The listener gets the list serialised back to markdown, ready to
                            // store as the task's subtask string.
                            taskListener.onSubTaskSign(task, newStr,  setTaskComplet);
                        }
                    }
                });
            } else {
                //超出部分，隐藏
                sh.rootView.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Called for each step of a drag. Swapping the two entries keeps tasks in the same order
        // as the rows on screen, and onItemDrop reads the neighbours from that order.
        Logger.logInfo(getClass(), "onItemMove fromPosition = " + fromPosition + "  toPosition = " + toPosition);
        Collections.swap(tasks, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onItemSwap(int fromPosition, int toPosition) {
        // Redraws every row because the backgrounds, the first-row date header and the last-row
        // divider all depend on position.
        notifyDataSetChanged();
    }

    @Override
    public boolean isDragEnabled() {
        // Dragging is off while only the loading or empty placeholder is shown.
        return (tasks != null && tasks.size() > 0);
    }

    @Override
    public void onItemDrop(int fromPosition, int aimPosition) {

        if (tasks == null || tasks.size() == 0){
            return;
        }
        if (aimPosition < 0){
            return;
        }

        if (fromPosition == aimPosition) {
            //如果移动之后的目的地和初始位置相同，那么什么也不发生
            Logger.logInfo(getClass(), "onItemMoveResult fromPosition == aimPosition  return ");

        } else {
            //如果移动之后的位置和初始位置不同，那么就计算排序
            if (taskListener != null) {

                Logger.logInfo(getClass(), "onItemMoveResult aimPosition = " + aimPosition + "  list.size = " + tasks.size());
                //计算一次当前目标事件的sort值
                float newTaskSort;
                // A drop onto a subscribed event (id 0) is refused. The call with sort -1 and a
                // null task tells the listener to restore the previous display.
                if (tasks.size() > aimPosition && tasks.get(aimPosition).getId() == 0) {
                    ToastUtils.showShortToastRes(context, R.string.tip_cannot_move_subscribe_event);
                    //如果当前目标位，是订阅区域的事件（即ID=0的事件）
                    //如果拖到了订阅，此时不做任何修改，用负数sort通知还原显示
                    taskListener.onTaskSortChange(0, -1, null);
                    return;
                }


                //如果拖放后，在第一行
                if (aimPosition == 0) {
                    Logger.logInfo(getClass(), "onItemMoveResult 拖动到第一行时");
                    // At the top, the new value is half the sort of the row below, so it orders
                    // before that row. Example: row 1 has 300, so the result is 150. A zero below
                    // stays zero, and a list of one row keeps its own sort.
                    if (tasks.size() > 1) { //如果有第二个数据
                        Logger.logInfo(getClass(), "onItemMoveResult 如果后面有数据");
                        if (tasks.get(1).getTaskSort() == 0) {
                            newTaskSort = 0;
                            Logger.logInfo(getClass(), "onItemMoveResult 如果第二行的sort是0，保持0");
                        } else {
                            Logger.logInfo(getClass(), "onItemMoveResult 如果第二行的sort不是0，则除以2");
                            newTaskSort = tasks.get(1).getTaskSort() / 2;
                        }
                    } else{
                        Logger.logInfo(getClass(), "onItemMoveResult 如果后面无数据了，说明只有单行，那么sort不变");
                        //单行的，不变
                        newTaskSort = tasks.get(0).getTaskSort();
                    }
                    // A negative result, for example from a negative neighbour sort, is not
                    // reported.
                    if (newTaskSort >= 0) {
                        taskListener.onTaskSortChange(tasks.get(aimPosition).getTodoTime(), newTaskSort, tasks.get(aimPosition));
                    }
                } else {//如果拖到了非第一行
                    Logger.logInfo(getClass(), "onItemMoveResult 拖动到第1+N行时");
                    //判断后一行，如果有数据，并且不是订阅事件
                    if (tasks.size() > aimPosition + 1 && tasks.get(aimPosition + 1).getId() != 0){
                        Logger.logInfo(getClass(), "onItemMoveResult 如果目标位置后面有数据");
                        // aimPosition is above zero in this branch, so prevAim is at least 0.
                        int prevAim =  aimPosition - 1;
                        int nextAim =  aimPosition + 1;
                        if (! tasks.get(prevAim).isComplete() && ! tasks.get(nextAim).isComplete()) {

                            Logger.logInfo(getClass(), "onItemMoveResult 如果目标位置的前一个和后一个，都是未完成状态");
                            Logger.logInfo(getClass(), "onItemMoveResult 那么取前后两个数之和，除以2");
                            // Midpoint of the two neighbours: sorts 100 and 300 give 200.
                            newTaskSort = (tasks.get(prevAim).getTaskSort() + tasks.get(nextAim).getTaskSort()) / 2;
                        }else if (! tasks.get(prevAim).isComplete() &&   tasks.get(nextAim).isComplete()) {
                            Logger.logInfo(getClass(), "onItemMoveResult 如果目标位置的前一个是未完成，后一个是已完成");
                            //如果当前事件本身为完成状态
                            if (tasks.get(aimPosition).isComplete()) {
                                //如果当前事件是已完成，那么用后一个事件的sort
                                Logger.logInfo(getClass(), "onItemMoveResult 目标事件本身已完成，则用后一个事件的SORT除以2");
                                // A completed task dropped in front of a completed row takes half
                                // of that row's sort; for example, 400 gives 200.
                                newTaskSort = tasks.get(nextAim).getTaskSort() / 2;
                            } else {
                                //如果当前事件不是完成
                                //用前一个未完成事件的sort，进行一次随机处理就可以了。
                                Logger.logInfo(getClass(), "onItemMoveResult 目标事件本身未完成，则用前一个事件的SORT+100");
                                // An unfinished task placed after an unfinished row takes the
                                // previous sort plus a value from AppUtils.randomInt(80, 150). For
                                // example, 500 plus 100 gives 600.
                                newTaskSort = tasks.get(prevAim).getTaskSort();
                                newTaskSort += AppUtils.randomInt(80, 150);
                            }
                        }else if(tasks.get(prevAim).isComplete() && !tasks.get(nextAim).isComplete()){
                            Logger.logInfo(getClass(), "onItemMoveResult 如果目标位置的前一个是已完成，后一个是未完成");
                            Logger.logInfo(getClass(), "onItemMoveResult 那么取前后两个数之和，除以2");
                            // Same midpoint as the both-unfinished case, so 120 and 80 give 100.
                            newTaskSort = (tasks.get(prevAim).getTaskSort() + tasks.get(nextAim).getTaskSort()) / 2;
                        }else if(tasks.get(prevAim).isComplete()  && tasks.get(nextAim).isComplete() ){
                            Logger.logInfo(getClass(), "onItemMoveResult 如果目标位置的前一个和后一个，都是完成状态");
                            Logger.logInfo(getClass(), "onItemMoveResult 那么取前后两个数之和，除以2");
                            newTaskSort = (tasks.get(prevAim).getTaskSort() + tasks.get(nextAim).getTaskSort()) / 2;
                        } else{
                            //如果不满足以上条件，则用当前位置的sort
                            newTaskSort = tasks.get(aimPosition).getTaskSort();
                        }


                    }else{
                        Logger.logInfo(getClass(), "onItemMoveResult 拖到了末尾，或者订阅事件区域");
                        //向上查找真正的前一个非订阅事件。
                        int prevPosition = aimPosition - 1;
                        // Walks upward from aimPosition - 1 to index 0 and stops at the first row
                        // with a nonzero id. Example: with aimPosition 4, rows 3 and 2 subscribed
                        // and row 1 regular, prevPosition becomes 1. If every row above is
                        // subscribed, prevPosition stays aimPosition - 1.
                        for (int i = 0; i < aimPosition; i++) {
                            if (tasks.get(prevPosition - i).getId() != 0) {
                                Logger.logInfo(getClass(), "onItemMoveResult 获知真正的前一个非订阅事件位置是" + (prevPosition - i));
                                prevPosition = prevPosition - i;
                                break;
                            }
                        }
                        // Three of the four cases use the previous sort plus a random value. Only
                        // a completed previous row combined with an unfinished dropped task keeps
                        // the dropped task's own sort.
                        if (! tasks.get(prevPosition).isComplete() && ! tasks.get(aimPosition).isComplete()) {
                            Logger.logInfo(getClass(), "onItemMoveResult 末尾前一个，和目标事件本身，都是未完成的,则用前一个事件的SORT+100");
                            newTaskSort = tasks.get(prevPosition).getTaskSort();
                            newTaskSort += AppUtils.randomInt(80, 150);
                        } else if (tasks.get(prevPosition).isComplete() && !tasks.get(aimPosition).isComplete()) {
                            Logger.logInfo(getClass(), "onItemMoveResult 末尾前一个是已完成的，目标事件本身是未完成的");
                            newTaskSort = tasks.get(aimPosition).getTaskSort();
                        } else if (!tasks.get(prevPosition).isComplete() && tasks.get(aimPosition).isComplete()) {
                            Logger.logInfo(getClass(), "onItemMoveResult 末尾前一个是未完成的，目标事件本身是已完成的,则用前一个事件的SORT+100");
                            newTaskSort = tasks.get(prevPosition).getTaskSort();
                            newTaskSort += AppUtils.randomInt(80, 150);
                        } else{
                            Logger.logInfo(getClass(), "onItemMoveResult 末尾前一个，和目标事件本身，都是已完成的,则用前一个事件的SORT+100");
                            newTaskSort = tasks.get(prevPosition).getTaskSort();
                            newTaskSort += AppUtils.randomInt(80, 150);
                        }
                    }
                    // Every branch above sets newTaskSort, and a negative value is dropped here as
                    // it is at the top of the list.
                    if (newTaskSort >= 0) {
                        taskListener.onTaskSortChange(tasks.get(aimPosition).getTodoTime(), newTaskSort, tasks.get(aimPosition));
                    }
                }
            }
        }
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Listeners are attached once per holder and look up the Task from the view tag at click
        // time, so a recycled holder always acts on the task it was last bound to.
        View view;
        if (viewType == TYPE_TASK) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_task, parent, false);
            TaskViewHolder holder = new TaskViewHolder(view);
            holder.taskLayout = view.findViewById(R.id.task_layout);
            holder.clickableLayout = view.findViewById(R.id.task_layout2);
            holder.signLayout = view.findViewById(R.id.sign_layout);

            holder.checkBox = view.findViewById(R.id.checkbox);


            holder.subscribeIcon =  view.findViewById(R.id.icon_subscribe);
            holder.subscribeColorPoint =  view.findViewById(R.id.subscribe_color_point);
            holder.subscribeOwnerText = view.findViewById(R.id.subscribe_owner_account);
            holder.taskContent = view.findViewById(R.id.task_content);
            holder.taskDescribe = view.findViewById(R.id.task_describe);

            holder.taskDivider = view.findViewById(R.id.task_div_start);
            holder.moreLayout = view.findViewById(R.id.more_layout);
            holder.dateText = view.findViewById(R.id.date_text);
            holder.picIcon = view.findViewById(R.id.pic_icon);
            holder.reminderIcon = view.findViewById(R.id.reminder_icon);
            holder.reminderText = view.findViewById(R.id.reminder_text);
            holder.repeatIcon = view.findViewById(R.id.repeat_icon);

            holder.repeatText = view.findViewById(R.id.repeat_text);
            holder.tomatoLink = view.findViewById(R.id.tomato_link);

            holder.subTaskLayout = view.findViewById(R.id.subtask_layout);

            // Exactly 15 slots, matching the loop bound in bindSubTasks. The order added here is
            // the index order used there.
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


            holder.slideLayout = view.findViewById(R.id.slide_layout);
            holder.slideImage = view.findViewById(R.id.slide_img);

            holder.tagLayout = view.findViewById(R.id.tag_layout);
            holder.tagText = view.findViewById(R.id.tag_text);
            holder.tagSetIcon = view.findViewById(R.id.tag_set_icon);

            //长按删除，绑定在主体上
            holder.clickableLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Returns true even when no task is tagged, so the long press is always
                    // consumed and never falls through to a click.
                    final Task task = (Task) v.getTag();
                    if (task != null) {
                        Logger.log(TAG, "onItemDismiss 滑动删除 " + viewType + "  taskContent = " + task.getTaskContent());
                        String tip = UiHelper.getDeleteWarningText(task);
                        // The delete callback and the widget refresh run only after the user
                        // confirms in this dialog.
                        UiHelper.showConfirmDialog(context, tip, ResourceUtils.getString(R.string.sure),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (taskListener != null) {
                                            taskListener.onDelete(task);
                                            //更新一下插件
                                            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                                            // Home-screen widgets are refreshed so they stop
                                            // showing the deleted task.
                                            AppUtils.updateWidgets(context, appWidgetManager);
                                        }
                                    }
                                });
                    }

                    return true;
                }
            });

            //打勾
            holder.signLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //取事件
                    if (view.getTag() != null) {
                        Task task = (Task) view.getTag();

                        //如果是订阅的事件，点击直接打开此事件。
                        //如果是普通事件，走后面的常规流程。
                        if (task.getId() == 0){
                            // Subscribed events open in the calendar through their task id instead
                            // of being checked off.
                            AppUtils.openCalendarEvent(context, task.getTaskId());
                            return;
                        }else{
                            // The CheckBox comes from a second tag set in onBindViewHolder, so the
                            // shared listener reaches the box of the cell that was tapped.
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

            holder.clickableLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取事件
                    if (v.getTag() != null) {
                        Task task = (Task) v.getTag();
                        //如果是订阅的事件，点击直接打开此事件。
                        //如果是普通事件，走后面的常规流程。
                        if (task.getId() == 0){
                            AppUtils.openCalendarEvent(context, task.getTaskId());
                        }else{
                            if (taskListener != null) {
                                // Regular tasks are opened by the listener using their task id,
                                // not the row position.
                                taskListener.onTaskClick(task.getTaskId());
                            }
                        }

                    }
                }
            });
            holder.tomatoLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //取事件
                    if (v.getTag() != null) {
                        Task task = (Task) v.getTag();
                        if (taskListener != null) {
                            // The focus link passes the whole Task, which is read from the tag set
                            // at bind time.
                            taskListener.onTomatoLink(task);
                        }
                    }
                }
            });
            return holder;
        } else if (viewType == TYPE_EMPTY) {
            // This holder fills only the three empty-cell views; all task fields stay null.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_empty_task, parent, false);
            TaskViewHolder holder = new TaskViewHolder(view);
            holder.emptyImage = view.findViewById(R.id.empty_image);
            holder.emptyText = view.findViewById(R.id.empty_text);
            holder.emptyDescText = view.findViewById(R.id.empty_text_desc);
            return holder;
        } else if (viewType == TYPE_LOADING) {
            // The loading cell binds no views, so nothing in this holder is set beyond rootView.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_loading, parent, false);
            TaskViewHolder holder = new TaskViewHolder(view);
            return holder;
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position maps to a placeholder type while the list is missing or empty, because
        // getItemCount then reports exactly one row.
        if (tasks == null || tasks.size() == 0) {
            return showLoading ? TYPE_LOADING : TYPE_EMPTY;
        } else {
            return TYPE_TASK;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final TaskViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_TASK) {
            // Skips binding if the position is outside the current list.
            if (!ListUtils.isValidIndex(tasks, position)) {
                return;
            }
            // The rows form one rounded card: a single row is fully rounded, the first row has
            // rounded top corners, the last row rounded bottom corners, and middle rows are plain
            // white.
            if (tasks.size() == 1) {
                //一行，圆角边框
                holder.taskLayout.setBackgroundResource(R.drawable.drawable_white_r10dp);
            } else if (position == 0) {
                //第一行，上圆角边框
                holder.taskLayout.setBackgroundResource(R.drawable.drawable_white_top_r10dp);
            } else if (position == tasks.size() - 1) {
                //最后一行，下圆角边框
                holder.taskLayout.setBackgroundResource(R.drawable.drawable_white_bottom_r10dp);
            } else {
                //中间行，白色，无边框
                holder.taskLayout.setBackgroundResource(R.color.white);
            }


            Task task = tasks.get(position);
            //第一行显示日期标题
            if (position == 0) {
                String tagText = DateUtils.formatMonthDayWeekday(task.getTodoTime());
                holder.tagText.setText(tagText);
                holder.tagLayout.setVisibility(View.VISIBLE);

            } else {
                holder.tagLayout.setVisibility(View.GONE);
            }
            // The tag settings icon is hidden for every row on this page.
            holder.tagSetIcon.setVisibility(View.GONE);

            //设置Tag
            holder.clickableLayout.setTag(task);
            // These tags are what the listeners created in onCreateViewHolder read; they must be
            // set on each bind, or a recycled cell would act on an old task.
            holder.signLayout.setTag(task);
            holder.signLayout.setTag(R.string.tag_sign_smooth, holder.checkBox);
            holder.tomatoLink.setTag(task);

            // Only ids above zero are treated as regular tasks with a checkbox. Any other id is
            // shown as a subscribed event with an icon, a colour point and an optional owner
            // account.
            if (task.getId() > 0) {
                //正常的事件。
                holder.subscribeIcon.setVisibility(View.GONE);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.subscribeColorPoint.setVisibility(View.GONE);
                holder.subscribeOwnerText.setVisibility(View.GONE);


                holder.checkBox.setChecked(task.isComplete());
                // The checkbox drawable follows the task's importance value; see
                // getCheckboxDrawable.
                holder.checkBox.setButtonDrawable(getCheckboxDrawable(task.getSnowAssess()));
            } else {
                //订阅事件
                holder.subscribeIcon.setVisibility(View.VISIBLE);
                holder.checkBox.setVisibility(View.GONE);
                holder.subscribeColorPoint.setVisibility(View.VISIBLE);

                // The calendar colour comes from getStandbyInt5. Any exception is printed, and
                // binding goes on without it.
                try {
                    //设置日历的颜色。
                    holder.subscribeColorPoint.setColorFilter(task.getStandbyInt5());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //设置账号名称
                if (!TextUtils.isEmpty(task.getStandbyStr5())) {
                    holder.subscribeOwnerText.setVisibility(View.VISIBLE);
                    holder.subscribeOwnerText.setText(task.getStandbyStr5());
                } else {
                    holder.subscribeOwnerText.setVisibility(View.GONE);
                }
            }

            //任务标题
            holder.taskContent.setText(task.getTaskContent());

            //是否显示删除线
            boolean showDeleteLine = PreferenceStore.getInstance().getBooleanOrTrue("set_show_delete_line");
            // Strike-through is added or removed only while set_show_delete_line is on. Completed
            // tasks always get the grey_3 colour and never show the focus link.
            if (task.isComplete()) {
                holder.tomatoLink.setVisibility(View.GONE);
                if (showDeleteLine){
                    UiHelper.addStrikeThrough(holder.taskContent);
                }
                holder.taskContent.setTextColor(context.getResources().getColor(R.color.grey_3));
            } else {
                PreferenceStore ps = PreferenceStore.getInstance();
                // The focus link shows only for unfinished regular tasks, and only when
                // set_tomato_module is on.
                if (ps.getBooleanOrTrue("set_tomato_module") && task.getId() > 0) {
                    holder.tomatoLink.setVisibility(View.VISIBLE);

                } else {
                    holder.tomatoLink.setVisibility(View.GONE);
                }
                if (showDeleteLine){
                    UiHelper.removeStrikeThrough(holder.taskContent);
                }
                holder.taskContent.setTextColor(context.getResources().getColor(R.color.grey_6));
            }


            //事件说明
            PreferenceStore ps = PreferenceStore.getInstance();
            // The description is hidden when it is empty or when it holds the literal text "null".
            if (ps.getBooleanOrTrue("set_show_describe") && !TextUtils.isEmpty(task.getTaskDescribe())
                    && !task.getTaskDescribe().equals("null")) {
                holder.taskDescribe.setVisibility(View.VISIBLE);
                holder.taskDescribe.setText(task.getTaskDescribe());
            } else {
                holder.taskDescribe.setVisibility(View.GONE);
            }

            //日期，不显示
            holder.dateText.setVisibility(View.GONE);

            //是否有图片
            if (!TextUtils.isEmpty(task.getStandbyStr3()) && !task.getStandbyStr3().equals("null")) {
                // The picture icon depends only on getStandbyStr3 being non-empty and not "null";
                // the image itself is not loaded here.
                holder.picIcon.setVisibility(View.VISIBLE);
            } else {
                holder.picIcon.setVisibility(View.GONE);
            }

            //提醒时间
            if (task.getReminderTime() > 0) {
                // A reminder time above zero is shown as hour and minute next to the alarm icon.
                holder.reminderIcon.setVisibility(View.VISIBLE);
                holder.reminderText.setVisibility(View.VISIBLE);
                String result = DateUtils.formatHourMinute(task.getReminderTime());
                holder.reminderText.setText(result);
            } else {
                holder.reminderIcon.setVisibility(View.GONE);
                holder.reminderText.setVisibility(View.GONE);
            }

            //是否显示重复
            if (TextUtils.isEmpty(task.getStandbyStr1()) || task.getStandbyStr1().equals("null")) {
                // The repeat icon and text depend only on getStandbyStr1. This method sets no
                // repeat text content.
                holder.repeatIcon.setVisibility(View.GONE);
                holder.repeatText.setVisibility(View.GONE);
            } else {
                holder.repeatIcon.setVisibility(View.VISIBLE);
                holder.repeatText.setVisibility(View.VISIBLE);
            }

            //填充子任务
            bindSubTasks(task, holder, task.getStandbyStr2());

            //根据当前记录，判断是否需要显示分割线
            int isShow;
            // 8 and 0 are the values of View.GONE and View.VISIBLE, so only the last row hides its
            // divider.
            isShow = position == (tasks.size() - 1) ? 8 : 0;
            ViewUtils.setVisibility(isShow, holder.taskDivider);
        } else if (getItemViewType(position) == TYPE_EMPTY) {

            // Text, description and image replace the layout defaults only when set. An empty
            // description string, unlike null, clears the default.
            if (StringUtils.isNotEmpty(this.emptyText)) {
                holder.emptyText.setText(emptyText);
            }
            if (emptyDescText != null) {
                holder.emptyDescText.setText(emptyDescText);
            }
            if (emptyImageResId != 0) {
                holder.emptyImage.setImageResource(emptyImageResId);
            }
        }
    }

    @Override
    public void onViewRecycled(TaskViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemCount() {
        // Reports one row for the placeholder when there are no tasks, so the loading or empty
        // cell can be shown.
        return (tasks == null || tasks.size() == 0) ? 1 : tasks.size();
    }

    /**
     * 设置任务列表
     *
     * @param data   列表
     * @param isComp 是否为已完成
     */
    public void setTasks(List<Task> data, boolean isComp) {
        // Null data is ignored, which keeps the loading cell if nothing has arrived yet. The
        // entries are copied into the adapter's own list, so adding to or removing from the
        // caller's list later does not affect the adapter.
        if (data != null) {
            if (this.tasks == null) {
                this.tasks = new ArrayList<>();
            }
            this.showCompleted = isComp;
            this.tasks.clear();
            this.tasks.addAll(data);
            notifyDataSetChanged();
            // Cleared after the first real data, so a later empty list shows the empty cell
            // instead of loading.
            showLoading = false;
            if (emptyListener != null) {
                // Reports true exactly when the new list has no entries.
                emptyListener.onToggled(tasks.size() == 0);
            }
        }

    }

    /**
     * The values are read on the next bind of the empty cell; this method does not refresh the
     * list itself.
     */
    public void setEmptyView(int emptyImage, String emptyText, String emptyTextDesc) {
        this.emptyImageResId = emptyImage;
        this.emptyText = emptyText;
        this.emptyDescText = emptyTextDesc;
    }

    public void setTaskListener(TaskActionListener listener) {
        this.taskListener = listener;
    }

    public void setEmptyListener(ToggleListener emptyListener) {
        this.emptyListener = emptyListener;
    }

    //根据重要程度获取打勾符号
    private int getCheckboxDrawable(int instance) {
        // Importance 2 or lower gives the normal box, 3 to 5 the important box, and anything above
        // 5 the urgent box. For example, 4 maps to drawable_checkbox_important.
        if (instance <= 2){
            return R.drawable.drawable_checkbox;
        }
        if (instance <= 5) {
            return R.drawable.drawable_checkbox_important;
        }else{
            return  R.drawable.drawable_checkbox_urgent;
        }
    }

    /**
     * Plain holder for one subtask slot; each task cell keeps 15 of them in subTaskHolders.
     */
    public class SubTaskViewHolder {
        public View rootView;
        public CheckBox checkBox;
        public View checkLayout;
        public FontTextView contentText;
    }

    /**
     * One holder class serves all three view types, and only the fields of the layout it was
     * created for are set; the rest stay null.
     */
    public static class TaskViewHolder extends RecyclerView.ViewHolder {

        //内容布局
        public View rootView;

        //带背景的布局
        public View taskLayout;
        //带点击事件的布局
        public View clickableLayout;
        //打勾的布局
        public View signLayout;

        //标题布局
        public View tagLayout;
        public FontTextView tagText;
        public View tagSetIcon;
        //复选框
        public CheckBox checkBox;

        //订阅图标
        public ImageView subscribeIcon;
        public ImageView subscribeColorPoint;
        public FontTextView subscribeOwnerText;

        //子任务布局和列表
        public View subTaskLayout;
        /**
         * Holds 15 entries for task cells and stays null for the loading and empty cells.
         */
        public List<SubTaskViewHolder> subTaskHolders;

        //内容
        public FontTextView taskContent;
        //说明
        public FontTextView taskDescribe;
        //分割线
        public View taskDivider;
        //更多布局
        public View moreLayout;
        //时间布局
        public FontTextView dateText;
        //图片图标
        public View picIcon;
        //闹钟/闹铃
        public ImageView reminderIcon;
        //闹铃时间
        public FontTextView reminderText;
        //重复标签图标
        public ImageView repeatIcon;
        //重复标签
        public FontTextView repeatText;
        //专注 按钮
        public View tomatoLink;
        //空布局图片
        public ImageView emptyImage;
        //空布局文字
        public FontTextView emptyText;

        public FontTextView emptyDescText;
        //快捷滑动布局
        public View slideLayout;
        //快捷滑动图片
        public ImageView slideImage;

        /**
         * Keeps the root view; all other fields are filled by onCreateViewHolder for the matching
         * view type.
         */
        public TaskViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

        }
    }
}
