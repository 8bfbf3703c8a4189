package com.drarorix.df;

import android.app.Application;
import android.content.Context;

import lib.cloud.backup.BackupManager;
import lib.cloud.core.CloudSdk;
import lib.cloud.core.log.CloudLog;
import lib.feature.main.MainModule;
import lib.framework.app.constant.Constants;
import lib.framework.app.helper.SdkInitializer;
import lib.framework.app.util.AppInfo;
import toast.JsonUtils;
import lib.framework.app.util.LogUtils;
import lib.framework.app.util.PrefUtils;

import com.melvetro.list.moudle.user.backup.entity.CommonPackageEntity;

public class DFApp extends Application {

    public static Context context;

    // 初始化备份模块，并写入当前应用的公共包信息
    private void initBackup() {
        BackupManager.getInstance().init();
        BackupManager.getInstance().configure(Constants.Backup.GROUP, Constants.Backup.CONFIG);
        CommonPackageEntity commonPackageEntity = new CommonPackageEntity();
        commonPackageEntity.channel = AppInfo.getChannel(context);
        commonPackageEntity.appVersion = AppInfo.getVersionName();
        commonPackageEntity.packageName = context.getPackageName();
        BackupManager.getInstance().put(Constants.Backup.GROUP, "commonPackageInfo", JsonUtils.toJson(commonPackageEntity));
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
        // CloudSdk and PrefUtils must be ready before initBackup runs and before the privacy flag
        // below is read.
        CloudSdk.init(this);
        PrefUtils.init(this);
        LogUtils.setDebug(false);
        CloudLog.setEnabled(false);
        initBackup();
        MainModule.init(this);
        // Third-party SDKs start here only after the user has agreed to the privacy terms.
        // Otherwise SplashActivity initializes them after consent.
        if (PrefUtils.getFlag(Constants.Prefs.KEY_PRIVACY_AGREED)) {
            SdkInitializer.init(this, false);
        }
    }


}
