/*
 * Shows the user's completed tasks in a list and lets them reopen, complete subtasks of, delete or
 * open any task. Every change goes through a TaskDbRequester with a callback, and each callback
 * reloads the list with queryCompleteTasks. Changes are then announced through
 * LocalDataSyncService using this fragment's uniqueTag. On resume, the fragment reloads only if
 * LocalDataSyncService.needFragment reports that its tag needs it. The requester is created in
 * onInitializeView, so the update, sync and delete paths that dereference it with !! require that
 * method to have run first.
 */
package app.complete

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
import app.task.adapter.TodoTaskAdapter
import app.task.adapter.TaskActionListener
import app.task.adapter.ToggleListener
import app.task.detail.TaskDetailFragment
import app.sync.TaskDbRequester
import app.util.UiHelper
import app.util.ToastUtils
import app.util.Logger
import com.app.core.listener.DeleteListener
import app.base.BaseFragment
import app.base.BundleBuilder
import com.melvetro.list.R
import com.melvetro.list.db.Task
import com.drarorix.df.base.FragmentContainerActivity
import com.melvetro.list.widget.calendarview.CalendarView
import com.drarorix.df.DFApp
import java.util.Calendar
import sync.service.LocalDataSyncService

/**
 * 类描述：已完成任务
 */
class CompleteTaskFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun start() {
            // Opens the fragment inside the shared container activity from the application
            // context, passing an empty bundle.
            FragmentContainerActivity.start(
                DFApp.context,
                CompleteTaskFragment::class.java,
                BundleBuilder.newBuilder().build()
            )
        }
    }

    private var taskOperateManager: TaskDbRequester? = null
    /**
     * A per-instance tag of creation time plus class name. It is the key this fragment uses with
     * LocalDataSyncService.notifyFragment and needFragment.
     */
    var uniqueTag = "" + System.currentTimeMillis() + CompleteTaskFragment::class.java.simpleName

    //------------------------------------- adapter

    private var todoTaskAdapter: TodoTaskAdapter? = null

    override fun provideContentView(): Int {
        return R.layout.fragment_complete_task
    }

    override fun onTitleBarClick(p0: Int) {
    }

    override fun onInitializeView(root: View?) {
        super.onInitializeView(root)
        taskOperateManager = TaskDbRequester()
        context?.apply ctx@{
            todoTaskAdapter = TodoTaskAdapter(this)
            todoTaskAdapter?.setListener(onAdapterTaskListListener)
            todoTaskAdapter?.setEmptyView(0, "暂无内容", "")
            root?.findViewById<RecyclerView>(R.id.rcv_list)?.apply {
                val linearLayoutManager = LinearLayoutManager(this@ctx, RecyclerView.VERTICAL, false)
                layoutManager = linearLayoutManager
                adapter = todoTaskAdapter
                // Switches the list background to transparent when the adapter reports it is
                // empty, and to the rounded white drawable otherwise.
                todoTaskAdapter?.setStateListener(object : ToggleListener {
                    override fun onToggled(empty: Boolean) {
                        if (empty) {
                            setBackgroundResource(R.color.transparent)
                        } else {
                            setBackgroundResource(R.drawable.drawable_white_r10dp)
                        }
                    }
                })
            }
        }
        // Loads the list for the first time once the adapter is attached.
        queryCompleteTasks()
    }

    private val onAdapterTaskListListener = object : TaskActionListener {
        override fun onDelete(task: Task) {
            deleteTask(task)
        }

        override fun onSubTaskSign(task: Task, subTaskId: String, complete: Boolean) {
            // A subtask toggle with an empty id is dropped without touching the database.
            if (!TextUtils.isEmpty(subTaskId)) {
                updateSubTaskComplete(task.getTaskId(), subTaskId, complete)
            }
        }

        override fun onTaskClick(taskId: String) {
            openTaskDetailActy(taskId)
        }

        override fun onTaskSearchClick(taskId: String, startTime: Long) {
            openTaskDetailActy(taskId)
            // The calendar scroll runs only when the stored int is 0, which is also the default
            // when the key is absent. Calendar.MONTH is zero-based, so +1 is added; a March start
            // time gives MONTH 2 and passes 3. If no calendarView exists in this layout, the call
            // is skipped.
            if (PreferenceStore.getInstance().getIntOrDefault("bee_list_view_mode_20201021", 0) == 0) {
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = startTime
                view?.findViewById<CalendarView>(R.id.calendarView)?.scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), true)
            }
        }

        override fun onTaskSortChange(taskTime: Long, sort: Float, task: Task?) {
        }

        override fun onTomatoLink(task: Task) {
        }

        override fun onTaskSign(task: Task, emojiTv: TextView?, checkBox: CheckBox?) {
            // The target state is the inverse of the stored one: a completed task is reopened, an
            // open one is completed.
            val aimState = !task.isComplete
            // 如果是完成状态，那么直接关闭 emoji
            emojiTv?.visibility = if (aimState) View.GONE else View.VISIBLE
            // The listener is installed before isChecked is set below. That programmatic change
            // still fires it, but isPressed is false then, so only a real tap reaches the update.
            checkBox?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                    // 只响应用户点击，忽略代码里的 setChecked
                    if (!buttonView.isPressed) {
                        return
                    }
                    Logger.logInfo(
                        javaClass,
                        "onCheckedChanged isChecked $aimState  aimState = $aimState"
                    )
                    // The database write waits 240 ms after the tap, while the checkbox already
                    // shows the new state.
                    buttonView.postDelayed({
                        updateIsCompleteByTaskId(task.getTaskId(), aimState)
                    }, 240)
                }
            })
            // Shows the target state on the checkbox at once, ahead of the stored change.
            checkBox?.isChecked = aimState
        }
    }

    fun updateIsCompleteByTaskId(taskId: String?, complete: Boolean) {
        // After the stored flag changes, the list is reloaded and the listeners are notified, in
        // that order.
        taskOperateManager!!.updateCompleteByTaskId(taskId, complete) {
            queryCompleteTasks()
            syncTaskStatus(taskId)
        }
    }

    fun updateSubTaskComplete(taskId: String?, subTaskId: String?, complete: Boolean) {
        // Same reload-then-sync sequence as for the whole task, here after a subtask's completion
        // flag is written.
        taskOperateManager!!.updateSubTask2(taskId, subTaskId, complete) {
            queryCompleteTasks()
            syncTaskStatus(taskId)
        }
    }

    private fun syncTaskStatus(taskId: String?) {
        // Tag and fragment listeners are notified only when the task is not complete after the
        // change (a subtask's, or the task's reopening).
        taskOperateManager!!.queryTaskById(taskId) { task ->
            if (task != null && !task.isComplete) {
                // 通知修改了某个 tag 的任务
                LocalDataSyncService.notifyTagUpdate(task.tagId)
                LocalDataSyncService.notifyFragment(uniqueTag)
            }
        }
    }

    fun deleteTask(task: Task?) {
        // Once the delete callback arrives, the list is reloaded, the task's tag and this fragment
        // are notified, and a toast is shown.
        UiHelper.deleteTask(task, taskOperateManager, object : DeleteListener {
            override fun deleteSuccess(success: Boolean) {
                queryCompleteTasks()
                LocalDataSyncService.notifyTagUpdate(task?.tagId)
                LocalDataSyncService.notifyFragment(uniqueTag)
                ToastUtils.showShortToastRes(activity, R.string.have_delete)
            }

            override fun deleteStart() {
            }
        })
    }

    /**
     * Bound to the looper of the thread that builds the fragment; the !! throws if that thread has
     * none.
     */
    private var handler = Handler(Looper.myLooper()!!)

    /********************************** logic method */

    fun openTaskDetailActy(taskId: String?) {
        // Opens the detail screen after 100 ms through the two-argument private overload.
        handler.postDelayed({ openTaskDetailActy(taskId, false) }, 100)
    }

    private fun openTaskDetailActy(taskId: String?, disableEdit: Boolean = false) {
        TaskDetailFragment.startTaskDetail(taskId)
    }

    private fun queryCompleteTasks() {
        taskOperateManager?.queryCompleteTasks2 {
            // Replaces the adapter's whole task list with the query result.
            todoTaskAdapter?.setTasks(it, true)
        }
    }

    override fun onResume() {
        super.onResume()
        Logger.logErrorClass(CompleteTaskFragment::class.java, "CompleteTaskFragment onFragmentShow")
        val addUpdatedFragment = LocalDataSyncService.needFragment(uniqueTag)
        // Skips the reload unless LocalDataSyncService reports that this fragment's tag needs one.
        if (!addUpdatedFragment) return
        queryCompleteTasks()
    }

}
