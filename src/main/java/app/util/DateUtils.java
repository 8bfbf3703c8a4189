/*
 * Static date and time helpers over millisecond timestamps in the device's default time zone. They
 * shift a time by minutes, days or months, move it to the start, end or a fixed clock time of its
 * day, compare days, count day spans and format dates as text. Day snapping formats only the date
 * part and re-parses it with a clock time appended, so results carry whole seconds and zero
 * milliseconds. Methods needing resource strings take a Context, while formatDisplayDate and
 * getWeekdayNameDefault read DFApp.context instead. Apart from the shared long-date formatter that
 * getRelativeDayText locks, calendars and formatters are created per call.
 */
package app.util;

import android.content.Context;

import com.melvetro.list.R;
import com.drarorix.df.DFApp;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class DateUtils {

    private static Calendar calendar = Calendar.getInstance();
    /**
     * Formats a four-digit year, month and day followed by the full weekday name in Chinese;
     * because this one instance is shared across calls, every use must hold its lock, as
     * getRelativeDayText does.
     */
    private static SimpleDateFormat longDateFormat = new SimpleDateFormat("yyyy年MM月dd日 EEEE", Locale.CHINA);
    private static Pattern datePattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");

    /**
     * 计算加几个月后的时间戳
     *
     * @param date   原始时间戳
     * @param months 月数
     */
    public static long addMonths(long date, int months) {
        Date fromDate = new Date();
        fromDate.setTime(date);

        // Calendar.add clamps to the last valid day, so the 31st plus one month lands on the last
        // day of the next month; the result also loses its milliseconds in addCalendarField.
        return addCalendarField(fromDate, months, Calendar.MONTH).getTime();
    }

    /**
     * 计算加几天后的时间戳
     *
     * @param date 原始时间戳
     * @param days 天数
     */
    public static long addDays(long date, int days) {

        Date fromDate = new Date();
        fromDate.setTime(date);
        // Adds calendar days rather than 24-hour blocks, so the clock time is kept across a
        // daylight-saving change; milliseconds are dropped in addCalendarField.
        return addCalendarField(fromDate, days, Calendar.DATE).getTime();
    }

    /**
     * Returns 02:00:00 on the local day lying addDays days after time, so a time on the 10th with
     * addDays 1 gives 02:00:00 on the 11th; on a parse failure the unshifted time is returned.
     */
    public static long getDayTwoAm(long time, int addDays) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            return format2.parse(format.format(DateUtils.addDays(time, addDays)) + " 02:00:00").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * 将时间换算为同一天的指定时间
     * @param origin 原始时间
     * @param targetTime 目标时间，如18:00:00
     */
    public static long getTimeOnDate(long origin,String targetTime){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        // The single-letter H:m:s pattern accepts one or two digits per field, so both 18:00:00
        // and 8:5:0 parse; a malformed targetTime makes the method return 0 rather than throw.
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.CHINA);
        try {
            return format2.parse(format.format(origin) + " " + targetTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 将一个时间格式化为相对今天的今天、明天，如果是其它值，就用DateDisplay或yyyy年MM月dd日 星期格式化
     *
     * @param time 时间戳，为0时视为今天
     */
    public static String getRelativeDayText(long time, boolean useDateDisplay) {
        // Today is checked before tomorrow, and any other day, past or future, falls through to
        // the long format below.
        if (time == 0 || isToday(time)) {
            return "今天";
        } else if (isTomorrow(time)) {
            return "明天";
        }
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(time);
        if (useDateDisplay)
            return new DateDisplay(c_).toString();
        // SimpleDateFormat is not thread-safe; the shared instance is used by one thread at a time.
        synchronized (longDateFormat) {
            return longDateFormat.format(time);
        }


    }

    /**
     * 今天日期
     */
    public static String getTodayOrdinal() {
        Calendar now = Calendar.getInstance();
        //获取今天是几号
        int day_of_month = now.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from 0, so 1 is added to match the 1 to 12 range getMonthName
        // expects.
        int month = now.get(Calendar.MONTH) + 1;
        String monthName = getMonthName(month);
        String dayStr = String.valueOf(day_of_month);
        // Days 1, 21 and 31 get st, days 2 and 22 get nd, days 3 and 23 get rd; every other day
        // gets th. For example, 3 March gives "3rd March".
        if (day_of_month == 1 || day_of_month == 21 || day_of_month == 31) {
            dayStr += "st";
        } else if (day_of_month == 2 || day_of_month == 22) {
            dayStr += "nd";
        } else if (day_of_month == 3 || day_of_month == 23) {
            dayStr += "rd";
        } else {
            dayStr += "th";
        }
        return dayStr + " " + monthName;
    }

    /**
     * 计算加x分钟后的时间
     *
     * @param date    原始日期
     * @param minutes 分钟数
     * @return 增加后的时间
     */
    public static long addMinutes(long date, int minutes) {
        // Unlike addDays and addMonths this keeps the milliseconds, because it works on the
        // Calendar directly instead of going through addCalendarField.
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(date);
        startCal.add(Calendar.MINUTE, minutes);
        return startCal.getTimeInMillis();
    }

    public static long daysBetween(long n1, long n2) {
        // Counts whole 24-hour blocks, truncated toward zero: 36 hours gives 1, 23 hours across
        // midnight gives 0, and n2 before n1 gives a negative count; calendarDaysBetween counts
        // date changes instead.
        return (n2 - n1) / 1000 / 60 / 60 / 24;
    }

    /**
     * 获取两个时间戳之间的年+月+日
     *
     * @param start 开始时间
     * @param end   结束时间
     */

    public static String getDurationText(Context ctx, long start, long end) {
        // Builds a years, months and days text for the span from start to end with end's day
        // included; resource strings supply the unit words and the overdue and lifelong texts.
        Date startDate = new Date(start);
        Date endDate = new Date(end);
        // A calendar of this call (the static one is shared between threads) is set to the start
        // date and read before it is reset to the end date, so the order of these reads matters.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        int startYear = calendar.get(Calendar.YEAR);
        int startMonth = calendar.get(Calendar.MONTH);
        int startDay = calendar.get(Calendar.DATE);
        int startMonthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        calendar.setTime(endDate);
        int endYear = calendar.get(Calendar.YEAR);
        int endMonth = calendar.get(Calendar.MONTH);
        int endDay = calendar.get(Calendar.DATE);
        // The +1 makes the end day inclusive, so the 15th to the 14th of a later month comes out
        // as whole months, and start equal to end gives 1 day.
        endDay = endDay + 1;
        int endMonthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        StringBuilder sb = new StringBuilder();
        // Checked only after both dates are read, so an end before start returns just the overdue
        // text with no numbers.
        if (endDate.compareTo(startDate) < 0) {

            return sb.append(ctx.getString(R.string.overdue)).toString();
        }

        int dayInterval = endDay - startDay;
        // Borrows a month when the end day is earlier: start the 20th of January and end the 5th
        // of March gives 6 − 20 = −14, which becomes 31 − 14 = 17 days with the end month moved
        // back to February, so the result is 1 month and 17 days.
        if (dayInterval < 0) {
            endMonth = endMonth - 1;
            dayInterval = startMonthDays + dayInterval;
        }
        // A day count equal to the end month's length rolls into one more month: start the 1st and
        // end the 31st of January gives 32 − 1 = 31 days, which becomes 1 month and 0 days.
        if (dayInterval == endMonthDays) {
            endMonth = endMonth + 1;
            dayInterval = 0;
        }


        // Months are totalled across years before splitting, so start in November and end in
        // February of the next year gives 12 + (1 − 10) = 3 months and 0 years.
        int monthInterval = (endYear - startYear) * 12 + (endMonth - startMonth);
        int yearInterval = monthInterval / 12;
        monthInterval = monthInterval % 12;
        // More than 60 whole years returns only the lifelong text, which isLifelong detects by
        // comparing against that same string.
        if (yearInterval > 60) {
            return ctx.getString(R.string.lifelong);
        }

        if (yearInterval > 0) {
            sb.append(yearInterval).append(ctx.getString(R.string.years));
        }
        if (monthInterval > 0) {
            sb.append(monthInterval).append(ctx.getString(R.string.months));
        }
        // Days are shown only when there are no whole years, so 1 year, 2 months and 5 days reads
        // as 1 year 2 months.
        if (dayInterval > 0 && yearInterval <= 0) {
            sb.append(dayInterval).append(ctx.getString(R.string.days));
        }
        return sb.toString();
    }

    /**
     * 获取日期是星期几
     *
     * @param date 日期时间戳
     * @return 1到7，星期一为1，星期天为7
     */
    public static int getWeekdayNumber(long date) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(date);
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7; subtracting 1 gives Monday 1 through
        // Saturday 6 and Sunday 0, which is then mapped to 7.
        int number = mCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (number == 0) {
            number = 7;
        }
        return number;
    }

    public static String getWeekdayName(Context ctx, long date) {
        // The array is indexed from Sunday at 0 to Saturday at 6, so it needs at least seven
        // entries in that order.
        String[] days = ctx.getResources().getStringArray(R.array.week_string_array);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(date);
        return days[mCalendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekdayNameDefault(long date) {
        // Same lookup as getWeekdayName, but from a second array and through DFApp.context, so no
        // Context argument is needed.
        String[] days = DFApp.context.getResources().getStringArray(R.array.week_string_array2);
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(date);
        return days[mCalendar.get(Calendar.DAY_OF_WEEK) - 1];

    }

    /**
     * Unlike getDayStartMillis, a parse failure here reaches the caller as ParseException.
     */
    public static long getTodayStartMillis() throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        return format2.parse(format.format(System.currentTimeMillis()) + " 00:00:00").getTime();
    }

    /**
     * 获取日期的0时0分0秒主要用来获取当天的 0时0分0秒
     */
    public static long getDayStartMillis(long day) {
        // A zero timestamp is returned unchanged rather than moved to local midnight of its day.
        if (day == 0)
            return day;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // Formatting only the date and re-parsing it with 00:00:00 yields local midnight; on
            // failure the input is returned unchanged.
            return format2.parse(format.format(day) + " 00:00:00").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return day;
        }
    }

    /**
     * Compares only the clock time of target_millis against start and end, both inclusive, by
     * placing all three on one fixed reference day. A range cannot wrap past midnight, so start
     * must not be later than end; isNightTime splits its range in two for that reason.
     */
    public static boolean isTimeInRange(String start, String end, long target_millis) {

        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // HH:mm:ss drops the milliseconds, so 23:59:59.500 counts as 23:59:59 and stays inside a
        // range ending there.
        String curTime = format.format(target_millis);
        try {
            Date time = format2.parse("2019-6-12 " + curTime);

            Date start_time = format2.parse("2019-6-12 " + start);

            Date end_time = format2.parse("2019-6-12 " + end);

            return time.getTime() >= start_time.getTime() && time.getTime() <= end_time.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    //是否是夜晚
    public static boolean isNightTime() {
        long now = new Date().getTime();
        // Night runs from 23:00:00 across midnight to 07:00:00, so it is tested as two ranges;
        // bounds are inclusive, so exactly 07:00:00 is night and 07:00:01 is not.
        boolean bs = isTimeInRange("23:00:00", "23:59:59", now);
        boolean bs2 = isTimeInRange("00:00:00", "07:00:00", now);
        return bs || bs2;
    }

    public static boolean isSameDay(long t1, long t2) {
        Date date1 = new Date();
        date1.setTime(t1);
        Date date2 = new Date();
        date2.setTime(t2);
        return isSameDate(date1, date2);
    }

    /**
     * 是否同一天
     */
    public static boolean isSameDate(Date date1, Date date2) {

        // Two dates are the same day when both year and day of year match in the default time
        // zone; day of year alone would match the same date in different years.
        Calendar calDateA = Calendar.getInstance();
        Calendar calDateB = Calendar.getInstance();

        calDateA.setTime(date1);
        int solptA = calDateA.get(Calendar.YEAR);
        int titleA = calDateA.get(Calendar.DAY_OF_YEAR);

        calDateB.setTime(date2);
        int solptB = calDateB.get(Calendar.YEAR);
        int titleB = calDateB.get(Calendar.DAY_OF_YEAR);
        return solptA == solptB
                && titleA == titleB;
    }

    public static boolean isSameYear(long time1, long time2) {
        Calendar calDateA = Calendar.getInstance();
        Calendar calDateB = Calendar.getInstance();
        calDateA.setTimeInMillis(time1);
        int yearA = calDateA.get(Calendar.YEAR);
        calDateB.setTimeInMillis(time2);
        int yearB = calDateB.get(Calendar.YEAR);

        return yearA == yearB;

    }

    public static boolean isToday(long date) {
        return isSameDay(date, System.currentTimeMillis());
    }

    public static boolean isTomorrow(long date) {
        // Tomorrow is the local day after now as given by addDays, so month and year ends are
        // handled by the calendar.
        return isSameDay(date, DateUtils.addDays(System.currentTimeMillis(), 1));
    }

    //终身
    public static boolean isLifelong(Context ctx, long ds) {

        // Now is the start and ds the end, so ds must lie more than 60 whole years ahead for
        // getDurationText to return the lifelong text.
        long ds2 = Calendar.getInstance().getTimeInMillis();
        return ctx.getString(R.string.lifelong).equals(getDurationText(ctx, ds2, ds));

    }

    /**
     * 拼接日期和时间
     */
    public static long combineDateAndTime(long date, long hour_min) {
        // Takes the calendar date from date and the hour, minute and second from hour_min, so
        // milliseconds of both are lost; a parse failure returns hour_min unchanged.
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.CHINA);
        SimpleDateFormat f2 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat f3 = new SimpleDateFormat("H:m:s", Locale.CHINA);
        try {
            return format2.parse(f2.format(date) + " " + f3.format(hour_min)).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return hour_min;
        }
    }

    //周六日
    public static boolean isWeekend(long length) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(length);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        // Saturday and Sunday count as weekend whatever the locale's first day of the week is.
        return dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY;
    }

    /**
     * @param fromDate 开始日期
     * @param toDate   结束日期
     * @throws ParseException 计算两个日期相差的天数
     */
    public static int calendarDaysBetween(long fromDate, long toDate) throws ParseException {
        Date fd = new Date();
        fd.setTime(fromDate);
        Date td = new Date();
        td.setTime(toDate);
        return calendarDaysBetweenDates(fd, td);
    }

    public static int calendarDaysBetweenDates(Date fromDate, Date toDate) throws ParseException {
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd");
        String f = ft.format(fromDate);
        String t = ft.format(toDate);
        // Formatting and re-parsing yyyy-MM-dd moves each date to its local midnight, so the
        // result counts date changes: 23:00 to 01:00 the next day gives 1.
        Date fd = ft.parse(f);
        Date td = ft.parse(t);
        Calendar cal = Calendar.getInstance();
        cal.setTime(fd);
        long t_ = cal.getTimeInMillis();
        cal.setTime(td);
        long t_2 = cal.getTimeInMillis();
        // Rounding instead of truncating absorbs days of 23 or 25 hours when daylight saving
        // starts or ends between the two dates.
        long l2 = Math.round((t_2 - t_) / (1000d * 60 * 60 * 24));
        // The long is turned into int through its text, which throws NumberFormatException if the
        // count falls outside the int range.
        return Integer.parseInt(String.valueOf(l2));
    }

    public static int getHour(long date) {
        SimpleDateFormat f0 = new SimpleDateFormat("H:m:s", Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        String ds = f0.format(c_.getTime());
        // The first field of the H:m:s text is the hour from 0 to 23.
        return Integer.valueOf(ds.split(":")[0]);
    }

    public static String formatTime(long date) {
        SimpleDateFormat f0 = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        return f0.format(c_.getTime());
    }

    public static String formatHourMinute(long date) {
        SimpleDateFormat f0 = new SimpleDateFormat("H:mm", Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        return f0.format(c_.getTime());
    }

    public static String formatMonthDay(long date) {
        SimpleDateFormat f0 = new SimpleDateFormat("M月d日", Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        return f0.format(c_.getTime());
    }

    /**
     * Dates in the current year show as MM.dd and others as yy.MM.dd with a two-digit year; both
     * years are read in the default time zone.
     */
    public static String formatDateShort(long date) {
        SimpleDateFormat f0 = new SimpleDateFormat("yy.MM.dd", Locale.CHINA);
        SimpleDateFormat f2 = new SimpleDateFormat("MM.dd", Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        int Y = c_.get(Calendar.YEAR);
        int M = c_.get(Calendar.MONTH);
        int D = c_.get(Calendar.DATE);
        Calendar c2_ = Calendar.getInstance();
        int Y2 = c2_.get(Calendar.YEAR);
        if (Y2 == Y) {
            return f2.format(c_.getTime());
        } else {
            return f0.format(c_.getTime());
        }
    }

    public static String formatMonthDayLocalized(Context ctx, long date) {
        // The resource string receives the pattern letters as its format arguments, so the
        // resource decides their order and the text around them.
        SimpleDateFormat f0 = new SimpleDateFormat(ctx.getString(R.string.mm_dd_str, "M", "d"), Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        return f0.format(c_.getTime());
    }

    public static String formatChineseMonthDay(long date) {
        SimpleDateFormat f0 = new SimpleDateFormat("M月d日", Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        return f0.format(c_.getTime());
    }

    public static String formatMonthDayDot(long date) {
        SimpleDateFormat f0 = new SimpleDateFormat("M.d", Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        return f0.format(c_.getTime());
    }

    public static String formatMonthDayWeekday(long date) {
        SimpleDateFormat f0 = new SimpleDateFormat("M月d日 E", Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        return f0.format(c_.getTime());
    }

    /**
     * mm:ss reads the minute-of-hour and second fields, so the minute wraps at 60 and hours never
     * appear.
     */
    public static String formatMinuteSecond(long date) {
        SimpleDateFormat f0 = new SimpleDateFormat("mm:ss", Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        return f0.format(c_.getTime());
    }

    /**
     * Within the current year only the month is shown through mm_mm_str; other years add a
     * two-digit year through mm_y_mm_str.
     */
    public static String formatDateYearMonth(Context ctx, long date) {
        SimpleDateFormat f0 = new SimpleDateFormat(ctx.getString(R.string.mm_y_mm_str, "yy", "M"), Locale.CHINA);
        SimpleDateFormat f2 = new SimpleDateFormat(ctx.getString(R.string.mm_mm_str, "M"), Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        int Y = c_.get(Calendar.YEAR);
        int M = c_.get(Calendar.MONTH);
        int D = c_.get(Calendar.DATE);
        Calendar c2_ = Calendar.getInstance();
        c2_.setTime(new Date());
        int Y2 = c2_.get(Calendar.YEAR);
        if (Y2 == Y) {
            return f2.format(c_.getTime());
        } else {
            return f0.format(c_.getTime());
        }
    }

    /**
     * Same current-year rule as formatDateYearMonth with the day added; formatDateLocalized
     * differs only in using a four-digit year for other years.
     */
    public static String formatDateYearMonthDay(Context ctx, long date) {
        SimpleDateFormat f0 = new SimpleDateFormat(ctx.getString(R.string.mm_y_dd_str, "yy", "M", "d"), Locale.CHINA);
        SimpleDateFormat f2 = new SimpleDateFormat(ctx.getString(R.string.mm_dd_str, "M", "d"), Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        int Y = c_.get(Calendar.YEAR);
        int M = c_.get(Calendar.MONTH);
        int D = c_.get(Calendar.DATE);
        Calendar c2_ = Calendar.getInstance();
        c2_.setTime(new Date());
        int Y2 = c2_.get(Calendar.YEAR);
        if (Y2 == Y) {
            return f2.format(c_.getTime());
        } else {
            return f0.format(c_.getTime());
        }
    }

    /**
     * Gives the same yyyy-MM-dd text that the day-snapping helpers build before re-parsing.
     */
    public static String formatIsoDate(long date) {
        SimpleDateFormat f0 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        return f0.format(c_.getTime());
    }

    public static String formatDotDate(long date) {
        SimpleDateFormat f0 = new SimpleDateFormat("yyyy.M.d", Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        return f0.format(c_.getTime());
    }

    public static String formatDisplayDate(long date, boolean useDateDisplay) {

        // Without DateDisplay the text comes from formatDateLocalized; otherwise DateDisplay gives
        // its short text inside the current year and its full text for other years.
        if (!useDateDisplay)
            return formatDateLocalized(DFApp.context, date);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        if (DateUtils.isSameYear(date, System.currentTimeMillis())) {
            return new DateDisplay(c_).toShortString();
        } else {
            return new DateDisplay(c_).toString();
        }

    }

    public static String formatDateLocalized(Context ctx, long date) {
        SimpleDateFormat f0 = new SimpleDateFormat(ctx.getString(R.string.mm_y_dd_str, "yyyy", "M", "d"), Locale.CHINA);
        SimpleDateFormat f2 = new SimpleDateFormat(ctx.getString(R.string.mm_dd_str, "M", "d"), Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        int Y = c_.get(Calendar.YEAR);
        int M = c_.get(Calendar.MONTH);
        int D = c_.get(Calendar.DATE);
        Calendar c2_ = Calendar.getInstance();
        c2_.setTime(new Date());
        int Y2 = c2_.get(Calendar.YEAR);
        if (Y2 == Y) {
            return f2.format(c_.getTime());
        } else {

            return f0.format(c_.getTime());
        }
    }

    public static String formatDayOfMonth(long date) {
        SimpleDateFormat f0 = new SimpleDateFormat("d", Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        return f0.format(c_.getTime());
    }

    public static int getMinute(long date) {
        SimpleDateFormat f0 = new SimpleDateFormat("H:m:s", Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        String ds = f0.format(c_.getTime());
        // Index 1 of the H:m:s text is the minute from 0 to 59.
        return Integer.valueOf(ds.split(":")[1]);
    }

    public static String formatShortDateDot(long date) {
        SimpleDateFormat f0 = new SimpleDateFormat("yy.M.d", Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        return f0.format(c_.getTime());
    }

    public static String formatYearMonthDot(long date) {
        SimpleDateFormat f0 = new SimpleDateFormat("yyyy.M", Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        return f0.format(c_.getTime());
    }

    public static String formatDateTime(long date) {
        SimpleDateFormat f0 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Calendar c_ = Calendar.getInstance();
        c_.setTimeInMillis(date);
        return f0.format(c_.getTime());
    }

    public static long getDayEndMillis(long day) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            // Ends the local day at 23:59:59 with zero milliseconds, so times in the last 999
            // milliseconds of the day lie after the returned value; on failure day is returned
            // unchanged.
            return format2.parse(format.format(day) + " 23:59:59").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return day;
        }
    }

    /**
     * Takes a 1-based month number; any value outside 1 to 12 falls through to an empty string.
     */
    public static String getMonthName(int month) {
        switch (month) {
            case 1:
                return "January";
            case 2:
                return "February";
            case 3:
                return "March";
            case 4:
                return "April";
            case 5:
                return "May";
            case 6:
                return "June";
            case 7:
                return "July";
            case 8:
                return "August";
            case 9:
                return "September";
            case 10:
                return "October";
            case 11:
                return "November";
            case 12:
                return "December";
        }
        return "";
    }

    public static Date addCalendarField(Date date, int number, int calendarField) {
        Date dateTime = null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adds number units of calendarField, then the result passes through seconds-precision
        // text and Timestamp.valueOf, both in the default time zone, so the returned Date has zero
        // milliseconds.
        calendar.add(calendarField, number);

        SimpleDateFormat dateFormatLong = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);


        dateTime = Timestamp.valueOf(dateFormatLong.format(calendar.getTime()));
        return dateTime;

    }
}
