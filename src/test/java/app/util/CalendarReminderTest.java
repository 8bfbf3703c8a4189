/*
 * Checks that a task with a reminder reaches the system calendar, the alarm and the notification,
 * and that subscribed calendar events appear in the day list. setUp registers FakeCalendar under
 * the calendar authority, so the app's calendar reads and writes land in its in-memory tables. The
 * tests add tasks through TaskDbRequester, wait for its callback, and then poll those tables.
 * Alarms and notifications are read from Robolectric's AlarmManager and NotificationManager
 * shadows. dayList turns the callback-based day query into a blocking call.
 */
package app.util;

import static com.melvetro.list.acty.ScreenSteps.waitFor;
import static com.melvetro.list.acty.ScreenSteps.clearStatic;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.melvetro.list.db.AppDatabase;
import com.melvetro.list.db.CalenderEvent;
import com.melvetro.list.db.Task;
import com.melvetro.list.db.TaskDBManager;
import com.melvetro.list.moudle.user.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.core.PreferenceStore;
import app.sync.TaskDbRequester;

/**
 * A task with a reminder writes its event and alert into the system calendar (a small calendar
 * provider stands in for the device's) and posts its notification at the reminder time; subscribed
 * calendar events join the day list.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarReminderTest {
    private Application app;
    private FakeCalendar calendar;
    private final TaskDbRequester requester = new TaskDbRequester();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The database singletons are nulled so this test's application opens its own database.
        clearStatic(AppDatabase.class, "sInstance");
        clearStatic(TaskDBManager.class, "sTaskDBManager");
        PreferenceStore.getInstance().putBoolean2("list_default_data", true); // no sample tasks
        // Both calendar permissions are granted, so the app's calendar calls run during the test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // create with CalendarContract.AUTHORITY registers the provider, so the app's
        // ContentResolver calls on calendar URIs reach this instance.
        calendar = Robolectric.buildContentProvider(FakeCalendar.class).create(CalendarContract.AUTHORITY).get();
    }

    @After
    public void tearDown() {
        // Only closes the database; the next setUp nulls the static.
        AppDatabase.getInstance(app).close();
    }

    @Test
    public void reminderInOneMinuteWritesItsEventAndNotificationAndSubscribedEventsJoinTheList() throws Exception {
        long now = System.currentTimeMillis();
        long reminder = now + 60_000;
        AtomicBoolean added = new AtomicBoolean();
        requester.addTask2("Water plants", "", DateUtils.getDayStartMillis(now), reminder, 2, "", 0, "", null, false, () -> added.set(true));
        waitFor(added::get);
        // Waits on the reminders table, the last one asserted on, before reading calendars and
        // events at index 0.
        waitFor(() -> calendar.rows("reminders").size() == 1);

        // The first reminder creates the app's calendar, in white, and goes into it.
        ContentValues cal = calendar.rows("calendars").get(0);
        assertEquals(CalendarReminder.ACCOUNT_NAME, cal.getAsString(Calendars.NAME));
        // Opaque white, 0xFFFFFFFF, which is -1 as an int.
        assertEquals(0xFFFFFFFF, (int) cal.getAsInteger(Calendars.CALENDAR_COLOR));
        ContentValues event = calendar.rows("events").get(0);
        assertEquals("Water plants", event.getAsString(Events.TITLE));
        assertEquals(reminder, (long) event.getAsLong(Events.DTSTART));
        // FakeCalendar stores "_id" as an Integer. Both sides are read as strings, so 1 and "1"
        // compare equal whatever type the app wrote into CALENDAR_ID.
        assertEquals(cal.getAsString("_id"), event.getAsString(Events.CALENDAR_ID));
        ContentValues alert = calendar.rows("reminders").get(0);
        assertEquals(event.getAsString("_id"), alert.getAsString(Reminders.EVENT_ID));
        assertEquals(5, (int) alert.getAsInteger(Reminders.MINUTES));
        // ... and the task keeps the event's id, so editing or deleting it reaches the event.
        Task task = dayList(now).get(0);
        List<CalenderEvent> local = AppDatabase.getInstance(app).calenderEventDao().queryEventByTaskId(UserHelper.getUserId(), task.getTaskId());
        assertEquals(event.getAsString("_id"), local.get(0).getEventId());

        // At the reminder time the task's notification goes out on the "other" channel.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The earliest scheduled alarm; its trigger time must be the reminder time itself, one
        // minute from now.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(reminder, alarm.getTriggerAtMs());
        // Sending the PendingIntent is what the alarm would do; idle then runs the receiver that
        // posts the notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(NotificationHelper.OTHER_CHANNEL_ID, posted.get(0).getChannelId());
        assertEquals("Water plants", shadowOf(posted.get(0)).getContentTitle().toString());
        assertTrue(shadowOf(posted.get(0).contentIntent).isImmutable());

        // Another account's event of today shows in the day list only while the subscription is on.
        ContentValues other = new ContentValues();
        other.put(Events.TITLE, "Dentist");
        other.put(Events.DTSTART, DateUtils.getDayStartMillis(now) + 3600_000);
        other.put(Events.DTEND, DateUtils.getDayStartMillis(now) + 7200_000);
        // This event has no CALENDAR_ID, so FakeCalendar.query takes its account straight from
        // ACCOUNT_NAME. That account differs from the app's own, so the account filter lets it
        // through.
        other.put(Events.ACCOUNT_NAME, "someone@example.com");
        calendar.insert(Events.CONTENT_URI, other);
        // Before the subscription preference is set, the day list still holds just the task.
        assertEquals(1, dayList(now).size());
        PreferenceStore.getInstance().putBoolean2("calendar_subscribe_open", true);
        List<Task> withSubscribed = dayList(now);
        assertEquals(2, withSubscribed.size());
        assertEquals("Dentist", withSubscribed.get(1).getTaskContent());
        // The calendar entry is appended after the task and carries id 0.
        assertEquals(0, withSubscribed.get(1).getId());

        // Deleting the task takes its reminder away.
        requester.deleteTask2(task, null);
        // Polls until deleting the task has cancelled its alarm.
        waitFor(() -> alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void reminderTimeThatHasPassedSetsNoAlarm() throws Exception {
        long now = System.currentTimeMillis();
        AtomicBoolean added = new AtomicBoolean();
        // The reminder is one minute in the past.
        requester.addTask2("Call home", "", DateUtils.getDayStartMillis(now), now - 60_000, 2, "", 0, "", null, false, () -> added.set(true));
        waitFor(added::get);
        // The event is still written even though its time has passed; only the alarm is left out.
        waitFor(() -> calendar.rows("events").size() == 1);
        assertTrue(shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().isEmpty());
    }

    private List<Task> dayList(long day) throws Exception {
        // An AtomicReference carries the list out of the callback, which may run on another
        // thread; the callback's second argument is ignored.
        AtomicReference<List<Task>> ref = new AtomicReference<>();
        requester.queryTasksBySelectDate2(false, day, 0, (tasks, flag) -> ref.set(tasks));
        waitFor(() -> ref.get() != null);
        return ref.get();
    }

    /** The device's calendar: calendars, events and reminders tables, rows found by name or account and day. */
    public static class FakeCalendar extends ContentProvider {
        /**
         * Keyed by the URI's first path segment, such as "calendars", "events" or "reminders";
         * each list holds copies of the inserted rows in insert order.
         */
        private final Map<String, List<ContentValues>> tables = new HashMap<>();

        /**
         * Synchronized because the app writes from its own threads while the test reads. An
         * unknown table yields a new empty list, never null.
         */
        synchronized List<ContentValues> rows(String table) {
            return tables.computeIfAbsent(table, k -> new ArrayList<>());
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            List<ContentValues> rows = rows(uri.getPathSegments().get(0));
            // Copied, so a caller that reuses its ContentValues does not change the stored row.
            ContentValues row = new ContentValues(values);
            // Ids are 1-based and nothing is ever removed, so a row's id is its index plus one.
            // The third insert gets _id 3, and query finds a calendar row with get(id - 1).
            row.put("_id", rows.size() + 1);
            rows.add(row);
            // clearQuery drops query parameters from the returned URI; the appended id equals the
            // new row's _id.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rows.size());
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            String table = uri.getPathSegments().get(0);
            // Only NAME equal to args[0] is matched; the selection string is ignored, and only the
            // _id and NAME columns are returned.
            if (table.equals("calendars")) {
                MatrixCursor c = new MatrixCursor(new String[]{Calendars._ID, Calendars.NAME});
                for (ContentValues row : rows(table)) {
                    if (row.getAsString(Calendars.NAME).equals(args[0])) c.addRow(new Object[]{row.get("_id"), row.get(Calendars.NAME)});
                }
                return c;
            }
            // events: of other accounts, starting in [args[1], args[2])
            MatrixCursor c = new MatrixCursor(projection);
            for (ContentValues row : rows(table)) {
                long start = row.getAsLong(Events.DTSTART);
                // App-written events name their calendar, whose ACCOUNT_NAME is used; rows
                // inserted without CALENDAR_ID carry ACCOUNT_NAME themselves.
                String account = row.containsKey(Events.CALENDAR_ID)
                        ? rows("calendars").get(row.getAsInteger(Events.CALENDAR_ID) - 1).getAsString(Calendars.ACCOUNT_NAME)
                        : row.getAsString(Events.ACCOUNT_NAME);
                // Keeps events whose account differs from args[0] and whose start lies in
                // [args[3], args[4]). For example, "Dentist" at day start + 3,600,000 ms passes
                // when args[3] is at or before that time and args[4] is after it.
                if (args[0].equals(account) || start < Long.parseLong(args[3]) || start >= Long.parseLong(args[4])) continue;
                Object[] out = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // _ID maps to the row's "_id" and CALENDAR_DISPLAY_NAME to the event's
                    // ACCOUNT_NAME; any other column is copied by name, and columns the row lacks
                    // come out null.
                    out[i] = projection[i].equals(Calendars._ID) ? row.get("_id")
                            : projection[i].equals(Calendars.CALENDAR_DISPLAY_NAME) ? row.get(Events.ACCOUNT_NAME) : row.get(projection[i]);
                }
                c.addRow(out);
            }
            return c;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes remove nothing and report zero rows, so the tables only grow.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
