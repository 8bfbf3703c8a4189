/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.1.0, not served by the registry here):
 * only the members the app calls, written from its callers. A pie chart: slices, hole, values and legend.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends PieRadarChartBase<PieData> {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawEntryLabels = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = Utils.convertDpToPixel(13f);
    private boolean mDrawCenterText = true;
    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = Utils.convertDpToPixel(12f);
    private boolean mDrawHole = true;
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    private int mTransparentCircleAlpha = 100;
    private int mHoleColor = Color.WHITE;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setEntryLabelTextSize(float sizeDp) {
        mEntryLabelTextSize = Utils.convertDpToPixel(sizeDp);
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextSize = Utils.convertDpToPixel(sizeDp);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        mTransparentCircleAlpha = alpha;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float sum = mData.getYValueSum();
        float cx = centerX(), cy = centerY();
        boolean outside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE && set.isDrawValuesEnabled();
        float radius = Math.min(getWidth() / 2f, cy) * (outside ? 0.7f : 0.9f);
        RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float angle = getRotationAngle();
        float phaseY = mAnimator.getPhaseY();
        mPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount() && sum > 0; i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = Math.abs(e.getY()) / sum * 360f * phaseY;
            mPaint.setColor(set.getColor(i));
            float space = sweep > 0 ? Math.min(sweep / 2f, (float) Math.toDegrees(set.getSliceSpace() / radius)) : 0f;
            canvas.drawArc(box, angle + space / 2f, sweep - space, true, mPaint);
            float mid = (float) Math.toRadians(angle + sweep / 2f);
            if (set.isDrawValuesEnabled()) {
                String text = set.getValueFormatter().getFormattedValue(e.getY());
                mPaint.setTextSize(set.getValueTextSize());
                mPaint.setTextAlign(Paint.Align.CENTER);
                if (outside) {
                    float r1 = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                    // The outer end of the value line is fixed at 1.15 times the radius;
                    // MPAndroidChart sizes both segments from the data set's valueLinePart1Length
                    // and valueLinePart2Length settings.
                    float r2 = radius * 1.15f;
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(set.getValueLineColor());
                    mPaint.setStrokeWidth(set.getValueLineWidth());
                    canvas.drawLine(cx + r1 * (float) Math.cos(mid), cy + r1 * (float) Math.sin(mid),
                            cx + r2 * (float) Math.cos(mid), cy + r2 * (float) Math.sin(mid), mPaint);
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getValueTextColor());
                    canvas.drawText(text, cx + r2 * 1.1f * (float) Math.cos(mid), cy + r2 * 1.1f * (float) Math.sin(mid), mPaint);
                } else {
                    mPaint.setColor(set.getValueTextColor());
                    float r = radius * 0.75f;
                    canvas.drawText(text, cx + r * (float) Math.cos(mid), cy + r * (float) Math.sin(mid), mPaint);
                }
            }
            if (mDrawEntryLabels && e.getLabel() != null) {
                mPaint.setColor(mEntryLabelColor);
                mPaint.setTextSize(mEntryLabelTextSize);
                mPaint.setTextAlign(Paint.Align.CENTER);
                float r = radius * 0.6f;
                canvas.drawText(e.getLabel(), cx + r * (float) Math.cos(mid), cy + r * (float) Math.sin(mid), mPaint);
            }
            angle += Math.abs(e.getY()) / sum * 360f * phaseY;
        }
        if (mDrawHole) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mHoleColor);
            mPaint.setAlpha(mTransparentCircleAlpha);
            // The see-through ring is painted in the hole colour at the transparent-circle alpha;
            // in MPAndroidChart the transparent circle has its own colour, set with
            // setTransparentCircleColor.
            canvas.drawCircle(cx, cy, radius * mTransparentCircleRadiusPercent / 100f, mPaint);
            mPaint.setAlpha(255);
            canvas.drawCircle(cx, cy, radius * mHoleRadiusPercent / 100f, mPaint);
        }
        if (mDrawCenterText && mCenterText.length() > 0) {
            mPaint.setColor(mCenterTextColor);
            mPaint.setTextSize(mCenterTextSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // The centre text is drawn as a single line at a fixed baseline offset, so line breaks
            // are not honoured; MPAndroidChart lays it out with a StaticLayout that wraps it
            // inside the hole.
            canvas.drawText(mCenterText.toString(), cx, cy + mCenterTextSize / 3f, mPaint);
        }
        drawLegend(canvas);
    }
}
