package com.melvetro.list.widget;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;

import c.l.b.a.f.c_2;
import c.l.b.a.h.d_2;
import c.l.b.a.h.j_2;
import c.l.b.a.n.b_2;
import c.l.b.a.o.i_2;
import c.l.b.a.o.k_2;
import c.l.b.a.o.l_2;

/**
 * Draws bars as rounded paths from LOLLIPOP on, and as plain rectangles below it.
 */
public class RoundBarChartRenderer extends b_2 {

    /**
     * These are reused for every bar, and each path is reset before it is filled.
     */
    private RectF mBarShadowRectBuffer = new RectF();
    private Path mBarRoundRecPath = new Path();
    private Path mHighlightedRoundRecPath = new Path();

    public RoundBarChartRenderer(c.l.b.a.i.a.a_2 chart, c.l.b.a.b.a_2 mAnimator, l_2 mViewPortHandler) {
        super(chart, mAnimator, mViewPortHandler);
    }

    private void drawRoundCornerBar(Canvas c, float barLeft, float barTop, float barRight, float barBottom, float value) {
        // Corner radius is one third of the bar width, the same for both value signs; a 30 px bar
        // gets radius 10.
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
        // The float-coordinate addRoundRect overload needs LOLLIPOP, which is why callers check
        // the version.
        mBarRoundRecPath.addRoundRect(barLeft, barTop, barRight, barBottom, outerRadii, Path.Direction.CW);
        c.drawPath(mBarRoundRecPath, mRenderPaint);
    }

    private void drawRoundCornerHighlighted(Canvas c, float barLeft, float barTop, float barRight, float barBottom) {
        // Half the width gives the highlight a semicircular top.
        float radius = (barRight - barLeft) / 2;
        float[] outerRadii = new float[8];
        // The radii pairs are top-left, top-right, bottom-right, bottom-left, so only the top
        // corners are rounded.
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
    public void drawDataSet(Canvas c, c.l.b.a.i.b.a_2 dataSet, int index) {
        i_2 trans = mChart.a(dataSet.Z0());

        mBarBorderPaint.setColor(dataSet.v());
        mBarBorderPaint.setStrokeWidth(k_2.e(dataSet.F()));

        final float phaseX = mAnimator.h();
        final float phaseY = mAnimator.i();

        // draw the bar shadow before the values
        if (mChart.b()) {
            mShadowPaint.setColor(dataSet.k0());

            float barWidth = mChart.getBarData().Q();
            float barWidthHalf = barWidth / 2.0f;
            float x;

            // The bound scales d1() by phaseX, rounds up and caps at d1(): 10 with phaseX 0.35
            // gives 4.
            for (int i = 0, count = Math.min((int) Math.ceil((float) (dataSet.d1()) * phaseX), dataSet.d1());
                 i < count;
                 i++) {
                x = dataSet.W(i).k();
                mBarShadowRectBuffer.left = x - barWidthHalf;
                mBarShadowRectBuffer.right = x + barWidthHalf;

                trans.t(mBarShadowRectBuffer);

                // A failed right-edge check only skips this bar; a failed left-edge check ends the
                // loop, so no later shadow is drawn.
                if (!mViewPortHandler.I(mBarShadowRectBuffer.right))
                    continue;

                if (!mViewPortHandler.J(mBarShadowRectBuffer.left))
                    break;

                // Shadow height comes from the viewport, not from the bar value.
                mBarShadowRectBuffer.top = mViewPortHandler.j();
                mBarShadowRectBuffer.bottom = mViewPortHandler.f();

                c.drawRect(mBarShadowRectBuffer, mShadowPaint);
            }
        }

        // initialize the buffer
        c.l.b.a.c.b_2 buffer = mBarBuffers[index];
        buffer.e(phaseX, phaseY);
        buffer.j(index);
        buffer.k(mChart.f(dataSet.Z0()));
        buffer.i(mChart.getBarData().Q());
        buffer.a(dataSet);

        trans.o(buffer.b);

        final boolean isSingleColor = dataSet.A0().size() == 1;

        // With one color the paint is set once; otherwise it is set per bar inside the loop.
        if (isSingleColor) {
            mRenderPaint.setColor(dataSet.f1());
        }

        int entryIndex = -1;
        // Each bar takes four buffer slots: left, top, right, bottom, so j / 4 is the bar index.
        for (int j = 0; j < buffer.f(); j += 4) {
            // Incremented before the skip checks so it stays equal to j / 4 for the value lookup.
            entryIndex++;
            if (!mViewPortHandler.I(buffer.b[j + 2]))
                continue;

            if (!mViewPortHandler.J(buffer.b[j]))
                break;

            if (!isSingleColor) {
                // Set the color for the currently drawn value.
                mRenderPaint.setColor(dataSet.c0(j / 4));
            }

            if (dataSet.L() != null) {
                c.l.b.a.m.a_2 gradientColor = dataSet.L();
                // A vertical gradient from the bar bottom (j + 3) to its top (j + 1).
                mRenderPaint.setShader(
                        new LinearGradient(
                                buffer.b[j],
                                buffer.b[j + 3],
                                buffer.b[j],
                                buffer.b[j + 1],
                                gradientColor.b(),
                                gradientColor.a(),
                                Shader.TileMode.MIRROR));
            }
            // When both gradients exist, this one replaces the shader set just above.
            if (dataSet.M0() != null) {
                c.l.b.a.m.a_2 gradientColor = dataSet.l1(j / 4);
                mRenderPaint.setShader(
                        new LinearGradient(
                                buffer.b[j],
                                buffer.b[j + 3],
                                buffer.b[j],
                                buffer.b[j + 1],
                                gradientColor.b(),
                                gradientColor.a(),
                                Shader.TileMode.MIRROR));
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawRoundCornerBar(c, buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], dataSet.W(entryIndex).e());
            } else {
                c.drawRect(buffer.b[j], buffer.b[j + 1], buffer.b[j + 2], buffer.b[j + 3], mRenderPaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, d_2[] indices) {
        c.l.b.a.f.a_2 barData = mChart.getBarData();

        for (d_2 high : indices) {

            c.l.b.a.i.b.a_2 set = barData.k(high.d());

            if (set == null || !set.h1())
                continue;

            c_2 e = set.x(high.h(), high.j());

            if (!isInBoundsX(e, set))
                continue;

            i_2 trans = mChart.a(set.Z0());

            mHighlightPaint.setColor(set.X0());
            mHighlightPaint.setAlpha(set.L0());

            // Stacked entries highlight only the segment at high.g(), unless mChart.d() is true.
            boolean isStack = high.g() >= 0 && e.F();

            final float y1;
            final float y2;

            if (isStack) {
                if (mChart.d()) {
                    y1 = e.s();
                    y2 = -e.r();
                } else {
                    j_2[] ranges = e.C();

                    y1 = ranges[high.g()].a;
                    y2 = ranges[high.g()].b;
                }
            } else {
                y1 = e.e();
                // Non-stacked highlights span from the value to 0.
                y2 = 0.f;
            }

            // The half-width is Q() / 2, and the shadow loop uses Q() as the full bar width, so
            // the highlight matches the bar.
            prepareBarHighlight(e.k(), y1, y2, barData.Q() / 2f, trans);

            setHighlightDrawPos(high, mBarRect);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawRoundCornerHighlighted(c, mBarRect.left, mBarRect.top, mBarRect.right, mBarRect.bottom);
            } else {
                c.drawRect(mBarRect, mHighlightPaint);
            }
        }
    }
}
