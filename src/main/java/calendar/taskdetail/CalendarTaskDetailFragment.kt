/*
 * Shows the tasks of one selected day in a list and lets the user add, complete, delete and open
 * them. The day arrives as a millisecond time in the arguments, which onHandleArguments reads
 * before onInitializeView creates the requester, the adapter and the add button. Each change goes
 * through TaskDbRequester with a callback that calls queryTasksBySelectDate, so the list is
 * reloaded from storage rather than edited in place. onResume reloads only when
 * LocalDataSyncService reports a pending refresh for this instance's uniqueTag.
 */
package calendar.taskdetail

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.PreferenceStore
import com.melvetro.list.R
import app.task.adapter.TaskActionListener
import app.task.adapter.TodoTaskAdapter
import app.task.adapter.ToggleListener
import com.melvetro.list.db.Tag
import com.melvetro.list.db.Task
import app.task.detail.TaskDetailFragment
import com.app.core.listener.DeleteListener
import com.melvetro.list.model.RepeatRule
import com.drarorix.df.base.FragmentContainerActivity
import app.sync.TaskDbRequester
import sync.service.LocalDataSyncService
import app.util.DateUtils
import app.util.Logger
import app.util.ToastUtils
import app.util.UiHelper
import com.melvetro.list.widget.AddTaskDialog
import com.melvetro.list.widget.LoadingDialog
import com.melvetro.list.widget.calendarview.CalendarView
import com.drarorix.df.DFApp
import app.common.base.util.ResourceUtils
import com.app.core.util.ViewUtils
import app.base.BaseFragment
import app.base.BundleBuilder
import java.util.Calendar

class CalendarTaskDetailFragment : BaseFragment() {

    /**
     * Must equal the literal key that start() writes; the two strings are kept separately, so
     * renaming one breaks the hand-off.
     */
    private val SELECT_TIME_KEY = "selectTime"

    companion object {
        @JvmStatic
        fun start(timeMills: Long) {
            // Opens the fragment through the application context, with the chosen day stored under
            // "selectTime".
            FragmentContainerActivity.start(DFApp.context, CalendarTaskDetailFragment::class.java, BundleBuilder.create().put("selectTime", timeMills).build())
        }
    }

    private var taskDataManager: TaskDbRequester? = null

    private var todoTaskAdapter: TodoTaskAdapter? = null
    private var addTaskDialog: AddTaskDialog? = null
    /**
     * Replaced in onHandleArguments. If the argument is missing, Bundle.getLong returns 0L, so the
     * day becomes the epoch rather than now.
     */
    private var selectTime: Long = System.currentTimeMillis()
    /**
     * Creation millis followed by the class simple name, for example a time value then
     * "CalendarTaskDetailFragment". onResume uses it to ask LocalDataSyncService whether this
     * instance needs a refresh.
     */
    var uniqueTag = "" + System.currentTimeMillis() + CalendarTaskDetailFragment::class.java.simpleName;

    /**
     * Bound to the looper of the thread that creates the fragment; the !! throws if that thread
     * has none.
     */
    private val handler = Handler(Looper.myLooper()!!)

    private val onAdapterTaskListListener: TaskActionListener = object : TaskActionListener {

        override fun onTomatoLink(task: Task) {

        }

        override fun onTaskClick(taskId: String) {
            scheduleOpenTaskDetail(taskId)
        }

        override fun onTaskSearchClick(taskId: String, time: Long) {
            scheduleOpenTaskDetail(taskId)
            // When the stored view mode is 0, which is also the default when unset, the calendar
            // in this layout scrolls to the task's date. Calendar.MONTH is zero-based, so January
            // (0) is passed as 1.
            if (PreferenceStore.getInstance().getIntOrDefault("bee_list_view_mode_20201021", 0) == 0) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = time
                val calendarView :CalendarView?= view?.findViewById(R.id.calendarView);
                calendarView?.scrollToCalendar(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DATE], true);
            }
        }

        // The target state is the opposite of the current completion, and the text view is hidden
        // when the task is about to become complete. The listener writes only when the box is
        // pressed, so the programmatic setChecked below does not save anything. A user tap saves
        // after 240 ms and then notifies the fragments and the task's tag.
        override fun onTaskSign(task: Task, textView: TextView?, checkBox: CheckBox) {
            val isChecked = !task.isComplete
            textView?.visibility = if (isChecked) View.GONE else View.VISIBLE
            checkBox.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
                if (checkBox.isPressed) {
                    Logger.logInfo(javaClass, "onCheckedChanged isChecked " + isChecked + "  aimState = " + isChecked)
                    checkBox.postDelayed({
                            updateIsCompleteByTaskId(task.taskId, isChecked)
                            LocalDataSyncService.notifyFragment("");
                            LocalDataSyncService.notifyTagUpdate(task.tagId);
                        }, 240)
                }
            }
            // Runs after the listener is attached. Because isPressed is false here, it only
            // updates the checkbox display.
            checkBox.isChecked = isChecked
        }

        override fun onTaskSortChange(i: Long, f2: Float, task: Task) {

        }

        override fun onSubTaskSign(task: Task, id: String, isChecked: Boolean) {
            // Sub-task toggles with an empty id are ignored.
            if (!TextUtils.isEmpty(id)) {
                updateSubTaskComplete(task.taskId, id, isChecked)
            }
        }

        override fun onDelete(task: Task) {
            deleteTask(task)
        }
    }

    /**
     * Reuses the cached dialog if one exists. Its dismiss listener clears the field, so the next
     * call builds a new dialog that uses the current selectTime.
     */
    private fun showAddTaskDialog() {
        if (addTaskDialog == null) {
            addTaskDialog = AddTaskDialog(activity, selectTime)
        }
        val addTaskDialog = this.addTaskDialog!!
        if (addTaskDialog.isShowing) {
            this.addTaskDialog?.dismiss()
        }
        this.addTaskDialog?.setOnDismissListener { this.addTaskDialog = null }
        this.addTaskDialog?.setOnAddTaskListener { title, content, startTime, endTime, priority, repeatRule, remark, reminderTime, location, tag, isLunar ->
            addTask(title, content, startTime, endTime, priority, repeatRule, remark, reminderTime, location, tag, isLunar)
        }
        this.addTaskDialog?.show()
    }

    private fun addTask(title: String?, content: String?, taskStartDateTime: Long, taskEndDateTime: Long, priority: Int, repeatRule: RepeatRule?,
                        remark: String?, reminderTime: Int, location: String?, tag: Tag?, isLunar: Boolean) {
        // Takes the repeat path only when a rule is given and the start time is positive. A
        // loading dialog stays up until the repeat tasks are saved, and the list is then reloaded
        // with loading shown. Both paths move the start time back to the start of its day.
        if (repeatRule != null && taskStartDateTime > 0) {
            val loadingDialog = LoadingDialog(activity)
            if (!loadingDialog.isShowing) {
                loadingDialog.show()
            }
            taskDataManager?.addRepeatTask(title, content, DateUtils.getDayStartMillis(taskStartDateTime), taskEndDateTime, priority, repeatRule, remark,
                    reminderTime, location, tag, isLunar) {
                                if (loadingDialog.isShowing) {
                                    loadingDialog.dismiss()
                                }
                                queryTasksBySelectDate(true)
                            }
        } else {
            taskDataManager?.addTask2(title, content, DateUtils.getDayStartMillis(taskStartDateTime), taskEndDateTime, priority, remark,
                    reminderTime, location, tag, isLunar)
            { queryTasksBySelectDate(false) }
        }
    }


    fun updateIsCompleteByTaskId(taskId: String?, isComplete: Boolean) {
        // The !! means this may only be called after onInitializeView has created taskDataManager.
        taskDataManager!!.updateCompleteByTaskId(taskId, isComplete) { queryTasksBySelectDate(false) }
    }

    fun updateSubTaskComplete(taskId: String?, id: String?, isChecked: Boolean) {
        taskDataManager!!.updateSubTask2(taskId, id, isChecked) { queryTasksBySelectDate(false) }
    }

    fun deleteTask(task: Task?) {
        // On success the list is reloaded and a "deleted" toast is shown; nothing happens when the
        // delete starts.
        UiHelper.deleteTask(task, taskDataManager,object:DeleteListener{
            override fun deleteSuccess(isRepeatTask: Boolean) {
                queryTasksBySelectDate(false)
                ToastUtils.showShortToastRes(activity,R.string.have_delete);
            }

            override fun deleteStart() {
            }

        });

    }

    override fun onHandleArguments(arguments: Bundle) {
        super.onHandleArguments(arguments)
        selectTime = arguments.getLong(SELECT_TIME_KEY)
    }

    override fun onInitializeView(view: View?) {
        super.onInitializeView(view)
        taskDataManager = TaskDbRequester()
        // Sets the title bar to the selected day's month and day, formatted through the
        // calendar_format string.
        ViewUtils.setText(titleBar.titleView, ResourceUtils.getString(R.string.calendar_format, DateUtils.formatMonthDay(selectTime)))
        context?.apply {
            todoTaskAdapter = TodoTaskAdapter(this)
            todoTaskAdapter?.setListener(onAdapterTaskListListener)
            val recyclerView: RecyclerView? = view?.findViewById(R.id.list_recycler);
            if (recyclerView != null) {
                val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                recyclerView.layoutManager = layoutManager
                recyclerView.adapter = todoTaskAdapter
                // The adapter's toggle state picks the list background: true gives transparent,
                // false gives the white rounded drawable.
                todoTaskAdapter?.setStateListener(object :ToggleListener{
                    override fun onToggled(state: Boolean) {
                        if (state) {
                            recyclerView.setBackgroundResource(R.color.transparent)
                        } else {
                            recyclerView.setBackgroundResource(R.drawable.drawable_white_r10dp)
                        }
                    }
                })
            }
        }
        ViewUtils.setOnClick(view,R.id.btn_sure){showAddTaskDialog()}
        // The first load shows the loading indicator; later reloads after edits do not.
        queryTasksBySelectDate(true)
    }

    override fun provideContentView(): Int {
        return R.layout.fragment_calendar_task_detail
    }

    override fun onResume() {
        super.onResume()
        Logger.logErrorClass(CalendarTaskDetailFragment::class.java,"CalendarTaskDetailFragment onFragmentShow");
        // Skips the reload unless the sync service has flagged this instance's tag.
        if(!LocalDataSyncService.needFragment(uniqueTag)){
            return;
        }
        queryTasksBySelectDate(false);
    }

    fun scheduleOpenTaskDetail(taskId: String?) {
        // Opens the detail screen after 100 ms on the fragment's handler.
        handler.postDelayed({
            openTaskDetailActy(taskId)
        }, 100)
    }

    private fun openTaskDetailActy(taskId: String?, hidePlugginList: Boolean = false) {
        TaskDetailFragment.startTaskDetail(taskId);
    }

    private fun queryTasksBySelectDate(showLoading: Boolean) {
        // Loads tasks for selectTime and passes them to the adapter together with the refresh flag
        // returned by the requester.
        taskDataManager?.queryTasksBySelectDate2(showLoading, selectTime, 3) { tasks, isRefresh -> todoTaskAdapter?.setTasks(tasks, isRefresh) }
    }

    override fun onTitleBarClick(index: Int) {
    }
}
