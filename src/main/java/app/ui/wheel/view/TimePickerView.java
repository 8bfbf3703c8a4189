/*
 * Builds the picker in the constructor: inflates the layout, styles the six wheels, fixes the
 * allowed range from the config and calls setDate, which clamps the moment into the range and
 * builds the date wheels in solar or lunar mode before the clock wheels. The date wheels cascade:
 * a year change rebuilds the month wheel and a month change rebuilds the day wheel, each keeping
 * the old choice where it still fits. getSelected reads the choice back from a copy of the stored
 * moment and converts lunar positions to a solar date through LunarUtils.
 */
package app.ui.wheel.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.melvetro.list.R;
import com.todo.base.util.LunarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.core.model.DateInfo;
import app.core.model.ProgressCounter;
import app.ui.wheel.adapter.ArrayWheelAdapter;
import app.ui.wheel.adapter.RangeWheelAdapter;
import app.ui.wheel.config.PickerConfig;

/**
 * A date and time picker of up to six wheels (year, month, day, hour, minute, second; config.type
 * says which show), solar or Chinese lunar for the date wheels. It shows as a dialog: centred when
 * built with isDialog, at the bottom of the screen otherwise. returnData() hands the chosen moment
 * to the OnTimeSelectListener.
 * <p>
 * The layout is the custom one given to setItemListener (its listener wires the buttons) or the
 * built-in pickerview_time; both hold WheelViews with the ids year, month, day, hour, min, second.
 * <p>
 * Config fields as the app's calls fill them: textColorCenter is the centre text colour,
 * dividerColor the divider, textSize the text size in sp, lineSpacing the row spacing,
 * drawDivider whether dividers show, centerLabel whether labels show on the centre row only,
 * centerLabelTime the lunar calendar. The visible row count is the first of visibleItems,
 * itemCount and itemsWidth that is a plausible count (3 to 15; the date and clock pickers pass a
 * colour to setVisibleItems and 5 to setItemsWidth).
 */
public class TimePickerView {
    /**
     * Indexed by lunar month number minus one; updateLunarMonths adds a prefix to a leap month's
     * name.
     */
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
    /**
     * lunarDayName indexes the tens table by day / 10 and the units table by day % 10 - 1.
     */
    private static final String[] LUNAR_DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    private final PickerConfig config;
    private final boolean isDialog;
    private final Context context;
    private View contentView;
    private Dialog dialog;
    /**
     * Indexed 0-5 as year, month, day, hour, minute, second; entries stay null for ids the layout
     * lacks, and the date code does nothing unless all three date wheels exist.
     */
    private final WheelView[] wheels = new WheelView[6];

    /**
     * getSelected decodes wheel positions by this flag, so it may only change together with a
     * rebuild through setDate, as setLunarCalendar does.
     */
    private boolean lunar;
    /**
     * Inclusive bounds that setDate and every solar month and day range are clamped to.
     */
    private Calendar startDate;
    private Calendar endDate;
    /** The moment the wheels were set to; hidden wheels keep its fields. */
    private Calendar current;
    /** Lunar mode: the months of the selected lunar year, in order (count = month, finished = leap). */
    private List<ProgressCounter> lunarMonths = new ArrayList<>();

    public TimePickerView(PickerConfig config, boolean isDialog) {
        this.config = config;
        this.isDialog = isDialog;
        this.context = config.context;
        initViews();
    }

    private void initViews() {
        // Same layout choice as the options picker: itemListenerIndex if nonzero, then layoutRes,
        // then the built-in time layout.
        int layout = config.itemListenerIndex != 0 ? config.itemListenerIndex
                : (config.layoutRes != 0 ? config.layoutRes : R.layout.pickerview_time);
        contentView = LayoutInflater.from(context).inflate(layout, null, false);
        if (config.itemListener != null) {
            config.itemListener.customLayout(contentView);
        } else {
            View submit = contentView.findViewById(R.id.btnSubmit);
            View cancel = contentView.findViewById(R.id.btnCancel);
            TextView title = contentView.findViewById(R.id.tvTitle);
            if (submit instanceof TextView && !TextUtils.isEmpty(config.submitText)) {
                ((TextView) submit).setText(config.submitText);
            }
            if (cancel instanceof TextView && !TextUtils.isEmpty(config.cancelText)) {
                ((TextView) cancel).setText(config.cancelText);
            }
            if (title != null && !TextUtils.isEmpty(config.labelText)) {
                title.setText(config.labelText);
            }
            if (submit != null) {
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hands the clicked button to the listener, reports before dismissing, and
                        // runs the config's extra click listener last.
                        returnData(v);
                        dismiss();
                        if (config.onClickListener != null) {
                            config.onClickListener.onClick(v);
                        }
                    }
                });
            }
            if (cancel != null) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }
        // A bgColor of 0 keeps the layout's own background; the config defaults to opaque white.
        if (config.bgColor != 0) {
            contentView.setBackgroundColor(config.bgColor);
        }
        int[] ids = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
        // A null label falls back to the built-in unit text for that wheel.
        String[] labels = {label(config.labelYear, "年"), label(config.labelMonth, "月"), label(config.labelDay, "日"),
                label(config.labelHours, "时"), label(config.labelMinutes, "分"), label(config.labelSeconds, "秒")};
        // A type array that is null or not six long falls back to year, month and day only.
        boolean[] type = config.type != null && config.type.length == 6 ? config.type : new boolean[]{true, true, true, false, false, false};
        int visibleCount = visibleCount();
        for (int i = 0; i < 6; i++) {
            WheelView wheel = contentView.findViewById(ids[i]);
            wheels[i] = wheel;
            if (wheel == null) {
                continue;
            }
            wheel.setVisibility(type[i] ? View.VISIBLE : View.GONE);
            wheel.setCyclic(config.cyclic);
            wheel.setTextSize(config.textSize);
            wheel.setTextColorCenter(config.textColorCenter);
            // Every wheel takes textColorOut1; the second and third outer colours serve only the
            // options picker.
            wheel.setTextColorOut(config.textColorOut1);
            wheel.setDividerColor(config.drawDivider ? config.dividerColor : Color.TRANSPARENT);
            wheel.setDividerType(config.dividerType);
            wheel.setLineSpacingMultiplier(config.lineSpacing);
            wheel.setItemsVisibleCount(visibleCount);
            wheel.setGravity(config.gravity);
            wheel.isCenterLabel(config.centerLabel);
            wheel.setLabel(config.labelVisible ? labels[i] : "");
        }

        startDate = config.startDate;
        endDate = config.endDate;
        // clear() zeroes the time fields, so a default start falls at midnight; startMonth is
        // 1-based with 0 meaning January, startDay below 1 means the 1st, and startYear 0 means
        // 1900, so an unset config starts at 1 January 1900 00:00:00.
        if (startDate == null) {
            startDate = Calendar.getInstance();
            startDate.clear();
            startDate.set(config.startYear > 0 ? config.startYear : 1900, Math.max(config.startMonth - 1, 0), Math.max(config.startDay, 1));
        }
        if (endDate == null) {
            // The default end is the last second of its day, so any time on that day stays in
            // range; unset fields give 31 December 2100 23:59:59.
            endDate = Calendar.getInstance();
            endDate.clear();
            endDate.set(config.endYear > 0 ? config.endYear : 2100, config.endMonth > 0 ? config.endMonth - 1 : 11, config.endDay > 0 ? config.endDay : 31, 23, 59, 59);
        }
        // The mode is set before setDate so that the first build already uses solar or lunar
        // wheels as configured.
        lunar = config.centerLabelTime;
        // A custom layout's lunar switch starts in the picker's mode.
        View lunarSwitch = contentView.findViewById(R.id.cb_lunar);
        if (lunarSwitch instanceof CompoundButton) {
            ((CompoundButton) lunarSwitch).setChecked(lunar);
        }
        // Without a configured date the picker opens at the current moment, clamped into the range
        // by setDate.
        setDate(config.date != null ? config.date : Calendar.getInstance());

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        dialog.setCancelable(config.cancelable);
        dialog.setCanceledOnTouchOutside(config.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        }
    }

    private static String label(String label, String def) {
        return label != null ? label : def;
    }

    /**
     * An all-zero config finds no candidate and gets 7 rows.
     */
    private int visibleCount() {
        int[] candidates = {config.visibleItems, config.itemCount, config.itemsWidth};
        for (int candidate : candidates) {
            if (candidate >= 3 && candidate <= 15) {
                return candidate;
            }
        }
        return 7;
    }

    // ---------------------------------------------------------------- showing

    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public Dialog getDialog() {
        return dialog;
    }

    // ---------------------------------------------------------------- data

    /**
     * Hands the chosen moment to the OnTimeSelectListener.
     */
    public void returnData() {
        // The content view stands in for a clicked view when this is called from code.
        returnData(contentView);
    }

    private void returnData(View clickView) {
        if (config.timeSelectListener != null) {
            config.timeSelectListener.onTimeSelect(getSelected().getTime(), clickView);
        }
    }

    public boolean isLunarCalendar() {
        return lunar;
    }

    /**
     * Switches the date wheels between solar and lunar, keeping the chosen day.
     */
    public void setLunarCalendar(boolean lunar) {
        if (this.lunar == lunar) {
            return;
        }
        // Read while the old mode is still set, because getSelected decodes the wheels by that
        // mode; flipping the flag first would misread them.
        Calendar selected = getSelected();
        this.lunar = lunar;
        setDate(selected);
    }

    public void setDate(Calendar date) {
        // Cloned so later changes to the caller's calendar leave the stored moment alone; a date
        // outside the range snaps to the nearer bound, e.g. one in 1850 becomes the start date.
        current = (Calendar) date.clone();
        if (current.before(startDate)) {
            current = (Calendar) startDate.clone();
        } else if (current.after(endDate)) {
            current = (Calendar) endDate.clone();
        }
        if (lunar) {
            initLunarWheels();
        } else {
            initSolarWheels();
        }
        // Clock wheels are refilled after the date wheels in both modes, from the clamped moment.
        setRange(3, 0, 23, current.get(Calendar.HOUR_OF_DAY));
        setRange(4, 0, 59, current.get(Calendar.MINUTE));
        setRange(5, 0, 59, current.get(Calendar.SECOND));
    }

    private Calendar getSelected() {
        // Working on a clone keeps the stored moment intact, and fields with no visible wheel,
        // such as seconds when only year to minute show, keep their values from setDate.
        Calendar result = (Calendar) current.clone();
        if (lunar) {
            // The month position is capped at the last list entry; the lunar date carries year in
            // progress, month in count, leap flag in finished and day in max, the day being
            // position plus one.
            ProgressCounter month = lunarMonths.get(Math.min(item(1), lunarMonths.size() - 1));
            ProgressCounter date = new ProgressCounter();
            date.progress = month.progress;
            date.count = month.count;
            date.finished = month.finished;
            date.max = item(2) + 1;
            DateInfo solar = LunarUtils.lunarToSolar(date);
            result.set(solar.year, solar.month - 1, solar.day);
        } else if (wheels[0] != null && wheels[1] != null && wheels[2] != null) {
            int year = intItem(0);
            int month = intItem(1);
            // The day is clamped to the month's length, e.g. year 2023, month 2 and day 30 give
            // the 28th.
            int day = Math.min(intItem(2), daysInMonth(year, month));
            result.set(year, month - 1, day);
        }
        // Clock fields are taken only from visible wheels.
        if (wheels[3] != null && wheels[3].getVisibility() == View.VISIBLE) {
            result.set(Calendar.HOUR_OF_DAY, intItem(3));
        }
        if (wheels[4] != null && wheels[4].getVisibility() == View.VISIBLE) {
            result.set(Calendar.MINUTE, intItem(4));
        }
        if (wheels[5] != null && wheels[5].getVisibility() == View.VISIBLE) {
            result.set(Calendar.SECOND, intItem(5));
        }
        return result;
    }

    private int item(int wheel) {
        // Raw position, used for the lunar month and day wheels, whose items are strings.
        return wheels[wheel] != null ? wheels[wheel].getCurrentItem() : 0;
    }

    private int intItem(int wheel) {
        // String items, as on the lunar month and day wheels, give 0 here.
        Object value = wheels[wheel].getAdapter().getItem(wheels[wheel].getCurrentItem());
        return value instanceof Integer ? (Integer) value : 0;
    }

    private void setRange(int wheel, int min, int max, int value) {
        WheelView view = wheels[wheel];
        if (view == null) {
            return;
        }
        // Replaces the adapter with min..max and selects value - min, after capping value at max
        // and the index at 0. E.g. months 5..12 with value 3 select index 0, month 5; value 15
        // selects index 7, month 12.
        view.setAdapter(new RangeWheelAdapter(min, max));
        view.setCurrentItem(Math.max(0, Math.min(value, max) - min));
    }

    // ---------------------------------------------------------------- solar wheels

    private void initSolarWheels() {
        if (wheels[0] == null || wheels[1] == null || wheels[2] == null) {
            return;
        }
        // Restored here because lunar mode blanks the month and day labels.
        wheels[1].setLabel(config.labelVisible ? label(config.labelMonth, "月") : "");
        wheels[2].setLabel(config.labelVisible ? label(config.labelDay, "日") : "");
        setRange(0, startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR), current.get(Calendar.YEAR));
        // Months before days, because updateSolarDays reads the month wheel, which must already
        // hold its new range.
        updateSolarMonths(current.get(Calendar.MONTH) + 1);
        updateSolarDays(current.get(Calendar.DAY_OF_MONTH));
        wheels[0].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A new year keeps the chosen month and day where the new ranges still allow them.
                updateSolarMonths(intItem(1));
                updateSolarDays(intItem(2));
            }
        });
        wheels[1].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateSolarDays(intItem(2));
            }
        });
        // Drops any listener left from an earlier build; the day wheel drives no other wheel.
        wheels[2].setOnItemSelectedListener(null);
    }

    /** Months of the selected year inside the range, keeping keepMonth where it still exists. */
    private void updateSolarMonths(int keepMonth) {
        int year = intItem(0);
        // Only the start and end years are cut: with a start of 10 May 2020, year 2020 shows
        // months 5 to 12, and a kept month 3 becomes 5.
        int first = year == startDate.get(Calendar.YEAR) ? startDate.get(Calendar.MONTH) + 1 : 1;
        int last = year == endDate.get(Calendar.YEAR) ? endDate.get(Calendar.MONTH) + 1 : 12;
        setRange(1, first, last, Math.max(first, Math.min(keepMonth, last)));
    }

    private void updateSolarDays(int keepDay) {
        int year = intItem(0);
        int month = intItem(1);
        int first = 1;
        int last = daysInMonth(year, month);
        // Narrowed only in the start or end month: with that start, May 2020 shows days 10 to 31.
        if (year == startDate.get(Calendar.YEAR) && month == startDate.get(Calendar.MONTH) + 1) {
            first = startDate.get(Calendar.DAY_OF_MONTH);
        }
        if (year == endDate.get(Calendar.YEAR) && month == endDate.get(Calendar.MONTH) + 1) {
            last = Math.min(last, endDate.get(Calendar.DAY_OF_MONTH));
        }
        setRange(2, first, last, Math.max(first, Math.min(keepDay, last)));
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Month 0, as intItem yields for a non-numeric item, is treated as January;
        // getActualMaximum gives 29 for February 2024 and 28 for February 2023.
        calendar.set(year, Math.max(month - 1, 0), 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    // ---------------------------------------------------------------- lunar wheels

    private void initLunarWheels() {
        if (wheels[0] == null || wheels[1] == null || wheels[2] == null) {
            return;
        }
        // The lunar year in progress sets the year wheel, so that wheel holds a lunar year,
        // clamped by setRange into the range's solar years.
        ProgressCounter today = LunarUtils.solarToLunar(new DateInfo(current.get(Calendar.YEAR), current.get(Calendar.MONTH) + 1, current.get(Calendar.DAY_OF_MONTH)));
        // Month and day names carry their own unit.
        wheels[1].setLabel("");
        wheels[2].setLabel("");
        setRange(0, startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR), today.progress);
        // updateLunarDays reads the month wheel and lunarMonths, so the months are rebuilt first.
        updateLunarMonths(today.count, today.finished);
        updateLunarDays(today.max);
        wheels[0].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The month is captured by number and leap flag before the rebuild, since
                // positions shift between years with and without a leap month.
                ProgressCounter month = lunarMonths.get(Math.min(item(1), lunarMonths.size() - 1));
                updateLunarMonths(month.count, month.finished);
                updateLunarDays(item(2) + 1);
            }
        });
        wheels[1].setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Position plus one is the day number to keep; updateLunarDays clamps it to the
                // new month's length.
                updateLunarDays(item(2) + 1);
            }
        });
        wheels[2].setOnItemSelectedListener(null);
    }

    private void updateLunarMonths(int keepMonth, boolean keepLeap) {
        int year = intItem(0);
        // getSelected and updateLunarDays index this list by the month wheel's position, so it is
        // rebuilt together with that wheel's adapter.
        lunarMonths = monthsOfLunarYear(year);
        List<String> names = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < lunarMonths.size(); i++) {
            ProgressCounter month = lunarMonths.get(i);
            names.add((month.finished ? "闰" : "") + LUNAR_MONTHS[month.count - 1]);
            // An exact match of number and leap flag wins; otherwise the regular month of that
            // number is taken while nothing is chosen yet. E.g. keeping a leap month in a year
            // without it falls back to the regular month; no match selects position 0.
            if (month.count == keepMonth && month.finished == keepLeap) {
                selected = i;
            } else if (month.count == keepMonth && !month.finished && selected == 0) {
                selected = i;
            }
        }
        wheels[1].setAdapter(new ArrayWheelAdapter<>(names));
        wheels[1].setCurrentItem(selected);
    }

    private void updateLunarDays(int keepDay) {
        int index = Math.min(item(1), lunarMonths.size() - 1);
        ProgressCounter month = lunarMonths.get(index);
        int length = lunarMonthLength(month, index + 1 < lunarMonths.size() ? lunarMonths.get(index + 1) : null);
        List<String> names = new ArrayList<>();
        for (int day = 1; day <= length; day++) {
            names.add(lunarDayName(day));
        }
        wheels[2].setAdapter(new ArrayWheelAdapter<>(names));
        // keepDay is 1-based and clamped to the month length: day 30 in a 29-day month selects
        // index 28, the 29th.
        wheels[2].setCurrentItem(Math.max(0, Math.min(keepDay, length) - 1));
    }

    /** Months 1-12 of the lunar year, with its leap month (if any) after the month it repeats. */
    private static List<ProgressCounter> monthsOfLunarYear(int year) {
        List<ProgressCounter> months = new ArrayList<>();
        for (int m = 1; m <= 12; m++) {
            months.add(lunarDate(year, m, false, 1));
            ProgressCounter leap = lunarDate(year, m, true, 1);
            // A leap month is kept only if converting it to solar and back returns the same leap
            // month of the same year, so it lands right after its regular month and the list has
            // at least 12 entries.
            ProgressCounter back = LunarUtils.solarToLunar(LunarUtils.lunarToSolar(leap));
            if (back.finished && back.count == m && back.progress == year) {
                months.add(leap);
            }
        }
        return months;
    }

    private static int lunarMonthLength(ProgressCounter month, ProgressCounter next) {
        // The last month of the year is measured against the first month of the next lunar year.
        if (next == null) {
            next = lunarDate(month.progress + 1, 1, false, 1);
        }
        long start = LunarUtils.lunarToSolar(month).toMillis();
        long end = LunarUtils.lunarToSolar(next).toMillis();
        // Days are the rounded difference between the two first days; any result other than 29 or
        // 30 becomes 30.
        int days = (int) Math.round((end - start) / 86400000d);
        return days == 29 || days == 30 ? days : 30;
    }

    private static ProgressCounter lunarDate(int year, int month, boolean leap, int day) {
        ProgressCounter date = new ProgressCounter();
        date.progress = year;
        date.count = month;
        date.finished = leap;
        date.max = day;
        return date;
    }

    private static String lunarDayName(int day) {
        // Days 10, 20 and 30 are named whole because their units index, day % 10 - 1, would be -1;
        // day 21, by contrast, uses tens entry 2 and units entry 0.
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return LUNAR_DAY_TENS[day / 10] + LUNAR_DAY_UNITS[day % 10 - 1];
    }
}
