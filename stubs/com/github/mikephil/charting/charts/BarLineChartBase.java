/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.1.0, not served by the registry here):
 * only the members the app calls, written from its callers. Charts with x and y axes: axis ranges, grid, labels.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    protected YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    protected Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    protected Paint mGridBackgroundPaint = new Paint();
    protected float mXChartMin, mXChartMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The light grey grid background is set only in this constructor, so a chart built through
        // either shorter constructor keeps the Paint default colour; the library sets this grey
        // whichever constructor is used.
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    /**
     * Always false here, whatever the axis is set to, while the library returns the inverted
     * setting of that axis.
     */
    public boolean isInverted(YAxis.AxisDependency axis) {
        return false;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    /** half a bar of room on both sides for bar charts */
    protected float xSpace() {
        return 0f;
    }

    /**
     * Runs at the start of every drawChart call, since notifyDataSetChanged is empty in this stub,
     * while the library recalculates these ranges when the data is changed.
     */
    protected void calcMinMax() {
        mXChartMin = mData.getXMin() - xSpace();
        mXChartMax = mData.getXMax() + xSpace();
        if (mXChartMax == mXChartMin) {
            mXChartMin -= 0.5f;
            mXChartMax += 0.5f;
        }
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    private float[] yLabels(YAxis axis) {
        int count = Math.max(2, axis.getLabelCount());
        float range = axis.mAxisMaximum - axis.mAxisMinimum;
        float step = range / (count - 1);
        if (!axis.isForceLabelsEnabled()) {
            double magnitude = Math.pow(10, Math.floor(Math.log10(step)));
            double norm = step / magnitude;
            step = (float) ((norm <= 1 ? 1 : norm <= 2 ? 2 : norm <= 5 ? 5 : 10) * magnitude);
            if (axis.isGranularityEnabled()) {
                step = Math.max(step, axis.getGranularity());
            }
        }
        if (step <= 0 || Float.isNaN(step)) {
            return new float[]{axis.mAxisMinimum};
        }
        float first = axis.isForceLabelsEnabled() ? axis.mAxisMinimum : (float) (Math.ceil(axis.mAxisMinimum / step) * step);
        int n = (int) Math.floor((axis.mAxisMaximum - first) / step + 1e-4) + 1;
        n = Math.max(1, Math.min(n, 30));
        float[] out = new float[n];
        for (int i = 0; i < n; i++) out[i] = first + i * step;
        return out;
    }

    private float[] xLabels() {
        float min = (float) Math.ceil(mXChartMin);
        float max = (float) Math.floor(mXChartMax);
        float step = Math.max(1f, mXAxis.getGranularity());
        int count = (int) ((max - min) / step) + 1;
        if (count > mXAxis.getLabelCount() && mXAxis.getLabelCount() > 0) {
            step = (float) Math.ceil((max - min) / (mXAxis.getLabelCount() - 1 > 0 ? mXAxis.getLabelCount() - 1 : 1));
            count = (int) ((max - min) / step) + 1;
        }
        count = Math.max(0, Math.min(count, 100));
        float[] out = new float[count];
        for (int i = 0; i < count; i++) out[i] = min + i * step;
        return out;
    }

    private float labelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return 0f;
        }
        mAxisPaint.setTextSize(axis.getTextSize());
        float w = 0f;
        for (float v : yLabels(axis)) {
            w = Math.max(w, mAxisPaint.measureText(axis.getValueFormatter().getAxisLabel(v, axis)));
        }
        return w + Utils.convertDpToPixel(5f);
    }

    private float xLabelHeight() {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return 0f;
        }
        mAxisPaint.setTextSize(mXAxis.getTextSize());
        if (Math.abs(mXAxis.getLabelRotationAngle()) > 45f) {
            float w = 0f;
            for (float v : xLabels()) {
                w = Math.max(w, mAxisPaint.measureText(mXAxis.getValueFormatter().getAxisLabel(v, mXAxis)));
            }
            return w + Utils.convertDpToPixel(4f);
        }
        return mAxisPaint.getTextSize() + Utils.convertDpToPixel(4f);
    }

    @Override
    protected void drawChart(Canvas canvas) {
        calcMinMax();
        float min = Utils.convertDpToPixel(10f);
        float bottomLabels = mXAxis.getPosition() != XAxis.XAxisPosition.TOP ? xLabelHeight() : 0f;
        float topLabels = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? xLabelHeight() : 0f;
        mViewPortHandler.restrainViewPort(
                Math.max(min, labelWidth(mAxisLeft)) + mExtraLeftOffset,
                Math.max(min, topLabels) + mExtraTopOffset,
                Math.max(min, labelWidth(mAxisRight)) + mExtraRightOffset,
                Math.max(min, bottomLabels) + legendHeight() + mExtraBottomOffset);
        mLeftAxisTransformer.prepareMatrixValuePx(mXChartMin, mXChartMax - mXChartMin,
                mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXChartMin, mXChartMax - mXChartMin,
                mAxisRight.mAxisMaximum - mAxisRight.mAxisMinimum, mAxisRight.mAxisMinimum);

        // The grid background is filled on every draw here, while the library fills it only after
        // setDrawGridBackground(true), which is off by default.
        canvas.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        drawYAxis(canvas, mAxisLeft, mLeftAxisTransformer, true);
        drawYAxis(canvas, mAxisRight, mRightAxisTransformer, false);
        drawXAxis(canvas);

        int save = canvas.save();
        canvas.clipRect(0, mViewPortHandler.contentTop() - Utils.convertDpToPixel(20f), getWidth(), mViewPortHandler.contentBottom() + 1);
        drawData(canvas);
        if (mIndicesToHighlight != null) {
            drawHighlights(canvas, mIndicesToHighlight);
        }
        canvas.restoreToCount(save);
        drawLegend(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawHighlights(Canvas canvas, Highlight[] highlights);

    private void gridPaint(AxisBase axis) {
        mAxisPaint.setStyle(Paint.Style.STROKE);
        mAxisPaint.setColor(axis.getGridColor());
        mAxisPaint.setStrokeWidth(axis.getGridLineWidth());
        mAxisPaint.setPathEffect(axis.getGridDashPathEffect());
    }

    private void drawYAxis(Canvas canvas, YAxis axis, Transformer trans, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float[] labels = yLabels(axis);
        Path path = new Path();
        if (axis.isDrawGridLinesEnabled()) {
            gridPaint(axis);
            for (float v : labels) {
                float y = trans.yToPixel(v);
                path.reset();
                path.moveTo(mViewPortHandler.contentLeft(), y);
                path.lineTo(mViewPortHandler.contentRight(), y);
                canvas.drawPath(path, mAxisPaint);
            }
        }
        mAxisPaint.setPathEffect(null);
        if (axis.isDrawZeroLineEnabled()) {
            mAxisPaint.setColor(axis.getGridColor());
            float y = trans.yToPixel(0f);
            canvas.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mAxisPaint.setColor(axis.getAxisLineColor());
            mAxisPaint.setStrokeWidth(axis.getAxisLineWidth());
            float x = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
            canvas.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisPaint);
        }
        if (axis.isDrawLabelsEnabled()) {
            mAxisPaint.setStyle(Paint.Style.FILL);
            mAxisPaint.setColor(axis.getTextColor());
            mAxisPaint.setTextSize(axis.getTextSize());
            mAxisPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
            float x = left ? mViewPortHandler.contentLeft() - Utils.convertDpToPixel(3f)
                    : mViewPortHandler.contentRight() + Utils.convertDpToPixel(3f);
            for (float v : labels) {
                canvas.drawText(axis.getValueFormatter().getAxisLabel(v, axis), x,
                        trans.yToPixel(v) + mAxisPaint.getTextSize() / 3f, mAxisPaint);
            }
        }
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        float[] labels = xLabels();
        boolean top = mXAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float axisY = top ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        Path path = new Path();
        if (mXAxis.isDrawGridLinesEnabled()) {
            gridPaint(mXAxis);
            for (float v : labels) {
                float x = mLeftAxisTransformer.xToPixel(v);
                path.reset();
                path.moveTo(x, mViewPortHandler.contentTop());
                path.lineTo(x, mViewPortHandler.contentBottom());
                canvas.drawPath(path, mAxisPaint);
            }
        }
        mAxisPaint.setPathEffect(null);
        if (mXAxis.isDrawAxisLineEnabled()) {
            mAxisPaint.setStyle(Paint.Style.STROKE);
            mAxisPaint.setColor(mXAxis.getAxisLineColor());
            mAxisPaint.setStrokeWidth(mXAxis.getAxisLineWidth());
            canvas.drawLine(mViewPortHandler.contentLeft(), axisY, mViewPortHandler.contentRight(), axisY, mAxisPaint);
        }
        if (mXAxis.isDrawLabelsEnabled()) {
            mAxisPaint.setStyle(Paint.Style.FILL);
            mAxisPaint.setColor(mXAxis.getTextColor());
            mAxisPaint.setTextSize(mXAxis.getTextSize());
            float angle = mXAxis.getLabelRotationAngle();
            for (int i = 0; i < labels.length; i++) {
                String text = mXAxis.getValueFormatter().getAxisLabel(labels[i], mXAxis);
                if (text == null) {
                    continue;
                }
                float x = mLeftAxisTransformer.xToPixel(labels[i]);
                float w = mAxisPaint.measureText(text);
                if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                    x = Math.max(w / 2f, Math.min(getWidth() - w / 2f, x));
                }
                float y = top ? axisY - Utils.convertDpToPixel(3f) : axisY + Utils.convertDpToPixel(3f) + mAxisPaint.getTextSize();
                if (angle != 0f) {
                    int save = canvas.save();
                    float ay = top ? axisY - Utils.convertDpToPixel(3f) : axisY + Utils.convertDpToPixel(3f);
                    canvas.rotate(angle, x, ay);
                    mAxisPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(text, x, ay + mAxisPaint.getTextSize() / 3f, mAxisPaint);
                    canvas.restoreToCount(save);
                } else {
                    mAxisPaint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(text, x, y, mAxisPaint);
                }
            }
        }
    }

    /** the entry nearest to the touched x in every set; the nearest of them in pixels wins */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        Highlight best = null;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            DataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            Transformer trans = getTransformer(set.getAxisDependency());
            Entry e = set.getEntryForXValue(trans.pixelToX(x), Float.NaN);
            if (e == null) {
                continue;
            }
            float px = trans.xToPixel(e.getX());
            float py = trans.yToPixel(e.getY());
            // There is no upper limit on this distance, unlike the library, which drops any value
            // farther from the touch than its maximum highlight distance, 500 dp by default.
            float dist = Math.abs(px - x) + Math.abs(py - y) / 4f;
            if (dist < bestDist) {
                bestDist = dist;
                best = new Highlight(e.getX(), e.getY(), i);
                best.setDraw(px, py);
            }
        }
        return best;
    }
}
