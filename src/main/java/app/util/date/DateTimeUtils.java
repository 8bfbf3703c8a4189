/*
 * Adds day-bound, rounding, week and format-check helpers on top of DateUtils, all through
 * Calendar in the default time zone. getDayStart and atHour zero the clock fields, getDayEnd sets
 * them to their last values, and isInSameDay and isToday test against that pair. Its static
 * startOfWeek hides the inherited one, so calls through DateTimeUtils get a Monday start.
 */
package app.util.date;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateTimeUtils extends DateUtils {

    /**
     * E adds the weekday name in the default locale.
     */
    public static final String CHINESE_DATE_FORMAT = "yyyy年MM月dd日E";
    public static final String TIME_FORMAT = "HH:mm";

    /**
     * Filled once by the static block with six values.
     */
    private static final List<Integer> VALID_INTERVALS = new ArrayList<Integer>();

    static {
        VALID_INTERVALS.add(1);
        VALID_INTERVALS.add(2);
        VALID_INTERVALS.add(5);
        VALID_INTERVALS.add(10);
        VALID_INTERVALS.add(12);
        VALID_INTERVALS.add(13);
    }


    /**
     * Accepts value only if it parses with format and formatting the result back gives the same
     * text; 2020-02-30 with yyyy-MM-dd parses leniently to March 1, reformats as 2020-03-01 and
     * fails. Null or empty input is false without parsing.
     */
    public static boolean isValidFormat(final String value, final String format) {
        boolean valid = false;
        if (value == null || value.length() == 0) {
            return valid;
        }

        final SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = formatter.parse(value);
        } catch (final Exception e) {
            e.printStackTrace();
            return valid;
        }
        if (!formatter.format(date).equals(value)) {
            return valid;
        }
        valid = true;
        return valid;
    }

    public static Date getDayStart(final Date date) {
        return atHour(date, 0);
    }

    public static Date getDayEnd(final Date date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }


    public static String formatDateTime(Date date) {
        return format2(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date addUnits(final Date date, final int unitType, final int interval) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(unitType, interval);
        return calendar.getTime();
    }

    public static Date atHour(final Date date, final int hour) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    public static boolean isInSameDay(final Date a, final Date b) {
        // Inclusive test against b's 00:00:00.000 to 23:59:59.999 range.
        return a.getTime() >= DateTimeUtils.getDayStart(b).getTime()
                && a.getTime() <= DateTimeUtils.getDayEnd(b).getTime();
    }

    public static boolean isToday(final Date date) {
        return isInSameDay(date, new Date());
    }

    public static Date roundToMinutes(Date date, int minutes) {
        // Outside 1 to 60 the date comes back unchanged.
        if (minutes > 60 || minutes <= 0) {
            return date;
        }
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int oldMinutes = calendar.get(Calendar.MINUTE);
        // Rounds half up to a multiple: minute 37 with 15 leaves remainder 7, which meets 15/2=7,
        // so 3*15=45; minute 52 gives 60, which Calendar carries into the next hour.
        int newMinutes = (oldMinutes % minutes >= minutes / 2) ? oldMinutes / minutes + 1 : oldMinutes / minutes;
        newMinutes *= minutes;
        calendar.set(Calendar.MINUTE, newMinutes);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    public static Date startOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Sunday maps to 7 and Monday to 1, so Wednesday (3) moves back 2 days and Sunday back 6;
        // the time of day is kept.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int dayOffset = -(dayOfWeek == 0 ? 7 : dayOfWeek) + 1;
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return calendar.getTime();
    }
}
