/*
 * Builds and posts system notifications after checking that the user allows them.
 * createDefaultChannels registers two high-importance channels on Android 8+. showNotification,
 * reached through the notify and showSimple wrappers, first runs checkNotificationEnabled. That
 * check opens the settings screen and aborts when the app or the target channel is blocked. If the
 * check passes, showNotification creates the channel at low importance when it is still missing
 * and then posts. The WithId wrappers bump notificationCounter so each post gets its own id; the
 * other wrappers always post with id 0 and so replace one another.
 */
package app.util;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.melvetro.list.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class NotificationHelper {
    /**
     * The last id handed out by the WithId wrappers. It is incremented before use, so these ids
     * start at 1 and stay apart from the fixed id 0 used by the other wrappers.
     */
    public static int notificationCounter = 0;
    public final static String TOMATO_CHANNEL_ID = "com.melvetro.list.notification.channel.tomato";
    public final static String OTHER_CHANNEL_ID = "com.melvetro.list.notification.channel.other";
    public static final int REQUEST_CODE = 1;
    public static final String DEFAULT_TICKER = "您有一条新的消息";

    /**
     * Its only caller, createDefaultChannels, runs it only on API 26+, where NotificationChannel
     * exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createChannel(Context context, String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setShowBadge(false);

        channel.enableLights(true);
        //是否会有灯光
        channel.enableVibration(false);
        //是否会震动
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        //设置通知显示样式
        channel.setLightColor(Color.BLUE);
        //设置LED灯颜色,需要硬件支持
        channel.setBypassDnd(true);
        //设置绕过免打扰模式

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    public static void createChannelGroup(Context context, String notification, String name) {
        NotificationChannelGroup channelGroup = new NotificationChannelGroup(notification, name);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannelGroup(channelGroup);
    }

    public static final String checkOpNoThrow = "checkOpNoThrow";
    public static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    /**
     * From API 24 the support library answers directly. Below that, the AppOpsManager method and
     * constant named by the two strings above are looked up by reflection, and the app's uid and
     * package are checked against the post-notification op.
     */
    public static boolean areNotificationsEnabled2(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(checkOpNoThrow, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // The field is static, so the argument passed to get is ignored and the constant's
                // value is read.
                int value = (int)opPostNotificationValue.get(Integer.class);
                // A mode of 0 is AppOpsManager.MODE_ALLOWED; any other mode counts as disabled.
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any reflection failure ends here, so a device without that method reports
            // notifications as off.
            return false;
        }
    }

    /**
     * 检测通知渠道是否被开启
     *
     * @param channelId 通知渠道
     */
    public static boolean checkNotificationEnabled(Context activity, NotificationManager nm, String channelId) {
        // Opening settings is a side effect of this check. If the whole app is blocked, the
        // app-level page opens; if only the channel is blocked, that channel's page opens. In both
        // cases false tells the caller not to post.
        if (!areNotificationsEnabled2(activity)) {
            openNotificationSettings(activity,null);
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A null channel, meaning one not created yet, passes the check. Only IMPORTANCE_NONE
            // counts as blocked, and showNotification creates a missing channel afterwards.
            NotificationChannel channel = nm.getNotificationChannel(channelId);
            //获取指定的通知渠道，若要获取多个，使用getNotificationChannels方法
            if (channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {//检测是否开启了通知渠道
                openNotificationSettings(activity, channel.getId());
                return false;
            }
        }
        return true;
    }

    /**
     * Both channels are registered at IMPORTANCE_HIGH. Run this before showNotification, because
     * showNotification only creates a channel when none exists yet, and then at low importance.
     */
    public static void createDefaultChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context, TOMATO_CHANNEL_ID, "TomatoFocus", NotificationManager.IMPORTANCE_HIGH);
            createChannel(context, OTHER_CHANNEL_ID, "Other", NotificationManager.IMPORTANCE_HIGH);
        }
    }

    public static void showNotification(Context context, int largeIconId, int smallIconId, String contentTitle, String subText, String contentText, int priority, String ticker, RemoteViews customView,
                                         int id, String channelId, Class<?> clazz) {
        // With a null clazz no PendingIntent is built, and both the content intent and the
        // full-screen intent receive null.
        PendingIntent pi = null;
        if (clazz != null) {
            Intent resultIntent = new Intent(context, clazz);
            // Every notification uses the same request code, so a later post for the same activity
            // class updates the existing PendingIntent (FLAG_UPDATE_CURRENT) instead of adding a
            // second one.
            pi = PendingIntent.getActivity(context, REQUEST_CODE, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // When the check fails nothing is posted; the settings screen has already been opened.
        if (NotificationHelper.checkNotificationEnabled(context, nm, channelId) == true) {
            NotificationCompat.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId2 = channelId;
                // This name and importance apply only when the channel does not exist yet. A
                // channel already made by createDefaultChannels keeps the name "TomatoFocus" and
                // its high importance.
                String channelName = TOMATO_CHANNEL_ID.equals(channelId) ? "TomatoFloating" : "Other";
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel = new NotificationChannel(channelId2, channelName, importance);
                //创建一个通知渠道
                channel.setDescription("Description");
                builder = new NotificationCompat.Builder(context, channelId2);
                if (nm.getNotificationChannel(channelId2) == null) nm.createNotificationChannel(channel);
                //在NotificationManager中为应用创建通知渠道
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder = new NotificationCompat.Builder(context, (String) null);
                } else {
                    builder = new NotificationCompat.Builder(context);
                }
            }
            // Zero icon ids fall back to the launcher icon, an empty title, subtext or content
            // becomes null, and an empty ticker is replaced by DEFAULT_TICKER.
            Notification notification = builder
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconId == 0 ? R.mipmap.ic_launcher : largeIconId))
                    .setSmallIcon(smallIconId != 0 ? smallIconId : R.mipmap.ic_launcher)
                    .setContentText(TextUtils.isEmpty(contentText)?null:contentText)
                    .setContentTitle(TextUtils.isEmpty(contentTitle)?null:contentTitle)
                    .setSubText(TextUtils.isEmpty(subText)?null:subText)
                    .setPriority(priority)
                    .setTicker(TextUtils.isEmpty(ticker)?DEFAULT_TICKER:ticker)  // 设置顶部通知提示进来的滚动文字
                    .setContent(customView)
                    .setWhen(System.currentTimeMillis())
                    .setShowWhen(true)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(pi)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setFullScreenIntent(pi, true)
                    .build();
            nm.notify(id, notification);
        }
    }

    public static void notifyWithChannel(Context context, String title, String content, RemoteViews customView, int id, String channelId, Class<?> clazz) {
        // Zero icons select the launcher icon in showNotification. The variable named subtext is
        // passed as the priority, where 0 is the default priority; the actual subtext argument is
        // null.
        int icon = 0;
        int subtext = 0;
        String tickerText = null;
        showNotification(context, icon, icon, title, null, content, subtext, tickerText, customView, id, channelId, clazz);
    }

    public static void notifyWithViews(Context context, String title, String content, RemoteViews customView, Class<?> clazz) {
        notifyWithChannel(context, title, content, customView, 0, TOMATO_CHANNEL_ID, clazz);
    }

    public static void notifyOnChannel(Context context, String title, String content, RemoteViews customView, String channelId, Class<?> clazz) {
        notifyWithChannel(context, title, content, customView, 0, channelId, clazz);
    }

    public static void showSimpleNotification(Context context, String title, String content, Class<?> clazz) {
        notifyWithChannel(context, title, content, null, 0, TOMATO_CHANNEL_ID, clazz);
    }

    public static void showSimpleNotificationOnChannel(Context context, String title, String content, String channelId, Class<?> clazz) {
        notifyWithChannel(context, title, content, null, 0, channelId, clazz);
    }

    public static void showNotificationWithId(Context context, String title, String content, RemoteViews customView, Class<?> clazz) {
        // Pre-incrementing gives the first call id 1, so each WithId post stays separate instead
        // of replacing an earlier one.
        notificationCounter++;
        notifyWithChannel(context, title, content, customView, notificationCounter, TOMATO_CHANNEL_ID, clazz);
    }

    public static void showSimpleNotificationWithId(Context context, String title, String content, Class<?> clazz) {
        notificationCounter++;
        notifyWithChannel(context, title, content, null, notificationCounter, TOMATO_CHANNEL_ID, clazz);
    }

    public static void showNotificationOnChannelWithId(Context context, String title, String content, String channelId, RemoteViews customView, Class<?> clazz) {
        notificationCounter++;
        notifyWithChannel(context, title, content, customView, notificationCounter, channelId, clazz);
    }

    public static void showSimpleNotificationOnChannelWithId(Context context, String title, String content, String channelId, Class<?> clazz) {
        notificationCounter++;
        notifyWithChannel(context, title, content, null, notificationCounter, channelId, clazz);
    }

    /**
     * 打开应用通知设置
     */
    public static void openNotificationSettings(Context context, String channelID) {
        Intent intent = new Intent();
        // The extras differ by release. API 26+ uses the public package extra and an optional
        // channel extra. API 21 to 25 uses the string keys "app_package" and "app_uid". API 19
        // opens the app details page. API 20 and anything below 19 fall through to the general
        // settings screen.
        if (Build.VERSION.SDK_INT >= 26) {
            if (TextUtils.isEmpty(channelID)) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            } else {
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelID);
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else if (Build.VERSION.SDK_INT == 19) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else {
            intent.setAction(Settings.ACTION_SETTINGS);
        }
        // A failure to start the settings activity is printed and swallowed, so callers such as
        // checkNotificationEnabled still return normally.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
