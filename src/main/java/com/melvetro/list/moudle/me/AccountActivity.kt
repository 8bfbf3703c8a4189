package com.melvetro.list.moudle.me

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.backup.sync.BackUpManager
import com.melvetro.list.R
import com.melvetro.list.db.TaskDBManager
import com.melvetro.list.event.LogoutEvent
import com.melvetro.list.moudle.user.UserHelper
import com.melvetro.login.BeeLoginAssistant
import com.drarorix.df.base.BaseActivity
import com.lanlelin.widget.dialog.TwoButtonDialog
import com.lanlelin.widget.view.titlebar.CysTitleBar
import event.bus.core.EventHub
import toast.Toaster
import java.util.concurrent.TimeUnit

class AccountActivity : BaseActivity() {

    private var inSync = false
    private var syncTime = 0L

    override fun provideContentView(): Int = R.layout.activity_account

    override fun performDataRequest() {

    }

    override fun onViewInitialized() {
        findViewById<CysTitleBar>(R.id.title_bar).setOnClickListener(CysTitleBar.OnTitleBarClickListener { i: Int -> this.onTitleBarBack(this, i) })
        this.findViewById<RelativeLayout>(R.id.vg_logoff).setOnClickListener { view: View? -> this.onLogoffClicked(this, view) }
        this.findViewById<TextView>(R.id.tv_logout).setOnClickListener { view: View? -> this.onLogoutClicked(this, view) }
    }

    private fun onTitleBarBack(activity: AccountActivity, i: Int) {
        activity.finish()
    }

    private fun onLogoffClicked(activity: AccountActivity, view: View?) {
        // Account cancellation logs out directly when its callback fires, without the
        // unsynced-record check or backup delay.
        BeeLoginAssistant.cancellationAccount(activity.supportFragmentManager) { logoutConfirmed(activity) }
    }

    private fun logoutConfirmed(activity: AccountActivity) {
        activity.logout()
    }

    private fun onLogoutClicked(activity: AccountActivity, view: View?) {
        // Logout is refused for 30 seconds after a backup starts. For example, a backup started at
        // T blocks a click at T+10s, but a click at T+31s runs the unsynced-record check again.
        // abs() also applies the window if the clock moved backwards.
        if (activity.isInSync() && Math.abs(System.currentTimeMillis() - activity.getSyncTime()) < TimeUnit.SECONDS.toMillis(30L)) {
            Toaster.showShort("正在备份中，请稍后再退出")
        } else {
            // Unsynced records start a backup instead of logging out, so the user must tap logout
            // again afterwards.
            if (TaskDBManager.instance().countRecordsUnSyncSuc(UserHelper.getUserId()) > 0) {
                activity.setInSync(true)
                activity.setSyncTime(System.currentTimeMillis())
                Toaster.showShort("正在备份中，请稍后再退出")
                BackUpManager.batchBackUp()
            } else {
                TwoButtonDialog.create(activity)
                    .setConfirmText("确定")
                    .setCancelText("取消")
                    .setContent("确认退出？")
                    .setOnDialogClickListener(object : TwoButtonDialog.OnDialogClickListener {
                        override fun onConfirm(dialog: TwoButtonDialog?) {
                            activity.logout()
                        }

                        override fun onCancel(dialog: TwoButtonDialog?) {

                        }
                    })
                    .show()
            }
        }
    }

    /**
     * Local tables are wiped before user state is reset, so the next account starts empty.
     */
    private fun logout() {

        //清空表数据
        TaskDBManager.instance().clearAllTable()

        //重置用户相关数据
        UserHelper.logout()
        BeeLoginAssistant.logout()

        EventHub.getDefault().post(LogoutEvent())
        finish()
    }

    fun setInSync(a: Boolean) {
        inSync = a
    }

    fun isInSync() = inSync

    fun setSyncTime(b: Long) {
        syncTime = b
    }

    fun getSyncTime() = syncTime
}
