/*
 * Draws bar charts with rounded bars and rounded highlights by overriding the bar and highlight
 * passes of the chart library's BarChartRenderer. drawDataSet paints optional full-height shadows,
 * fills the inherited BarBuffer with pixel rectangles and passes each visible one to
 * drawRoundCornerBar. drawHighlighted builds each highlight rectangle in mBarRect and passes it to
 * drawRoundCornerHighlighted. Rounded paths are used only from API 21, where Path.addRoundRect
 * accepts separate coordinates; older versions draw plain rectangles. The Path fields are shared
 * and reset before each bar.
 */
package com.melvetro.list.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.highlight.Range;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class RoundBarChartRenderer extends BarChartRenderer {

    /**
     * Reused for every shadow column: left and right come from the data, while top and bottom are
     * the content area's edges.
     */
    private RectF mBarShadowRectBuffer = new RectF();
    /**
     * Shared by every bar and reset before each use, so one Path serves the whole pass.
     */
    private Path mBarRoundRecPath = new Path();
    private Path mHighlightedRoundRecPath = new Path();

    public RoundBarChartRenderer(BarDataProvider chart, ChartAnimator mAnimator, ViewPortHandler mViewPortHandler) {
        super(chart, mAnimator, mViewPortHandler);
    }

    /**
     * Rounds all four corners with a radius of one third of the pixel width, so a 30 px bar gets
     * 10 px corners. The eight radii are x and y pairs for top-left, top-right, bottom-right and
     * bottom-left. The fill uses mRenderPaint as drawDataSet prepared it.
     */
    private void drawRoundCornerBar(Canvas c, float barLeft, float barTop, float barRight, float barBottom, float value) {
        float radius = (barRight - barLeft) / 3;

        float[] outerRadii = new float[8];
        if (value < 0) {
            outerRadii[0] = radius;
            outerRadii[1] = radius;
            outerRadii[2] = radius;
            outerRadii[3] = radius;
            outerRadii[4] = radius;
            outerRadii[5] = radius;
            outerRadii[6] = radius;
            outerRadii[7] = radius;
        } else {
            outerRadii[0] = radius;
            outerRadii[1] = radius;
            outerRadii[2] = radius;
            outerRadii[3] = radius;
            outerRadii[4] = radius;
            outerRadii[5] = radius;
            outerRadii[6] = radius;
            outerRadii[7] = radius;
        }

        // 设置圆角半径
        mBarRoundRecPath.reset();
        mBarRoundRecPath.addRoundRect(barLeft, barTop, barRight, barBottom, outerRadii, Path.Direction.CW);
        c.drawPath(mBarRoundRecPath, mRenderPaint);
    }

    private void drawRoundCornerHighlighted(Canvas c, float barLeft, float barTop, float barRight, float barBottom) {
        // A radius of half the width gives a fully round top, so a 30 px bar gets 15 px top
        // corners; the last four radii keep the bottom corners square.
        float radius = (barRight - barLeft) / 2;
        float[] outerRadii = new float[8];
        outerRadii[0] = radius;
        outerRadii[1] = radius;
        outerRadii[2] = radius;
        outerRadii[3] = radius;
        outerRadii[4] = 0f;
        outerRadii[5] = 0f;
        outerRadii[6] = 0f;
        outerRadii[7] = 0f;

        // 设置圆角半径
        mHighlightedRoundRecPath.reset();
        mHighlightedRoundRecPath.addRoundRect(barLeft, barTop, barRight, barBottom, outerRadii, Path.Direction.CW);
        c.drawPath(mHighlightedRoundRecPath, mHighlightPaint);
    }


    @Override
    public void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        // Chosen by the set's axis dependency, so values map to pixels against the axis the set is
        // plotted on.
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        mBarBorderPaint.setColor(dataSet.getBarBorderColor());
        mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));

        // While an animation runs, the phases scale how many bars are drawn (x) and how tall they
        // are (y).
        final float phaseX = mAnimator.getPhaseX();
        final float phaseY = mAnimator.getPhaseY();

        // draw the bar shadow before the values
        if (mChart.isDrawBarShadowEnabled()) {
            mShadowPaint.setColor(dataSet.getBarShadowColor());

            float barWidth = mChart.getBarData().getBarWidth();
            float barWidthHalf = barWidth / 2.0f;
            float x;

            // The bound scales getEntryCount() by phaseX, rounds up and caps at getEntryCount(): 10 with phaseX 0.35
            // gives 4.
            for (int i = 0, count = Math.min((int) Math.ceil((float) (dataSet.getEntryCount()) * phaseX), dataSet.getEntryCount());
                 i < count;
                 i++) {
                x = dataSet.getEntryForIndex(i).getX();
                mBarShadowRectBuffer.left = x - barWidthHalf;
                mBarShadowRectBuffer.right = x + barWidthHalf;

                trans.rectValueToPixel(mBarShadowRectBuffer);

                // Columns left of the viewport are skipped, and the loop stops at the first column
                // that starts beyond its right edge.
                if (!mViewPortHandler.isInBoundsLeft(mBarShadowRectBuffer.right))
                    continue;

                if (!mViewPortHandler.isInBoundsRight(mBarShadowRectBuffer.left))
                    break;

                mBarShadowRectBuffer.top = mViewPortHandler.contentTop();
                mBarShadowRectBuffer.bottom = mViewPortHandler.contentBottom();

                c.drawRect(mBarShadowRectBuffer, mShadowPaint);
            }
        }

        // initialize the buffer
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.feed(dataSet);

        trans.pointValuesToPixel(buffer.buffer);

        // With one color the paint is set once; otherwise each bar takes getColor(j / 4), so j = 8
        // uses color 2.
        final boolean isSingleColor = dataSet.getColors().size() == 1;

        if (isSingleColor) {
            mRenderPaint.setColor(dataSet.getColor());
        }

        int entryIndex = -1;
        // j walks the buffer four floats at a time while entryIndex counts bars, so j = 12 is bar
        // 3. entryIndex selects the y value passed to drawRoundCornerBar.
        for (int j = 0; j < buffer.size(); j += 4) {
            entryIndex++;
            // Bars whose right edge (j + 2) lies left of the viewport are skipped. The first bar
            // whose left edge (j) lies past the right edge ends the loop.
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]))
                continue;

            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j]))
                break;

            if (!isSingleColor) {
                // Set the color for the currently drawn value.
                mRenderPaint.setColor(dataSet.getColor(j / 4));
            }

            // The gradient runs vertically from the bar's bottom (j + 3) in the start color to its
            // top (j + 1) in the end color. When getGradientColors is also non-null, its per-bar
            // gradient is set afterwards and replaces this one.
            if (dataSet.getGradientColor() != null) {
                GradientColor gradientColor = dataSet.getGradientColor();
                mRenderPaint.setShader(
                        new LinearGradient(
                                buffer.buffer[j],
                                buffer.buffer[j + 3],
                                buffer.buffer[j],
                                buffer.buffer[j + 1],
                                gradientColor.getStartColor(),
                                gradientColor.getEndColor(),
                                Shader.TileMode.MIRROR));
            }
            if (dataSet.getGradientColors() != null) {
                GradientColor gradientColor = dataSet.getGradientColor(j / 4);
                mRenderPaint.setShader(
                        new LinearGradient(
                                buffer.buffer[j],
                                buffer.buffer[j + 3],
                                buffer.buffer[j],
                                buffer.buffer[j + 1],
                                gradientColor.getStartColor(),
                                gradientColor.getEndColor(),
                                Shader.TileMode.MIRROR));
            }
            // Path.addRoundRect with separate coordinates needs API 21, so older versions draw
            // square bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawRoundCornerBar(c, buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], dataSet.getEntryForIndex(entryIndex).getY());
            } else {
                c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData barData = mChart.getBarData();

        for (Highlight high : indices) {

            // A highlight is skipped when its set is missing or has highlighting off, or when its
            // entry lies beyond the part the x animation phase has revealed.
            IBarDataSet set = barData.getDataSetByIndex(high.getDataSetIndex());

            if (set == null || !set.isHighlightEnabled())
                continue;

            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());

            if (!isInBoundsX(e, set))
                continue;

            Transformer trans = mChart.getTransformer(set.getAxisDependency());

            mHighlightPaint.setColor(set.getHighLightColor());
            mHighlightPaint.setAlpha(set.getHighLightAlpha());

            // Stacked entries highlight only the segment at high.getStackIndex(), unless mChart.isHighlightFullBarEnabled() is true.
            boolean isStack = high.getStackIndex() >= 0 && e.isStacked();

            final float y1;
            final float y2;

            if (isStack) {
                if (mChart.isHighlightFullBarEnabled()) {
                    y1 = e.getPositiveSum();
                    y2 = -e.getNegativeSum();
                } else {
                    Range[] ranges = e.getRanges();

                    // Each stack segment has its own range. For stacked values 2 and 3 the ranges
                    // are 0 to 2 and 2 to 5, so stack index 1 highlights 2 to 5.
                    y1 = ranges[high.getStackIndex()].from;
                    y2 = ranges[high.getStackIndex()].to;
                }
            } else {
                // A plain bar is highlighted from its value down to zero.
                y1 = e.getY();
                y2 = 0.f;
            }

            // The half-width is getBarWidth() / 2, and the shadow loop uses getBarWidth() as the full bar width, so
            // the highlight matches the bar.
            prepareBarHighlight(e.getX(), y1, y2, barData.getBarWidth() / 2f, trans);

            // Records mBarRect's centre x and top on the Highlight, where a marker can read them.
            setHighlightDrawPos(high, mBarRect);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Filled with mHighlightPaint, whose color and alpha were taken from the set
                // above.
                drawRoundCornerHighlighted(c, mBarRect.left, mBarRect.top, mBarRect.right, mBarRect.bottom);
            } else {
                c.drawRect(mBarRect, mHighlightPaint);
            }
        }
    }
}
