package app.support.permission;

import android.Manifest;

/** Runtime permission groups the app asks for together. */
public final class Permissions {
    private Permissions() {
    }

    public static final class Group {
        private Group() {
        }

        /** Reminders are written into the system calendar. */
        public static final String[] CALENDAR = {
                Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR
        };

        /** Asked once after the privacy consent: the calendar, for the reminders. */
        public static final String[] STARTUP = CALENDAR;
    }
}
