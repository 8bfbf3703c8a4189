/*
 * Stand-in for the calendar view library the app vendored into this package (a fork of
 * com.haibin:calendarview 3.7.x, not served by the registry here): only the members the app calls,
 * written from its callers. The month cells drawn when a layout names none: day number, lunar text, a scheme dot.
 */
package com.melvetro.list.widget.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

final class DefaultMonthView extends MonthView {

    DefaultMonthView(Context context) {
        super(context);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawRect(x + 2, y + 2, x + mItemWidth - 2, y + mItemHeight - 2, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight - mItemHeight / 8f, mItemHeight / 16f, mCurDayTextPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        DefaultWeekView.text(canvas, calendar, x + mItemWidth / 2f, y, mTextBaseLine, mItemHeight, isSelected,
                isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                        : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint,
                calendar.isCurrentDay() ? mCurDayLunarTextPaint : calendar.isCurrentMonth()
                        ? (calendar.isFestivalOrSolarTerm() ? mCurMonthFestivalTextPaint : mCurMonthLunarTextPaint)
                        : (calendar.isFestivalOrSolarTerm() ? mOtherMonthFestivalTextPaint : mOtherMonthLunarTextPaint));
    }
}
