/*
 * Stand-in for the calendar view library the app vendored into this package (a fork of
 * com.haibin:calendarview 3.7.x, not served by the registry here): only the members the app calls,
 * written from its callers. The twelve months of a year to pick one from.
 */
package com.melvetro.list.widget.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * In com.haibin:calendarview each YearView draws a single month with its day numbers. This stub
 * instead draws the twelve month names of one year in a three-by-four grid, and reports taps and
 * flings back to the CalendarView.
 */
final class YearView extends View {

    private final CalendarView mCalendarView;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private int mYear;

    YearView(Context context, CalendarView calendarView) {
        super(context);
        mCalendarView = calendarView;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int col = (int) (e.getX() / (getWidth() / 3f));
                int row = (int) (e.getY() / (getHeight() / 4f));
                int month = row * 3 + col + 1;
                if (month >= 1 && month <= 12) {
                    mCalendarView.onYearMonthClick(mYear, month);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                setYear(mYear + (velocityX < 0 ? 1 : -1));
                mCalendarView.onYearPage(mYear);
                return true;
            }
        });
    }

    void setYear(int year) {
        mYear = year;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mCalendarView.mItemHeight * 6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 3f, h = getHeight() / 4f;
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar selected = mCalendarView.getSelectedCalendar();
        for (int m = 1; m <= 12; m++) {
            float cx = ((m - 1) % 3) * w + w / 2, cy = ((m - 1) / 3) * h + h / 2;
            boolean isSelected = selected.getYear() == mYear && selected.getMonth() == m;
            boolean isNow = now.get(java.util.Calendar.YEAR) == mYear && now.get(java.util.Calendar.MONTH) + 1 == m;
            mPaint.setColor(isSelected ? 0xFFFF5151 : isNow ? 0xFF1E88E5 : 0xFF333333);
            canvas.drawText(m + "月", cx, cy + mPaint.getTextSize() / 3f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}
