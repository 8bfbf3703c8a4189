/*
 * Stand-in for the calendar view library the app vendored into this package (a fork of
 * com.haibin:calendarview 3.7.x, not served by the registry here): only the members the app calls,
 * written from its callers. The week cells drawn when a layout names none.
 */
package com.melvetro.list.widget.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

final class DefaultWeekView extends WeekView {

    DefaultWeekView(Context context) {
        super(context);
    }

    static void text(Canvas canvas, Calendar calendar, float cx, int y, float baseLine, int itemHeight,
                     boolean selected, Paint dayPaint, Paint lunarPaint) {
        float top = baseLine + y - itemHeight / 6f;
        canvas.drawText(String.valueOf(calendar.getDay()), cx, top, dayPaint);
        if (calendar.getLunar() != null) {
            canvas.drawText(calendar.getLunar(), cx, top + lunarPaint.getTextSize() * 1.4f, lunarPaint);
        }
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawRect(x + 2, 2, x + mItemWidth - 2, mItemHeight - 2, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        canvas.drawCircle(x + mItemWidth / 2f, mItemHeight - mItemHeight / 8f, mItemHeight / 16f, mCurDayTextPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        text(canvas, calendar, x + mItemWidth / 2f, 0, mTextBaseLine, mItemHeight, isSelected,
                isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint,
                calendar.isCurrentDay() ? mCurDayLunarTextPaint
                        : calendar.isFestivalOrSolarTerm() ? mCurMonthFestivalTextPaint : mCurMonthLunarTextPaint);
    }
}
