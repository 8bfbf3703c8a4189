package lib.framework.permission;

import android.Manifest;

/**
 * Permission groups the app asks for together.
 */
public class Permissions {

    public static class Group {
        /**
         * Asked once after the privacy consent: the system calendar, where reminders are written
         * as events (CalendarReminder).
         */
        public static final String[] STARTUP = {
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
        };
    }
}
