/*
 * Stand-in for the calendar view library the app vendored into this package (a fork of
 * com.haibin:calendarview 3.7.x, not served by the registry here): only the members the app calls,
 * written from its callers. Lays out the week bar and a month grid (or one week row, or a year of months), keeps the selected day and the schemes, and reports clicks and page changes.
 */
package com.melvetro.list.widget.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melvetro.list.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the month grid's days from the shown month and the week row's days from the selected day.
 * Stored schemes are merged in by their yyyyMMdd key. Clicks, swipes, year-view picks and scroll
 * calls all go through select, which rebuilds both views and then notifies the listeners. Unlike
 * the calendar library, it has no min/max date range and no paging animation.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls onCalendarOutOfRange because it keeps no date range. The calendar
         * library calls it for a day outside its configured min/max range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    /** true while the year of months is shown */
    public interface OnYearViewChangeListener {
        void onYearViewChange(boolean isYearView);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    int mItemHeight;
    /**
     * Only 1 (Sunday) and 2 (Monday) are ever set, and monthItems and weekItems treat every value
     * but 2 as Sunday. The calendar library also offers a Saturday start, which this stub lacks.
     */
    private int mWeekStart = 1;
    private final WeekBar mWeekBar;
    private final MonthView mMonthView;
    private final WeekView mWeekView;
    private final YearView mYearView;
    private boolean mMonthMode = true;
    private Calendar mSelected;
    private int mShownYear;
    private int mShownMonth;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnYearChangeListener mYearChangeListener;
    private OnYearViewChangeListener mYearViewChangeListener;
    private OnWeekChangeListener mWeekChangeListener;
    private OnViewChangeListener mViewChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        String monthClass = a.getString(R.styleable.CalendarView_month_view);
        String weekClass = a.getString(R.styleable.CalendarView_week_view);
        String weekBarClass = a.getString(R.styleable.CalendarView_week_bar_view);
        mItemHeight = a.getDimensionPixelSize(R.styleable.CalendarView_calendar_height,
                (int) (56 * context.getResources().getDisplayMetrics().density));
        a.recycle();

        WeekBar bar = create(weekBarClass, context);
        mWeekBar = bar != null ? bar : WeekBar.createDefault(context);
        MonthView month = create(monthClass, context);
        mMonthView = month != null ? month : new DefaultMonthView(context);
        WeekView week = create(weekClass, context);
        mWeekView = week != null ? week : new DefaultWeekView(context);
        mYearView = new YearView(context, this);
        mMonthView.mCalendarView = this;
        mWeekView.mCalendarView = this;

        addView(mWeekBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (40 * context.getResources().getDisplayMetrics().density)));
        FrameLayout pages = new FrameLayout(context);
        pages.addView(mMonthView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pages.addView(mWeekView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pages.addView(mYearView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(pages, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mWeekView.setVisibility(GONE);
        mYearView.setVisibility(GONE);

        java.util.Calendar now = java.util.Calendar.getInstance();
        mSelected = Calendar.of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH), now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1);
        mShownYear = mSelected.getYear();
        mShownMonth = mSelected.getMonth();
        mWeekBar.onWeekStartChange(mWeekStart);
        rebuild();
        mWeekBar.onDateSelected(mSelected, mWeekStart, false);
    }

    @SuppressWarnings("unchecked")
    private static <V> V create(String className, Context context) {
        if (className == null || className.isEmpty()) {
            return null;
        }
        try {
            return (V) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("calendar view class " + className, e);
        }
    }

    private List<Calendar> monthItems(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int firstWeek = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int offset = mWeekStart == 2 ? (firstWeek + 6) % 7 : firstWeek;
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        int cells = (offset + days + 6) / 7 * 7;
        c.add(java.util.Calendar.DAY_OF_MONTH, -offset);
        List<Calendar> items = new ArrayList<>();
        for (int i = 0; i < cells; i++) {
            items.add(withScheme(Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH), year, month)));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return items;
    }

    private List<Calendar> weekItems(Calendar day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(day.getYear(), day.getMonth() - 1, day.getDay());
        int week = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        c.add(java.util.Calendar.DAY_OF_MONTH, -(mWeekStart == 2 ? (week + 6) % 7 : week));
        List<Calendar> items = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            items.add(withScheme(Calendar.of(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH), day.getYear(), day.getMonth())));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return items;
    }

    private Calendar withScheme(Calendar c) {
        Calendar scheme = mSchemes.get(c.toString());
        c.setScheme(scheme == null ? null : scheme.getScheme());
        return c;
    }

    private void rebuild() {
        mMonthView.setItems(monthItems(mShownYear, mShownMonth));
        mWeekView.setItems(weekItems(mSelected));
    }

    /** selects a day, moving the month page to it, and tells the listeners */
    private void select(int year, int month, int day, boolean isClick) {
        Calendar old = mSelected;
        List<Calendar> oldWeek = mWeekView.mItems;
        mSelected = Calendar.of(year, month, day, year, month);
        withScheme(mSelected);
        boolean monthChanged = year != mShownYear || month != mShownMonth;
        boolean yearChanged = year != mShownYear;
        mShownYear = year;
        mShownMonth = month;
        rebuild();
        mWeekBar.onDateSelected(mSelected, mWeekStart, isClick);
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
        if (monthChanged && mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(year, month);
        }
        if (mWeekChangeListener != null && (oldWeek.isEmpty() || !mWeekView.mItems.get(0).equals(oldWeek.get(0)))) {
            mWeekChangeListener.onWeekChange(mWeekView.mItems);
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(mSelected, isClick);
        }
    }

    void onItemClick(Calendar c) {
        select(c.getYear(), c.getMonth(), c.getDay(), true);
    }

    /** a swipe: the next (+1) or previous (-1) month, or week in week mode */
    void onPage(int direction) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        if (mMonthMode) {
            c.set(mShownYear, mShownMonth - 1, 1);
            c.add(java.util.Calendar.MONTH, direction);
            java.util.Calendar now = java.util.Calendar.getInstance();
            boolean thisMonth = now.get(java.util.Calendar.YEAR) == c.get(java.util.Calendar.YEAR)
                    && now.get(java.util.Calendar.MONTH) == c.get(java.util.Calendar.MONTH);
            select(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    thisMonth ? now.get(java.util.Calendar.DAY_OF_MONTH) : 1, false);
        } else {
            c.set(mSelected.getYear(), mSelected.getMonth() - 1, mSelected.getDay());
            c.add(java.util.Calendar.DAY_OF_MONTH, 7 * direction);
            select(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH), false);
        }
    }

    /** month grid (true) or one week row (false); CalendarLayout switches it */
    void setMonthMode(boolean monthMode) {
        if (mMonthMode == monthMode) {
            return;
        }
        mMonthMode = monthMode;
        if (!isYearSelectLayoutVisible()) {
            mMonthView.setVisibility(monthMode ? VISIBLE : GONE);
            mWeekView.setVisibility(monthMode ? GONE : VISIBLE);
        }
        if (mViewChangeListener != null) {
            mViewChangeListener.onViewChange(monthMode);
        }
    }

    boolean isMonthMode() {
        return mMonthMode;
    }

    public void setWeekStarWithSun() {
        setWeekStart(1);
    }

    public void setWeekStarWithMon() {
        setWeekStart(2);
    }

    private void setWeekStart(int weekStart) {
        mWeekStart = weekStart;
        mWeekBar.onWeekStartChange(weekStart);
        rebuild();
        mWeekBar.onDateSelected(mSelected, mWeekStart, false);
    }

    public int getWeekStart() {
        return mWeekStart;
    }

    /** month is 1..12 */
    public void scrollToCalendar(int year, int month, int day) {
        scrollToCalendar(year, month, day, false);
    }

    /**
     * smoothScroll is ignored: the selection jumps at once, where the calendar library can scroll
     * its pager smoothly.
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        select(year, month, day, false);
    }

    public void scrollToCurrent() {
        scrollToCurrent(false);
    }

    /**
     * smoothScroll is ignored here as well, so today is selected at once with no scrolling.
     */
    public void scrollToCurrent(boolean smoothScroll) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        select(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH), false);
    }

    public void scrollToSelectCalendar() {
        mShownYear = mSelected.getYear();
        mShownMonth = mSelected.getMonth();
        rebuild();
    }

    /** recomputes which cell is today, e.g. after midnight */
    public void updateCurrentDate() {
        mSelected = withScheme(Calendar.of(mSelected.getYear(), mSelected.getMonth(), mSelected.getDay(),
                mSelected.getYear(), mSelected.getMonth()));
        rebuild();
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    public int getCurYear() {
        return mShownYear;
    }

    public int getCurMonth() {
        return mShownMonth;
    }

    public List<Calendar> getCurrentMonthCalendars() {
        return new ArrayList<>(mMonthView.mItems);
    }

    public List<Calendar> getCurrentWeekCalendars() {
        return new ArrayList<>(mWeekView.mItems);
    }

    /** the days to mark, keyed by Calendar.toString() */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes == null ? new HashMap<>() : schemes;
        withScheme(mSelected);
        rebuild();
    }

    public void clearSchemeDate() {
        mSchemes = new HashMap<>();
        mSelected.setScheme(null);
        rebuild();
    }

    public boolean isYearSelectLayoutVisible() {
        return mYearView.getVisibility() == VISIBLE;
    }

    public void showYearSelectLayout(int year) {
        mYearView.setYear(year);
        mYearView.setVisibility(VISIBLE);
        mWeekBar.setVisibility(GONE);
        mMonthView.setVisibility(GONE);
        mWeekView.setVisibility(GONE);
        if (mYearViewChangeListener != null) {
            mYearViewChangeListener.onYearViewChange(true);
        }
    }

    public void closeYearSelectLayout() {
        if (!isYearSelectLayoutVisible()) {
            return;
        }
        mYearView.setVisibility(GONE);
        mWeekBar.setVisibility(VISIBLE);
        mMonthView.setVisibility(mMonthMode ? VISIBLE : GONE);
        mWeekView.setVisibility(mMonthMode ? GONE : VISIBLE);
        if (mYearViewChangeListener != null) {
            mYearViewChangeListener.onYearViewChange(false);
        }
    }

    /** a month picked in the year view */
    void onYearMonthClick(int year, int month) {
        closeYearSelectLayout();
        select(year, month, 1, false);
    }

    /** the year view paged to another year */
    void onYearPage(int year) {
        if (mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    public void setOnYearViewChangeListener(OnYearViewChangeListener listener) {
        mYearViewChangeListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        mWeekChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mViewChangeListener = listener;
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (mMonthView != null) {
            mMonthView.invalidate();
            mWeekView.invalidate();
        }
    }
}
