/*
 * Shows a profile screen whose avatar, nickname, tip text and VIP badge follow the login and
 * ad-VIP state read from UserHelper. onViewCreated renders that state once and sets the click
 * handlers on the screen's rows. Login and logout events from the EventBus re-render the same
 * views through checkAdVipStatus and setHeader. Actions gated on ad VIP go through dealOpenAdVip,
 * which either starts the profile-row login flow or grants VIP directly. The fragment stays
 * registered on the bus from onCreate until onDestroy.
 */
package com.melvetro.list.moudle.me

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.melvetro.list.R
import com.melvetro.list.acty.SetWidgetThemeActivity
import com.melvetro.list.event.LoginSucEvent
import com.melvetro.list.event.LogoutEvent
import com.melvetro.list.acty.SetLockActivity
import com.melvetro.list.moudle.user.UserHelper
import com.melvetro.list.widget.VipDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import app.about.AboutHelper
import app.base.BaseFragment
import app.feedback.FeedbackHelper
import app.complete.CompleteTaskFragment
import toast.StatusBarUtils
import app.util.ToastUtils
import app.stability.StabilityManager
import com.tencent.bugly.beta.Beta
import app.core.AppGlobals
import app.theme.ThemeSetFragment
import app.util.UiHelper
import java.io.Serializable
import kotlinx.android.synthetic.main.fragment_me.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MeFragment : BaseFragment(), Serializable {

    override fun provideLayoutId() = R.layout.fragment_me

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This pairs with the unregister in onDestroy; without that pairing the default bus would
        // keep a reference to the fragment and keep delivering events to it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN thread mode lets this handler touch views directly, even when the event is posted from
     * a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginSucEvent) {
        // This mirrors the logged-in branch of onViewCreated, then refreshes the VIP badge and the
        // avatar.
        tv_user_nick.setText(UserHelper.getShowUserName())
        tv_user_tip.text = if (UserHelper.isAdVip()) "VIP会员用户" else "普通用户"
        vg_account.visibility = View.VISIBLE
        checkAdVipStatus()
        setHeader()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // This runs only when the fragment is shown again, and it restores the same status bar
        // mode that onViewCreated sets.
        if (!hidden) {
            StatusBarUtils.setLightMode(activity, false)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogoutEvent) {
        tv_user_nick.setText("点击登录")
        tv_user_tip.text = "发现更多精彩"
        vg_account.visibility = View.GONE
        checkAdVipStatus()
        setHeader()
    }

    private fun checkAdVipStatus() {
        // Exactly one of tv_has_open and tv_open ends up visible, chosen by the current ad-VIP
        // flag.
        val adVip = UserHelper.isAdVip()
        if (adVip) {
            tv_has_open.visibility = View.VISIBLE
            tv_open.visibility = View.GONE
        } else {
            tv_has_open.visibility = View.GONE
            tv_open.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // The theme name is read again on every resume, so a theme change made while this screen
        // was in the background appears on return.
        tv_theme_name.setText(AppGlobals.getThemeName())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarUtils.setLightMode(activity, false)
        // The title bar background comes from a theme attribute rather than a fixed drawable.
        vg_top.background = UiHelper.getThemeDrawable(R.attr.theme_title_bar_bg);
        if (UserHelper.isLoggedIn()) {
            tv_user_nick.setText(UserHelper.getShowUserName())
            tv_user_tip.text = if (UserHelper.isAdVip()) "VIP会员用户" else "普通用户"
            vg_account.visibility = View.VISIBLE
        } else {
            vg_account.visibility = View.GONE
            tv_user_nick.setText("点击登录")
            tv_user_tip.text = "发现更多精彩"
        }
        setHeader()
        checkAdVipStatus()
        StatusBarUtils.adjustStatusBarHeight(view.findViewById(R.id.status_bar2))
        vg_feedback.setOnClickListener {
            FeedbackHelper.open(activity)
        }
        vg_about.setOnClickListener {
            AboutHelper.show(activity)
        }
        vg_version.setOnClickListener {
            Beta.checkUpgrade(true, false)
        }
        app_stable.setOnClickListener {
            StabilityManager.open()
        }
        me_widget.setOnClickListener {
            SetWidgetThemeActivity.openSettings()
        }
        tv_version.setText("当前版本：v6.1.2")
        vg_account.setOnClickListener {
            startActivity(Intent(activity, AccountActivity::class.java))
        }
        vg_people.setOnClickListener {
            // Tapping the profile row does nothing once the user is logged in. Each callback posts
            // its UI work through runOnUiThread, and the activity?. guard skips that work when the
            // fragment is detached.
            if (!UserHelper.isLoggedIn()) {
                UserHelper.login(object : UserHelper.UserLoginCallback {
                    override fun onStart2() {
                        activity?.runOnUiThread {
                            showLoadingDialog("同步数据中...")
                        }
                    }

                    override fun onSuccess() {
                        activity?.runOnUiThread {
                            dismissLoadingDialog()
                            ToastUtils.showShort("登录成功")
                            setHeader()
                        }
                    }

                    override fun onFail() {
                        activity?.runOnUiThread {
                            dismissLoadingDialog()
                            ToastUtils.showShort("登录失败")
                        }
                    }

                    override fun onProgress2(progress: Int) {
                        activity?.runOnUiThread {
                            // Each progress call re-shows the loading dialog with new text; for
                            // example, progress 40 shows 40%. The dismiss in onSuccess or onFail
                            // closes it.
                            showLoadingDialog("同步进度${progress}%")
                        }
                    }
                })
            }
        }

        vg_privacy_protect.setOnClickListener {
            // A tap from a non-VIP user goes to dealOpenAdVip, and the lock screen is not opened
            // on that tap even if VIP is granted there.
            if (!UserHelper.isAdVip()) {
                dealOpenAdVip()
                return@setOnClickListener
            }
            startActivity(Intent(activity, SetLockActivity::class.java))
        }
        vg_change_theme.setOnClickListener {
            if (!UserHelper.isAdVip()) {
                dealOpenAdVip()
                return@setOnClickListener
            }
            ThemeSetFragment.start()
        }
        vg_history.setOnClickListener {
            CompleteTaskFragment.start()
        }
        tv_open.setOnClickListener {
            if (!UserHelper.isAdVip()) {
                dealOpenAdVip()
            }
        }

    }

    // A logged-in user gets the ad VIP right away; otherwise the login flow starts first
    private fun dealOpenAdVip() {

        // performClick reuses the vg_people login flow. The action that was originally requested
        // is not retried after login.
        if (!UserHelper.isLoggedIn()) {
            ToastUtils.showShort("请先登录")
            vg_people.performClick()
            return
        }
        dealAdVipSuccess()
    }

    private fun dealAdVipSuccess() {
        dismissLoadingDialog()
        // VIP is stored as the current timestamp; how isAdVip reads that value is decided inside
        // UserHelper.
        UserHelper.setAdVipTime(System.currentTimeMillis())
        tv_has_open.visibility = View.VISIBLE
        tv_open.visibility = View.GONE
        tv_user_tip.setText("VIP会员用户")
        VipDialog(activity, true, null).show()
    }

    private fun setHeader(style: Int = 0) {
        if (UserHelper.isLoggedIn()) {
            val userHeaderUrl = UserHelper.getUserHeaderUrl()
            // A logged-in user with a header URL gets the network avatar container. Everyone else,
            // including a logged-in user with a null or empty URL, falls through to the local
            // default avatar.
            if (!userHeaderUrl.isNullOrEmpty()) {
                vg_header_net.visibility = View.VISIBLE
                iv_header.visibility = View.GONE
                // The default drawable acts as a placeholder until Glide delivers the image.
                // requireActivity throws if the fragment is no longer attached.
                iv_header_net.setImageDrawable(UiHelper.getThemeDrawable(R.attr.user_default));
                Glide.with(requireActivity()).load(UserHelper.getUserHeaderUrl()).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        iv_header_net.setImageDrawable(resource);
                    }
                })
                // Returning here keeps the fallback below from hiding vg_header_net again.
                return;
            }
        }
        iv_header.setImageDrawable(UiHelper.getThemeDrawable(R.attr.user_default));
        vg_header_net.visibility = View.GONE
        iv_header.visibility = View.VISIBLE

    }

}
