/*
 * Room entity in table_repeat_rule describing how a task repeats: freq picks the kind, and only
 * the fields for that kind matter (the seven day flags for WEEKLY, monthly_num for MONTHLY,
 * yearly_date and isLunar for YEARLY). convert builds one from RRULE-style text plus holiday
 * strings, isRepeatSet checks that the chosen kind has the data it needs, and getRepeatShowText
 * turns the rule into a Chinese label. freq is stored as an int code, so renumbering the constants
 * would change the meaning of saved rows.
 */
package com.melvetro.list.model;

import android.text.TextUtils;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.util.DateDisplay;
import app.util.DateUtils;
import app.common.base.util.ListUtils;
import toast.RandomUtils;

import com.drarorix.df.keep.INoProguard;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BYDAY 值表示  Monday MO Tuesday TU Wednesday  WE  Thursday TH Friday FR Saturday SA Sunday SU
 * 如果只有月份，看用户休息的月份，用月份首天充当日期
 */
@Entity(tableName = "table_repeat_rule")
public class RepeatRule implements INoProguard {
    /**
     * Integer codes held in freq; setFreq(String) maps RRULE names onto them and anything it does
     * not recognise onto NONE.
     */
    @Ignore
    private static final int DAILY = 0;
    @Ignore
    private static final int WEEKLY = 1;
    @Ignore
    private static final int MONTHLY = 2;
    @Ignore
    private static final int YEARLY = 3;
    @Ignore
    private static final int EBB_HAUS = 4;
    @Ignore
    private static final int NONE = 5;

    @PrimaryKey(autoGenerate = true) private int id;
    @ColumnInfo(name = "repeatId") private String repeatId;

    /**
     * Starts at 3, but convert replaces it with 30 for DAILY to YEARLY and 6 for EBB_HAUS, so only
     * NONE keeps 3 when built from text.
     */
    @ColumnInfo(name = "count") private int count = 3;
    /**
     * Defaults to WEEKLY, so a rule made by the constructor alone is weekly with no days and fails
     * isRepeatSet until a day flag is set.
     */
    @ColumnInfo(name = "freq") private int freq = WEEKLY;

    /**
     * 日程是否为农历重复，只针对于年度重复
     */
    @ColumnInfo(name = "isLunar") private boolean isLunar = false;

    // BYMONTHDAY
    @ColumnInfo(name = "monthly_num") private int monthly_num = 1;

    // BYDAY
    @ColumnInfo(name = "weekly_fr") private boolean weekly_fr = false;
    @ColumnInfo(name = "weekly_mo") private boolean weekly_mo = false;
    @ColumnInfo(name = "weekly_sa") private boolean weekly_sa = false;
    @ColumnInfo(name = "weekly_su") private boolean weekly_su = false;
    @ColumnInfo(name = "weekly_th") private boolean weekly_th = false;
    @ColumnInfo(name = "weekly_tu") private boolean weekly_tu = false;
    @ColumnInfo(name = "weekly_we") private boolean weekly_we = false;

    /**
     * 每年哪天是关键字，月日是干货，年份没用
     */
    @ColumnInfo(name = "yearly_date") private long yearly_date = 0;

    /**
     * Parses text such as "RRULE:FREQ=WEEKLY;BYDAY=MO,WE": the prefix is stripped, ";"-separated
     * pieces are split at "=" into a map where a later duplicate key wins and pieces without "="
     * are dropped. Null or empty text gives null. For the example, freq becomes WEEKLY, count 30
     * and weekly_mo and weekly_we true, with all other fields at their defaults; holidays is read
     * only for YEARLY.
     */
    public static RepeatRule convert(String text, List<String> holidays) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        text = text.replace("RRULE:", "");
        String[] rules = text.split(";");
        Map<String, String> map = new HashMap<>();
        for (int a = 0; a < rules.length; a++) {
            String rule = rules[a];
            if (TextUtils.isEmpty(rule)) {
                continue;
            }
            String[] ruleSplit = rule.split("=");
            if (ruleSplit.length >= 2) {
                map.put(ruleSplit[0], ruleSplit[1]);
            }
        }
        // Text made only of separators, such as ";;", splits into no pieces, and this check
        // returns before rules[0] is read.
        if (rules.length == 0) {
            return null;
        }
        // The test is on the first piece, not the map, so "BYDAY=MO;FREQ=WEEKLY" returns null even
        // though FREQ is present.
        if (!rules[0].contains("FREQ=")) {
            return null;
        }
        RepeatRule result = new RepeatRule();
        result.setFreq(map.get("FREQ"));

        if (result.freq >= DAILY && result.freq <= YEARLY) {
            result.setCount(30);
        } else if (result.freq == EBB_HAUS) {
            // 艾宾浩斯曲线回复次数
            result.setCount(6);
        }
        switch (result.freq) {
            // 每周
            case WEEKLY:
                // An absent or empty BYDAY leaves every day flag false; unknown tokens and empty
                // ones from ",," are skipped, and a repeated token only sets the same flag again.
                String value = map.get("BYDAY");
                if (!TextUtils.isEmpty(value)) {
                    String[] vals = value.split(",");
                    for (int a = 0, l = vals.length; a < l; a++) {
                        String val = vals[a];
                        if (TextUtils.isEmpty(val)) {
                            continue;
                        }
                        if (TextUtils.equals(val, "MO")) {
                            result.setWeekly_mo(true);
                        } else if (TextUtils.equals(val, "TU")) {
                            result.setWeekly_tu(true);
                        } else if (TextUtils.equals(val, "WE")) {
                            result.setWeekly_we(true);
                        } else if (TextUtils.equals(val, "TH")) {
                            result.setWeekly_th(true);
                        } else if (TextUtils.equals(val, "FR")) {
                            result.setWeekly_fr(true);
                        } else if (TextUtils.equals(val, "SA")) {
                            result.setWeekly_sa(true);
                        } else if (TextUtils.equals(val, "SU")) {
                            result.setWeekly_su(true);
                        }
                    }
                }
                break;
            // 每月
            case MONTHLY:
                // Without BYMONTHDAY, monthly_num keeps its default of 1. Values below 0 or above
                // 31 become 31, so -1 gives 31, while 0 is kept and later fails isRepeatSet.
                String monthNum = map.get("BYMONTHDAY");
                if (!TextUtils.isEmpty(monthNum)) {
                    int mnum = RandomUtils.parseIntOrDefault(monthNum, 1);
                    if (mnum < 0 || mnum > 31) {
                        mnum = 31;
                    }
                    result.setMonthly_num(mnum);
                }
                break;
            // 年
            case YEARLY:
                long time = 0;
                // Scans holidays in order for the first string containing 每年: after removing 每年 it
                // splits on 月, so "每年3月" gives ["3"] (first of March) and "每年3月15日" gives
                // ["3","15日"], whose last character is cut to read day 15. Only a month of 0 or
                // less in the month-only form moves on to the next string; any other 每年 string
                // ends the scan.
                if (ListUtils.isNotEmpty(holidays)) {
                    for (String string : holidays) {
                        if (string == null || TextUtils.isEmpty(string)) {
                            continue;
                        }
                        if (TextUtils.equals("每年", string)) {
                            continue;
                        }
                        if (string.contains("每年")) {
                            String[] dayHoliday = string.replace("每年", "").split("月");
                            if (dayHoliday.length == 1) {
                                String first = dayHoliday[0];
                                int month = RandomUtils.parseInt(first);
                                if (month <= 0) {
                                    continue;
                                }
                                // 随便设置一年
                                Calendar c = Calendar.getInstance();
                                // Calendar.set with year, month and day keeps hour, minute, second
                                // and millisecond from getInstance, so the stored value carries
                                // the current time of day; months are 0-based, hence month - 1.
                                c.set(2021, month - 1, 1);
                                time = c.getTimeInMillis();
                                break;
                            } else if (dayHoliday.length >= 2) {
                                String first = dayHoliday[0];
                                String second = dayHoliday[1];
                                second = second.substring(0, second.length() - 1);
                                int month = RandomUtils.parseInt(first);
                                int day = RandomUtils.parseIntOrDefault(second, 1);
                                // 随便设置一年
                                Calendar c = Calendar.getInstance();
                                c.set(2021, month - 1, day);
                                time = c.getTimeInMillis();
                                break;
                            } else {
                                break;
                            }
                        }
                    }
                }
                // time is still 0 when no holiday string produced a date, and the rule then
                // repeats on today's month and day.
                result.setYearly_date(time == 0 ? System.currentTimeMillis() : time);
                break;
            default:
                break;
        }
        return result;
    }

    public int getCount() {
        return count;
    }

    public int getFreq() {
        return freq;
    }

    public int getId() {
        return id;
    }

    public int getMonthly_num() {
        return monthly_num;
    }

    public String getRepeatId() {
        return repeatId;
    }

    /**
     * NONE, DAILY and EBB_HAUS give fixed labels, WEEKLY lists the set days in Monday-to-Sunday
     * order, MONTHLY shows the day number and YEARLY the stored date as lunar or Gregorian text;
     * any other freq gives an empty string.
     */
    public String getRepeatShowText() {
        if (getFreq() == NONE) {
            return "无重复";
        } else if (getFreq() == DAILY) {
            return "每天";
        } else if (getFreq() == WEEKLY) {
            StringBuilder sb = new StringBuilder();
            sb.append("每周");
            if (isWeekly_mo()) {
                // 周一
                sb.append(",一");
            }
            if (isWeekly_tu()) {
                // 周二
                sb.append(",二");
            }
            if (isWeekly_we()) {
                //周三
                sb.append(",三");
            }
            if (isWeekly_th()) {
                // 周四
                sb.append(",四");
            }
            if (isWeekly_fr()) {
                // 周五
                sb.append(",五");
            }
            if (isWeekly_sa()) {
                // 周六
                sb.append(",六");
            }
            if (isWeekly_su()) {
                // 周日
                sb.append(",日");
            }
            // Each day adds a leading comma, so dropping the first one turns "每周,一,三" into
            // "每周一,三"; with no days set the result is just "每周".
            return sb.toString().replaceFirst(",", "");
        } else if (getFreq() == MONTHLY) {
            // Uses the default locale's formatting; monthly_num 15 gives "每月第15天".
            return String.format("每月第%d天", getMonthly_num());
        } else if (getFreq() == YEARLY) {
            StringBuilder sb = new StringBuilder();
            sb.append("每年");
            if (isLunar()) {
                // 农历日期
                Calendar c = Calendar.getInstance();
                // The lunar form goes through a Calendar that DateDisplay formats, while the
                // Gregorian form passes the raw millis straight to DateUtils.formatMonthDay.
                c.setTimeInMillis(getYearly_date());
                String year = new DateDisplay(c).formatLunar();
                sb.append(year);
            } else {
                // 公历
                sb.append(DateUtils.formatMonthDay(getYearly_date()));
            }
            return sb.toString();
        } else if (getFreq() == EBB_HAUS) {
            return "艾宾浩斯记忆曲线";
        } else {
            return "";
        }
    }

    public long getYearly_date() {
        return yearly_date;
    }

    public boolean isLunar() {
        return isLunar;
    }

    public boolean isWeekly_fr() {
        return weekly_fr;
    }

    public boolean isWeekly_mo() {
        return weekly_mo;
    }

    public boolean isWeekly_sa() {
        return weekly_sa;
    }

    public boolean isWeekly_su() {
        return weekly_su;
    }

    public boolean isWeekly_th() {
        return weekly_th;
    }

    public boolean isWeekly_tu() {
        return weekly_tu;
    }

    public boolean isWeekly_we() {
        return weekly_we;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Accepts any int without a range check; a value outside the six codes then fails isRepeatSet
     * and shows as an empty label.
     */
    public void setFreq(int freq) {
        this.freq = freq;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLunar(boolean lunar) {
        isLunar = lunar;
    }

    public void setMonthly_num(int monthly_num) {
        this.monthly_num = monthly_num;
    }

    public void setRepeatId(String repeatId) {
        this.repeatId = repeatId;
    }

    public void setWeekly_fr(boolean weekly_fr) {
        this.weekly_fr = weekly_fr;
    }

    public void setWeekly_mo(boolean weekly_mo) {
        this.weekly_mo = weekly_mo;
    }

    public void setWeekly_sa(boolean weekly_sa) {
        this.weekly_sa = weekly_sa;
    }

    public void setWeekly_su(boolean weekly_su) {
        this.weekly_su = weekly_su;
    }

    public void setWeekly_th(boolean weekly_th) {
        this.weekly_th = weekly_th;
    }

    public void setWeekly_tu(boolean weekly_tu) {
        this.weekly_tu = weekly_tu;
    }

    public void setWeekly_we(boolean weekly_we) {
        this.weekly_we = weekly_we;
    }

    public void setYearly_date(long yearly_date) {
        this.yearly_date = yearly_date;
    }

    /**
     * True when the current freq has what it needs: any day flag for WEEKLY, a positive
     * monthly_num for MONTHLY, a positive yearly_date for YEARLY, and nothing more for DAILY,
     * EBB_HAUS and NONE; a freq outside the six codes gives false. A weekly rule with all seven
     * flags false returns false.
     */
    public boolean isRepeatSet() {
        if (freq == DAILY) {
            return true;
        } else if (freq == WEEKLY) {
            return weekly_mo || weekly_tu || weekly_we || weekly_th || weekly_fr || weekly_sa ||
                    weekly_su;
        } else if (freq == MONTHLY) {
            return monthly_num > 0;
        } else if (freq == YEARLY) {
            return yearly_date > 0;
        } else if (freq == EBB_HAUS) {
            return true;
        } else if (freq == NONE) {
            return true;
        }
        return false;
    }

    /**
     * Prints only freq and the seven day flags; id, count, monthly_num, yearly_date and isLunar
     * are left out.
     */
    @Override
    public String toString() {
        return "RepeatRule{" +
                "freq=" + freq +
                ", weekly_mo=" + weekly_mo +
                ", weekly_tu=" + weekly_tu +
                ", weekly_we=" + weekly_we +
                ", weekly_th=" + weekly_th +
                ", weekly_fr=" + weekly_fr +
                ", weekly_sa=" + weekly_sa +
                ", weekly_su=" + weekly_su +
                '}';
    }

    /**
     * Used by convert; matching is exact and case-sensitive, so "weekly" or a missing FREQ value
     * both become NONE.
     */
    private void setFreq(String freq) {
        if (TextUtils.equals(freq, "MONTHLY")) {
            this.freq = MONTHLY;
        } else if (TextUtils.equals(freq, "DAILY")) {
            this.freq = DAILY;
        } else if (TextUtils.equals(freq, "WEEKLY")) {
            this.freq = WEEKLY;
        } else if (TextUtils.equals(freq, "YEARLY")) {
            this.freq = YEARLY;
        } else {
            this.freq = NONE;
        }
    }
}
