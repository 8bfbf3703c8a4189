/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi:library, not served by the registry here):
 * a loading indicator of three pulsing dots; show() and hide() as the library's.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        startTime = SystemClock.uptimeMillis();
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void show() {
        startTime = SystemClock.uptimeMillis();
        setVisibility(VISIBLE);
        invalidate();
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Shows at once with no fade, unlike the library's smoothToShow, which also starts a fade-in
     * animation; smoothToHide below likewise hides with no fade-out.
     */
    public void smoothToShow() {
        show();
    }

    public void smoothToHide() {
        hide();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth() / 6f, getHeight() / 2f) * 0.8f;
        long t = SystemClock.uptimeMillis() - startTime;
        for (int i = 0; i < 3; i++) {
            float phase = (float) ((t + i * 120) % 750) / 750f;
            float s = 0.3f + 0.7f * (float) Math.abs(Math.sin(Math.PI * phase));
            canvas.drawCircle(getWidth() / 6f * (2 * i + 1), getHeight() / 2f, r * s, paint);
        }
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(16);
        }
    }
}
