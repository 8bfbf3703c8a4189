/*
 * Draws one week row of day cells for the calendar's week mode, following the month cell layout
 * but with every y measured from the row top, since no y is passed. onDrawText draws the border,
 * the disc and two text lines, onDrawSelected draws only the selection disc, and onDrawScheme adds
 * the task dot and holiday badge. Badge colors here do not depend on whether the day is in the
 * current month. mRadius stays 0 until onPreviewHook sets it to 14dp.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import app.core.PreferenceStore;
import app.util.DateUtils;
import app.util.UiHelper;

import com.melvetro.list.R;
import com.melvetro.list.model.CalendarScheme;
import com.melvetro.list.widget.calendarview.Calendar;
import com.melvetro.list.widget.calendarview.WeekView;
import com.drarorix.df.DFApp;
import app.feature.calendar.holiday.HolidayUtils;

public class BeeWeekView extends WeekView {

    private int mRadius;


    private Paint mTempPaint;

    public Paint mUnCoTaskNumPaint = new Paint();
    /**
     * Disc paints for unselected cells: today gets color_4, other days transparent; both are reset
     * on every unselected draw.
     */
    public Paint mUnSelectedNotTodayPaint = new Paint();
    public Paint mUnSelectedTodayPaint = new Paint();

    private Paint mStrokeRectPaint = new Paint();

    private final Paint mPointPaint = new Paint();
    private final int mPadding;
    private final float mPointRadius;

    private Paint mHolidayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mHolidayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holiday code of the cell last drawn; 1 selects the 班 badge, any other nonzero value the 休
     * badge.
     */
    private int mHolidayType = HOLIDAY_TYPE_NONE;
    private static final int HOLIDAY_TYPE_NONE = 0;
    private static final int HOLIDAY_TYPE_WORK = 1;

    /**
     * Badge-letter baseline from the row top, derived from the 8dp font metrics around the 7dp
     * badge center.
     */
    private float mHolidayTextBase;


    public BeeWeekView(Context context) {
        super(context);

        mStrokeRectPaint.setStyle(Paint.Style.STROKE);
        mStrokeRectPaint.setStrokeWidth(dipToPx(getContext(), 1));
        mStrokeRectPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_13));

        mPadding = dipToPx(getContext(), 8);
        mPointRadius = dipToPx(context, 3);
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_11));

        mHolidayTextPaint.setStyle(Paint.Style.FILL);
        mHolidayTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.white));
        mHolidayTextPaint.setTextAlign(Paint.Align.CENTER);
        mHolidayTextPaint.setTextSize(dipToPx(getContext(), 8));
        Paint.FontMetrics fontMetrics = mHolidayTextPaint.getFontMetrics();
        mHolidayTextBase =
                dipToPx(getContext(), 7) - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2;

    }

    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * x is the cell's left edge; the dot sits mPadding above the row bottom and is drawn only when
     * the parsed scheme exists, the month-point preference allows it and its percent is not -1.
     */
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        if (calendar == null) return;
        if (!TextUtils.isEmpty(calendar.getScheme())) {
            CalendarScheme scheme = JSON.parseObject(calendar.getScheme(), CalendarScheme.class);
            if (scheme != null && PreferenceStore.getInstance().getBooleanOrTrue("set_month_point_switch")
                    && scheme.getPercent() != -1.0F) {
                canvas.drawCircle(mItemWidth / 2 + x, mItemHeight - mPadding, mPointRadius, mPointPaint);
            }
        }
        //画工作日或者调休
        mHolidayType = HolidayUtils.getHolidayType(calendar.getTimeInMillis());
        if (mHolidayType != HOLIDAY_TYPE_NONE) {

            if (mHolidayType == HOLIDAY_TYPE_WORK) {
                mHolidayPaint
                        .setColor(Color.parseColor("#fc6260"));
            } else {
                mHolidayPaint
                        .setColor(Color.parseColor("#09bb71"));
            }
            // Badge circle of radius 6dp, centered 7dp in from the cell's top-right corner.
            canvas.drawCircle(mItemWidth + x - dipToPx(getContext(), 7), dipToPx(getContext(), 7),
                    dipToPx(getContext(), 6), mHolidayPaint);

            canvas.drawText(mHolidayType == HOLIDAY_TYPE_WORK ? "班" : "休",
                    x + mItemWidth - dipToPx(getContext(), 7), mHolidayTextBase - dipToPx(getContext(), 0.5f),
                    mHolidayTextPaint);
        }
    }

    /**
     * Fills the disc with mSelectedPaint as last configured, since this method sets no color; its
     * center is 17dp below the row top.
     */
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, dipToPx(17), mRadius, mSelectedPaint);
        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {

        float cx = x + mItemWidth / 2.0f;

        //画矩形框
        canvas.drawRect(x, 0, x + mItemWidth, mItemHeight, mStrokeRectPaint);


        // The selected branch draws its own disc as well, after forcing mSelectedPaint to a fill
        // of color_11.
        if (isSelected) {
            mSelectedPaint.setStyle(Paint.Style.FILL);
            mSelectedPaint.setStrokeWidth(2);
            mSelectedPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_11));
            canvas.drawCircle(cx, dipToPx(17), mRadius, mSelectedPaint);
            // mCurDayTextPaint draws every cell's day number here, so each branch resets its
            // color: white when selected, color_8 or the weekend color otherwise.
            mCurDayTextPaint.setStyle(Paint.Style.FILL);
            mCurDayTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.white));
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx - dipToPx(0.5f),
                    mTextBaseLine - mItemHeight / 2f + dipToPx(16.5f), mCurDayTextPaint);
            mSelectedLunarTextPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_7));
            // Festival or solar-term days use the current-month festival paint; other days use
            // mSelectedLunarTextPaint, set to color_7 just before.
            canvas.drawText(calendar.getLunar(), cx,
                    mTextBaseLine - mItemHeight / 2f + dipToPx(getContext(), 34), calendar.isFestivalOrSolarTerm() ? mCurMonthFestivalTextPaint : mSelectedLunarTextPaint);
        } else {
            mCurDayTextPaint.setStyle(Paint.Style.FILL);
            mCurDayTextPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_8));
            if (DateUtils.isWeekend(calendar.getTimeInMillis())) {
                mCurDayTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.color_fc6260));
            }

            mUnSelectedTodayPaint.setStyle(Paint.Style.FILL);
            mUnSelectedTodayPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_4));

            mUnSelectedNotTodayPaint.setStyle(Paint.Style.FILL);
            mUnSelectedNotTodayPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.transparent));

            // Today gets the color_4 disc, other days the transparent one, so the drawCircle call
            // runs for every cell.
            canvas.drawCircle(cx, dipToPx(17), mRadius, calendar.isCurrentDay() ? mUnSelectedTodayPaint : mUnSelectedNotTodayPaint);

            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx - dipToPx(0.5f),
                    mTextBaseLine - mItemHeight / 2f + dipToPx(16.5f), mCurDayTextPaint);

            mSelectedLunarTextPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_7));
            canvas.drawText(calendar.getLunar(), cx,
                    mTextBaseLine - mItemHeight / 2f + dipToPx(getContext(), 34), calendar.isFestivalOrSolarTerm() ? mCurMonthFestivalTextPaint : mSelectedLunarTextPaint);
        }

    }

    @Override
    public void onPreviewHook() {
        mRadius = dipToPx(getContext(), 14);
    }

    /**
     * Same conversion as the two-argument version, taking density from DFApp.context instead of
     * this view's context.
     */
    private static int dipToPx(float dpValue) {
        final float scale = DFApp.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
