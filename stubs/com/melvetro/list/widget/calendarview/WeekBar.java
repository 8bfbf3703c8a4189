/*
 * Stand-in for the calendar view library the app vendored into this package (a fork of
 * com.haibin:calendarview 3.7.x, not served by the registry here): only the members the app calls,
 * written from its callers. The row of weekday names above the grid.
 */
package com.melvetro.list.widget.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WeekBar extends LinearLayout {

    protected int mWeekendTextColor = 0xFFFF5151;
    protected int mNormalTextColor = 0xFF333333;

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** the seven plain labels of the default bar */
    static WeekBar createDefault(Context context) {
        WeekBar bar = new WeekBar(context);
        for (int i = 0; i < 7; i++) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.DKGRAY);
            bar.addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        return bar;
    }

    /** called when a day is selected */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** called when the first weekday changes: 1 = Sunday, 2 = Monday */
    protected void onWeekStartChange(int weekStart) {
        String[] names = {"日", "一", "二", "三", "四", "五", "六"};
        for (int i = 0; i < getChildCount() && i < 7; i++) {
            if (getChildAt(i) instanceof TextView) {
                int day = weekStart == 2 ? (i + 1) % 7 : i;
                TextView tv = (TextView) getChildAt(i);
                tv.setText(names[day]);
                tv.setTextColor(day == 0 || day == 6 ? mWeekendTextColor : mNormalTextColor);
            }
        }
    }

    /** the column of a day for the given first weekday */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        int week = calendar.getWeek();
        if (weekStart == 1) {
            return week;
        }
        if (weekStart == 2) {
            return week == 0 ? 6 : week - 1;
        }
        return week == 6 ? 0 : week + 1;
    }
}
