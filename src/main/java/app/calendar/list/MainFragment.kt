package app.calendar.list

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import app.core.PreferenceStore
import com.melvetro.list.R
import app.calendar.TodoFragment
import app.task.adapter.CalendarTodoTaskAdapter
import app.task.adapter.TaskActionListener
import com.melvetro.list.db.Tag
import com.melvetro.list.db.Task
import com.melvetro.list.db.TaskDBManager
import app.sync.TaskDbRequester
import sync.service.LocalDataSyncService
import app.util.DateUtils
import app.util.Logger
import app.util.UiHelper
import com.melvetro.list.widget.CusRecyclerView
import com.melvetro.list.widget.FontTextView
import com.melvetro.list.widget.SetRecentlyTaskDialog
import com.melvetro.list.widget.calendarview.Calendar
import com.melvetro.list.widget.calendarview.CalendarLayout
import com.melvetro.list.widget.calendarview.CalendarView
import app.common.base.util.ListUtils
import app.common.base.util.ResourceUtils
import com.app.core.util.ViewUtils
import app.base.BaseFragment
import com.planner.app.helper.ViewPager2Helper
import com.planner.app.main.fragment.tab.TabIndicator
import com.planner.app.main.fragment.tab.TabTitleView
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class MainFragment : BaseFragment() {
    private var magicIndicator: MagicIndicator? = null
    private var viewPager: ViewPager2? = null
    private var mFragment: TodoFragment? = null
    private var mTvToday: ImageView? = null
    /**
     * Created in onInitializeView; the methods that use it with !! throw if they are called before
     * that.
     */
    private var taskOperateManager: TaskDbRequester? = null
    private var todoTaskAdapter: CalendarTodoTaskAdapter? = null
    private var mCalendarView: CalendarView? = null
    private var mCalendarRecyclerView: CusRecyclerView? = null
    private var mTitleText: FontTextView? = null
    private var mEmptyView: View? = null
    private var mCalendarLayout: CalendarLayout? = null
    private var mEmptyContentView: View? = null
    /**
     * Pages built by initTab in tab order, where index 0 is the "all" page and the rest follow
     * allTag; replaced each time initTab runs.
     */
    private var mFragments: MutableList<BaseFragment>? = null
    private var mContainerView: View? = null
    // 初始化列表模式
    private var mListMode: Boolean = true

    /**
     * Names this screen to LocalDataSyncService; creation time plus class name, as the other
     * screens do.
     */
    val uniqueTag = "" + System.currentTimeMillis() + MainFragment::class.java.simpleName

    // 列表listener
    private val onAdapterTaskListListener: TaskActionListener = object : TaskActionListener {
        // Sort changes and the tomato link are ignored on this screen.
        override fun onTaskSortChange(sourceIndex: Long, targetIndex: Float, task: Task) {}

        override fun onDelete(task: Task) {
            mFragment?.deleteTask(task)
        }

        override fun onTomatoLink(task: Task) {}

        override fun onTaskClick(tag: String) {
            mFragment?.openTaskDelayed(tag)
        }

        // Opens the task and, only when the stored view mode is 0, scrolls the calendar to the
        // task's date.
        override fun onTaskSearchClick(taskId: String, selectedTimeMillis: Long) {
            mFragment?.openTaskDelayed(taskId)
            val viewMode: Int = PreferenceStore.getInstance().getIntOrDefault("bee_list_view_mode_20201021", 0)
            if (viewMode == 0) {
                val taskInstance = java.util.Calendar.getInstance()
                taskInstance.timeInMillis = selectedTimeMillis
                val mCalendarView = view?.findViewById<CalendarView>(R.id.calendarView)
                // java.util.Calendar months are zero-based, so +1 gives the 1..12 month passed
                // here, e.g. March is 2 and becomes 3.
                mCalendarView?.scrollToCalendar(taskInstance[java.util.Calendar.YEAR], taskInstance[java.util.Calendar.MONTH] + 1,
                    taskInstance[java.util.Calendar.DAY_OF_MONTH], true)
            }
        }

        // The target state is the opposite of the task's current completion; the name view is
        // hidden when the task becomes complete and shown otherwise.
        override fun onTaskSign(task: Task?, taskNameView: TextView?, checkBox: CheckBox?) {
            task?.let {
                val taskAimState = !it.isComplete
                taskNameView?.visibility = if (taskAimState) View.GONE else View.VISIBLE
                // The listener is installed before isChecked is set, so that change reaches
                // SignCheckListener, which acts only if the box is pressed at that moment.
                checkBox?.setOnCheckedChangeListener(SignCheckListener(taskAimState, this@MainFragment, it))
                checkBox?.isChecked = taskAimState
            }
        }

        override fun onSubTaskSign(task: Task, subTaskId: String, isComplete: Boolean) {
            updateSubTaskComplete(task.taskId, subTaskId, isComplete)
        }
    }

    /**
     * 刷新当前选中日期的任务列表
     */
    fun queryTasksBySelectDate(dataChange: Boolean, scrollToX: Int) {
        // A change made here marks the other screens for a reload before querying.
        if (dataChange) {
            LocalDataSyncService.notifyFragment(uniqueTag)
        }
        // Falls back to the current time when the view or the selection is missing.
        val selectedMillis = selectedMillis()
        // Results arrive in onTasksLoaded, which fills the day list or shows the empty view.
        taskOperateManager?.queryTasksBySelectDate2(dataChange, selectedMillis, 0, ::onTasksLoaded)
    }


    /**
     * 返回当前选择时间的毫秒数
     */
    private fun selectedMillis(): Long {
        return view?.findViewById<CalendarView>(R.id.calendarView)?.selectedCalendar?.timeInMillis ?: System.currentTimeMillis()
    }

    /**
     * 日历拖动监听
     */
    private fun onCalendarMove(scrollY: Float) {
        // The drag fraction of the calendar height is scaled to 100dp and clamped to 30..60dp. At
        // density 3 with a 300px calendar, scrollY -150 gives 0.5 and 150px, within 90..180px so
        // kept; scrollY -60 gives 60px, raised to 90px.
        val yFraction = Math.abs(scrollY / mCalendarView!!.measuredHeight)
        var distance = (yFraction * ResourceUtils.dpToPx(100f)).toInt()
        if (distance >= ResourceUtils.dpToPx(60f)) {
            distance = ResourceUtils.dpToPx(60f)
        } else if (distance <= ResourceUtils.dpToPx(30f)) {
            distance = ResourceUtils.dpToPx(30f)
        }
        UiHelper.setRelativeTopMargin(mEmptyContentView, distance)
    }

    /**
     * 点击添加任务按钮
     */
    private fun onAddTaskClick(rootView: View?, v: View) {
        // In calendar mode a new task defaults to the selected day; in list mode it defaults to
        // now.
        if (!mListMode) {
            mFragment?.onAddTaskClick(rootView, mCalendarView?.selectedCalendar?.timeInMillis ?: System.currentTimeMillis())
        } else {
            mFragment?.onAddTaskClick(rootView, System.currentTimeMillis())
        }
    }

    /**
     * 点击切换现在日历，未来展示类型 或直接跳至当前月份
     */
    private fun onTvTodayClick(v: View) {
        // The same image view is the settings button in list mode and the today button in calendar
        // mode; switchViewMode swaps its drawable.
        if (mListMode) {
            // list模式下，点击显示更多弹窗
            SetRecentlyTaskDialog(requireContext(), object : SetRecentlyTaskDialog.OnRecentlySetListener {
                // Each choice is stored in PreferenceStore before the current page reloads, so the
                // reload sees the new value.
                override fun onScopeChange(scope: Int) {
                    PreferenceStore.getInstance().putInt2("set_next_schedule_show_scope", scope)
                    mFragment?.reloadTasks(false, 0)
                }

                override fun onRepeatShowNum(repeatShowNum: Int) {
                    PreferenceStore.getInstance().putInt2("set_repeat_task_show_max_num", repeatShowNum)
                    mFragment?.reloadTasks(false, 0)
                }

                override fun onNoDateUpdate() {
                    mFragment?.reloadTasks(false, 0)
                }

            }).show()
        } else {
            // 日历模式下，点击跳转至当前月份
            scrollToCurrentDay()
        }
    }


    /**
     * 点击切换模式
     */
    private fun onTitleSwitchClick(v: View) {
        // The mode lives only in this field, so each new fragment instance starts in list mode.
        mListMode = !mListMode
        switchViewMode(mListMode)
    }

    /**
     * 点击选择某年 列表模式下不生效
     */
    private fun onTitleTextClick(v: View) {
        if (mListMode) {
            return
        }
        // Tapping the title toggles the year picker, and the title follows it: a year while the
        // picker is open, a month once it closes.
        if (mCalendarView?.isYearSelectLayoutVisible == true) {
            mCalendarView?.closeYearSelectLayout()
            updateMonthTitle()
        } else {
            // Opens the picker at the selected day's year; mCalendarView must be set.
            mCalendarView?.showYearSelectLayout(mCalendarView!!.selectedCalendar.year)
            updateYearTitle()
        }
    }

    private fun onTasksLoaded(tasks: List<Task>?, preset: Boolean) {
        // On a null or empty result the adapter is not updated; only the empty view is shown and
        // the list hidden.
        if (ListUtils.isNotEmpty(tasks)) {
            todoTaskAdapter?.setTasks(tasks, preset)
            ViewUtils.setVisibility(View.VISIBLE, mCalendarRecyclerView)
            ViewUtils.setVisibility(View.GONE, mEmptyView)
        } else {
            ViewUtils.setVisibility(View.VISIBLE, mEmptyView)
            ViewUtils.setVisibility(View.GONE, mCalendarRecyclerView)
        }
    }

    /**
     * 更新日历列表中所有有日程信息的日子
     */
    private fun refreshSchemeDates() {
        // Expanded layout means the month view. Its dots are loaded for the whole month only while
        // set_month_point_switch is on (default on); otherwise the visible week is loaded while
        // set_show_day_progress is on.
        if (mCalendarLayout?.isExpand == true) {
            if (PreferenceStore.getInstance().getBooleanOrTrue("set_month_point_switch")) {
                taskOperateManager!!.queryTasksCalendar(mCalendarView?.currentMonthCalendars, false, false) { map ->
                    applyMonthSchemes(map)
                }
            }
        } else {
            if (PreferenceStore.getInstance().getBooleanOrTrue("set_show_day_progress")) {
                taskOperateManager!!.queryTasksCalendar(mCalendarView?.currentWeekCalendars, false, false) { map ->
                    applyWeekSchemes(map)
                }
            }
        }
    }

    /**
     * 刷新月视图的日程标记
     */
    private fun applyMonthSchemes(map: Map<String, Calendar>?) {
        // Clearing first means days that no longer have tasks lose their marks, rather than
        // keeping stale ones.
        mCalendarView?.clearSchemeDate()
        mCalendarView?.setSchemeDate(map)
    }

    private fun applyWeekSchemes(map: Map<String, Calendar>?) {
        mCalendarView?.clearSchemeDate()
        mCalendarView?.setSchemeDate(map)
    }

    /**
     * 日历滚动到今天
     */
    private fun scrollToCurrentDay() {
        // Only checks that the view exists before using the field.
        val calendarView = view?.findViewById<CalendarView>(R.id.calendarView)
        if (calendarView != null) {
            mCalendarView!!.scrollToCurrent()
        }
    }

    /**
     * 设置“今”的显示，日历模式下生效
     */
    private fun setTodayIconVisible(isCurrent: Boolean) {
        // In list mode the icon stays visible because it serves as the settings button.
        if (mListMode) {
            return
        }
        if (isCurrent) {
            ViewUtils.setVisibility(View.GONE, mTvToday)
        } else {
            ViewUtils.setVisibility(View.VISIBLE, mTvToday)
        }
    }

    /**
     * Besides swapping layouts, icons, title and background, it ends with onFragmentShow, which
     * reloads only if a change has been marked.
     */
    private fun switchViewMode(isList: Boolean) {
        if (isList) {
            ViewUtils.setImageResource(view?.findViewById<ImageView>(R.id.titleSwitch), R.drawable.ic_calendar_mode)
            ViewUtils.setImageResource(mTvToday, R.drawable.ic_title_settings)
            ViewUtils.setVisibility(View.GONE, mCalendarLayout)
            ViewUtils.setVisibility(View.VISIBLE, view?.findViewById<View>(R.id.listLayout), mTvToday)
            ViewUtils.setText(mTitleText, ResourceUtils.getString(R.string.recenty_todo))
            mContainerView?.setBackgroundResource(R.color.transparent)
        } else {
            // A missing view or selection counts as not today, so the today icon shows.
            val isToday = view?.findViewById<CalendarView>(R.id.calendarView)?.selectedCalendar?.isCurrentDay == true
            setTodayIconVisible(isToday)
            ViewUtils.setVisibility(View.VISIBLE, mCalendarLayout)
            ViewUtils.setVisibility(View.GONE, view?.findViewById<View>(R.id.listLayout))
            ViewUtils.setImageResource(view?.findViewById<ImageView>(R.id.titleSwitch), R.drawable.ic_list_mode)
            ViewUtils.setImageResource(mTvToday, R.drawable.ic_today)
            mContainerView?.setBackgroundColor(UiHelper.getThemeColor(R.attr.main_bg_color))
            if (mCalendarView?.isYearSelectLayoutVisible == true) {
                updateYearTitle()
            } else {
                updateMonthTitle()
            }
            // Scheme marks load 200ms after the calendar becomes visible; the post is skipped when
            // mCalendarView is null.
            mCalendarView?.postDelayed({ refreshSchemeDatesDelayed() }, 200L)
        }
        onFragmentShow()
    }

    private fun refreshSchemeDatesDelayed() {
        refreshSchemeDates()
    }

    private fun refreshAfterUpdate() {
        // Passing true marks the other screens as changed before re-querying the day; the current
        // page then reloads as well.
        queryTasksBySelectDate(true, 0)
        mFragment?.reloadTasks(false, 0)
    }

    private fun updateMonthTitle() {
        if (mListMode) {
            return
        }
        // The title shows the selected day's year and month, or the current ones when nothing is
        // selected.
        val selectedMillis: Long = (mCalendarView?.selectedCalendar?.timeInMillis
            ?: System.currentTimeMillis())
        ViewUtils.setText(mTitleText, String.format("%s 日程清单",
            DateUtils.formatDateYearMonth(context, selectedMillis)))
    }

    /**
     * After a subtask change only the calendar's day list is re-queried, with the other screens
     * marked as changed; the current page is not reloaded here.
     */
    private fun refreshAfterSubTask() {
        queryTasksBySelectDate(true, 0)
    }

    // 日历模式下，标题显示年份
    private fun updateYearTitle(calendarYear: Int = 0) {
        if (mListMode) {
            return
        }
        // 0 means no year was given, so the selected day's year is used.
        if (calendarYear != 0) {
            ViewUtils.setText(mTitleText, String.format("%s 日程清单",calendarYear.toString()))
        } else {
            val calendarYearInt = mCalendarView?.selectedCalendar?.year ?: 2021
            ViewUtils.setText(mTitleText, String.format("%s 日程清单", calendarYearInt))
        }
    }

    private fun scrollToToday() {
        // updateCurrentDate runs before scrollToCurrent, so the scroll uses the refreshed current
        // date.
        mCalendarView!!.updateCurrentDate()
        mCalendarView!!.scrollToCurrent(true)
    }

    private fun configCalendarStart() {
        // The preference defaults to true, so weeks start on Sunday unless it was set to false.
        if (PreferenceStore.getInstance().getBooleanOrTrue("set_week_start_sun")) {
            mCalendarView!!.setWeekStarWithSun()
        } else {
            mCalendarView!!.setWeekStarWithMon()
        }
    }

    /**
     * Needs mCalendarView and rv to be non-null; it attaches the adapter, then registers the
     * select, year, week, view-change and month listeners.
     */
    private fun initCalendarView(rv: CusRecyclerView?) {
        configCalendarStart()
        mCalendarLayout?.expand(100)
        todoTaskAdapter = CalendarTodoTaskAdapter(activity)
        todoTaskAdapter!!.setTaskListener(onAdapterTaskListListener)
        rv!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv.adapter = todoTaskAdapter
        // 选择不同年份回调
        mCalendarView!!.setOnYearChangeListener { year: Int -> onYearChanged(year) }
        // 选择日历某日回调
        mCalendarView!!.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            // Picking a day updates the today icon, re-queries that day without marking other
            // screens, and retitles with its month.
            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                setTodayIconVisible(calendar.isCurrentDay)
                queryTasksBySelectDate(false, 2)
                updateMonthTitle()
            }

            override fun onCalendarOutOfRange(calendar: Calendar) {}
        })
        // 选择日历某周回调
        mCalendarView!!.setOnWeekChangeListener { list: List<Calendar>? -> onWeekChange(list) }
        // 日历展开与合并变换
        mCalendarView!!.setOnViewChangeListener { isMonthView: Boolean -> onViewChanged(isMonthView) }
        // 选择日历某月回调
        mCalendarView!!.setOnMonthChangeListener { year, month -> onMonthChanged(year, month) }
    }

    /**
     * 选择日历某月回调
     */
    private fun onMonthChanged(year: Int, month: Int) {
        refreshSchemeDates()
    }

    /**
     * 选择日历某周回调
     */
    private fun onWeekChange(list: List<Calendar>?) {}

    /**
     * 日历展开与合并变换
     */
    private fun onViewChanged(isMonthView: Boolean) {
        refreshSchemeDates()
    }

    /**
     * 选择不同年份回调
     */
    private fun onYearChanged(year: Int) {
        updateYearTitle(year)
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            mFragments?.let { mFragment = it[position] as? TodoFragment }
            updateTodayVisibility(isToday())
        }
    }

    private fun initTab() {
        val fragmentList: MutableList<BaseFragment> = ArrayList()
        val fragmentStatePageAdapter = TabFragmentStateAdapter(requireActivity(), fragmentList)
        // Page 0 is always the "all" page, so each tag page sits one index after its tag in
        // allTag.
        val allFragment = TodoFragment.newInstance("all").setParentFragment(this)
        fragmentList.add(allFragment)
        val list = TaskDBManager.instance().allTag
        list?.forEach {
            val fragment = TodoFragment.newInstance(it.tagId).setParentFragment(this)
            fragmentList.add(fragment)
        }
        mFragments = fragmentList
        // allTag is read a second time for the titles, with the "all" tag put at index 0, so
        // titles and pages line up index by index as long as both reads return the same tags.
        val tags: MutableList<Tag> = TaskDBManager.instance().allTag
        tags.add(0, Tag("全部", 0L))
        val commonNavigator = CommonNavigator(activity)
        commonNavigator.adapter = TabAdapter(tags, this)
        magicIndicator?.navigator = commonNavigator
        // Unregistering first keeps repeated initTab calls, made on tag changes, from stacking
        // callbacks.
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        viewPager?.registerOnPageChangeCallback(pageChangeCallback)
        viewPager?.offscreenPageLimit = 1
        viewPager?.adapter = fragmentStatePageAdapter
        // Links indicator and pager so swipes move the indicator; title taps are handled in
        // TabAdapter.
        ViewPager2Helper.bind(magicIndicator, viewPager)
    }

    /**
     * 刷新日历事件列表或任务列表
     */
    private fun onFragmentShow() {
        Logger.logErrorClass(MainFragment::class.java, "MainFragment onFragmentShow")
        // Nothing reloads unless LocalDataSyncService reports a change since this fragment last
        // looked.
        // Showing, resuming and switching modes are no-ops when no change was marked.
        if (!LocalDataSyncService.needFragment(uniqueTag)) {
            return
        }
        // List mode reloads the current page; calendar mode refreshes the day marks and re-queries
        // the selected day.
        if (mListMode) {
            mFragment?.reloadTasks(true, 0)
        } else {
            refreshSchemeDates()
            queryTasksBySelectDate(false, 2)
        }
    }

    fun updateIsCompleteByTaskId(taskId: String?, isComplete: Boolean) {
        // Needs onInitializeView to have run; when the write finishes, refreshAfterUpdate reloads
        // both the calendar list and the page.
        taskOperateManager!!.updateCompleteByTaskId(taskId, isComplete) { refreshAfterUpdate() }
    }

    fun updateSubTaskComplete(taskId: String, subTaskId: String, isComplete: Boolean) {
        taskOperateManager?.updateSubTask2(taskId, subTaskId, isComplete) { refreshAfterSubTask() }
    }

    override fun onDestroyView() {
        // Removes the tag listener set in onInitializeView, so TaskDBManager stops calling into
        // this fragment once its views are gone.
        TaskDBManager.instance().clearTagChangeListener()
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads only when the fragment becomes visible, and then only if a change was marked.
        if (!hidden) {
            onFragmentShow()
        }
    }

    override fun provideLayoutId(): Int {
        return R.layout.fragment_main
    }

    override fun onInitializeView(rootView: View?) {
        super.onInitializeView(rootView)
        // Order matters: the requester and views come first, because initTab, the click handlers
        // and initCalendarView all use them, and scrollToToday needs the configured calendar.
        taskOperateManager = TaskDbRequester()
        mContainerView = rootView?.findViewById<View>(R.id.container_view)
        // 日历模式，月头部样式
        mTitleText = rootView?.findViewById<FontTextView>(R.id.title_text)
        magicIndicator = rootView?.findViewById<MagicIndicator>(R.id.magic_tab)
        viewPager = rootView?.findViewById<ViewPager2>(R.id.vp2_list)
        // 日历模式，月份“今”样式
        mTvToday = rootView?.findViewById<ImageView>(R.id.title_today)
        // 日历
        mCalendarView = rootView?.findViewById<CalendarView>(R.id.calendarView)
        mCalendarRecyclerView = rootView?.findViewById<CusRecyclerView>(R.id.calenderRecyclerView)
        mEmptyView = rootView?.findViewById<View>(R.id.empty_view)
        mEmptyContentView = rootView?.findViewById<View>(R.id.empty_content_view)
        mCalendarLayout = rootView?.findViewById<CalendarLayout>(R.id.calendar_layout)
        mCalendarLayout?.setOnCalendarMoveListener {
            onCalendarMove(it)
        }
        initTab()
        ViewUtils.setOnClick(rootView, R.id.btn_sure) {
            onAddTaskClick(rootView, it)
        }
        ViewUtils.setOnClick(mTvToday) {
            onTvTodayClick(it)
        }
        ViewUtils.setOnClick(rootView, R.id.titleSwitch) {
            onTitleSwitchClick(it)
        }
        ViewUtils.setOnClick(mTitleText) {
            onTitleTextClick(it)
        }
        // Tag changes rebuild the tabs, because pages and titles are both built from the tag list.
        TaskDBManager.instance().setTagChangeListener(object : TagActionListener {
            override fun onTagToggled(tag: Tag?, isSelect: Boolean) {
                if (tag != null) {
                    // Posting to the main looper runs the tab rebuild on the UI thread, whatever
                    // thread reports the toggle.
                    Handler(Looper.getMainLooper()).post { onTagSwitched(isSelect) }
                }
            }

            override fun onTagClicked(tag: Tag?) {}

            override fun onTagDeleted(tag: Tag?) {
                if (tag != null) {
                    // After a deletion the pages are rebuilt and the pager returns to the "all"
                    // page.
                    reloadTabsAndReset()
                }
            }

            private fun reloadTabsAndReset() {
                initTab()
                viewPager?.currentItem = 0
            }

            private fun onTagSwitched(isSelect: Boolean) {
                initTab()
                if (isSelect) {
                    viewPager?.currentItem = 0
                } else {
                    viewPager?.currentItem = mFragments?.size ?: 0
                }
            }
        })
        initCalendarView(mCalendarRecyclerView)
        scrollToToday()
    }

    override fun onResume() {
        super.onResume()
        val currentTimeMillis = System.currentTimeMillis()
        val selectedCalendar = view?.findViewById<CalendarView>(R.id.calendarView)?.selectedCalendar
        val calendarTimeMillis = (selectedCalendar?.timeInMillis ?: System.currentTimeMillis())
        // If the selected day is not today, e.g. the user picked last Friday and resumes on
        // Monday, the calendar jumps back to today and drops that selection.
        if(!DateUtils.isSameDay(currentTimeMillis, calendarTimeMillis)){
            scrollToToday()
        }
        // Runs after any scroll, so a marked change reloads against today's date.
        onFragmentShow()
    }

    fun isToday(): Boolean {
        val calendarView = view?.findViewById<CalendarView>(R.id.calendarView)
        // Returns true when the view or the selection is missing, which hides the today icon in
        // calendar mode.
        if(calendarView != null && mCalendarView!!.selectedCalendar != null){
            return mCalendarView!!.selectedCalendar.isCurrentDay
        }
        return true
    }

    /**
     * Supplies one title per tag, in list order, and the shared indicator style; tags must match
     * mFragments index by index.
     */
    class TabAdapter(private val tags: MutableList<Tag>, private val mainFragment: MainFragment) : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return tags.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val commonTitleView = TabTitleView(context)
            commonTitleView.text = tags[index].tagName
            commonTitleView.normalColor = ResourceUtils.getColor(R.color.color_80333333)
            commonTitleView.selectedColor = ResourceUtils.getColor(R.color.color_333333)
            commonTitleView.setPadding(ResourceUtils.dpToPx(12f), ResourceUtils.dpToPx(6f), ResourceUtils.dpToPx(12f), 0)
            commonTitleView.setOnClickListener {
                // Tapping a title selects the pager page at the same index, which in turn fires
                // pageChangeCallback.
                mainFragment.viewPager?.currentItem = index
            }
            return commonTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indictor = TabIndicator(context)
            val selectedColor = (UiHelper.getThemeColor(R.attr.color_11))
            indictor.mode = 2
            indictor.setColors(selectedColor, selectedColor)
            indictor.setGradientColors(selectedColor, selectedColor)
            // dpToPx returns an Int; multiplying by 1.0f turns it into the Float these properties
            // take.
            indictor.lineHeight = ResourceUtils.dpToPx(4f) * 1.0f
            indictor.lineWidth = ResourceUtils.dpToPx(26f) * 1.0f
            indictor.roundRadius = ResourceUtils.dpToPx(2f) * 1.0f
            indictor.startInterpolator = AccelerateInterpolator()
            indictor.endInterpolator = DecelerateInterpolator(2.0f)
            indictor.yOffset = ResourceUtils.dpToPx(10f) * 1.0f
            return indictor
        }

        fun addTag(tag: Tag?) {
            if (tag != null) {
                // A null tag is ignored.
                tags.add(tag)
            }
        }
    }

    /**
     * Acts only on user taps and writes the target state computed in onTaskSign, not the isChecked
     * value it receives.
     */
    class SignCheckListener(private val aimState: Boolean, private val mainFragment: MainFragment, private val task: Task)
        : CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // A change made from code while the box is not pressed does nothing.
            if (!buttonView.isPressed) return
            Logger.logInfo(SignCheckListener::class.java, "onCheckedChanged isChecked $aimState  aimState = $aimState")
            // The database write and notifications wait 240ms after the tap.
            buttonView.postDelayed({ updateTaskCompletion(mainFragment, task, aimState) }, 240)
        }

        private fun updateTaskCompletion(mainFragment: MainFragment, task: Task, aimState: Boolean) {
            // The write's callback reloads this fragment's lists; the notifications below mark
            // other screens and the task's tag.
            mainFragment.updateIsCompleteByTaskId(task.taskId, aimState)
            // Marks the other screens and the task's tag as changed, so each list reloads when it
            // is next shown (this fragment reloads right away in refreshAfterUpdate).
            LocalDataSyncService.notifyFragment(mainFragment.uniqueTag)
            LocalDataSyncService.notifyTagUpdate(task.tagId)
        }
    }

    fun updateTodayVisibility(today: Boolean) {
        // Same rule as setTodayIconVisible: in list mode the icon keeps its settings role and is
        // never hidden here.
        if (mListMode) return
        if (today) {
            ViewUtils.setVisibility(View.GONE, mTvToday)
        } else {
            ViewUtils.setVisibility(View.VISIBLE, mTvToday)
        }
    }
}
