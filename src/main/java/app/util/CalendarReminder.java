/*
 * Writes task reminders as events into a local calendar named ACCOUNT_NAME through the Android
 * Calendar Provider, and reads events from other calendars. insertEvent finds the calendar id with
 * getLocalCalendarId, creates the calendar with createLocalCalendar if the id is empty, then
 * inserts the event and an alert reminder linked to it. The event id it returns is what
 * deleteEvent and updateEvent later take. All calls go through the content resolver of
 * AppGlobals.appContext.
 */
package app.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import app.core.AppGlobals;

import com.melvetro.list.R;
import com.melvetro.list.db.CalenderEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class CalendarReminder {

    public static final String ACCOUNT_NAME = "当准清单";
    /**
     * Columns read by queryEventsInRange; the first column, read by index 0, is the event row's
     * _id and becomes the event id. The display name and colour columns come from the event's
     * calendar.
     */
    public static final String[] EVENT_PROJECTION = {
            Calendars._ID,
            Events.CALENDAR_ID,
            Events.TITLE,
            Events.DESCRIPTION,
            Events.EVENT_LOCATION,
            Events.DTSTART,
            Events.DTEND,
            Events.EVENT_TIMEZONE,
            Events.HAS_ALARM,
            Events.ALL_DAY,
            Events.AVAILABILITY,
            Events.ACCESS_LEVEL,
            Events.STATUS,
            Calendars.CALENDAR_DISPLAY_NAME,
            Calendars.CALENDAR_COLOR
    };
    //日历账户URL
    private static Uri CALENDARS_URI = Calendars.CONTENT_URI;
    //日历事件URL
    private static Uri EVENTS_URI = Events.CONTENT_URI;
    //提醒URL
    private static Uri REMINDERS_URI = Reminders.CONTENT_URI;


    /**
     * Creates a local, visible, synced calendar that the app owns, using ACCOUNT_NAME as its name,
     * display name and owner account. getLocalCalendarId later finds it by NAME.
     */
    private static void createLocalCalendar() {
        ContentValues content = new ContentValues();
        content.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        content.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);

        content.put(CalendarContract.Calendars._SYNC_ID, "1");
        content.put(CalendarContract.Calendars.DIRTY, "1");

        content.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        content.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME);
        content.put(CalendarContract.Calendars.CALENDAR_COLOR, AppGlobals.appContext.getColor(R.color.white));
        content.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        content.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        content.put(CalendarContract.Calendars.VISIBLE, "1");
        content.put(CalendarContract.Calendars.SYNC_EVENTS, "1");
        content.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        content.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, "1");

        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        // The URI marks the caller as a sync adapter, because the Calendar Provider accepts new
        // calendar rows only from sync-adapter callers.
        AppGlobals.appContext.getContentResolver().insert(uri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "1")
                .build(), content);

    }

    /**
     * Deletes every event in the local calendar and returns the number of rows removed.
     */
    public static int deleteAllEvents() {
        return AppGlobals.appContext.getContentResolver().delete(EVENTS_URI,
                Events.CALENDAR_ID + " =? ", new String[]{getLocalCalendarId()});
    }

    /**
     * eventId is an id returned by insertEvent or read by queryEventsInRange; the result is the
     * number of rows removed, 0 when no row matches.
     */
    public static int deleteEvent(String eventId) {
        return AppGlobals.appContext.getContentResolver().delete(EVENTS_URI,
                Events._ID + " =? ", new String[]{eventId});
    }

    /**
     * Returns the new event id as a string, or null when no calendar can be found or the event
     * insert fails.
     */
    public static String insertEvent(CalenderEvent event) {
        String calanderId = getLocalCalendarId();
        // With no local calendar, one is created and the event goes into it; if it still can't be
        // found, no event is written.
        if (TextUtils.isEmpty(calanderId)) {
            createLocalCalendar();
            calanderId = getLocalCalendarId();
            if (TextUtils.isEmpty(calanderId)) {
                return null;
            }
        }
        ContentValues eventValues = new ContentValues();
        eventValues.put(Events.CALENDAR_ID, calanderId);//插入账户

        eventValues.put(Events.TITLE, event.getTaskContent());
        eventValues.put(Events.DESCRIPTION, event.getTaskDescribe());
        eventValues.put(Events.EVENT_LOCATION, "");

        eventValues.put(Events.DTSTART, event.getStartTime());//开始时间
        // The end time comes from DateUtils.addMinutes(start, 5), so each event spans a fixed
        // short slot after its start time.
        eventValues.put(Events.DTEND, DateUtils.addMinutes(event.getStartTime(), 5));//结束时间
        // 1 is the provider's STATUS_CONFIRMED value.
        eventValues.put(Events.STATUS, 1);
        eventValues.put(Events.EVENT_TIMEZONE, TimeZone.getDefault()
                .getID());
        eventValues.put(Events.EVENT_END_TIMEZONE, TimeZone.getDefault()
                .getID());
        eventValues.put(Events.HAS_ATTENDEE_DATA, 1);
        eventValues.put(Events.HAS_ALARM, 1);//设置有闹钟提醒
        Uri newEvent = AppGlobals.appContext.getContentResolver().insert(EVENTS_URI, eventValues);
        // The event id is taken from the last path segment of the inserted row's URI. The reminder
        // below is attached to it. A failed insert gives null and no reminder.
        if (newEvent == null) {
            return null;
        }
        // The inserted row's URI ends in its numeric row id, which the reminder row needs as
        // EVENT_ID.
        long id = Long.parseLong(newEvent.getLastPathSegment());

        //事件提醒的设定
        ContentValues values = new ContentValues();
        values.put(Reminders.EVENT_ID, id);
        // 提前多少分钟提醒
        values.put(Reminders.MINUTES, event.getMinutes());
        // METHOD_ALERT gives an on-device alert; for example, minutes 10 with a 9:00 start fires
        // at 8:50.
        values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
        Uri newReminder = AppGlobals.appContext.getContentResolver().insert(REMINDERS_URI, values);

        // Only the event id is returned. A failed reminder insert appears as null in the log but
        // does not fail the call.
        String newEventId = newEvent.getLastPathSegment();
        String newEventId2 = newReminder != null ? newReminder.getLastPathSegment() : null;
        Logger.logInfo(CalendarReminder.class, "calendarReminder insertEvent newEvent = " + newEventId + "  newEvent2 = " + newEventId2);
        return newEvent.getLastPathSegment();
    }

    /**
     * Returns null when the query throws or yields no cursor, "" when no calendar has this NAME,
     * and otherwise the _ID string. Callers test the result with TextUtils.isEmpty, which covers
     * both empty results.
     */
    private static String getLocalCalendarId() {
        Cursor cursor = null;
        try {
            cursor = AppGlobals.appContext.getContentResolver().query(CALENDARS_URI, null, CalendarContract.Calendars.NAME + "=?", new String[]{ACCOUNT_NAME}, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor == null) {
            return null;
        } else if (cursor.getCount() > 0) {
            String calanderId = null;
            // If several calendars share the name, the last row returned is used.
            cursor.moveToLast();
            calanderId = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars._ID));
            cursor.close();
            return calanderId;
        } else {
            cursor.close();
            return "";
        }
    }


    /**
     * The ACCOUNT_NAME parameter hides the field of the same name, and events in that account are
     * excluded. Times are compared against DTSTART and DTEND, which the provider stores in epoch
     * milliseconds.
     */
    public static List<CalenderEvent> queryEventsInRange(String ACCOUNT_NAME, long minScheduledTime, long maxScheduledTime) {
        List<CalenderEvent> eventList = new ArrayList<>();
        // All-day events match when they start in [min, max). Timed events match when they start
        // in range and end at or after max, lie wholly inside, span the whole range, or start
        // before min and end inside. The 13 arguments must stay in placeholder order. For a
        // 9:00-10:00 range, an event from 8:30 to 9:30 matches the last case, while one from 8:00
        // to 8:45 matches none.
        Cursor mCursor = AppGlobals.appContext.getContentResolver().query(Events.CONTENT_URI, EVENT_PROJECTION, Events.ACCOUNT_NAME + " != ? and "
                        + "(( " + Events.ALL_DAY + " = 1 and " + Events.DTSTART + " >= ? and " + Events.DTSTART + " < ? ) or ( " + Events.ALL_DAY + " = 0 and "
                        + "((" + Events.DTSTART + " >= ? and " + Events.DTSTART + " < ? and " + Events.DTEND + " >= ? ) or ( " + Events.DTSTART + " >= ? and " + Events.DTEND + " <= ? ) or "
                        + "(  " + Events.DTSTART + " <= ? and " + Events.DTEND + " >= ? ) or (  " + Events.DTSTART + " <= ? and " + Events.DTEND + "  >= ? and " + Events.DTEND + " <= ? )))) "
                , new String[]{ACCOUNT_NAME, String.valueOf(minScheduledTime), String.valueOf(maxScheduledTime),
                        String.valueOf(minScheduledTime), String.valueOf(maxScheduledTime), String.valueOf(maxScheduledTime),
                        String.valueOf(minScheduledTime), String.valueOf(maxScheduledTime),

                        String.valueOf(minScheduledTime), String.valueOf(maxScheduledTime),
                        String.valueOf(minScheduledTime), String.valueOf(minScheduledTime), String.valueOf(maxScheduledTime)
                }
                , null);
        // Builds one CalenderEvent per row. A null cursor simply gives an empty list.
        while (mCursor != null && mCursor.moveToNext()) {
            CalenderEvent event = new CalenderEvent();
            event.setEventId(mCursor.getString(0));
            event.setTaskContent(mCursor.getString(mCursor.getColumnIndex(Events.TITLE)));
            event.setTaskDescribe(mCursor.getString(mCursor.getColumnIndex(Events.DESCRIPTION)));
            event.setStartTime(mCursor.getLong(mCursor.getColumnIndex(Events.DTSTART)));
            event.setEndTime(mCursor.getLong(mCursor.getColumnIndex(Events.DTEND)));
            // The owner account field is filled with the calendar's display name, not with an
            // account column.
            event.setOwnerAccount(mCursor.getString(mCursor.getColumnIndex(Calendars.CALENDAR_DISPLAY_NAME)));
            event.setCalendarColor(mCursor.getInt(mCursor.getColumnIndex(Calendars.CALENDAR_COLOR)));
            eventList.add(event);
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return eventList;
    }


    /**
     * Overwrites the title, description and start of the event with this id and recomputes the end
     * five minutes later. The reminder row is left unchanged. Returns the number of rows updated,
     * 0 when the id is not found.
     */
    public static int updateEvent(CalenderEvent calenderEvent) {
        ContentValues values = new ContentValues();
        values.put(Events.TITLE, calenderEvent.getTaskContent());
        values.put(Events.DESCRIPTION, calenderEvent.getTaskDescribe());
        values.put(Events.DTSTART, calenderEvent.getStartTime());
        values.put(Events.DTEND, DateUtils.addMinutes(calenderEvent.getStartTime(), 5));
        int num = AppGlobals.appContext.getContentResolver().update(EVENTS_URI, values, Events._ID + " =? ", new String[]{calenderEvent.getEventId()});
        return num;


    }


}
