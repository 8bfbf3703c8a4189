/*
 * Stand-in for the title parser library the app calls as com.ticktick.task.utils.TitleParserLib
 * (not served by any registry here), written from its callers (app.date.parser.DateParser and
 * ParserDateHelper): parseTitle finds the date, time and repeat phrases of a task title, Chinese
 * or English, and answers them as the JSON ParserDateHelper reads:
 * {"recognizeStrings":[...], "startDate":"yyyy-MM-dd'T'HH:mm:ss", "dueDate":"", "isAllDay":bool,
 *  "reminder":[...], "repeatFlag":"RRULE:FREQ=..."}; an empty string when nothing is found.
 */
package com.ticktick.task.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds date, time and repeat phrases in a task title by running three passes in a fixed order:
 * repeats, then dates, then times. The passes share one Result, and each records the character
 * spans it matched; the date and time passes skip any match that overlaps an earlier span, through
 * free. Each pass stops at its first accepted rule. When no span is found, parseTitle answers an
 * empty string. Otherwise it sets the found date (or the reference time) to the found hour, or to
 * midnight when none is found, and answers JSON. That JSON carries the matched substrings in title
 * order, a zero-offset reminder when an hour was set, and the repeat rule. A time alone that has
 * already passed today moves to the next day. isAllDay is true only when no hour was found and
 * useAllDay was passed as true.
 */
public class TitleParserLib {

    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String NUM = "[0-9零〇一二两三四五六七八九十]+";
    private static final String[] CN_WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final String[] EN_WEEK = {"sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
    private static final String[] EN_WEEK_SHORT = {"sun", "mon", "tue", "wed", "thu", "fri", "sat"};
    private static final String[] RRULE_DAY = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
    private static final String[] EN_MONTH = {"jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec"};

    /** hours for 凌晨, 早上, 中午, 下午, 傍晚, 晚上, 深夜, 半夜 when no hour is given */
    private int earlier = 5, morning = 9, noon = 12, afternoon = 13, evening = 17, night = 20, lateNight = 23, midnight = 0;
    /** first day of the week (Calendar.SUNDAY or Calendar.MONDAY) for 下周/next week */
    private int defaultStartDay = Calendar.MONDAY;
    private String holidayDay;
    private boolean is24DateFormat = true;
    private boolean isUsOrUkDateFormat = true;

    public void setCustomizeHour(int earlier, int morning, int noon, int afternoon, int evening, int night, int lateNight, int midnight) {
        this.earlier = earlier;
        this.morning = morning;
        this.noon = noon;
        this.afternoon = afternoon;
        this.evening = evening;
        this.night = night;
        this.lateNight = lateNight;
        this.midnight = midnight;
    }

    public void setDefaultStartDay(int startDay) {
        defaultStartDay = startDay;
    }

    public void setHolidayDay(String holiday) {
        holidayDay = holiday;
    }

    public void setIs24DateFormat(boolean is24) {
        is24DateFormat = is24;
    }

    /** true: "3/5" is month/day (US); false: day/month (UK) */
    public void setIsUsOrUkDateFormat(boolean isUsOrUk) {
        isUsOrUkDateFormat = isUsOrUk;
    }

    /** what one parse found */
    private static final class Result {
        final List<int[]> spans = new ArrayList<>();
        Calendar date;
        int hour = -1;
        int minute = 0;
        String repeat;
    }

    public String parseTitle(String title, String currentTime, boolean useAllDay, String lang) {
        if (title == null || title.trim().isEmpty()) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        try {
            now.setTime(new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(currentTime));
        } catch (Exception ignored) {
            // an unreadable reference time means now
        }
        Result r = new Result();
        String lower = title.toLowerCase(Locale.US);
        repeats(title, lower, now, r);
        dates(title, lower, now, r);
        times(title, lower, r);
        if (r.spans.isEmpty()) {
            return "";
        }
        Calendar start = r.date != null ? (Calendar) r.date.clone() : (Calendar) now.clone();
        boolean allDay = r.hour < 0;
        if (allDay) {
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
        } else {
            start.set(Calendar.HOUR_OF_DAY, r.hour);
            start.set(Calendar.MINUTE, r.minute);
            // a time alone that has passed today means tomorrow
            if (r.date == null && r.repeat == null && start.before(now)) {
                start.add(Calendar.DAY_OF_MONTH, 1);
            }
        }
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        r.spans.sort((a, b) -> a[0] - b[0]);
        try {
            JSONObject json = new JSONObject();
            JSONArray strings = new JSONArray();
            for (int[] span : r.spans) {
                strings.put(title.substring(span[0], span[1]));
            }
            json.put("recognizeStrings", strings);
            json.put("startDate", new SimpleDateFormat(DATE_FORMAT, Locale.US).format(start.getTime()));
            json.put("dueDate", "");
            json.put("isAllDay", allDay && useAllDay);
            JSONArray reminder = new JSONArray();
            if (!allDay) {
                reminder.put("TRIGGER:PT0S");
            }
            json.put("reminder", reminder);
            json.put("repeatFlag", r.repeat == null ? "" : r.repeat);
            return json.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static boolean free(Result r, int start, int end) {
        for (int[] s : r.spans) {
            if (start < s[1] && end > s[0]) {
                return false;
            }
        }
        return true;
    }

    private static void take(Result r, Matcher m) {
        r.spans.add(new int[]{m.start(), m.end()});
    }

    /** 0..99 from digits or Chinese numerals (三, 十二, 二十五, 两) */
    static int number(String s) {
        if (s.matches("[0-9]+")) {
            return Integer.parseInt(s);
        }
        String digits = "零一二三四五六七八九";
        s = s.replace('两', '二').replace('〇', '零');
        int ten = s.indexOf('十');
        if (ten < 0) {
            int v = 0;
            for (char c : s.toCharArray()) v = v * 10 + Math.max(0, digits.indexOf(c));
            return v;
        }
        int high = ten == 0 ? 1 : Math.max(0, digits.indexOf(s.charAt(ten - 1)));
        int low = ten == s.length() - 1 ? 0 : Math.max(0, digits.indexOf(s.charAt(ten + 1)));
        return high * 10 + low;
    }

    private static int cnWeekday(String s) {
        if (s.equals("天") || s.equals("日")) {
            return 0;
        }
        for (int i = 1; i < 7; i++) {
            if (CN_WEEK[i].equals(s)) return i;
        }
        return s.equals("七") ? 0 : -1;
    }

    private static int enWeekday(String s) {
        for (int i = 0; i < 7; i++) {
            if (s.startsWith(EN_WEEK_SHORT[i])) return i;
        }
        return -1;
    }

    private void repeats(String title, String lower, Calendar now, Result r) {
        Matcher m;
        if ((m = Pattern.compile("每年(" + NUM + ")月(?:(" + NUM + ")[日号])?").matcher(title)).find()) {
            r.repeat = "RRULE:FREQ=YEARLY;INTERVAL=1";
            r.date = nextDate(now, number(m.group(1)), m.group(2) == null ? 1 : number(m.group(2)));
            take(r, m);
        } else if ((m = Pattern.compile("每(?:个)?(?:周|星期|礼拜)([一二三四五六日天七])").matcher(title)).find()) {
            int day = cnWeekday(m.group(1));
            r.repeat = "RRULE:FREQ=WEEKLY;INTERVAL=1;BYDAY=" + RRULE_DAY[day];
            r.date = nextWeekday(now, day, false);
            take(r, m);
        } else if ((m = Pattern.compile("每(?:个)?月(" + NUM + ")[日号]").matcher(title)).find()) {
            int day = number(m.group(1));
            r.repeat = "RRULE:FREQ=MONTHLY;INTERVAL=1;BYMONTHDAY=" + day;
            r.date = nextMonthDay(now, day);
            take(r, m);
        } else if ((m = Pattern.compile("每个?工作日|工作日").matcher(title)).find()) {
            r.repeat = "RRULE:FREQ=WEEKLY;INTERVAL=1;BYDAY=MO,TU,WE,TH,FR";
            take(r, m);
        } else if ((m = Pattern.compile("每天|每日|天天").matcher(title)).find()) {
            r.repeat = "RRULE:FREQ=DAILY;INTERVAL=1";
            take(r, m);
        } else if ((m = Pattern.compile("每(?:个)?(?:周|星期|礼拜)").matcher(title)).find()) {
            r.repeat = "RRULE:FREQ=WEEKLY;INTERVAL=1;BYDAY=" + RRULE_DAY[now.get(Calendar.DAY_OF_WEEK) - 1];
            take(r, m);
        } else if ((m = Pattern.compile("每(?:个)?月").matcher(title)).find()) {
            r.repeat = "RRULE:FREQ=MONTHLY;INTERVAL=1;BYMONTHDAY=" + now.get(Calendar.DAY_OF_MONTH);
            take(r, m);
        } else if ((m = Pattern.compile("每年").matcher(title)).find()) {
            r.repeat = "RRULE:FREQ=YEARLY;INTERVAL=1";
            take(r, m);
        } else if ((m = Pattern.compile("\\bevery (sunday|monday|tuesday|wednesday|thursday|friday|saturday)s?\\b").matcher(lower)).find()) {
            int day = enWeekday(m.group(1));
            r.repeat = "RRULE:FREQ=WEEKLY;INTERVAL=1;BYDAY=" + RRULE_DAY[day];
            r.date = nextWeekday(now, day, false);
            take(r, m);
        } else if ((m = Pattern.compile("\\b(every ?weekday|weekdays)\\b").matcher(lower)).find()) {
            r.repeat = "RRULE:FREQ=WEEKLY;INTERVAL=1;BYDAY=MO,TU,WE,TH,FR";
            take(r, m);
        } else if ((m = Pattern.compile("\\b(every ?day|daily)\\b").matcher(lower)).find()) {
            r.repeat = "RRULE:FREQ=DAILY;INTERVAL=1";
            take(r, m);
        } else if ((m = Pattern.compile("\\b(every ?week|weekly)\\b").matcher(lower)).find()) {
            r.repeat = "RRULE:FREQ=WEEKLY;INTERVAL=1;BYDAY=" + RRULE_DAY[now.get(Calendar.DAY_OF_WEEK) - 1];
            take(r, m);
        } else if ((m = Pattern.compile("\\b(every ?month|monthly)\\b").matcher(lower)).find()) {
            r.repeat = "RRULE:FREQ=MONTHLY;INTERVAL=1;BYMONTHDAY=" + now.get(Calendar.DAY_OF_MONTH);
            take(r, m);
        } else if ((m = Pattern.compile("\\b(every ?year|yearly|annually)\\b").matcher(lower)).find()) {
            r.repeat = "RRULE:FREQ=YEARLY;INTERVAL=1";
            take(r, m);
        }
    }

    private static Calendar day(Calendar now, int addDays) {
        Calendar c = (Calendar) now.clone();
        c.add(Calendar.DAY_OF_MONTH, addDays);
        return c;
    }

    /** the coming weekday (today counts); nextWeek: the weekday of the week after this one */
    private Calendar nextWeekday(Calendar now, int weekday, boolean nextWeek) {
        Calendar c = (Calendar) now.clone();
        int today = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (!nextWeek) {
            c.add(Calendar.DAY_OF_MONTH, (weekday - today + 7) % 7);
            return c;
        }
        int first = defaultStartDay - 1;
        int sinceStart = (today - first + 7) % 7;
        c.add(Calendar.DAY_OF_MONTH, 7 - sinceStart + (weekday - first + 7) % 7);
        return c;
    }

    private static Calendar nextDate(Calendar now, int month, int dayOfMonth) {
        Calendar c = (Calendar) now.clone();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (c.get(Calendar.YEAR) == now.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) < now.get(Calendar.DAY_OF_YEAR)) {
            c.add(Calendar.YEAR, 1);
        }
        return c;
    }

    private static Calendar nextMonthDay(Calendar now, int dayOfMonth) {
        Calendar c = (Calendar) now.clone();
        if (dayOfMonth < now.get(Calendar.DAY_OF_MONTH)) {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.add(Calendar.MONTH, 1);
        }
        c.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return c;
    }

    private void dates(String title, String lower, Calendar now, Result r) {
        Matcher m;
        // 2021年3月5日, 3月5日, 3月5号
        m = Pattern.compile("(?:(\\d{4})年)?(" + NUM + ")月(" + NUM + ")[日号]?").matcher(title);
        while (m.find()) {
            if (!free(r, m.start(), m.end())) continue;
            Calendar c = m.group(1) != null ? (Calendar) now.clone() : nextDate(now, number(m.group(2)), number(m.group(3)));
            if (m.group(1) != null) {
                c.set(Integer.parseInt(m.group(1)), number(m.group(2)) - 1, 1);
                c.set(Calendar.DAY_OF_MONTH, Math.min(number(m.group(3)), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
            }
            r.date = c;
            take(r, m);
            return;
        }
        String[][] relative = {{"大后天", "3"}, {"后天", "2"}, {"明天", "1"}, {"明日", "1"}, {"今天", "0"}, {"今日", "0"}, {"今晚", "0"}};
        for (String[] rel : relative) {
            int i = title.indexOf(rel[0]);
            if (i >= 0 && free(r, i, i + rel[0].length())) {
                r.date = day(now, Integer.parseInt(rel[1]));
                r.spans.add(new int[]{i, i + rel[0].length()});
                if (rel[0].equals("今晚")) {
                    r.hour = night;
                }
                return;
            }
        }
        m = Pattern.compile("(" + NUM + ")天[后以]后?").matcher(title);
        if (m.find() && free(r, m.start(), m.end())) {
            r.date = day(now, number(m.group(1)));
            take(r, m);
            return;
        }
        m = Pattern.compile("(下下|下个?|这个?|本)?(?:周|星期|礼拜)([一二三四五六日天])").matcher(title);
        if (m.find() && free(r, m.start(), m.end())) {
            String prefix = m.group(1) == null ? "" : m.group(1);
            int weekday = cnWeekday(m.group(2));
            Calendar c = nextWeekday(now, weekday, prefix.startsWith("下"));
            if (prefix.equals("下下")) c.add(Calendar.DAY_OF_MONTH, 7);
            if (prefix.startsWith("这") || prefix.equals("本")) {
                int first = defaultStartDay - 1;
                c = (Calendar) now.clone();
                c.add(Calendar.DAY_OF_MONTH, (weekday - first + 7) % 7 - (now.get(Calendar.DAY_OF_WEEK) - 1 - first + 7) % 7);
            }
            r.date = c;
            take(r, m);
            return;
        }
        m = Pattern.compile("(?<![0-9零一二两三四五六七八九十月])(" + NUM + ")[号日](?![0-9])").matcher(title);
        if (m.find() && free(r, m.start(), m.end()) && number(m.group(1)) >= 1 && number(m.group(1)) <= 31) {
            r.date = nextMonthDay(now, number(m.group(1)));
            take(r, m);
            return;
        }
        // English
        m = Pattern.compile("\\b(\\d{4})-(\\d{1,2})-(\\d{1,2})\\b").matcher(lower);
        if (m.find() && free(r, m.start(), m.end())) {
            Calendar c = (Calendar) now.clone();
            c.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
            r.date = c;
            take(r, m);
            return;
        }
        m = Pattern.compile("\\b(day after tomorrow|tomorrow|today|tonight|tmr)\\b").matcher(lower);
        if (m.find() && free(r, m.start(), m.end())) {
            String w = m.group(1);
            r.date = day(now, w.startsWith("day after") ? 2 : w.equals("tomorrow") || w.equals("tmr") ? 1 : 0);
            if (w.equals("tonight")) r.hour = night;
            take(r, m);
            return;
        }
        m = Pattern.compile("\\bin (\\d+) days?\\b").matcher(lower);
        if (m.find() && free(r, m.start(), m.end())) {
            r.date = day(now, Integer.parseInt(m.group(1)));
            take(r, m);
            return;
        }
        m = Pattern.compile("\\b(?:(next|this|on) )?(sun|mon|tue|wed|thu|fri|sat)[a-z]*\\b").matcher(lower);
        while (m.find()) {
            String word = lower.substring(m.start(2), m.end());
            if (!free(r, m.start(), m.end()) || !(word.length() == 3 || word.endsWith("day") || word.equals("tues") || word.equals("thurs"))) continue;
            r.date = nextWeekday(now, enWeekday(m.group(2)), "next".equals(m.group(1)));
            take(r, m);
            return;
        }
        m = Pattern.compile("\\b(?:(\\d{1,2}) )?(jan|feb|mar|apr|may|jun|jul|aug|sep|oct|nov|dec)[a-z]*\\.?(?: (\\d{1,2})(?:st|nd|rd|th)?)?\\b").matcher(lower);
        while (m.find()) {
            if (!free(r, m.start(), m.end()) || (m.group(1) == null && m.group(3) == null)) continue;
            int month = 0;
            for (int i = 0; i < 12; i++) if (EN_MONTH[i].equals(m.group(2))) month = i + 1;
            int d = Integer.parseInt(m.group(1) != null ? m.group(1) : m.group(3));
            r.date = nextDate(now, month, d);
            take(r, m);
            return;
        }
        m = Pattern.compile("(?<![\\d:])(\\d{1,2})/(\\d{1,2})(?![\\d:])").matcher(lower);
        if (m.find() && free(r, m.start(), m.end())) {
            int a = Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(2));
            int month = isUsOrUkDateFormat ? a : b, d = isUsOrUkDateFormat ? b : a;
            if (month >= 1 && month <= 12 && d >= 1 && d <= 31) {
                r.date = nextDate(now, month, d);
                take(r, m);
            }
        }
    }

    private int periodHour(String period, int hour) {
        if (period == null) {
            return hour;
        }
        switch (period) {
            case "下午":
            case "晚上":
            case "傍晚":
            case "今晚":
            case "夜里":
            case "夜晚":
            case "pm":
            case "p.m.":
                return hour < 12 ? hour + 12 : hour;
            case "中午":
                return hour < 6 ? hour + 12 : hour;
            case "凌晨":
            case "半夜":
                return hour == 12 ? 0 : hour;
            case "am":
            case "a.m.":
                return hour == 12 ? 0 : hour;
            default:
                return hour;
        }
    }

    private int periodDefault(String period) {
        switch (period) {
            case "凌晨": return earlier;
            case "早上": case "早晨": case "上午": case "morning": return morning;
            case "中午": case "noon": return noon;
            case "下午": case "afternoon": return afternoon;
            case "傍晚": case "evening": return evening;
            case "晚上": case "夜里": case "夜晚": case "night": return night;
            case "深夜": return lateNight;
            default: return midnight;
        }
    }

    private void times(String title, String lower, Result r) {
        Matcher m = Pattern.compile("(凌晨|早上|早晨|上午|中午|下午|傍晚|晚上|夜里|夜晚|深夜|半夜)?(" + NUM + ")(?:点|时|:|：)(半|一刻|三刻|(" + NUM + ")分?)?").matcher(title);
        while (m.find()) {
            if (!free(r, m.start(), m.end())) continue;
            int hour = number(m.group(2));
            if (hour > 24) continue;
            int minute = 0;
            if ("半".equals(m.group(3))) minute = 30;
            else if ("一刻".equals(m.group(3))) minute = 15;
            else if ("三刻".equals(m.group(3))) minute = 45;
            else if (m.group(4) != null) minute = number(m.group(4));
            r.hour = periodHour(m.group(1), hour) % 24;
            r.minute = Math.min(minute, 59);
            take(r, m);
            return;
        }
        m = Pattern.compile("(凌晨|早上|早晨|上午|中午|下午|傍晚|晚上|夜里|夜晚|深夜|半夜)").matcher(title);
        if (m.find() && free(r, m.start(), m.end())) {
            r.hour = periodDefault(m.group(1));
            r.minute = 0;
            take(r, m);
            return;
        }
        m = Pattern.compile("\\b(?:at )?(\\d{1,2})(?::(\\d{2}))? ?(am|pm|a\\.m\\.|p\\.m\\.)").matcher(lower);
        if (!m.find() || !free(r, m.start(), m.end())) {
            m = Pattern.compile("\\b(?:at )(\\d{1,2})(?::(\\d{2}))?()\\b").matcher(lower);
            if (!m.find() || !free(r, m.start(), m.end())) {
                m = Pattern.compile("\\b(\\d{1,2}):(\\d{2})()\\b").matcher(lower);
                if (!m.find() || !free(r, m.start(), m.end())) {
                    m = null;
                }
            }
        }
        if (m != null) {
            int hour = Integer.parseInt(m.group(1));
            if (hour <= 24) {
                String period = m.group(3) == null || m.group(3).isEmpty() ? null : m.group(3);
                r.hour = periodHour(period, hour) % 24;
                r.minute = m.group(2) == null ? 0 : Math.min(59, Integer.parseInt(m.group(2)));
                take(r, m);
                return;
            }
        }
        m = Pattern.compile("\\b(?:in the )?(morning|afternoon|evening|night|noon|midnight)\\b").matcher(lower);
        if (m.find() && free(r, m.start(), m.end())) {
            r.hour = periodDefault(m.group(1));
            r.minute = 0;
            take(r, m);
        }
    }
}
