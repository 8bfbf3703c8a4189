/*
 * Draws each day cell of a month grid by overriding the MonthView drawing hooks: onDrawText paints
 * the cell border, day number and lunar line, onDrawSelected fills the selection disc, and
 * onDrawScheme adds a task dot and a holiday badge. onDrawText recolors the inherited text paints
 * on every unselected call, so their colors come from the last cell drawn rather than from setup
 * alone. mRadius stays 0 until onPreviewHook sets it to 14dp, so both discs depend on that hook
 * running before drawing.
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
import com.melvetro.list.widget.calendarview.MonthView;
import com.drarorix.df.DFApp;
import app.feature.calendar.holiday.HolidayUtils;

public class BeeMonthView extends MonthView {

    /**
     * Lunar-line paint picked per cell in onDrawText from the four inherited lunar and festival
     * paints; it is only read within the same call.
     */
    private Paint mTempPaint;
    private final Paint mCurrentDayPaint = new Paint();
    private final Paint mPointPaint = new Paint();
    private final Paint mStrokeRectPaint = new Paint();
    /**
     * Radius shared by the selection disc and the today disc; zero until onPreviewHook runs.
     */
    private int mRadius;

    private float mCircleRadius = dipToPx(getContext(), 7);

    /**
     * Gap in pixels (8dp) between the cell's bottom edge and the center of the task dot.
     */
    private final int mPadding;
    private final float mPointRadius;

    private Paint mHolidayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mHolidayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holiday code of the cell most recently drawn by onDrawScheme; 0 means no badge, 1 gives the
     * 班 badge in color fc6260 and any other value the 休 badge in color 09bb71.
     */
    private int mHolidayType = HOLIDAY_TYPE_NONE;
    private static final int HOLIDAY_TYPE_NONE = 0;
    private static final int HOLIDAY_TYPE_WORK = 1;

    /**
     * Badge-letter baseline measured from the cell top, computed once from the 8dp font metrics so
     * the glyph sits around the badge circle's 7dp center.
     */
    private float mHolidayTextBase;

    /**
     * Configures the paints this class owns and retints the inherited mSelectedPaint; all pixel
     * sizes are fixed here from this context's density.
     */
    public BeeMonthView(Context context) {
        super(context);

        mCurrentDayPaint.setAntiAlias(true);
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        mCurrentDayPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_4));

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_11));

        mPadding = dipToPx(getContext(), 8);
        mPointRadius = dipToPx(context, 3);

        mStrokeRectPaint.setStyle(Paint.Style.STROKE);
        mStrokeRectPaint.setStrokeWidth(dipToPx(getContext(), 1));
        mStrokeRectPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_13));

        mSelectedPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_11));

        mHolidayPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);

        mHolidayTextPaint.setStyle(Paint.Style.FILL);
        mHolidayTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.white));
        mHolidayTextPaint.setTextAlign(Paint.Align.CENTER);
        mHolidayTextPaint.setTextSize(dipToPx(getContext(), 8));
        Paint.FontMetrics fontMetrics = mHolidayTextPaint.getFontMetrics();
        mHolidayTextBase =
                dipToPx(getContext(), 7) - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2;
    }

    /**
     * Converts dp to whole pixels by adding 0.5 before truncating: at density 2.75, 7dp gives
     * 19.25 + 0.5 = 19.75, cast to 19.
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Overlays a cell's markers; x and y are the cell's top-left corner in the month grid.
     */
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        if (calendar == null) return;

        if (!TextUtils.isEmpty(calendar.getScheme())) {
            // The scheme is a JSON string parsed into CalendarScheme on every draw; the dot is
            // skipped when parsing yields null, when the month-point preference is off, or when
            // the percent is exactly -1.
            CalendarScheme scheme = JSON.parseObject(calendar.getScheme(), CalendarScheme.class);
            if (scheme != null && PreferenceStore.getInstance().getBooleanOrTrue("set_month_point_switch")
                    && scheme.getPercent() != -1.0F) {
                // The dot is centered horizontally and sits mPadding above the cell's bottom edge.
                canvas.drawCircle(mItemWidth / 2 + x,
                        mItemHeight + y - mPadding, mPointRadius, mPointPaint);
            }
        }

        //画节假日
        mHolidayType = HolidayUtils.getHolidayType(calendar.getTimeInMillis());
        if (mHolidayType != HOLIDAY_TYPE_NONE) {
            if (mHolidayType == HOLIDAY_TYPE_WORK) {
                // Other-month cells use the same hue with a 66 alpha prefix, so their badge is
                // drawn partly transparent.
                mHolidayPaint
                        .setColor(Color.parseColor(calendar.isCurrentMonth() ? "#fc6260" : "#66fc6260"));
            } else {
                mHolidayPaint
                        .setColor(Color.parseColor(calendar.isCurrentMonth() ? "#09bb71" : "#6609bb71"));
            }
            // Badge circle of radius 6dp, centered 7dp in from the cell's top-right corner; the
            // letter below shares that x and is lifted by 0.5dp.
            canvas.drawCircle(mItemWidth + x - dipToPx(getContext(), 7), y + dipToPx(getContext(), 7),
                    dipToPx(getContext(), 6), mHolidayPaint);

            canvas.drawText(mHolidayType == HOLIDAY_TYPE_WORK ? "班" : "休",
                    x + mItemWidth - dipToPx(getContext(), 7),
                    y + mHolidayTextBase - dipToPx(getContext(), 0.5f), mHolidayTextPaint);
        }


    }

    /**
     * Fills the selection disc centered 17dp below the cell top, the point the day number is
     * placed near; while mRadius is still 0 nothing visible appears.
     */
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        mSelectedPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_11));
        float cx = x + mItemWidth / 2f;
        // The one-argument dipToPx reads density from DFApp.context rather than this view's
        // context.
        canvas.drawCircle(cx, y + dipToPx(17), mRadius, mSelectedPaint);
        return true;
    }

    /**
     * Both text lines use the inherited baseline shifted up half a cell, then down 16.5dp for the
     * day number and 34dp for the lunar line, so the number lands near the 17dp disc center and
     * the lunar text below it.
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float cx = x + mItemWidth / 2f;

        //画矩形框
        float left = x;
        float top = y;
        float right = left + mItemWidth;
        float bottom = top + mItemHeight;
        // Each cell draws its own 1dp outline, so adjacent cells share edges and form a grid.
        canvas.drawRect(left, top, right, bottom, mStrokeRectPaint);

        // This branch draws no disc of its own; the filled disc for a selected cell comes from
        // onDrawSelected, and only white bold day text is painted here.
        if (isSelected) {
            mSelectTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.white));
            mSelectTextPaint.setFakeBoldText(true);
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx - dipToPx(0.5f),
                    mTextBaseLine + y - mItemHeight / 2f + dipToPx(16.5f), mSelectTextPaint);
            mSelectedPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_11));
            boolean isFestivalOrSolarTerm = calendar.isFestivalOrSolarTerm();
            // Festival or solar-term days use a festival paint, other days a lunar paint, each in
            // its current-month or other-month variant.
            if (calendar.isCurrentMonth()) {
                mTempPaint = isFestivalOrSolarTerm ? mCurMonthFestivalTextPaint : mCurMonthLunarTextPaint;
            } else {
                mTempPaint = isFestivalOrSolarTerm ? mOtherMonthFestivalTextPaint : mOtherMonthLunarTextPaint;
            }
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y - mItemHeight / 2f + dipToPx(getContext(), 34), mTempPaint);
        } else {
            // Because the inherited paints are shared across all cells, both the today branch and
            // the other branch set every paint they later use; on weekends the day-number color is
            // then replaced by the color_fc6260 resources, the 66 variant for other months.
            if (calendar.isCurrentDay()) {
                mCurDayTextPaint.setColor(
                        UiHelper.getThemeColorFromContext(getContext(), R.attr.color_8));
                mCurDayTextPaint.setFakeBoldText(true);
                mCurDayLunarTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.white));

                mCurrentDayPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_4));
                mCurMonthTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.white));
                mCurMonthTextPaint.setFakeBoldText(true);
                mCurMonthLunarTextPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_7));
                mCurMonthFestivalTextPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_8));

                mOtherMonthTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.grey_2));
                mOtherMonthTextPaint.setFakeBoldText(true);
                mOtherMonthLunarTextPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_9));
                mOtherMonthFestivalTextPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_8));
                if (DateUtils.isWeekend(calendar.getTimeInMillis())) {
                    mCurMonthTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.color_fc6260));
                    mOtherMonthTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.color_66fc6260));
                }
            } else {
                // Non-today cells get a transparent disc paint, so the drawCircle below still runs
                // but shows nothing.
                mCurrentDayPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.transparent));
                mCurMonthTextPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_8));
                mCurMonthTextPaint.setFakeBoldText(true);
                mCurMonthLunarTextPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_7));
                mCurMonthFestivalTextPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_11));

                mOtherMonthTextPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_9));
                mOtherMonthTextPaint.setFakeBoldText(true);
                mOtherMonthLunarTextPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_9));
                mOtherMonthFestivalTextPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_12));
                if (DateUtils.isWeekend(calendar.getTimeInMillis())) {
                    mCurMonthTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.color_fc6260));
                    mOtherMonthTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.color_66fc6260));
                }
            }
            canvas.drawCircle(cx,
                    y + dipToPx(17),
                    mRadius, mCurrentDayPaint);
            // Day-number paint is chosen in order: today first, then current month, otherwise
            // other month.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx - dipToPx(0.5f),
                    mTextBaseLine + y - mItemHeight / 2f + dipToPx(getContext(), 16.5f),
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            boolean isFestivalOrSolarTerm = calendar.isFestivalOrSolarTerm();
            if (calendar.isCurrentMonth()) {
                mTempPaint = isFestivalOrSolarTerm ? mCurMonthFestivalTextPaint : mCurMonthLunarTextPaint;
            } else {
                mTempPaint = isFestivalOrSolarTerm ? mOtherMonthFestivalTextPaint : mOtherMonthLunarTextPaint;
            }
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y - mItemHeight / 2f + dipToPx(getContext(), 34), mTempPaint);
        }
    }

    @Override
    public void onLoopStart(int x, int y) {
        super.onLoopStart(x, y);
    }

    @Override
    public void onPreviewHook() {
        mRadius = dipToPx(getContext(), 14);
    }

    /**
     * Same rounding as the two-argument version, e.g. 0.5dp at density 3 gives 1.5 + 0.5 = 2
     * pixels, but without needing a view context.
     */
    private static int dipToPx(float dpValue) {
        final float scale = DFApp.context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
