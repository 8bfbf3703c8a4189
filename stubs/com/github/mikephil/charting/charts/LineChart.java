/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.1.0, not served by the registry here):
 * only the members the app calls, written from its callers. A line chart: straight or cubic lines, fill, circles and values.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public class LineChart extends BarLineChartBase<LineData> {

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return mData;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();
        for (LineDataSet set : mData.getDataSets()) {
            int count = (int) Math.ceil(set.getEntryCount() * phaseX);
            if (!set.isVisible() || count == 0) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            float[] pts = new float[count * 2];
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                pts[i * 2] = trans.xToPixel(e.getX());
                pts[i * 2 + 1] = trans.yToPixel(e.getY() * phaseY);
            }
            Path line = new Path();
            line.moveTo(pts[0], pts[1]);
            for (int i = 1; i < count; i++) {
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    float intensity = set.getCubicIntensity();
                    float prevX = pts[(i - 1) * 2], prevY = pts[(i - 1) * 2 + 1];
                    float prevPrevX = pts[Math.max(i - 2, 0) * 2], prevPrevY = pts[Math.max(i - 2, 0) * 2 + 1];
                    float curX = pts[i * 2], curY = pts[i * 2 + 1];
                    float nextX = pts[Math.min(i + 1, count - 1) * 2], nextY = pts[Math.min(i + 1, count - 1) * 2 + 1];
                    line.cubicTo(prevX + (curX - prevPrevX) * intensity, prevY + (curY - prevPrevY) * intensity,
                            curX - (nextX - prevX) * intensity, curY - (nextY - prevY) * intensity, curX, curY);
                } else {
                    line.lineTo(pts[i * 2], pts[i * 2 + 1]);
                }
            }
            if (set.isDrawFilledEnabled() && count > 1) {
                Path fill = new Path(line);
                float bottom = trans.yToPixel(Math.max(mAxisLeft.mAxisMinimum, Math.min(0f, mAxisLeft.mAxisMaximum)));
                fill.lineTo(pts[(count - 1) * 2], bottom);
                fill.lineTo(pts[0], bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int save = canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) mViewPortHandler.contentLeft(), (int) mViewPortHandler.contentTop(),
                            (int) mViewPortHandler.contentRight(), (int) mViewPortHandler.contentBottom());
                    drawable.draw(canvas);
                    canvas.restoreToCount(save);
                } else {
                    mLinePaint.setStyle(Paint.Style.FILL);
                    mLinePaint.setColor(set.getFillColor());
                    mLinePaint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(fill, mLinePaint);
                }
            }
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setColor(set.getColor());
            mLinePaint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(line, mLinePaint);
            if (set.isDrawCirclesEnabled()) {
                mLinePaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < count; i++) {
                    mLinePaint.setColor(set.getCircleColor());
                    canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], set.getCircleRadius(), mLinePaint);
                    if (set.isDrawCircleHoleEnabled() && set.getCircleHoleRadius() < set.getCircleRadius()) {
                        mLinePaint.setColor(set.getCircleHoleColor());
                        canvas.drawCircle(pts[i * 2], pts[i * 2 + 1], set.getCircleHoleRadius(), mLinePaint);
                    }
                }
            }
            // Values are drawn at any entry count here, while the library skips them once the
            // entry count reaches the maximum visible count, 100 by default, times the zoom.
            if (set.isDrawValuesEnabled()) {
                mLinePaint.setStyle(Paint.Style.FILL);
                mLinePaint.setColor(set.getValueTextColor());
                mLinePaint.setTextSize(set.getValueTextSize());
                mLinePaint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < count; i++) {
                    canvas.drawText(set.getValueFormatter().getFormattedValue(set.getEntryForIndex(i).getY()),
                            pts[i * 2], pts[i * 2 + 1] - Utils.convertDpToPixel(5f), mLinePaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlights(Canvas canvas, Highlight[] highlights) {
        for (Highlight h : highlights) {
            LineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            float x = trans.xToPixel(h.getX());
            float y = trans.yToPixel(h.getY() * mAnimator.getPhaseY());
            h.setDraw(x, y);
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setColor(set.getHighLightColor());
            // Fixed at 0.5 dp, ignoring any highlight line width set on the data set, which the
            // library uses.
            mLinePaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
            // Both cross lines are always drawn here, while the library lets the data set turn off
            // the vertical or the horizontal one.
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mLinePaint);
            canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mLinePaint);
        }
    }
}
