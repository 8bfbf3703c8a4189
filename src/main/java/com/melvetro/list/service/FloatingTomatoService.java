/*
 * Shows a small draggable overlay window with the focus or rest state and a time string, driven by
 * intents sent to onStartCommand. onCreate builds the window's layout params, restores a saved
 * position, inflates and adds the view and applies the language setting; onDestroy saves the
 * position and removes the view. Each start intent carries timeStr, clockState and isFullscreen
 * extras, which updateView turns into text, background and visibility, and on Android O and later
 * a foreground notification is reposted only when clockState changes. The inner touch listener
 * moves the window by raw pointer deltas and treats a release within 10 pixels of the press as a
 * tap that opens MainActivity.
 */
package com.melvetro.list.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import app.core.AppGlobals;
import app.core.LayoutSizes;
import app.core.PreferenceStore;
import app.util.AppUtils;
import app.util.Logger;

import com.melvetro.list.R;
import com.melvetro.list.acty.MainActivity;

import java.util.Locale;

public class FloatingTomatoService extends Service {
    /**
     * Static flag set true in onCreate and false in onDestroy; onStartCommand calls stopSelf when
     * it is false.
     */
    public static boolean isRunning = false;
    private static final String CHANNEL_ID = "com.melvetro.list.notification.floating_channel";

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private View floatingView;
    private View floatingLayout;
    private ImageView stateIcon;
    private TextView stateText;

    /**
     * State of the last posted notification; it starts at -1, so the first command with state 0 or
     * 1 posts one, while a command with no intent also yields -1 and posts nothing.
     */
    public int lastClockState = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * These static accessors let the inner listener reach the window state; onDestroy sets
     * layoutParams to null, which is why the listener checks both before moving the window.
     */
    public static WindowManager getWindowManager(FloatingTomatoService service) {
        return service.windowManager;
    }

    public static WindowManager.LayoutParams getLayoutParams(FloatingTomatoService service) {
        return service.layoutParams;
    }

    /**
     * Registered on the floating view itself, so the v passed in is the view that was added to the
     * window manager, and updateViewLayout moves that window.
     */
    public class FloatingTouchListener implements View.OnTouchListener {

        //进行比较的操作
        private int lastRawX = 0;
        /**
         * Both last fields hold the pointer position of the previous event, so each move applies
         * only the step since then.
         */
        private int lastRawY = 0;

        //用于判断是否是点击事件
        private int downRawX;
        /**
         * Both down fields hold the press position, compared on release to tell a tap from a drag.
         */
        private int downRawY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Both pairs start at the press point, so a release with no moves in between
                    // compares equal and counts as a tap.
                    lastRawX = (int) event.getRawX();
                    lastRawY = (int) event.getRawY();
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // 移动悬浮窗
                    int currentRawX = (int) event.getRawX();
                    int currentRawY = (int) event.getRawY();
                    // Deltas are taken from the previous event, not the press: moving from x 100
                    // to 104 and then to 110 adds 4 and then 6 to params.x; updating last after
                    // each step keeps a step from being added twice.
                    int diffRawX = currentRawX - lastRawX;
                    int diffRawY = currentRawY - lastRawY;
                    lastRawX = currentRawX;
                    lastRawY = currentRawY;

                    if (FloatingTomatoService.getWindowManager(FloatingTomatoService.this) != null && FloatingTomatoService.getLayoutParams(FloatingTomatoService.this) != null) {
                        // Gravity is START and TOP, so x and y are offsets from the top-left
                        // corner and adding the delta moves the window along with the finger.
                        FloatingTomatoService.getLayoutParams(FloatingTomatoService.this).x += diffRawX;
                        FloatingTomatoService.getLayoutParams(FloatingTomatoService.this).y += diffRawY;
                        FloatingTomatoService.getWindowManager(FloatingTomatoService.this).updateViewLayout(v, FloatingTomatoService.getLayoutParams(FloatingTomatoService.this));
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    Logger.logInfo(getClass(), "FloatingTomatoService ACTION_UP startX " + downRawX + " x " + lastRawX + "    startY " + downRawY + " y " + lastRawY);
                    // The check uses the last MOVE position, not the UP coordinates: a press at
                    // (200, 300) with the last move at (206, 295) gives distances 6 and 5, both
                    // under 10, so it is a tap.
                    if (Math.abs(downRawX - lastRawX) < 10 && Math.abs(downRawY - lastRawY) < 10) {
                        //点击事件
                        Logger.logInfo(getClass(), "FloatingOnTouchListener click");

                        // A service is not an activity context, so FLAG_ACTIVITY_NEW_TASK is
                        // needed to start an activity from here.
                        Intent intent = new Intent(getBaseContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getBaseContext().startActivity(intent);
                    }
                    break;

                default:
                    break;
            }

            // Returning false leaves the event to the view's own onTouchEvent, which keeps the
            // gesture going because the view is clickable.
            return false;
        }
    }

    /**
     * Type 0 shows the focusing text and any other value, including -1, the resting text; each
     * call to startForeground with the same id 911 replaces the notification shown before.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showForegroundNotification(int type) {
        String notificationChannelName = "TomatoFloating";  //在系统设置页面看到的App通知名称
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, notificationChannelName, NotificationManager.IMPORTANCE_LOW);
        notificationChannel.setDescription("Description");
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.mipmap.icon_notify_logo)
                .setContentTitle(getString(R.string.tomato_focus))  //下拉通知显示的标题
                .setContentText(getString(type == 0 ? R.string.focusing : R.string.resting))  //下拉通知显示的内容
                .setAutoCancel(true)
                .setOngoing(true)
                .build();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel has to exist before startForeground posts a notification on it.
        notificationManager.createNotificationChannel(notificationChannel);
        startForeground(911, notification);
    }

    /**
     * Returns before touching any view when overlay permission is missing on Android M and later,
     * and fullscreen hides the layout. Only states 0 and 1 change the text and styling, so any
     * other state, such as -1 from a missing extra, makes the layout visible but leaves its
     * previous content.
     */
    private void updateView(String timeStr, int clockState, boolean isFullscreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                return;
            }
        }

        if (isFullscreen) {
            floatingLayout.setVisibility(View.GONE);

            return;
        }

        floatingLayout.setVisibility(View.VISIBLE);

        if (clockState == 0) {
            stateText.setText(getString(R.string.focusing) + "  " + timeStr);

            floatingLayout.setBackgroundResource(R.drawable.drawable_tomato_float_focus);
            stateIcon.setImageResource(R.mipmap.ic_tomato_float);
        } else if (clockState == 1) {
            stateText.setText(getString(R.string.resting) + "  " + timeStr);

            floatingLayout.setBackgroundResource(R.drawable.drawable_tomato_float_reset);
            stateIcon.setImageResource(R.mipmap.ic_tomato_float);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Logger.logInfo(getClass(), "FloatingTomatoService onCreate");

        isRunning = true;

        // 加载主题色
        setTheme(AppGlobals.appThemeRes);

        //获取WindowManager
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        //设置LayoutParam
        layoutParams = new WindowManager.LayoutParams();

        // TYPE_APPLICATION_OVERLAY is required for app overlays from Android O on; earlier
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        // FLAG_NOT_FOCUSABLE keeps key input with the window underneath, and FLAG_NOT_TOUCH_MODAL
        // lets touches outside this small window reach other windows.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Default spot is near the left edge and 80% down the screen; for example, a scaleFactor
        // of 3.0 gives x 15 and a screenHeight of 2000 gives y 1600.
        layoutParams.x = (int) (LayoutSizes.scaleFactor * 5.0F);
        layoutParams.y = (int) (LayoutSizes.screenHeight * 0.8);

        // getBooleanOrTrue keeps restoring on unless the setting was stored as false; before any
        // position is saved, the same defaults as above are used.
        if (PreferenceStore.getInstance().getBooleanOrTrue("set_last_floating_location")) {
            int x = PreferenceStore.getInstance().getIntOrDefault("floating_location_x", (int) (LayoutSizes.scaleFactor * 5.0F));
            int y = PreferenceStore.getInstance().getIntOrDefault("floating_location_y", (int) (LayoutSizes.screenHeight * 0.8));

            layoutParams.x = x;
            layoutParams.y = y;
        }

        //新建悬浮窗控件
        floatingView = View.inflate(this, R.layout.floating_view, null);
        floatingLayout = floatingView.findViewById(R.id.floating_layout);

        stateIcon = floatingView.findViewById(R.id.floating_state_icon);
        stateText = floatingView.findViewById(R.id.floating_state_text);

        //将悬浮窗控件添加到WindowManager
        windowManager.addView(floatingView, layoutParams);

        floatingView.setOnTouchListener(new FloatingTouchListener());
        // Setting a click listener makes the view clickable, so its onTouchEvent consumes
        // ACTION_DOWN after the touch listener returns false; without it the view would not get
        // the MOVE and UP events that dragging and tapping rely on.
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 空实现，点击在触摸监听中处理
            }
        });

        final boolean mFollowSystem = PreferenceStore.getInstance().getBooleanOrTrue("set_language_follow_sys");
        final int mLanguageValue = PreferenceStore.getInstance().getInt("set_language");

        // Following the system picks Simplified Chinese for a Chinese device locale and English
        // otherwise; when it is off, set_language 0 means Simplified Chinese and any other value
        // English.
        if (mFollowSystem) {
            if (AppUtils.isChineseLocale(this)) {
                AppUtils.setLocale(this, Locale.SIMPLIFIED_CHINESE);
            } else {
                AppUtils.setLocale(this, Locale.ENGLISH);
            }

        } else {
            if (mLanguageValue == 0) {
                AppUtils.setLocale(this, Locale.SIMPLIFIED_CHINESE);
            } else {
                AppUtils.setLocale(this, Locale.ENGLISH);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.logInfo(getClass(), "FloatingTomatoService onDestroy");

        // Saves the position the last drag left in layoutParams so the next onCreate can restore
        // it; this has to run before layoutParams is set to null below.
        if (PreferenceStore.getInstance().getBooleanOrTrue("set_last_floating_location")) {
            PreferenceStore.getInstance().putInt2("floating_location_x", layoutParams.x);
            PreferenceStore.getInstance().putInt2("floating_location_y", layoutParams.y);

            Logger.logInfo(getClass(), "FloatingTomatoService onTouch  save x= " + layoutParams.x + " , y = " + layoutParams.y);
        }

        isRunning = false;

        //从WindowManager中移除悬浮窗控件
        if (windowManager != null && floatingView != null) {
            // A view added to the window manager stays attached until removed, so the overlay
            // would outlive the service without this call.
            windowManager.removeView(floatingView);
            floatingView = null;
            // Setting layoutParams to null makes the touch listener's null check skip any late
            // move event.
            layoutParams = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf only requests a stop, so the method still goes on to update the view below.
        if (!isRunning) {
            stopSelf();
        }

        String timeStr = null;
        int clockState = -1;
        boolean isFullscreen = false;

        // A null intent, as when the system recreates a sticky service, leaves the defaults: no
        // time, state -1 and not fullscreen.
        if (intent != null) {
            timeStr = intent.getStringExtra("timeStr");
            clockState = intent.getIntExtra("clockState", -1);
            isFullscreen = intent.getBooleanExtra("isFullscreen", false);
        }

        updateView(timeStr, clockState, isFullscreen);

        // The notification is only posted on Android O and later because it needs the channel API,
        // and it is posted only when the state changes, so a per-tick time update does not repost
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (lastClockState != clockState) {
                showForegroundNotification(clockState);

                lastClockState = clockState;
            }
        }

        // START_STICKY_COMPATIBILITY asks the system to recreate the service after it is killed,
        // without a promise that onStartCommand is called again.
        return START_STICKY_COMPATIBILITY;
    }
}
