package com.drarorix.df;

import android.app.Application;
import android.content.Context;

import com.base.core.config.constant.MessageChannels;
import com.common.net.MessageSender;
import app.core.AppGlobals;
import app.helper.InitHelper;
import lib.framework.app.constant.Constants;
import app.util2.AppInfo;
import toast.JsonUtils;
import app.util.Logger;
import app.core.PreferenceStore;

import com.melvetro.list.moudle.user.backup.entity.CommonPackageEntity;

public class DFApp extends Application {

    public static Context context;

    // 写入当前应用的公共包信息 (the cloud backup is MessageSender's common channel)
    private void initBackup() {
        CommonPackageEntity commonPackageEntity = new CommonPackageEntity();
        commonPackageEntity.channel = AppInfo.getChannel(context);
        commonPackageEntity.appVersion = AppInfo.getVersionName();
        commonPackageEntity.packageName = context.getPackageName();
        MessageSender.getInstance().send(MessageChannels.COMMON, "commonPackageInfo", JsonUtils.toJson(commonPackageEntity));
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before onCreate so initBackup can use it. It holds the base context, not the
        // Application.
        context = base;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // PreferenceStore must be ready before initBackup runs and before the privacy flag below
        // is read. MessageSender (the cloud SDK) is created on first use and logs through Logger.
        PreferenceStore.init(this);
        Logger.setDebug(false);
        initBackup();
        AppGlobals.init(this);
        // Third-party SDKs start here only after the user has agreed to the privacy terms.
        // Otherwise SplashActivity initializes them after consent.
        if (PreferenceStore.getInstance().getBooleanOrFalse(Constants.Prefs.KEY_PRIVACY_AGREED)) {
            InitHelper.appInit(this, false);
        }
    }


}
