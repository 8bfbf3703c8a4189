/*
 * Runs a focus-then-rest countdown screen. One RxJava interval drives both phases, and each second
 * it updates the circular progress bar, the time text, an optional floating-window service and an
 * in-memory Tomato record. The phase is not kept in a field; it is read back from the main
 * button's label, which setupTomatoView switches among start_focus, abandon_focus and stop_rest.
 * Clicks, the focus-to-rest tick and the timer's completion all go through that method. Starting
 * creates the record and the timer; abandoning, ending rest or completing stops the timer and
 * passes the record to insertTomato2, which keeps only focuses of two minutes or more.
 */
package app.tomato

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.BaseFragment
import app.common.base.util.ListUtils
import app.common.base.util.ResourceUtils
import com.app.core.util.ViewUtils
import app.core.AppGlobals
import app.core.PreferenceStore
import app.sync.WhiteNoisePlayer
import com.worker.pool.ThreadPool
import app.tomato.prefs.TomatoPrefs
import app.todo.core.module.tomato.record.TomatoRecordFragment
import app.util.Logger
import toast.ScreenUtils
import app.util.AlertPlayer
import app.util.AppUtils
import app.util.DateUtils
import app.util.NotificationHelper
import app.util.ToastUtils
import app.util.UiHelper
import com.melvetro.list.R
import com.melvetro.list.db.AppDatabase
import com.melvetro.list.db.Task
import com.melvetro.list.db.Tomato
import com.melvetro.list.moudle.tomato.widget.TomatoCircleProgressBar
import com.melvetro.list.moudle.tomato.widget.TomatoTaskSelectDialog
import com.melvetro.list.moudle.user.UserHelper
import com.melvetro.list.service.FloatingTomatoService
import com.melvetro.list.widget.FloatingGuideDialog
import com.melvetro.list.widget.FontTextView
import com.melvetro.list.widget.RotateSensorListener
import com.melvetro.list.widget.WhiteNoiseDialog
import com.melvetro.list.acty.MainActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class TomatoFragment : BaseFragment() {

    /**
     * Created anew on each openFullScreenMode and unregistered by closeFullScreenMode; it stays
     * null until fullscreen is first opened.
     */
    private var rotateSensorListener: RotateSensorListener? = null

    /**
     * Record of the current run: built by createTomato when focus starts, updated on every tick
     * with durations and end time, and set back to null by insertTomato2, so it is null while
     * idle.
     */
    private var tomato: Tomato? = null
    private var progressBar: TomatoCircleProgressBar? = null
    private var taskContentView: FontTextView? = null
    private var sureButton: View? = null
    private var sureButtonText: TextView? = null
    private var sureButtonIcon: ImageView? = null
    private var statusBarView: View? = null
    private var titleBarView: View? = null
    private var titleText: TextView? = null
    private var configIcon: ImageView? = null
    private var clockText: TextView? = null
    private var whiteNoiseLayout: View? = null
    private var whiteNoiseText: TextView? = null
    private var whiteNoiseIcon: ImageView? = null
    private var fullscreenSwitch: View? = null
    private var clockTime: TextView? = null
    /**
     * Task linked to the next saved record, set from the selection dialog or once from AppGlobals
     * in onResume; insertTomato2 copies its id and content only when the id is not empty.
     */
    private var task: Task? = null

    /**
     * One subscription spans both phases, so disposing it stops focus and rest together.
     */
    private var focusDisposable: Disposable? = null
    private var whiteNoiseName: String? = null
    /**
     * Raw resource id of the chosen noise; 0 means no noise, which the dialog callback treats as
     * mute and answers by releasing the player.
     */
    private var whiteNoiseRaw = 0
    private var tomatoNoiseManager: WhiteNoisePlayer? = null

    private var fullScreenLayout: View? = null
    private var fullScreenRotationView: View? = null
    private var clockTimeFullscreen: TextView? = null

    /**
     * Last sensor rotation, reused when fullscreen is reopened so the clock starts at the previous
     * angle rather than at 0.
     */
    private var lastRotation = 0f

    /**
     * Seconds, not minutes: the defaults are 1500 and 300, replaced in onInitializeView and
     * onResume by the stored minute values times 60.
     */
    private var focusTime: Long = 25 * 60
    private var restTime: Long = 5 * 60

    override fun onInitializeView(view: View?) {
        super.onInitializeView(view)
        statusBarView = view?.findViewById(R.id.status_bar)
        titleBarView = view?.findViewById(R.id.title_layout)
        titleText = view?.findViewById(R.id.title_text)
        configIcon = view?.findViewById(R.id.tomato_config)
        configTheme()

        // 圆圈样式
        progressBar = view?.findViewById(R.id.tcp_view)
        // Sizes the ring before any progress is drawn, so it must run after progressBar has been
        // looked up just above.
        reSizeClockView()
        tomatoNoiseManager = WhiteNoisePlayer(getActivity())

        // 进入番茄配置页
        ViewUtils.setOnClick(
            configIcon
        ) { TomatoConfigFragment.launch() }

        // 专注任务
        taskContentView = view?.findViewById(R.id.link_task_content)
        ViewUtils.setOnClick(
            taskContentView
        ) {
            val tomatoTaskSelectDialog = TomatoTaskSelectDialog(
                getActivity()
            ) { mTask ->
                Logger.d("选择了专注任务：$mTask")
                // The chosen task may be null; the label then gets null text and no task id is
                // saved later.
                task = mTask
                ViewUtils.setText(
                    taskContentView,
                    mTask?.getTaskContent()
                )
            }
            tomatoTaskSelectDialog.show()
        }

        // 按钮
        sureButton = view?.findViewById(R.id.btn_sure)
        sureButtonIcon = view?.findViewById(R.id.btn_sure_icon)
        sureButtonText = view?.findViewById(R.id.btn_sure_text)
        ViewUtils.setOnClick(sureButton) { setupTomatoView(true) }

        clockText = view?.findViewById(R.id.clock_text)
        fullscreenSwitch = view?.findViewById(R.id.fullscreen_switch)
        ViewUtils.setOnClick(
            fullscreenSwitch
        ) { openFullScreenMode() }

        whiteNoiseLayout = view?.findViewById(R.id.white_noise_layout)
        whiteNoiseText = view?.findViewById(R.id.white_noise_text)
        whiteNoiseIcon = view?.findViewById(R.id.white_noise_icon)
        ViewUtils.setOnClick(
            whiteNoiseLayout
        ) {
            // The callback receives the raw resource, icon, tint color and display name of the
            // chosen noise.
            val whiteNoiseDialog = WhiteNoiseDialog(getActivity()
            ) { raw, icon, color, name ->
                whiteNoiseRaw = raw
                whiteNoiseName = name
                // Raw 0 greys the icon, shows the name and releases any playing noise, whatever
                // the timer state.
                if (whiteNoiseRaw == 0) {
                    whiteNoiseIcon?.setImageResource(R.mipmap.icon_volume_mute)
                    whiteNoiseIcon?.setColorFilter(
                        UiHelper.getCompatColor(
                            getActivity(), R.color.color_999999
                        )
                    )
                    ViewUtils.setText(
                        whiteNoiseText, name
                    )
                    tomatoNoiseManager?.release()
                } else {
                    whiteNoiseIcon?.setImageResource(icon)
                    whiteNoiseIcon?.setColorFilter(UiHelper.getCompatColor(getActivity(), color))
                    whiteNoiseText?.setText(name)
                    val buttonText = sureButtonText?.getText()
                    // While the label still reads start_focus no timer runs, so nothing plays
                    // here; the choice waits in whiteNoiseRaw and setupTomatoView plays it when
                    // focus starts. During focus or rest the new noise plays at once.
                    if (TextUtils.equals(buttonText, ResourceUtils.getString(R.string.start_focus))) {
                    } else {
                        tomatoNoiseManager?.playResource(whiteNoiseRaw)
                    }
                }
            }
            whiteNoiseDialog.show()
        }
        clockTime = view?.findViewById(R.id.clock_time)
        // Stored values are minutes, e.g. a stored 30 gives 1800 seconds; missing keys fall back
        // to 25 and 5.
        focusTime = (TomatoPrefs.getIntOrDefault("set_tomato_focus_time", 25).toLong()) * 60
        restTime = (TomatoPrefs.getIntOrDefault("set_tomato_rest_time", 5).toLong()) * 60

        // With isClick false and the label at start_focus this only resets the ring and time to
        // the focus length; state -1 keeps the floating window out of it.
        setupTomatoView()

        //全屏视图
        fullScreenLayout = view?.findViewById(R.id.fullscreen_layout)
        fullScreenRotationView = view?.findViewById(R.id.fullscreen_layout_rotation)
        clockTimeFullscreen = view?.findViewById(R.id.clock_time_fullscreen)
        // A tap anywhere on the fullscreen layout leaves fullscreen.
        ViewUtils.setOnClick(fullScreenLayout) { closeFullScreenMode() }

        // 查看页面
        ViewUtils.setOnClickById(
            view,
            R.id.btn_record,
            {
                TomatoRecordFragment.launch()
            })
    }

    /**
     * 打开全屏模式
     */
    private fun openFullScreenMode() {
        fullScreenLayout?.setVisibility(View.VISIBLE)
        setFullScreen(true)
        // Applies the last known rotation, and with burn prevention a fresh random position,
        // before the sensor reports anything.
        configFullscreenRotation(lastRotation)

        // Each open stores a new listener; every orientation event rotates the clock, picks a new
        // random position when burn prevention is on, and saves the angle in lastRotation.
        rotateSensorListener =
            RotateSensorListener(activity, object : RotateSensorListener.OnOrientationListener {
                override fun onOrientationChanged(x: Int, y: Int) {
                    val rotation = y.toFloat()
                    configFullscreenRotation(rotation)
                    lastRotation = rotation
                }
            })
        rotateSensorListener?.registerListener()
    }

    private fun reSizeClockView() {
        val width: Int = ScreenUtils.getScreenWidth()

        // 按屏幕宽度缩放圆圈半径，基准半径为 dpToPx(144)
        val minWidth: Int = ResourceUtils.dpToPx(338f)
        val minPadding: Int = ResourceUtils.dpToPx(44f)
        val maxPadding = width - minPadding
        // Scale factor = (screen width − 44dp) / 338dp. At a width of exactly 382dp the factor is
        // 1 and the radius is 144dp; a screen whose width beyond the 44dp margin is 10% larger
        // gets a 10% larger radius.
        val percent = 1.0f * maxPadding / minWidth

        val radius = ResourceUtils.dpToPx(144f) * percent
        progressBar?.setOutsideRadius(radius)
    }

    /**
     * 设置番茄整体页面
     */
    private fun setupTomatoView(isClick: Boolean = false) {
        // The label of sureButtonText is the state: start_focus is idle, abandon_focus is
        // focusing, stop_rest is resting. isClick true means the user pressed the button. False
        // means a call from initialization or from the timer, which never starts a run but moves
        // focus to rest, or rest to idle. The label is read once here, before any branch rewrites
        // it.
        val buttonText = sureButtonText?.getText()
        if (TextUtils.equals(buttonText, ResourceUtils.getString(R.string.start_focus))) {
            // 开始专注
            if (isClick) {
                // set true
                TomatoPrefs.tempNeedUpdateTomato = true

                // The first tick goes through the main-thread scheduler, so it runs after this
                // click handler returns and finds the record that createTomato builds next.
                startClock()
                createTomato()

                ViewUtils.setTextRes(
                    sureButtonText,
                    R.string.abandon_focus
                )
                ViewUtils.setImageRes(
                    sureButtonIcon,
                    R.mipmap.icon_stop
                )
                ViewUtils.setBackground(
                    sureButton,
                    ResourceUtils.getDrawable(R.drawable.tomato_btn_bg_give_up)
                )
                // 页面显示 专注中
                ViewUtils.setTextRes(
                    clockText,
                    R.string.focusing
                )
                // Focus color goes to both the normal and the fullscreen clock.
                updateClockTimeColor(UiHelper.getThemeColor(R.attr.color_11))
                ViewUtils.setVisibility(
                    View.VISIBLE,
                    *arrayOf<View?>(fullscreenSwitch, clockText)
                )

                // A noise chosen while idle starts playing only here.
                tomatoNoiseManager?.playResource(whiteNoiseRaw)
            } else {

                // Reached with the label at start_focus and no click, as from onInitializeView.
                TomatoPrefs.tempNeedUpdateTomato = false
                // 清一下状态
                updateClockProgress(0, focusTime.toInt())
                // State -1 resets the display without starting or updating the floating window.
                updateClockTimeText(focusTime, -1)

                // 停止定时
                if (focusDisposable?.isDisposed != true) {
                    focusDisposable?.dispose()
                }
            }
        } else if (TextUtils.equals(
                buttonText,
                ResourceUtils.getString(R.string.abandon_focus)
            )
        ) {
            // 放弃专注
            if (isClick) {

                // set false
                TomatoPrefs.tempNeedUpdateTomato = false

                // Abandon by click: the label returns to start_focus, so isRunning reports false
                // from here on.
                ViewUtils.setText(
                    sureButtonText,
                    ResourceUtils.getString(R.string.start_focus)
                )
                ViewUtils.setImageRes(
                    sureButtonIcon,
                    R.mipmap.icon_play
                )
                ViewUtils.setBackground(
                    sureButton,
                    UiHelper.getThemeDrawable(R.attr.tomato_btn_bg)
                )

                ViewUtils.setTextColor(
                    ResourceUtils.getColor(R.color.color_999999),
                    clockTime
                )
                ViewUtils.setText(
                    clockText,
                    ""
                )
                ViewUtils.setVisibility(
                    View.GONE,
                    *arrayOf<View?>(fullscreenSwitch, clockText)
                )
                // stopClock disposes the timer, releases noise, lets the screen sleep, stops the
                // floating service and resets the ring and time.
                stopClock()

                // 专注结束时,插入数据
                insertTomato2()
            } else {

                // 修改按钮显示

                // set true
                TomatoPrefs.tempNeedUpdateTomato = true
                // A non-click call while focusing comes only from the tick where time ==
                // focusTime. The label becomes stop_rest, and tempNeedUpdateTomato stays true so
                // the floating window can be restarted during rest.
                ViewUtils.setTextRes(
                    sureButtonText,
                    R.string.stop_rest
                )
                ViewUtils.setImageRes(
                    sureButtonIcon,
                    R.mipmap.icon_pause
                )
                ViewUtils.setBackground(
                    sureButton,
                    ResourceUtils.getDrawable(R.drawable.tomato_btn_bg_treat)
                )
                updateClockTimeColor(ResourceUtils.getColor(R.color.color_FF9000))

                // 修改圆圈显示
                updateClockProgress(0, restTime.toInt())
                // Shows the full rest length in state 1, which also pushes it to the floating
                // window; the same tick then writes the same value again in startClock.
                updateClockTimeText(restTime, 1)
                // 休息中
                ViewUtils.setTextRes(
                    clockText,
                    R.string.resting
                )
                ViewUtils.setVisibility(
                    View.VISIBLE,
                    *arrayOf<View?>(fullscreenSwitch, clockText)
                )
            }
        } else if (TextUtils.equals(
                buttonText,
                ResourceUtils.getString(R.string.stop_rest)
            )
        ) {
            // 结束休息
            // set false
            TomatoPrefs.tempNeedUpdateTomato = false

            // Reached by a click on stop_rest, or from doOnComplete with isClick false; both end
            // the run the same way.
            ViewUtils.setText(
                sureButtonText,
                ResourceUtils.getString(R.string.start_focus)
            )
            ViewUtils.setImageRes(
                sureButtonIcon,
                R.mipmap.icon_play
            )

            // This branch sets the tomato_btn_bg_blue drawable, while the abandon branch sets the
            // theme's tomato_btn_bg.
            ViewUtils.setBackground(
                sureButton,
                ResourceUtils.getDrawable(R.drawable.tomato_btn_bg_blue)
            )

            ViewUtils.setTextColor(
                ResourceUtils.getColor(R.color.color_999999),
                clockTime
            )
            ViewUtils.setText(
                clockText,
                ""
            )
            ViewUtils.setVisibility(
                View.GONE,
                *arrayOf<View?>(fullscreenSwitch, clockText)
            )

            updateClockTimeColor(UiHelper.getThemeColor(R.attr.color_11))
            stopClock()

            // Ending the rest early ends the cycle as well: the focus before it is saved like at
            // the end of a full rest.
            insertTomato2()
        }
    }

    /**
     * Disposes any earlier subscription so two timers never tick at once.
     */
    private fun startClock() {
        if (focusDisposable?.isDisposed != true) {
            focusDisposable?.dispose()
        }

        // 只在 番茄专注的期间保持屏幕常亮，专注结束后，屏幕常亮也取消
        val isTomatoLight =
            TomatoPrefs.getBooleanDefTrue("set_tomato_screen_light")
        // Read once per start; onResume reads it again after a config change.
        if (isTomatoLight) {
            // 保持屏幕常亮
            UiHelper.keepScreenOn(getActivity())
        } else {
            // 取消屏幕常亮
            UiHelper.clearKeepScreenOn(getActivity())
        }

        // Ticks 0..focusTime+restTime: the last tick of each phase shows 00:00, so each phase
        // lasts its full length before the next one (or the end) comes.
        focusDisposable = Observable.intervalRange(
            0,
            focusTime + restTime + 1,
            0,
            1,
            TimeUnit.SECONDS
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { time ->
                if (time < focusTime) {
                    // 正在专注
                    Logger.d(TomatoFragment::class.java.simpleName + ",专注剩余时间：" + (focusTime - time))
                    // Example with 1500 s focus and 300 s rest: ticks 0–1499 land here, showing
                    // 1500 down to 1 second remaining and filling the ring from 0 to 1499 of 1500.
                    // The stored focus duration trails the tick and reaches 1,499,000 ms at tick
                    // 1499.
                    updateClockTimeText(focusTime - time, 0)
                    progressBar?.setOutsideColor(UiHelper.getThemeColor(R.attr.color_11))
                    updateClockProgress(time.toInt(), focusTime.toInt())

                    // The floating window was already updated by updateClockTimeText above, with
                    // the time and state 0.

                    //记录专注时长
                    tomato?.setFocusDuration(
                        TimeUnit.SECONDS.toMillis(
                            time
                        )
                    )
                    // The end time moves forward every focus second, so an abandoned focus keeps
                    // the time of its last tick.
                    tomato?.setFocus(true)
                    // 专注结束时间
                    tomato?.setEndTime(
                        System.currentTimeMillis()
                    )
                } else {
                    // In the example only tick 1500 switches phase; ticks 1501–1800 skip this
                    // block.
                    if (time == focusTime) {
                        // The focus ran its full length (the last focus tick recorded one second
                        // less).
                        tomato?.setFocusDuration(TimeUnit.SECONDS.toMillis(time))
                        tomato?.setEndTime(System.currentTimeMillis())
                        // 专注结束了，自动转入休息
                        setupTomatoView(false)

                        // 专注结束之后，前提是页面不在全屏，且开启了通知
                        val isTomatoNotify =
                            TomatoPrefs.getBooleanDefTrue("set_tomato_notify")
                        // Checked while fullscreen may still be open, since fullscreen stays up
                        // into the rest.
                        if (isTomatoNotify && !isFullScreen()) {
                            NotificationHelper.showSimpleNotification(
                                activity,
                                ResourceUtils.getString(R.string.tomato_focus_ok_notify_title),
                                ResourceUtils.getString(R.string.tomato_focus_ok_notify_content),
                                MainActivity::class.java
                            )
                        }
                    }

                    // 休息中
                    Logger.d(TomatoFragment::class.java.simpleName + "休息剩余时间：" + (focusTime + restTime - time))
                    // Rest remaining = focusTime + restTime − time: tick 1500 shows 300 s and tick
                    // 1800 shows 0, while the ring runs from 0 to 300 of 300.
                    updateClockTimeText(focusTime + restTime - time, 1)
                    progressBar?.setOutsideColor(ResourceUtils.getColor(R.color.color_FF9000))
                    updateClockProgress(
                        (time - focusTime).toInt(),
                        restTime.toInt()
                    )
                    // The floating window was already updated by updateClockTimeText above, with
                    // the time and state 1.

                    tomato?.setRest(true)
                    // Rest duration at tick t is (t − focusTime) seconds in ms, so tick 1800
                    // stores 300,000 ms; the focus duration stays as set at tick 1500.
                    tomato?.setRestDuration(
                        TimeUnit.SECONDS.toMillis(
                            time - focusTime
                        )
                    )
                }
            }
            .doOnComplete{

                // Runs after the last tick (1800 in the example) only if the subscription was not
                // disposed first, so an abandoned or early-ended run never gets here.
                Logger.d(TomatoFragment::class.java.simpleName + "专注完毕")
                // 此时是休息结束了
                setupTomatoView(false)

                // Captured before closeFullScreenMode hides the layout, so the rest notification
                // depends on whether fullscreen was open when rest ended.
                val wasFullScreen = isFullScreen()
                closeFullScreenMode()
                stopFloatingService()

                // 休息结束之后，前提是页面不在全屏，且开启了通知
                val isTomatoNotify =
                    TomatoPrefs.getBooleanDefTrue("set_tomato_notify")
                if (isTomatoNotify && !wasFullScreen) {
                    NotificationHelper.showSimpleNotification(
                        activity,
                        ResourceUtils.getString(R.string.tomato_rest_ok_notify_title),
                        ResourceUtils.getString(R.string.tomato_rest_ok_notify_content),
                        MainActivity::class.java
                    )
                }

                // 播放铃声
                val isTomatoSound =
                    TomatoPrefs.getBooleanDefTrue("set_tomato_sound")
                if (isTomatoSound) {
                    // Skipped when the fragment has no activity.
                    activity?.runOnUiThread {
                        AlertPlayer.playSoundOnce(
                            activity,
                            R.raw.tomato_ok
                        )
                    }
                }

                // 插入数据库
                insertTomato2()
            }
            .subscribe()

        val isFloatingTomato = TomatoPrefs.getBoolean("set_tomato_floating")
        // 如果当前没开启悬浮窗，弹出一个引导提示（首次使用只记录次数）
        val guideCount =
            PreferenceStore.getInstance()
                .getIntOrDefault("have_tomato_floating_guide_count", 0)
        // Stored counts 0 and 2 both count as guided. A first start moves 0 to 1 without a dialog,
        // so only a count of 1 with floating off shows FloatingGuideDialog, and it shows on every
        // such start.
        val isHasGuide = guideCount == 2 || guideCount == 0
        if (guideCount == 0) {
            PreferenceStore.getInstance()
                .putInt2("have_tomato_floating_guide_count", 1)
        }
        if (!isFloatingTomato && !isHasGuide) {
            val floatingGuideDialog =
                FloatingGuideDialog(
                    activity, this
                )
            floatingGuideDialog.show()
        }

        // 开启悬浮窗
        val isFloating = TomatoPrefs.getBoolean("set_tomato_floating")
        // Starts only with the option on and overlay permission granted; otherwise
        // updateFloatingService may start it on a later tick.
        if (isFloating && AppUtils.hasOverlayPermission(activity)) {
            // 启动悬浮窗服务
            startFloatingService()
        }
    }

    /**
     * Checks the option itself because updateFloatingService and onActivityResult call it too.
     */
    private fun startFloatingService() {
        // 是否开启悬浮窗
        val isFloating =
            TomatoPrefs.getBoolean("set_tomato_floating")
        if (!isFloating) {
            return
        }
        // If the service is already running, only a toast is shown and no second start is sent.
        if (FloatingTomatoService.isRunning) {
            ToastUtils.showShortToast(
                getActivity(),
                "已经启动过了"
            )
        } else if (getActivity() != null) {
            activity?.startService(
                Intent(
                    getActivity(),
                    FloatingTomatoService::class.java
                )
            )
        }
    }

    private fun stopClock() {
        // takeIf skips both a null and an already disposed subscription.
        focusDisposable.takeIf { it != null && !it.isDisposed }?.dispose()
        tomatoNoiseManager?.release()
        // The screen was kept on only for the run (startClock).
        UiHelper.clearKeepScreenOn(activity)

        // Stops the floating window on every stop path, including onDestroy.
        stopFloatingService()

        // 重置
        updateClockProgress(0, focusTime.toInt())
        // State -1 so the reset display is not pushed to the floating window.
        updateClockTimeText(focusTime, -1)
    }

    private fun stopFloatingService() {
        Logger.logErrorClass(TomatoFragment::class.java, "FloatingTomatoService stopFloatingService")
        if (FloatingTomatoService.isRunning && getActivity() != null) {
            activity?.stopService(
                Intent(
                    getActivity(),
                    FloatingTomatoService::class.java
                )
            )
        }
    }

    /**
     * Both values are seconds; e.g. (0, restTime) empties the ring against a 300-second total.
     * Progress is set without animation, so each second jumps straight to its value.
     */
    private fun updateClockProgress(time: Int, totalTime: Int) {
        progressBar?.setMaxProgress(totalTime)
        progressBar?.setProgressWithoutAnim(time)
    }

    /**
     * Colors the normal and fullscreen clock in one call so they always match.
     */
    private fun updateClockTimeColor(color: Int) {
        ViewUtils.setTextColor(color, clockTime, clockTimeFullscreen)
    }

    /**
     * State -1 only updates the on-screen text, 0 marks focus and 1 marks rest; only 0 and 1 reach
     * updateFloatingService. The seconds are turned into milliseconds for
     * DateUtils.formatMinuteSecond.
     */
    private fun updateClockTimeText(time: Long, state: Int) {
        // 秒数转化为 分钟数
        ViewUtils.setText(
            clockTime,
            DateUtils.formatMinuteSecond(
                TimeUnit.SECONDS.toMillis(
                    time
                )
            )
        )
        ViewUtils.setText(
            clockTimeFullscreen,
            DateUtils.formatMinuteSecond(
                TimeUnit.SECONDS.toMillis(
                    time
                )
            )
        )
        if (state >= 0) {
            val str = DateUtils.formatMinuteSecond(
                TimeUnit.SECONDS.toMillis(
                    time
                )
            )
            updateFloatingService(str, state)
        }
    }

    /**
     * With the option on and the service running, each call sends the running service a new intent
     * with the time, the state and whether fullscreen is open, which means one intent per tick.
     */
    private fun updateFloatingService(str: String, state: Int) {
        // 是否开启悬浮窗
        val isFloating =
            TomatoPrefs.getBoolean("set_tomato_floating")
        if (isFloating) {
            if (FloatingTomatoService.isRunning && getActivity() != null) {
                val floatingIntent = Intent(
                    getActivity(),
                    FloatingTomatoService::class.java
                )
                floatingIntent.putExtra("timeStr", str)
                floatingIntent.putExtra("clockState", state)
                floatingIntent.putExtra("isFullscreen", isFullScreen())
                activity?.startService(floatingIntent)
            } else {
                // 计时中但悬浮窗未启动时，重新打开

                val manualClose: Boolean = TomatoPrefs.tempNeedUpdateTomato
                // tempNeedUpdateTomato is true only while focusing or resting, so the service is
                // restarted only during a run, and only with overlay permission.
                if (manualClose) {
                    if (getActivity() != null && AppUtils.hasOverlayPermission(activity)) {
                        startFloatingService()
                    }
                }
            }
        } else {
            // If the option is switched off mid-run, the service is stopped on the next tick.
            if (FloatingTomatoService.isRunning) {
                stopFloatingService()
            }
        }
    }

    /**
     * The cast requires the host activity to be MainActivity; any other host throws
     * ClassCastException.
     */
    private fun setFullScreen(isShow: Boolean) {
        (activity as MainActivity).setFullScreen(isShow)
    }

    /**
     * 退出全屏模式
     */
    private fun closeFullScreenMode() {
        // Unregistering here ends rotation updates; the next open creates a new listener.
        fullScreenLayout?.setVisibility(View.GONE)
        setFullScreen(false)
        rotateSensorListener?.unregisterSensor()
    }

    /**
     * New params on each call, so rules and margins from the previous call do not carry over.
     */
    private fun configFullscreenRotation(rotation: Float) {
        val params =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
        // Defaults to true when never set.
        val preventScreenBurns: Boolean =
            TomatoPrefs.getBooleanDefTrue("set_tomatoPreventBurnScreen")
        if (preventScreenBurns) {
            // Burn prevention places the view by margins from the top-left instead of centering
            // it. The top offset is randomInt(10, 70) percent of screen height and the left offset
            // is randomInt(0, 20) percent of width, multiplied before dividing so integer division
            // keeps the value. For example, height 2000 and a random 40 give topMargin 800.
            params.removeRule(RelativeLayout.CENTER_IN_PARENT)
            // 防止烧屏
            // 随机偏移上边距和左边距
            params.topMargin =
                ScreenUtils.getScreenHeight() * AppUtils.randomInt(10, 70) / 100
            params.leftMargin =
                ScreenUtils.getScreenWidth() * AppUtils.randomInt(0, 20) / 100
        } else {
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        fullScreenRotationView?.setLayoutParams(params)
        // View.setRotation takes degrees, so the sensor's y value is used as an angle.
        fullScreenRotationView?.setRotation(rotation)
    }

    /**
     * Fullscreen is tracked only through the layout's visibility.
     */
    private fun isFullScreen(): Boolean {
        return fullScreenLayout?.getVisibility() == View.VISIBLE
    }

    /**
     * 专注中...
     */
    private fun isRunning(): Boolean {
        // Any label other than start_focus counts, so this is true during rest as well as focus.
        val buttonText = sureButtonText?.getText()
        return !TextUtils.equals(buttonText, ResourceUtils.getString(R.string.start_focus))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 20 is handled, and the overlay check runs only from API 23, where
        // Settings.canDrawOverlays exists.
        if (requestCode == 20) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context)) {
                    // 专注中，并且未开启后台服务
                    if (isRunning() && !FloatingTomatoService.isRunning) {
                        // 权限开启成功
                        TomatoPrefs.setBoolean(
                            "set_tomato_floating",
                            true
                        )
                        // With permission granted during a run, turns the option on and starts the
                        // service.
                        startFloatingService()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Stops the timer so no further ticks arrive; stopClock does not call insertTomato2, so a
        // run still in progress here is not saved.
        stopClock()
        super.onDestroy()
    }

    override fun provideLayoutId(): Int {
        return R.layout.fragment_tomato
    }

    override fun onPause() {
        super.onPause();

        // Leaving the page always leaves fullscreen, which also unregisters the sensor.
        if (isFullScreen()) {
            closeFullScreenMode()
        }
    }

    override fun onResume() {
        super.onResume()
        // 从任务的专注入口进入时关联该任务，只关联一次
        if (AppGlobals.isTomatoTaskPending) {
            // The flag is cleared before the task is read, so a pending task is linked only once.
            AppGlobals.isTomatoTaskPending = false
            task = AppGlobals.currentTask
            ViewUtils.setText(taskContentView, task?.getTaskContent())
        }
        // 番茄配置发生改变时重新读取
        val isNeedUpdateFromConfig = TomatoPrefs.tomatoRun
        // TomatoPrefs.tomatoRun is a one-shot flag; clearing it gives one reread per config
        // change.
        if (isNeedUpdateFromConfig) {
            // 复位此项的值
            TomatoPrefs.tomatoRun = false

            // 需要更新
            focusTime = (TomatoPrefs.getIntOrDefault("set_tomato_focus_time", 25).toLong()) * 60
            // Same minutes × 60 as in onInitializeView; an Int times a Long gives a Long.
            restTime = TomatoPrefs.getIntOrDefault("set_tomato_rest_time", 5) * 60.toLong()

            val isRun = isRunning()
            // 计时器未开启，更新显示
            if (!isRun) {
                // While idle the shown time follows the new focus length at once; during a run the
                // display is left alone.
                updateClockTimeText(focusTime, -1)
            }
            val isTomatoLight =
                TomatoPrefs.getBooleanDefTrue("set_tomato_screen_light")
            // Keep-screen-on is tied to a run: it is on only when a run is active and the option
            // is enabled.
            if (isTomatoLight && isRun) {
                UiHelper.keepScreenOn(activity)
            } else {
                UiHelper.clearKeepScreenOn(activity)
            }
        }
    }

    /**
     * 配置主题
     */
    private fun configTheme() {
        // 根据主题修改
        val theme = AppGlobals.getThemeIndex()
        // 浅色
        if (theme >= 1 && theme <= 2 // 反色主题
        ) {
            // Theme indexes 1 and 2 get transparent bars with a dark title and grey icon; every
            // other index uses the themed bar background with white text and icon.
            statusBarView?.setBackgroundResource(R.color.transparent)
            titleBarView?.setBackgroundResource(R.color.transparent)
            titleText?.setTextColor(ResourceUtils.getColor(R.color.color_222222))
            configIcon?.setColorFilter(
                UiHelper.getCompatColor(
                    getActivity(),
                    R.color.color_666666
                )
            )
        } else {
            statusBarView?.setBackground(UiHelper.getThemeDrawable(R.attr.theme_title_bar_bg))
            titleBarView?.setBackground(UiHelper.getThemeDrawable(R.attr.theme_title_bar_bg))
            titleText?.setTextColor(ResourceUtils.getColor(R.color.white))
            configIcon?.setColorFilter(
                UiHelper.getCompatColor(
                    getActivity(),
                    R.color.white
                )
            )
        }
    }

    /**
     * 创建番茄
     */
    private fun createTomato() {
        // Each start builds a new record, replacing whatever the field held.
        tomato = Tomato()
        tomato?.setUserId(UserHelper.getUserId())
        val userId: String? = tomato?.getUserId()
        // With no user id, the id is built from "0".
        tomato?.setTomatoId(AppUtils.buildMidId(userId ?: "0"))
        tomato?.setStatus("add")
        tomato?.setStartTime(
            System.currentTimeMillis()
        )
    }

    /**
     * 保存数据库
     */
    private fun insertTomato2() {
        tomato?.apply {
            val duration = getFocusDuration()
            // Focus duration is compared in ms against 120,000. Abandoning at tick 100 stores
            // 100,000 ms, so the record is dropped; a full 25-minute focus stores 1,500,000 ms and
            // is kept. Rest duration plays no part.
            if (duration < 2 * 60 * 1000) {
                // 如果专注时长小于2分钟，不记录
                Logger.d("小于2分钟的番茄，不记录")
                tomato = null
                return
            }
            if (!TextUtils.isEmpty(task?.getTaskId())) {
                setTaskId(task?.getTaskId())
                //记录专注的任务内容
                setTaskContent(task?.getTaskContent())
            }
            // The database work runs on the pool; the lambda holds the Tomato that apply received,
            // so setting the field to null below does not affect it.
            ThreadPool.execute {
                // 查询当前数据中是否存在重复数据,id相同的

                val tomatoList =
                    AppDatabase.getInstance(context).tomatoDao().queryTomato(UserHelper.getUserId(), getTomatoId())
                // Inserts only when no row with the same user and tomato id exists, so the same
                // record is never stored twice.
                if (!ListUtils.isNotEmpty(tomatoList)) {
                    AppDatabase.getInstance(context).tomatoDao()
                        .insertTomato(this)
                    Logger.d("插入数据：$this")
                } else {
                    Logger.d("检查到数据库表中有相同的记录，此条不记录")
                }
            }
            // A run is saved once: at the timer's end both the stop_rest branch and doOnComplete
            // call this, and the second call finds no record.
            tomato = null
        }
    }
}
