package com.melvetro.list.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.melvetro.list.R;
import com.melvetro.list.widget.calendarview.Calendar;
import com.melvetro.list.widget.calendarview.WeekBar;

public class BeeWeekBar extends WeekBar {

    private int mPreSelectedIndex;

    public BeeWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.todo_week_bar, this, true);
    }

    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Maps a column to an entry of week_string_array: weekStart 1 uses the index as is, 2 shifts
     * forward (index 0 reads element 1, index 6 wraps to 0), any other value shifts back (index 0
     * wraps to 6).
     */
    private String getWeekString(int index, int weekStart) {
        //获取数组对象
        String[] weekStringArray = getContext().getResources().getStringArray(R.array.week_string_array);
        String weekName;

        //按一周的起始日偏移下标
        if (weekStart == 1) {
            weekName = weekStringArray[index];
        } else if (weekStart == 2) {
            weekName = weekStringArray[index == 6 ? 0 : index + 1];
        } else {
            weekName = weekStringArray[index == 0 ? 6 : index - 1];
        }

        return weekName;

    }


    @Override
    public void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        // mPreSelectedIndex starts at 0, so the first call clears column 0 before marking the new
        // column.
        getChildAt(mPreSelectedIndex).setSelected(false);
        int index = getViewIndexByCalendar(calendar, weekStart);
        getChildAt(index).setSelected(true);
        mPreSelectedIndex = index;
    }

    @Override
    public void onWeekStartChange(int weekStart) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            String weekString = getWeekString(i, weekStart);
            tv.setText(weekString);
            // Weekend coloring matches the label text 日 or 六, so it follows those labels to
            // whichever column weekStart moves them.
            tv.setTextColor(TextUtils.equals("日", weekString) || TextUtils.equals("六", weekString)
                    ? mWeekendTextColor : mNormalTextColor);
        }
    }

}
