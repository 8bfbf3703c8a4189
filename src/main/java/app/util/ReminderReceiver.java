package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvetro.list.acty.MainActivity;
import com.melvetro.list.db.Task;

/**
 * Posts a task's reminder notification at its reminder time. The alarm follows the task's calendar
 * event: TaskDBManager sets it where it writes or moves the event and cancels it where it deletes
 * the event. One alarm per task, found again by the task id.
 */
public class ReminderReceiver extends BroadcastReceiver {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";

    /** A reminder time that has passed rings no more (an alarm set in the past would ring at once). */
    public static void schedule(Context context, Task task) {
        if (task.getReminderTime() > System.currentTimeMillis()) {
            getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, task.getReminderTime(), createIntent(context, task));
        } else {
            cancel(context, task);
        }
    }

    public static void cancel(Context context, Task task) {
        getAlarmManager(context).cancel(createIntent(context, task));
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent createIntent(Context context, Task task) {
        Intent intent = new Intent(context, ReminderReceiver.class)
                .putExtra(EXTRA_TITLE, task.getTaskContent())
                .putExtra(EXTRA_CONTENT, task.getTaskDescribe());
        return PendingIntent.getBroadcast(context, task.getTaskId().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper.showSimpleNotificationOnChannelWithId(context, intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_CONTENT), NotificationHelper.OTHER_CHANNEL_ID, MainActivity.class);
    }
}
