/*
 * Static date helpers built on Calendar and SimpleDateFormat in the default time zone and locale.
 * Most methods load a Date into a Calendar, adjust fields and read a Date back; in methods built
 * on getCalendar, addField or startOfField a null date means the current moment. Start-of-period
 * methods share startOfField and clearTime, so their results fall at midnight. Parsing tries fixed
 * patterns and keeps a result only if formatting it back gives the input, and formatting goes
 * through format2 with defaultPattern as fallback. The millisecond constants drive differences,
 * additions and the wording of formatRelative.
 */
package app.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * Fixed-length units: a day is always 24 hours, a month 30 days and a year 365 days, so values
     * built on them do not follow daylight-saving shifts or leap days.
     */
    public final static long MILLIS_PER_DAY = 24 * 3600 * 1000L;
    public final static long MILLIS_PER_HOUR = 3600 * 1000L;
    public final static long MILLIS_PER_MINUTE = 60 * 1000L;
    public final static long MILLIS_PER_30_DAYS = 30 * MILLIS_PER_DAY;
    public final static long MILLIS_PER_WEEK = 7 * MILLIS_PER_DAY;

    public final static long MILLIS_PER_YEAR = 365 * MILLIS_PER_DAY;

    /**
     * Read in order by parseFlexible, covering date-time and date-only text in dashed, dotted and
     * digits-only forms.
     */
    private static final String[] DATE_PATTERNS = new String[]{
            "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd HH:mm:ss",
            "yyyy-MM-dd HH:mm", "yyyy.MM.dd HH:mm",
            "yyyyMMddHHmmss", "yyyyMMddHHmm",
            "yyyy-MM-dd", "yyyy.MM.dd", "yyyyMMdd",
    };

    public final static String[] CONSTELLATIONS = {"水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "魔羯座"};
    /**
     * Entry m is the first day of 0-based month m that belongs to CONSTELLATIONS[m]; earlier days
     * in that month belong to the previous entry.
     */
    private final static int[] CONSTELLATION_START_DAYS = {20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22};

    /**
     * Used by parseDate, format2 and formatRelative when no pattern is given.
     */
    private static String defaultPattern = "yyyy-MM-dd";


    /**
     * 获得一年的开始日期时间
     *
     * @return
     */
    public static Date startOfCurrentYear() {
        return startOfYear(new Date());
    }

    public static Date startOfYear(Date date) {
        // createDate clears the time, so the result is January 1 at midnight of the given date's
        // year.
        return createDate(getYear(date), 1, 1);
    }

    /**
     * 计算两个日期相隔的天数。
     *
     * @param startDate 日期1
     * @param endDate   日期2
     * @return
     */
    public static int daysBetween(Date startDate, Date endDate) {
        // Whole days by truncating the millisecond difference: 36 hours gives 1, and an end before
        // the start gives a negative count.
        return (int) diffInUnits(startDate, endDate, MILLIS_PER_DAY);
    }

    public static long millisBetween(Date first, Date second) {
        long m1 = first.getTime();
        long m2 = second.getTime();
        // Positive when second is later than first.
        return m2 - m1;
    }

    /**
     * 计算两个日期相隔的周数
     *
     * @param startDate 日期1
     * @param endDate   日期2
     * @return
     */
    public static int weeksBetween(Date startDate, Date endDate) {
        return (int) diffInUnits(startDate, endDate, MILLIS_PER_WEEK);
    }

    /**
     * 获得当月的最后的日期时间<br>
     *
     * @return
     */
    public static Date endOfCurrentMonth() {
        // A null date makes startOfMonth use the current month.
        return endOfMonth(null);
    }

    /**
     * 传入任意的日期时间，获得该日期所在月的最后的日期时间<br>
     *
     * @param date
     * @return
     */
    public static Date endOfMonth(Date date) {
        // Goes to day 1, forward one month, back one day, then clears the time, so the result is
        // midnight at the start of the last day; any date in February 1996 gives February 29 1996
        // 00:00.
        Calendar cal = getCalendar(startOfMonth(date));
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.DATE, -1);
        return clearTime(cal);
    }

    /**
     * 获得给定时间的月
     *
     * @param date
     * @return
     */
    public static int getMonth(Date date) {
        // Calendar.MONTH is 0-based, so March gives 2.
        return getCalendar(date).get(Calendar.MONTH);
    }

    /**
     * 计算两个日期相差多少个给定的时间单位，取整数
     *
     * @param startDate
     * @param endDate
     * @param unit
     * @return
     */
    public static long diffInUnits(Date startDate, Date endDate, long unit) {
        // Long division truncates toward zero.
        return millisBetween(startDate, endDate) / unit;
    }


    /**
     * 获得星期几
     *
     * @param date
     * @return
     */
    public static int getDayOfWeek(Date date) {
        // 1 is Sunday through 7 Saturday, as in Calendar.
        return getCalendar(date).get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取某月的第一天是星期几 （1=星期天  2=星期一 ……）
     *
     * @param date
     * @return
     */
    public static int getDayOfWeekOfMonthStart(Date date) {
        return getDayOfWeek(startOfMonth(date));
    }

    /**
     * 获取某月的最后一天是星期几 （1=星期天  2=星期一 ……）
     *
     * @param date
     * @return
     */
    public static int getDayOfWeekOfMonthEnd(Date date) {
        return getDayOfWeek(endOfMonth(date));
    }


    /**
     * 获得年
     *
     * @param date
     * @return
     */
    public static int getYear(Date date) {
        return getCalendar(date).get(Calendar.YEAR);
    }

    public static boolean isBetweenInclusive(Date date, Date lower, Date upper) {
        // Both bounds count as inside the range.
        return (date.after(lower) || date.equals(lower)) && (date.before(upper) || date.equals(upper));
    }

    /**
     * 该年是否是闰年
     *
     * @param year
     * @return
     */
    public static boolean isLeapYear(int year) {
        // Multiplying the integer quotient back tests divisibility: 1900 is divisible by 4 and 100
        // but not 400, so false; 2000 is true; 2024 is divisible by 4 but not 100, so true.
        if (((year / 4) * 4) != year) {
            return false;
        } else if (((year / 100) * 100) != year) {
            return true;
        } else if (((year / 400) * 400) != year) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 今天是否是周末
     *
     * @return
     */

    public static boolean isWeekendToday() {
        // A null date makes isWeekend check today.
        return isWeekend(null);
    }

    /**
     * 是否是周末
     *
     * @param date
     * @return
     */
    public static boolean isWeekend(Date date) {
        // Without a date the calendar stays at the current moment.
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY || day == Calendar.SATURDAY;
    }

    /**
     * 打印示例
     *
     * @param args
     */
    public static void printSamples(String[] args) {

        // Writes sample results to standard output for fixed dates and the current time.
        System.out.println(getZodiacAnimal(1973));
        System.out.println(getZodiacAnimalOf(new Date()));
        System.out.println(getConstellation(DateUtils.createDate(1973, 5, 12)));


        // Each getInstance call creates a new Calendar, so this prints false.
        System.out.println(Calendar.getInstance() == Calendar.getInstance());
        System.out.println(startOfDay(new Date()));

        System.out.println(new Date());

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);

        System.out.println(startOfCurrentMonth());
        System.out.println(endOfMonth(DateUtils.createDate(1996, 2, 1)));
        System.out.println(formatRelative(DateUtils.createDate(2009, 5, 1)));
        System.out.println(formatRelative(DateUtils.createDate(2010, 5, 1)));
        System.out.println(formatRelative(DateUtils.createDate(2010, 12, 21)));
        System.out.println(isOnOrBefore(DateUtils.createDate(2009, 5, 1), new Date()));
        System.out.println(isOnOrAfter(DateUtils.createDate(2009, 5, 1), new Date()));

        System.out.println(isBetweenInclusive(DateUtils.createDate(2009, 11, 24), DateUtils.createDate(2009, 11, 30), DateUtils.createDate(2009, 11, 25)));

    }

    public static Date createDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // The time is cleared before the date fields are set; month is 1-based here and converted
        // to Calendar's 0-based form, and out-of-range days roll over leniently, so (2009, 11, 31)
        // gives December 1.
        clearTime(calendar);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DATE, day);
        return calendar.getTime();
    }

    /**
     * 返回两个日期中较晚的一个日期
     */
    public static Date laterOf(Date d1, Date d2) {
        // On a tie d2 is returned.
        return d1.getTime() <= d2.getTime() ? d2 : d1;
    }

    /**
     * 返回两个日期中较早的一个日期
     */
    public static Date earlierOf(Date d1, Date d2) {
        // On a tie d2 is returned.
        return d1.getTime() >= d2.getTime() ? d2 : d1;
    }

    /**
     * 根据默认的日期格式转换字符串为一个日期对象。
     *
     * @param strDate 日期字符串
     * @return
     */
    public static Date parseDate(String strDate) {
        // Uses defaultPattern, yyyy-MM-dd.
        return parseWithPattern(strDate, getDefaultPattern());
    }

    /**
     * 将字符串格式的日期转换为一个日期(java.util.Date)对象。
     *
     * @param strDate 日期字符串
     * @param pattern 日期格式
     * @return
     */
    public final static Date parseWithPattern(String strDate, String pattern) {
        try {
            // SimpleDateFormat parses leniently and can stop before the end of the text, so
            // trailing characters are ignored; only a ParseException becomes null.
            return new SimpleDateFormat(pattern).parse(strDate);
        } catch (ParseException pe) {
            return null;
        }
    }

    /**
     * 尝试解析日期，支持自动识别以下格式，也支持毫秒时间戳，都不能解析时返回null。<br>
     * 2010.01.11<br>
     * 2010.01.11 13:30<br>
     * 2010.01.11 13:30:59<br>
     * 2010-01-11<br>
     * 2010-01-11 13:30<br>
     * 2010-01-11 13:30:59<br>
     * 20100111<br>
     * 201001111530<br>
     * 20100111153059<br>
     */
    public final static Date parseFlexible(String str) {
        // Null or whitespace-only input returns null at once.
        if (StringUtils.isBlank(str)) {
            return null;
        }
        for (String pattern : DATE_PATTERNS) {
            Date date = parseWithPattern(str, pattern);
            // The round trip rejects lenient rollovers and partial matches: 2010-13-01 parses
            // under yyyy-MM-dd as January 2011 but reformats as 2011-01-01, so that pattern is
            // skipped.
            if (date != null && str.equals(format2(date, pattern))) {
                return date;
            }
        }
        try {
            // Digit strings that fit no pattern are read as milliseconds since the epoch; a
            // NumberFormatException falls through to null.
            return new Date(Long.parseLong(str));
        } catch (Exception e) {
        }
        return null;
    }

    public static final String[] ZODIAC_ANIMALS = {"猴", "鸡", "狗", "猪", "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊"};

    /**
     * 根据传入的年算出生肖
     *
     * @param year
     * @return
     */
    public static String getZodiacAnimal(int year) {
        // The index is the remainder by 12, so 1973 gives entry 1 and 1980 entry 0.
        return ZODIAC_ANIMALS[year % 12];
    }

    /**
     * Calendar-aware addition starting from date, or from now when date is null.
     */
    private static Date addField(int field, int amount, Date date) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        cal.add(field, amount);
        return cal.getTime();
    }

    /**
     * 在传入的日期之后或者等于
     */
    public static boolean isOnOrAfter(Date date, Date begin) {
        return date.after(begin) || date.equals(begin);
    }

    /**
     * 在传入的日期之前或者等于
     */
    public static boolean isOnOrBefore(Date date, Date end) {
        return date.before(end) || date.equals(end);
    }

    /**
     * 获得日期对应的星座
     *
     * @param date
     * @return
     */
    public static String getConstellation(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DATE);
        // Days before the month's start day belong to the previous sign: May 12 is month 4 and
        // below 21, so index 3; January 10 gives -1, which wraps to the last entry.
        int index = day < CONSTELLATION_START_DAYS[month] ? month - 1 : month;
        return index >= 0 ? CONSTELLATIONS[index] : CONSTELLATIONS[11];
    }

    /**
     * 获取日期所在的生肖年
     *
     * @return
     */
    public static String getZodiacAnimalOf(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return getZodiacAnimal(cal.get(Calendar.YEAR));
    }

    public static String formatRelative(Date date) {
        // Positive for past dates; a future date flips the sign and switches the suffix.
        long millis = System.currentTimeMillis() - date.getTime();
        String suffix = "前";
        if (millis < 0) {
            millis = -millis;
            suffix = "后";
        }

        // From one 365-day year on, the plain date in defaultPattern is shown.
        if (millis >= MILLIS_PER_YEAR) {
            return format2(date, DateUtils.getDefaultPattern());
        } else if (millis >= 60 * MILLIS_PER_DAY) { //60天
            // Adding half a 30-day month before dividing rounds to the nearest month: 75 days
            // becomes 90, giving 3.
            millis += 15 * MILLIS_PER_DAY;
            int month = (int) (millis / MILLIS_PER_30_DAYS);
            return month + "个月" + suffix;
        } else if (millis > MILLIS_PER_WEEK) {
            // Weeks, days, hours and minutes use the same half-unit rounding: 10 days plus 3.5 is
            // 13.5, so 1 week; 36 hours plus 12 is 48, so 2 days.
            millis += (MILLIS_PER_WEEK / 2);
            return (int) (millis / MILLIS_PER_WEEK) + "周" + suffix;
        } else if (millis > MILLIS_PER_DAY) {
            millis += MILLIS_PER_DAY / 2;
            return (int) (millis / MILLIS_PER_DAY) + "天" + suffix;
        } else if (millis > MILLIS_PER_HOUR) {
            millis += MILLIS_PER_HOUR / 2;
            return (int) (millis / MILLIS_PER_HOUR) + "小时" + suffix;
        } else if (millis > MILLIS_PER_MINUTE) {
            millis += MILLIS_PER_MINUTE / 2;
            return (int) (millis / MILLIS_PER_MINUTE) + "分钟" + suffix;
        } else {
            // Under a minute the seconds are truncated, not rounded.
            return (millis / 1000) + "秒" + suffix;
        }
    }

    public static String format2(Date date, String pattern) {
        // A null date means now and a null pattern means defaultPattern; a new formatter is built
        // per call, so no SimpleDateFormat instance is shared between threads.
        if (date == null) {
            date = new Date();
        }
        if (pattern == null) {
            pattern = getDefaultPattern();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 根据日期的来获得Calendar
     *
     * @param date
     * @return
     */
    public static Calendar getCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }


    /**
     * 清除date的时间部分
     *
     * @param date
     * @return
     */
    private static Date clearTime(Calendar date) {
        // Sets the hour to 0 and clears the smaller fields, changing the given calendar as well as
        // returning its time.
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.clear(Calendar.MINUTE);
        date.clear(Calendar.SECOND);
        date.clear(Calendar.MILLISECOND);
        return date.getTime();
    }

    /**
     * 获得一天的开始的日期时间，即凌晨
     *
     * @param date
     * @return
     */
    public static Date startOfDay(Date date) {
        return clearTime(getCalendar(date));
    }

    /**
     * 返回当前日期时间相对现在的描述，参考formatRelative(Date date)
     *
     * @return
     */
    public static String formatNowRelative() {
        return formatRelative(new Date());
    }

    /**
     * 格式化当前日期，如果不传递格式则使用默认的日期格式
     *
     * @param pattern
     * @return
     */
    public static String formatNow(String pattern) {
        return format2(new Date(), pattern);
    }

    /**
     * 增加一定的天数
     *
     * @param date
     * @param count
     * @return
     */
    public static Date addDays(Date date, int count) {
        // Adds whole 24-hour spans; count is widened to long before multiplying, so large counts
        // do not overflow int.
        return addMillis(date, count * MILLIS_PER_DAY);
    }


    /**
     * 增加一定的月数
     *
     * @param date
     * @param count
     * @return
     */
    public static Date addMonths(Date date, int count) {
        // Calendar month addition clamps to the month's end, so January 31 plus one month gives
        // the last day of February.
        return addField(Calendar.MONTH, count, date);
    }

    /**
     * 增加一定的毫秒数
     *
     * @param date
     * @param millis
     * @return
     */
    public static Date addMillis(Date date, long millis) {
        return new Date(date.getTime() + millis);
    }

    /**
     * 增加一定的周数
     *
     * @param date
     * @param count
     * @return
     */
    public static Date addWeeks(Date date, int count) {
        // Adds fixed 7-day spans in milliseconds.
        return addMillis(date, count * MILLIS_PER_WEEK);
    }

    /**
     * 增加一定的年数
     *
     * @param date
     * @param count
     * @return
     */
    public static Date addYears(Date date, int count) {
        // February 29 plus one year lands on February 28.
        return addField(Calendar.YEAR, count, date);
    }


    /**
     * 获得默认的日期格式
     */
    public static String getDefaultPattern() {
        return defaultPattern;
    }


    public static int getDayOfMonth(Date date) {
        return getCalendar(date).get(Calendar.DAY_OF_MONTH);
    }

    private static Date startOfField(int interval, Date date) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        // Setting the field to 1 gives day 1 for DAY_OF_MONTH, or Sunday (Calendar.SUNDAY is 1)
        // within the current week for DAY_OF_WEEK, where the week's extent follows the default
        // locale's first day of week.
        cal.set(interval, 1);
        return clearTime(cal);
    }

    /**
     * 获得当月的开始的日期时间
     *
     * @return
     */
    public static Date startOfCurrentMonth() {
        return startOfMonth(null);
    }

    /**
     * 获得一月的开始日期时间<br>
     *
     * @param date 日期（为NULL就使用的是现在的时间）
     * @return 开始的日期时间
     */
    public static Date startOfMonth(Date date) {
        return startOfField(Calendar.DAY_OF_MONTH, date);
    }

    /**
     * Gives the same result as startOfCurrentMonth.
     */
    public static Date startOfMonthToday() {
        return startOfMonth(null);
    }

    /**
     * 获得当前的季度开始的日期时间 <br>
     *
     * @param date
     * @return
     */
    public static Date startOfQuarter(Date date) {
        Date startOfMonth = startOfMonth(date);
        int month = getMonth(startOfMonth);
        int offset = month % 3;
        // Steps back to the quarter's first month: February is month 1, offset 1, giving January
        // 1; January, April, July and October come back unchanged.
        return offset > 0 ? addMonths(startOfMonth, -offset) : startOfMonth;
    }

    /**
     * 获得当周的开始的日期时间
     *
     * @return
     */
    public static Date startOfCurrentWeek() {
        // Binds to the Sunday-based DateUtils.startOfWeek, even when reached through
        // DateTimeUtils.
        return startOfWeek(null);
    }

    /**
     * 获得一周的开始日期时间<br>
     *
     * @param date 日期（为NULL就使用的是现在的时间）
     * @return 开始的日期时间
     */
    public static Date startOfWeek(Date date) {
        return startOfField(Calendar.DAY_OF_WEEK, date);
    }
}
