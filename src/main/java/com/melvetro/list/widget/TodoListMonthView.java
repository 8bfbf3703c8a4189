/*
 * Draws each day cell of a task month grid. onDrawText paints the cell border, the day number, the
 * lunar or festival line, a filled circle for today and an inset frame for the selected day.
 * onDrawScheme then lays task rows under the lunar line from the JSON scheme string on the
 * Calendar, and adds a small work or rest badge in the top-right corner. The Paint objects are
 * fields shared by every cell, so each draw sets colours and the strike-through flag again before
 * using them. onPreviewHook refreshes the category list that onDrawScheme consults when the
 * rectangle colour preference is non-zero.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import app.core.PreferenceStore;
import app.core.model.AlarmInfo;
import app.util.DateUtils;
import app.util.UiHelper;
import app.feature.calendar.holiday.HolidayUtils;
import app.util.date.StringUtils;

import com.melvetro.list.R;
import com.melvetro.list.model.CalendarScheme;
import com.melvetro.list.model.MonthListTask;
import com.melvetro.list.widget.calendarview.Calendar;
import com.melvetro.list.widget.calendarview.MonthView;
import com.drarorix.df.DFApp;

import java.util.List;

/**
 * 任务月视图
 */

public class TodoListMonthView extends MonthView {

    /**
     * Both offsets are multiples of mPadding, so its rounding carries through: at density 2.75
     * mPadding is 3 and lunarTextBot2Top is 135 px rather than the exact 123.75 px of 45 dp.
     */
    public float monthTextBot2Top;
    /**
     * Used as the lunar text baseline in onDrawText and as the anchor the first task row in
     * onDrawScheme is measured from.
     */
    public float lunarTextBot2Top;
    /**
     * Fill for the task row backgrounds; its colour is set again for every row that draws a
     * rectangle.
     */
    private Paint mRectPaint = new Paint();
    private Paint mSelectStrokeRectPaint = new Paint();

    private Paint mStrokeRectPaint = new Paint();
    private Paint mTaskContentPaint = new Paint();
    private Paint mTodayCirPaint = new Paint();
    private Paint mHolidayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mHolidayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Baseline offset from the cell top for the badge letter, computed once in the constructor
     * from the badge text size.
     */
    private float mHolidayTextBase;
    private Paint mTempPaint;
    /**
     * Holiday type of the cell currently being drawn: 0 draws no badge, 1 a working-day badge, any
     * other value a rest-day badge.
     */
    private int mHolidayType = 0;
    /**
     * Filled by onPreviewHook; a null value makes onDrawScheme fall through to its plain colour
     * branch.
     */
    private List<AlarmInfo> categoryLists;

    /**
     * One dp rounded to whole pixels, evaluated after super(context) returns so getContext() is
     * already set; every vertical and horizontal offset below scales from it.
     */
    private int mPadding = dipToPx(getContext(), 1f);

    public TodoListMonthView(Context context) {
        super(context);
        monthTextBot2Top = mPadding * 26;
        lunarTextBot2Top = mPadding * 45;

        mStrokeRectPaint.setStyle(Paint.Style.STROKE);
        mStrokeRectPaint.setStrokeWidth(1);
        mStrokeRectPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.color_e6e6e6));

        mSelectStrokeRectPaint.setStyle(Paint.Style.STROKE);
        mSelectStrokeRectPaint.setStrokeWidth(3);
        mSelectStrokeRectPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_11));
        //背景的paint
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_11));

        //当前日期的背景画笔
        mTodayCirPaint.setAntiAlias(true);
        mTodayCirPaint.setStyle(Paint.Style.FILL);
        mTodayCirPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_2));

        mTaskContentPaint.setAntiAlias(true);
        mTaskContentPaint.setStyle(Paint.Style.FILL);
        mTaskContentPaint.setTextSize(dipToPx(context, 10));
        mTaskContentPaint.setTextAlign(Paint.Align.LEFT);
        mTaskContentPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.white));

        mHolidayTextPaint.setStyle(Paint.Style.FILL);
        mHolidayTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.white));
        mHolidayTextPaint.setTextAlign(Paint.Align.CENTER);
        mHolidayTextPaint.setTextSize(dipToPx(getContext(), 8));
        Paint.FontMetrics fontMetrics = mHolidayTextPaint.getFontMetrics();
        // Places the letter so its text box is roughly centred on a point 7 dp below the cell top,
        // the same y as the badge circle centre drawn in onDrawScheme.
        mHolidayTextBase = dipToPx(getContext(), 7) - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2;
    }

    /**
     * Rounds half up: 10 dp at density 2.75 gives (int)(27.5 + 0.5) = 28 px.
     */
    private static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Returns "" for null or empty text; otherwise it turns on subpixel text positioning for the
     * paint and returns the content unchanged.
     */
    private String limitContent(Paint paint, float width, String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        paint.setSubpixelText(true);
        return content;
    }

    /**
     * Draws nothing; the selected-day frame is drawn by onDrawText when isSelected is true.
     */
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return true;
    }

    /**
     * Draws the task rows first and the holiday badge last, so the badge sits on top of any row
     * that reaches the corner.
     */
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        if (calendar == null) {
            return;
        }

        String content = null;
        float gap = 12 * mPadding;
        float startX;
        float startY;

        // A null parse result or an empty task list skips the rows but still reaches the holiday
        // badge below.
        if (!TextUtils.isEmpty(calendar.getScheme())) {
            CalendarScheme scheme = JSON.parseObject(calendar.getScheme(), CalendarScheme.class);
            if (null == scheme || null == scheme.getTaskContentList() || scheme.getTaskContentList().size() == 0) {

            } else {

                startX = x;
                // Rows start 9 paddings below the lunar baseline, leaving room for the lunar text
                // itself.
                startY = y + lunarTextBot2Top + 9 * mPadding;

                float w1 = mItemWidth - 2.0f * mPadding - 0.7f * mPadding;
                // Height left below startY after one row's gap and one padding are reserved at the
                // bottom of the cell.
                float h1 = mItemHeight - (startY - y) - gap - mPadding;

                // 格子内最多可显示的任务行数
                int length = (int)(h1 / (gap + mPadding + dipToPx(2f))) + 1;
                // Each row takes gap + mPadding + 2 dp. Example at density 2 with a 200 px cell:
                // mPadding 2, gap 24, startY - y = 108, h1 = 200 - 108 - 24 - 2 = 66, row size 30,
                // so length = 2 + 1 = 3.
                int count = scheme.getTaskContentList().size();
                if (count > length) {
                    count = length;
                }
                // When the cell is so short that length is zero or negative, one row is still
                // drawn, so the first task always shows.
                if (count <= 0) {
                    count = 1;
                }
                for (int i = 0; i < count; i++) {
                    // Read on every row. When it is true and more tasks exist than fit, the last
                    // row that fits shows the total instead of a task; i > 0 keeps row 0 a task,
                    // so with length 1 only that task shows. With 5 tasks and length 3, tasks 0
                    // and 1 are drawn, then "共5条" on row 2.
                    boolean lastShowFull = PreferenceStore.getInstance().getBooleanOrTrue("set_last_show_surplus");
                    if (i > 0 && i >= (length - 1) && scheme.getTaskContentList().size() > length && lastShowFull) {
                        content = "共" + scheme.getTaskContentList().size() + "条";
                        mTaskContentPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.color_4773fa));
                        // Clears a strike-through that a completed task in an earlier row may have
                        // left on the shared paint; the total uses the same baseline formula as
                        // task text.
                        mTaskContentPaint.setFlags(mTaskContentPaint.getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        float startY1 = startY + (i + 1) * gap - 0.26f * gap + mPadding * i + dipToPx(getContext(), (float)i * 2);
                        canvas.drawText(content, startX + 4 * 0.7f * mPadding + dipToPx(getContext(), 2), startY1, mTaskContentPaint);
                    } else {

                        // Mode 0 uses the default colouring; any other value looks the task's
                        // standby category up in categoryLists.
                        int rectColorMode = PreferenceStore.getInstance().getInt("set_month_view_rect_color");
                        // 任务背景颜色
                        final int snowAssess = ((MonthListTask)(scheme.getTaskContentList().get(i))).getSnowAssess();
                        // A snowAssess of -1 gets grey text and no background rectangle, since the
                        // rectangle is drawn only in the else branch.
                        if (snowAssess == -1) {

                            mTaskContentPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.grey_6));

                        } else {

                            if (rectColorMode == 0) {

                                // 大小矩形背景颜色
                                if (snowAssess < 5) {
                                    mRectPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_11));
                                } else if (snowAssess < 9) {
                                    mRectPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_11));
                                } else {
                                    mRectPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_11));
                                }

                                // 大小文本颜色
                                mTaskContentPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.white));

                            } else {

                                // 大小矩形背景颜色
                                if (categoryLists != null) {
                                    if (categoryLists.size() > 0 && !TextUtils.isEmpty(UiHelper.getCategoryColorFromList(categoryLists, ((MonthListTask)
                                            (scheme.getTaskContentList().get(i))).getStandbyInt1()))) {
                                        mRectPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_11));
                                        // 大小文本颜色
                                        mTaskContentPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.white));
                                    } else {
                                        mRectPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_11));
                                        // 大小文本颜色
                                        mTaskContentPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.white));
                                    }
                                }  else {
                                    mRectPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_11));
                                    // 大小文本颜色
                                    mTaskContentPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.white));
                                }
                            }

                            //已完成任务的矩形颜色
                            if (((MonthListTask)(scheme.getTaskContentList().get(i))).isComplete()) {
                                // Set after the mode branches, so a completed task overrides
                                // whatever colour they picked.
                                mRectPaint.setColor(UiHelper.getThemeColorFromContext(getContext(), R.attr.color_12));
                            }

                            // Each box is gap + 2 dp tall and inset mPadding from the cell sides,
                            // with 3 dp corners. At density 2, row 0 spans startY - 4 to startY +
                            // 24 and row 1 spans startY + 26 to startY + 54, leaving 2 px between
                            // rows.
                            float rectX = x + mPadding;
                            //第 i 个矩形的顶边
                            float rectY = startY + (i * gap) + (i * mPadding);
                            // 矩形
                            canvas.drawRoundRect(rectX, rectY + dipToPx(getContext(), 2f) * (i - 1), mItemWidth + x - mPadding, rectY + gap + dipToPx(getContext(), 2f) * i, dipToPx(getContext(), 3f), dipToPx(getContext(), 3f), mRectPaint);
                        }

                        // The flag is set or cleared on every task row because the paint carries
                        // it over to later rows and cells.
                        boolean showDeleteLine = PreferenceStore.getInstance().getBooleanOrFalse("set_month_view_show_delete_line");
                        // 文本
                        if (((MonthListTask)(scheme.getTaskContentList().get(i))).isComplete() && showDeleteLine) {
                            mTaskContentPaint.setFlags(mTaskContentPaint.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        } else {
                            mTaskContentPaint.setFlags(mTaskContentPaint.getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                        }

                        content = limitContent(mTaskContentPaint, w1, ((MonthListTask) (scheme.getTaskContentList().get(i))).getTaskContent());
                        if (StringUtils.isNotEmpty(content)) {

                            // The baseline sits about a quarter gap above the bottom of the row
                            // band: at density 2, row 0 gets startY + 24 - 6.24 = startY + 17.76.
                            // Text is indented 2.8 paddings plus 2 dp from the cell's left edge.
                            float textY = startY + (i + 1) * gap - 0.26f * gap + mPadding * i + dipToPx(getContext(), 2f) * i;
                            float textX = x + 0.7f * mPadding * 4 + dipToPx(getContext(), 2f);
                            canvas.drawText(content, textX, textY, mTaskContentPaint);
                        }
                    }
                }

            }
        }

        //绘制节假日
        mHolidayType = HolidayUtils.getHolidayType(calendar.getTimeInMillis());
        // Runs for every non-null calendar, with or without tasks.
        if (mHolidayType != 0) {

            // 1 为上班日
            if (mHolidayType == 1) {
                // The eight-digit colour strings carry an alpha component, so days outside the
                // current month get a translucent badge.
                mHolidayPaint.setColor(Color.parseColor(calendar.isCurrentMonth() ? "#fc6260" : "#66fc6260"));
            } else {
                mHolidayPaint.setColor(Color.parseColor(calendar.isCurrentMonth() ? "#09bb71" : "#6609bb71"));
            }

            // The circle is centred 7 dp in from the right edge and 7 dp down from the top, with a
            // 6 dp radius; the CENTER-aligned text paint puts the letter on the same x.
            startX = x + mItemWidth - dipToPx(getContext(), 7f);
            startY = y + dipToPx(getContext(), 7f);
            canvas.drawCircle(startX, startY, dipToPx(getContext(), 6f), mHolidayPaint);
            content = mHolidayType == 1 ? "班" : "休";
            // mHolidayTextBase already centres the letter on that 7 dp point; the extra 0.5 dp
            // lifts it slightly.
            float baseLineY = y + mHolidayTextBase - dipToPx(getContext(), 0.5f);
            canvas.drawText(content, startX, baseLineY, mHolidayTextPaint);
        }
    }

    /**
     * Called per cell with its top-left corner at x, y; the selected frame is drawn last so it
     * lies over the border and the text.
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        int cx = x + mItemWidth / 2;

        // A 1 px grey outline around the whole cell.
        canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, mStrokeRectPaint);

        // The base-class text paints are set back to their normal colours and sizes on every call,
        // because the weekend and today branches below recolour them and would otherwise carry
        // that colour into the next cell.
        mCurMonthTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.color_333333));
        mCurMonthTextPaint.setTextSize(dipToPx(getContext(), 16));
        mCurMonthTextPaint.setFakeBoldText(true);

        mCurMonthLunarTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.color_666666));
        mCurMonthLunarTextPaint.setTextSize(dipToPx(getContext(), 10));

        mOtherMonthTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.color_66333333));
        mOtherMonthTextPaint.setTextSize(dipToPx(getContext(), 16));
        mOtherMonthTextPaint.setFakeBoldText(true);

        mOtherMonthLunarTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.color_66666666));
        mOtherMonthLunarTextPaint.setTextSize(dipToPx(getContext(), 10));

        // The weekend colour is applied first and today's white second, so today stays white on
        // its filled circle even on a weekend.
        if (DateUtils.isWeekend(calendar.getTimeInMillis())) {
            mCurMonthTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.color_fc6260));
            mOtherMonthTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.color_66fc6260));
        }

        if (calendar.isCurrentDay()) {
            mCurMonthTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.white));
            mOtherMonthTextPaint.setColor(UiHelper.getCompatColor(getContext(), R.color.white));
        }


        // Festival and solar-term days draw their lunar line with the base class's festival
        // paints; other days use the lunar paints.
        boolean isFestivalOrSolarTerm = calendar.isFestivalOrSolarTerm();
        if (calendar.isCurrentMonth()) {
            mTempPaint = isFestivalOrSolarTerm ? mCurMonthFestivalTextPaint : mCurMonthLunarTextPaint;
        } else {
            mTempPaint = isFestivalOrSolarTerm ? mOtherMonthFestivalTextPaint : mOtherMonthLunarTextPaint;
        }

        if (calendar.isCurrentDay()) {
            // Today's circle is centred 20 dp below the cell top with a 15 dp radius, and it is
            // drawn before the day number so the number sits on top.
            canvas.drawCircle(cx, y + dipToPx(getContext(), 20), dipToPx(getContext(), 15), mTodayCirPaint);
        }

        canvas.drawText(String.valueOf(calendar.getDay()), cx, y + mTextBaseLine - mItemHeight / 2f + dipToPx(20),
                calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);

        // mTempPaint was chosen above by month membership and festival status.
        canvas.drawText(calendar.getLunar(), cx, y + lunarTextBot2Top, mTempPaint);

        if (isSelected) {
            // Inset by mPadding on each side with a 3 px stroke, just inside the 1 px cell border.
            canvas.drawRect(x + mPadding, y + mPadding, x + mItemWidth - mPadding, y + mItemHeight - mPadding, mSelectStrokeRectPaint);
        }
    }

    @Override
    public void onPreviewHook() {
        // Refreshed here so onDrawScheme reads a current category list when the colour mode is
        // non-zero.
        categoryLists = UiHelper.getCategoryList();
    }

    /**
     * Same half-up rounding as the Context overload, but it reads density from DFApp.context, so
     * it needs no view context.
     */
    private static int dipToPx(float dipValue) {
        final float scale = DFApp.context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
