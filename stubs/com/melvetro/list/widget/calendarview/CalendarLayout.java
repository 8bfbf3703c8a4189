/*
 * Stand-in for the calendar view library the app vendored into this package (a fork of
 * com.haibin:calendarview 3.7.x, not served by the registry here): only the members the app calls,
 * written from its callers. Holds a CalendarView and the content below it; a vertical drag on the content folds the month grid into one week row and back.
 */
package com.melvetro.list.widget.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public interface OnCalendarMoveListener {
        void onCalendarMove(float scrollY);
    }

    private OnCalendarMoveListener mMoveListener;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private CalendarView calendarView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
        }
        return null;
    }

    /** shows the whole month */
    public boolean expand() {
        return expand(0);
    }

    public boolean expand(int duration) {
        CalendarView view = calendarView();
        if (view == null) {
            return false;
        }
        view.setMonthMode(true);
        return true;
    }

    /** folds the month into the selected week */
    public boolean shrink() {
        return shrink(0);
    }

    public boolean shrink(int duration) {
        CalendarView view = calendarView();
        if (view == null) {
            return false;
        }
        view.setMonthMode(false);
        return true;
    }

    public boolean isExpand() {
        CalendarView view = calendarView();
        return view != null && view.isMonthMode();
    }

    public void setOnCalendarMoveListener(OnCalendarMoveListener listener) {
        mMoveListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        CalendarView view = calendarView();
        if (view == null || view.isYearSelectLayoutVisible()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // only drags that start below the calendar, towards the other mode
                if (mDownY > view.getBottom() && Math.abs(dy) > mTouchSlop * 4
                        && ((dy < 0 && view.isMonthMode()) || (dy > 0 && !view.isMonthMode()))) {
                    mDragging = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mDragging) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - mDownY;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (mMoveListener != null) {
                mMoveListener.onCalendarMove(dy);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
            if (dy < 0) {
                shrink();
            } else {
                expand();
            }
            if (mMoveListener != null) {
                mMoveListener.onCalendarMove(0f);
            }
        }
        return true;
    }
}
