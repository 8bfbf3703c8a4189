/*
 * Stand-in for the calendar view library the app vendored into this package (a fork of
 * com.haibin:calendarview 3.7.x, not served by the registry here): only the members the app calls,
 * written from its callers. The paints and cell size a month or week grid draws with.
 */
package com.melvetro.list.widget.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the given days as a seven-column grid. A tap on a cell becomes a day click on the owning
 * CalendarView. A mostly horizontal fling becomes a page change: left goes to the next page and
 * right to the previous one. In the calendar library, a pager moves between months instead, and a
 * vertical fling here is not consumed.
 */
public abstract class BaseView extends View {

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    protected Paint mCurMonthFestivalTextPaint = new Paint();
    protected Paint mOtherMonthFestivalTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSelectedLunarTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mCurDayLunarTextPaint = new Paint();
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    protected List<Calendar> mItems = new ArrayList<>();
    CalendarView mCalendarView;
    private final GestureDetector mGestureDetector;

    public BaseView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // The colours and text sizes are fixed and only scaled by screen density. The calendar
        // library takes them from the CalendarView's attributes instead.
        text(mCurMonthTextPaint, 0xFF111111, 16 * density);
        text(mOtherMonthTextPaint, 0xFFe1e1e1, 16 * density);
        text(mCurMonthLunarTextPaint, 0xFF999999, 10 * density);
        text(mOtherMonthLunarTextPaint, 0xFFe1e1e1, 10 * density);
        text(mCurMonthFestivalTextPaint, 0xFFFF5151, 10 * density);
        text(mOtherMonthFestivalTextPaint, 0x66FF5151, 10 * density);
        text(mSchemeTextPaint, Color.WHITE, 16 * density);
        text(mSelectTextPaint, 0xFF111111, 16 * density);
        text(mSelectedLunarTextPaint, 0xFF111111, 10 * density);
        text(mCurDayTextPaint, Color.RED, 16 * density);
        text(mCurDayLunarTextPaint, Color.RED, 10 * density);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xFFefefef);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x80cfcfcf);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar c = itemAt(e.getX(), e.getY());
                if (c != null && mCalendarView != null) {
                    mCalendarView.onItemClick(c);
                }
                return c != null;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mCalendarView == null || e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                mCalendarView.onPage(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    private static void text(Paint p, int color, float size) {
        p.setAntiAlias(true);
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(color);
        p.setTextSize(size);
    }

    void setItems(List<Calendar> items) {
        mItems = items;
        requestLayout();
        invalidate();
    }

    protected int rows() {
        return Math.max(1, (mItems.size() + 6) / 7);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = rows() * (mCalendarView != null ? mCalendarView.mItemHeight : 0);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    private void prepare() {
        mItemWidth = getWidth() / 7;
        mItemHeight = mCalendarView != null ? mCalendarView.mItemHeight : getHeight() / rows();
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    private Calendar itemAt(float x, float y) {
        if (mItemWidth <= 0 || mItemHeight <= 0) {
            return null;
        }
        int index = (int) (y / mItemHeight) * 7 + (int) (x / mItemWidth);
        return index >= 0 && index < mItems.size() && x < mItemWidth * 7 ? mItems.get(index) : null;
    }

    protected boolean isSelected(Calendar c) {
        return mCalendarView != null && c.equals(mCalendarView.getSelectedCalendar());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        prepare();
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            drawItem(canvas, mItems.get(i), (i % 7) * mItemWidth, (i / 7) * mItemHeight);
        }
    }

    abstract void drawItem(Canvas canvas, Calendar calendar, int x, int y);

    /** called before the cells are drawn */
    protected void onPreviewHook() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
