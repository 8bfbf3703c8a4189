/*
 * Runs the account-and-security screen. The title bar closes it, five rows each open their own
 * screen, and two controls lead to account cancellation or to logout. Both paths end in logout(),
 * which clears the local task tables and the user data held by UserHelper, the login SDK and the
 * preference store, then posts a LogoutEvent and finishes. The inSync/syncTime pair guards the
 * logout button: while a batch backup started from here is less than 30 seconds old, logout is
 * refused with a toast.
 */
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
import org.greenrobot.eventbus.EventBus
import android.content.Intent
import com.melvetro.list.acty.ChangePasswordActivity
import com.melvetro.list.acty.ForgetPasswordActivity
import com.melvetro.list.acty.PhoneBindActivity
import com.melvetro.list.acty.SetAccountPasswordActivity
import com.melvetro.list.acty.SetActivity
import app.util.ToastUtils
import app.core.PreferenceStore
import android.text.TextUtils
import com.melvetro.list.widget.DeleteAccountDialog
import java.util.concurrent.TimeUnit

class AccountActivity : BaseActivity() {

    /**
     * Set together with syncTime when a backup starts. Nothing in this class resets it to false,
     * so the 30-second window alone ends the guard.
     */
    private var inSync = false
    private var syncTime = 0L

    override fun provideContentView(): Int = R.layout.activity_account

    override fun performDataRequest() {

    }

    override fun onViewInitialized() {
        // onTitleBarBack ignores the click index, so any title bar click finishes the screen.
        findViewById<CysTitleBar>(R.id.title_bar).setOnClickListener(CysTitleBar.OnTitleBarClickListener { i: Int -> this.onTitleBarBack(this, i) })
        findViewById<CysTitleBar>(R.id.title_bar).setTitle("账号与安全")
        this.findViewById<RelativeLayout>(R.id.vg_logoff).setOnClickListener { view: View? -> this.onLogoffClicked(this, view) }
        this.findViewById<TextView>(R.id.tv_logout).setOnClickListener { view: View? -> this.onLogoutClicked(this, view) }
        // Account rows: profile detail, password change, forgotten password, account password and
        // phone binding each have their own screen.
        this.findViewById<TextView>(R.id.tv_account_name).text = UserHelper.getShowUserName()
        openOnClick(R.id.vg_profile, SetActivity::class.java)
        openOnClick(R.id.vg_change_password, ChangePasswordActivity::class.java)
        openOnClick(R.id.vg_forget_password, ForgetPasswordActivity::class.java)
        openOnClick(R.id.vg_set_account_password, SetAccountPasswordActivity::class.java)
        openOnClick(R.id.vg_bind_phone, PhoneBindActivity::class.java)
    }

    /**
     * Each listener starts the target with an explicit Intent that carries no extras.
     */
    private fun openOnClick(id: Int, target: Class<*>) {
        findViewById<View>(id).setOnClickListener { startActivity(Intent(this, target)) }
    }

    private fun onTitleBarBack(activity: AccountActivity, i: Int) {
        activity.finish()
    }

    /**
     * A non-empty token selects DeleteAccountDialog. TextUtils.isEmpty is true for both null and
     * "", so a missing token takes the BeeLoginAssistant path.
     */
    private fun onLogoffClicked(activity: AccountActivity, view: View?) {
        // Account cancellation logs out directly when its callback fires, without the
        // unsynced-record check or backup delay. An account of the login screen (todoList/login*,
        // it holds a token) has no login-SDK user: DeleteAccountDialog (todoList/deleteAccount)
        // cancels it.
        if (!TextUtils.isEmpty(PreferenceStore.getInstance().getString("token"))) {
            DeleteAccountDialog(activity, DeleteAccountDialog.OnDeleteAccountListener { logoutConfirmed(activity) }).show()
            return
        }
        BeeLoginAssistant.cancellationAccount(activity.supportFragmentManager) { logoutConfirmed(activity) }
    }

    private fun logoutConfirmed(activity: AccountActivity) {
        activity.logout()
    }

    private fun onLogoutClicked(activity: AccountActivity, view: View?) {
        // Math.abs makes a clock that moved backwards also count as inside the window. Example: a
        // backup started at 1,000,000 ms and a press at 1,020,000 gives 20,000 < 30,000, so the
        // toast shows. A press at 1,031,000 falls through to the unsynced-record check.
        if (activity.isInSync() && Math.abs(System.currentTimeMillis() - activity.getSyncTime()) < TimeUnit.SECONDS.toMillis(30L)) {
            ToastUtils.showShort("正在备份中，请稍后再退出")
        } else {
            // When records are still unsynced, this press only starts a backup and never logs out.
            // The user must press again after the backup, when the count is 0, or after the window
            // expires, when the count is checked anew.
            if (TaskDBManager.instance().countRecordsUnSyncSuc(UserHelper.getUserId()) > 0) {
                activity.setInSync(true)
                activity.setSyncTime(System.currentTimeMillis())
                ToastUtils.showShort("正在备份中，请稍后再退出")
                BackUpManager.batchBackUp()
            } else {
                TwoButtonDialog.create(activity)
                    .setTitle("确认退出？")
                    .setCancelText("取消")
                    .setConfirmText("确定")
                    .setButtonListener(object : TwoButtonDialog.ButtonListener {
                        override fun onConfirm(dialog: TwoButtonDialog?) {
                            dialog?.dismiss()
                            activity.logout()
                        }

                        override fun onCancel(dialog: TwoButtonDialog?) {
                            dialog?.dismiss()
                        }
                    })
                    .show()
            }
        }
    }

    /**
     * clearAllTable discards every local record, including unsynced ones, which is why
     * onLogoutClicked checks the unsynced count first. The account cancellation path skips that
     * check.
     */
    private fun logout() {

        //清空表数据
        TaskDBManager.instance().clearAllTable()

        //重置用户相关数据
        UserHelper.logout()
        BeeLoginAssistant.logout()
        // and the login screen's user (token, name, account...), which LaunchActivity routes on
        PreferenceStore.getInstance().clearUserData(this)

        // Posted on the EventBus that MeFragment listens on.
        EventBus.getDefault().post(LogoutEvent())
        finish()
    }

    /**
     * These accessors are reached through the activity parameter of onLogoutClicked.
     */
    fun setInSync(a: Boolean) {
        inSync = a
    }

    fun isInSync() = inSync

    fun setSyncTime(b: Long) {
        syncTime = b
    }

    fun getSyncTime() = syncTime
}
