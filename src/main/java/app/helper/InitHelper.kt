/*
 * Sets up the app's SDKs at start-up in two phases. appInit first records privacy consent,
 * pre-initialises analytics, starts crash reporting, the share SDK and the ad SDK on the calling
 * thread, and installs a global RxJava error handler. It then hands the rest to ThreadPool: full
 * analytics, login, about, feedback, holiday data and stability config. That block may run after
 * appInit returns, so code that follows appInit should not assume login or holiday data are ready
 * yet. initBusiness and initLoginSdk are private and called only from appInit.
 */
package app.helper

import android.app.Application
import app.about.AboutHelper
import app.base.BundleBuilder
import app.feature.calendar.holiday.HolidayUtils
import com.worker.pool.ThreadPool
import lib.framework.app.constant.Constants
import app.feedback.FeedbackHelper
import app.stability.StabilityConfig
import app.stability.StabilityManager
import app.common.base.util.ResourceUtils
import app.util2.AppInfo
import toast.SpUtils
import app.utils.device.DeviceIdHelper
import com.melvetro.login.BeeLoginAssistant
import com.melvetro.login.main.privacy.IPrivacyClickListener
import com.drarorix.business.BusinessConfig
import com.drarorix.business.BusinessSdk
import com.drarorix.df.DFApp
import com.melvetro.list.acty.WebActivity
import com.login.base.repository.BeeLoginConfigure
import com.mob.MobSDK
import com.melvetro.list.R
import com.tencent.bugly.Bugly
import io.reactivex.plugins.RxJavaPlugins
import com.umeng.commonsdk.UMConfigure

class InitHelper {

    companion object {
        @JvmStatic
        fun appInit(context: Application, debug: Boolean) {
            // Consent is recorded ahead of every SDK call that follows in appInit.
            DeviceIdHelper.setPrivacyAgreed(true, null)

            // 友盟预初始化
            UMConfigure.preInit(context, "YOUR_UMENG_APP_KEY", AppInfo.getChannel(context))
            // 友盟日志开关
            UMConfigure.setLogEnabled(debug)

            // Bugly 异常监控
            Bugly.init(context, "YOUR_BUGLY_APP_ID", debug)
            // 初始化ShareSdk
            MobSDK.init(context)

            // Runs synchronously on the caller's thread, before the deferred block below is handed
            // to ThreadPool.
            initBusiness(context)
            // 吞掉未处理的异常
            RxJavaPlugins.setErrorHandler { ignoreError(it) }

            // Order inside this block matters: UMConfigure.init follows the preInit done above,
            // and HolidayUtils.refresh follows HolidayUtils.init.
            ThreadPool.execute(Runnable {
                // 友盟初始化
                UMConfigure.init(
                    context, UMConfigure.DEVICE_TYPE_PHONE, ""
                )
                MobSDK.submitPolicyGrantResult(true, null)
                // 初始化登录 sdk
                initLoginSdk()
                AboutHelper.showTitleBar(context)

                FeedbackHelper.init(context)

                HolidayUtils.init(context)

                HolidayUtils.refresh()

                StabilityManager.setConfig(StabilityConfig.builder().setSubtitle("dzqd").build())
            })

        }

        private fun initBusiness(application: Application) {
            // 广告SDK初始化
            var firstLaunchTime =
                SpUtils.getLong(Constants.Prefs.FIRST_LAUNCH_TIME, -1L)
            // Nothing else records the first launch: the first SDK start does.
            if (firstLaunchTime == -1L) {
                firstLaunchTime = System.currentTimeMillis()
                SpUtils.putLong(SpUtils.getDefault(), Constants.Prefs.FIRST_LAUNCH_TIME, firstLaunchTime)
            }
            val config = BusinessConfig.Builder()
                .setCsjAppId("YOUR_CSJ_APP_ID")
                .setGdtAppId("YOUR_GDT_APP_ID")
                .setKsAppId("")
                .setAppName(ResourceUtils.getString(R.string.app_name))
                .setChannel(AppInfo.getChannel(application))
                .setHttpKey("YOUR_BUSINESS_HTTP_KEY")
                .setStaticsHttpKey("YOUR_STATICS_HTTP_KEY")
                .setGroMoreAppId("")
                .setFirstLaunchTime(firstLaunchTime)
                .setImei("")
                .setAndroidId(DeviceIdHelper.getAndroidId())
                .build()
            BusinessSdk.init(
                application,
                config,
                false
            )
        }

        private fun initLoginSdk() {
            // The package name comes from DFApp.context, not from the Application passed to
            // appInit.
            val config: BeeLoginConfigure = BeeLoginConfigure.create()
                .setWxAppId("YOUR_WX_APP_ID")
                .setQqAppId("YOUR_QQ_APP_ID")
                .setHttpKey("YOUR_LOGIN_HTTP_KEY")
                .setPackageName(DFApp.context.packageName).build()
            BeeLoginAssistant.init(config)

            // Both callbacks open the web screen (WebActivity) from the application context.
            // They differ only in the URL and Title extras.
            BeeLoginAssistant.setPrivacyClickListener(object : IPrivacyClickListener {
                override fun onPrivacyClick() {
                    val builder = BundleBuilder.create()
                        .putString("URL", Constants.Urls.PRIVACY_POLICY)
                        .putString("Title", "隐私政策")
                    WebActivity.start(
                        DFApp.context,
                        builder.build()
                    )
                }

                override fun onUserProtocolClick() {
                    val builder = BundleBuilder.create()
                        .putString("URL", Constants.Urls.USER_PROTOCOL)
                        .putString("Title", "用户协议")
                    WebActivity.start(
                        DFApp.context,
                        builder.build()
                    )
                }
            })
        }

        /**
         * Receives each error sent to the global RxJava handler set in appInit; the body is empty,
         * so nothing is logged or rethrown.
         */
        private fun ignoreError(e: Throwable) {
        }
    }
}
