/*
 * Builds the settings screen. onInitializeView fills the version label and wires four clickable
 * rows. Each row leads to a helper: a fixed toast, the about page, the feedback page, or the
 * completed-task screen.
 */
package app.calendar.list

import android.view.View
import android.widget.TextView
import app.about.AboutHelper
import app.base.BaseFragment
import app.complete.CompleteTaskFragment
import app.feedback.FeedbackHelper
import app.util.ToastUtils
import com.app.core.util.ViewUtils
import com.melvetro.list.R
import com.drarorix.df.DFApp

class SettingFragment : BaseFragment() {

    private var mTvVersionName: TextView? = null

    override fun provideLayoutId() = R.layout.fragment_setting

    /**
     * view may be null; the safe call then leaves mTvVersionName null, and that null label and
     * view are passed to ViewUtils as they are.
     */
    override fun onInitializeView(view: View?) {
        super.onInitializeView(view)
        mTvVersionName = view?.findViewById(R.id.tv_setting_version_name)
        ViewUtils.setText(
            mTvVersionName,
            "当前版本：v6.1.2"
        )
        ViewUtils.setOnClick(
            view,
            R.id.version_layout
        ) { v -> onVersionClick(v) }
        ViewUtils.setOnClick(
            view,
            R.id.about_app_layout
        ) { v -> onAboutAppClick(v) }
        ViewUtils.setOnClick(
            view,
            R.id.message_board_layout
        ) { v -> onMessageBoardClick(this, v) }
        ViewUtils.setOnClick(
            view,
            R.id.complete_task_layout
        ) { v -> onCompleteTaskClick(v) }
    }

    private fun onVersionClick(view: View) {
        ToastUtils.showShort("当前已经是最新版本！")
    }

    private fun onAboutAppClick(view: View) {
        // Passes the application-wide context from DFApp, not this fragment's activity.
        AboutHelper.show(DFApp.context)
    }

    private fun onMessageBoardClick(
        settingFragment: SettingFragment,
        v: View
    ) {
        // Fragment.activity is null when the fragment is not attached, and that null is handed to
        // FeedbackHelper.open unchanged.
        FeedbackHelper.open(settingFragment.activity)
    }

    private fun onCompleteTaskClick(view: View) {
        CompleteTaskFragment.start()
    }


}
