/*
 * Shows the weekday header of the calendar. Each child of the inflated layout is a TextView that
 * onWeekStartChange relabels from a string-array resource, using the weekend colour for "日" and
 * "六". onDateSelected moves the selected state from the previously selected child to the child for
 * the new date.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.melvetro.list.R;
import com.melvetro.list.widget.calendarview.Calendar;
import com.melvetro.list.widget.calendarview.WeekBar;

/**
 * 日历星期栏
 */

public class TodoWeekBar2 extends WeekBar {

    /**
     * Starts at 0, so the first selection clears child 0 before it marks the new one.
     */
    private int mPreSelectedIndex;

    public TodoWeekBar2(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.todo_week_bar2, this, true);
    }


    private static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Rotates the array by week start. With 1, the position is used as is. With 2, labels shift
     * forward by one, so position 6 wraps to list[0]. Any other value shifts back by one, so
     * position 0 wraps to list[6].
     */
    private String getWeekString(int position, int weekStart) {
        String[] list = getContext().getResources().getStringArray(R.array.week_string_array);
        String weekString;
        switch (weekStart) {
            case 1:
                weekString = list[position];
                break;
            case 2:
                weekString = position == 6 ? list[0] : list[position + 1];
                break;
            default:
                weekString = position == 0 ? list[6] : list[position - 1];
                break;
        }
        return weekString;
    }

    @Override
    public void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        getChildAt(mPreSelectedIndex).setSelected(false);
        int index = getViewIndexByCalendar(calendar, weekStart);
        getChildAt(index).setSelected(true);
        mPreSelectedIndex = index;
    }

    @Override
    public void onWeekStartChange(int weekStart) {

        for (int i = 0; i < getChildCount(); i++) {
            TextView weekText = (TextView) getChildAt(i);
            String weekString = getWeekString(i, weekStart);
            weekText.setText(weekString);
            weekText.setTextColor(TextUtils.equals("日", weekString) || TextUtils.equals("六", weekString) ? mWeekendTextColor : mNormalTextColor);
        }
    }
}
