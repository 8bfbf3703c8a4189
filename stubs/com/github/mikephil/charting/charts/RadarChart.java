/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.1.0, not served by the registry here):
 * only the members the app calls, written from its callers. A radar chart: web, polygons and labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.utils.Utils;

public class RadarChart extends PieRadarChartBase<RadarData> {

    private final YAxis mYAxis = new YAxis(YAxis.AxisDependency.LEFT);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawWeb = true;
    private float mWebLineWidth = 2.5f;
    private float mInnerWebLineWidth = 1.5f;
    private int mWebColor = Color.rgb(122, 122, 122);
    private int mWebColorInner = Color.rgb(122, 122, 122);
    private int mWebAlpha = 150;

    public RadarChart(Context context) {
        this(context, null);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mWebLineWidth = Utils.convertDpToPixel(1.5f);
        mInnerWebLineWidth = Utils.convertDpToPixel(0.75f);
    }

    public YAxis getYAxis() {
        return mYAxis;
    }

    public void setDrawWeb(boolean enabled) {
        mDrawWeb = enabled;
    }

    public void setWebLineWidth(float width) {
        mWebLineWidth = Utils.convertDpToPixel(width);
    }

    public void setWebLineWidthInner(float width) {
        mInnerWebLineWidth = Utils.convertDpToPixel(width);
    }

    public void setWebColor(int color) {
        mWebColor = color;
    }

    public void setWebColorInner(int color) {
        mWebColorInner = color;
    }

    public void setWebAlpha(int alpha) {
        mWebAlpha = alpha;
    }

    private float px(float cx, float r, double angle) {
        return cx + r * (float) Math.cos(Math.toRadians(angle));
    }

    private float py(float cy, float r, double angle) {
        return cy + r * (float) Math.sin(Math.toRadians(angle));
    }

    @Override
    protected void drawChart(Canvas canvas) {
        mYAxis.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        int n = 0;
        for (RadarDataSet set : mData.getDataSets()) n = Math.max(n, set.getEntryCount());
        if (n == 0) {
            return;
        }
        float cx = centerX(), cy = centerY();
        float radius = Math.min(getWidth() / 2f, cy) * 0.75f;
        float slice = 360f / n;
        float rotation = getRotationAngle();
        float range = mYAxis.mAxisMaximum - mYAxis.mAxisMinimum;
        if (mDrawWeb) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mWebLineWidth);
            mPaint.setColor(mWebColor);
            mPaint.setAlpha(mWebAlpha);
            // One spoke is drawn for every slot; MPAndroidChart skips spokes according to
            // setSkipWebLineCount.
            for (int i = 0; i < n; i++) {
                double a = slice * i + rotation;
                canvas.drawLine(cx, cy, px(cx, radius, a), py(cy, radius, a), mPaint);
            }
            mPaint.setStrokeWidth(mInnerWebLineWidth);
            mPaint.setColor(mWebColorInner);
            mPaint.setAlpha(mWebAlpha);
            // The number of inner web rings is the axis label count minus one, with at least one
            // ring. For example, the default count of 6 gives 5 rings at 1/5 to 5/5 of the radius.
            // MPAndroidChart uses the number of y axis entries it computed instead.
            int levels = Math.max(1, mYAxis.getLabelCount() - 1);
            for (int l = 1; l <= levels; l++) {
                float r = radius * l / levels;
                Path web = new Path();
                for (int i = 0; i <= n; i++) {
                    double a = slice * (i % n) + rotation;
                    if (i == 0) web.moveTo(px(cx, r, a), py(cy, r, a));
                    else web.lineTo(px(cx, r, a), py(cy, r, a));
                }
                canvas.drawPath(web, mPaint);
            }
        }
        float phaseX = mAnimator.getPhaseX(), phaseY = mAnimator.getPhaseY();
        for (RadarDataSet set : mData.getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                float r = range == 0 ? 0 : (set.getEntryForIndex(i).getY() - mYAxis.mAxisMinimum) / range * radius * phaseY;
                double a = slice * i * phaseX + rotation;
                if (i == 0) path.moveTo(px(cx, r, a), py(cy, r, a));
                else path.lineTo(px(cx, r, a), py(cy, r, a));
            }
            path.close();
            if (set.isDrawFilledEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(set.getFillAlpha());
                canvas.drawPath(path, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            mPaint.setStrokeWidth(set.getLineWidth());
            canvas.drawPath(path, mPaint);
            if (set.isDrawValuesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getValueTextColor());
                mPaint.setTextSize(set.getValueTextSize());
                mPaint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float y = set.getEntryForIndex(i).getY();
                    float r = range == 0 ? 0 : (y - mYAxis.mAxisMinimum) / range * radius * phaseY;
                    double a = slice * i * phaseX + rotation;
                    canvas.drawText(set.getValueFormatter().getFormattedValue(y), px(cx, r, a), py(cy, r, a) - Utils.convertDpToPixel(3f), mPaint);
                }
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(mXAxis.getTextSize());
            mPaint.setTextAlign(Paint.Align.CENTER);
            float r = radius + mXAxis.getTextSize();
            for (int i = 0; i < n; i++) {
                double a = slice * i + rotation;
                String text = mXAxis.getValueFormatter().getAxisLabel(i, mXAxis);
                if (text != null) {
                    canvas.drawText(text, px(cx, r, a), py(cy, r, a) + mXAxis.getTextSize() / 3f, mPaint);
                }
            }
        }
        drawLegend(canvas);
    }
}
