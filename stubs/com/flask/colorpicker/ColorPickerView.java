/*
 * Stand-in for QuadFlask's colorpicker (com.github.QuadFlask:colorpicker, not served by the registry
 * here): the members CategoryAddDialog and CategoryAdapter2 use, written from them.
 */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A colour wheel of dots: hue round the circle, saturation from the centre out, `density` rings.
 * A tap picks the nearest dot; the picked one is ringed.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<float[]> dots = new ArrayList<>();
    private int density = 10;
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int selectedColor = Color.WHITE;
    private float alpha = 1f;
    private final List<OnColorSelectedListener> listeners = new ArrayList<>();

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        selectorPaint.setColor(Color.DKGRAY);
    }

    /**
     * getAllColors returns only the picked colour here, while QuadFlask's ColorPickerView returns
     * its whole array of colour slots, one per preview box, with unused slots null.
     */
    public void setDensity(int density) {
        this.density = Math.max(2, density);
        dots.clear();
        invalidate();
    }

    public void setRenderer(WHEEL_TYPE type) {
        wheelType = type;
        invalidate();
    }

    public void setInitialColor(int color) {
        selectedColor = color;
        alpha = Color.alpha(color) / 255f;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return new Integer[]{selectedColor};
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    /** x, y, radius, colour of every dot */
    private void layoutDots() {
        dots.clear();
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float maxR = Math.min(cx, cy) * 0.92f;
        float step = maxR / density;
        for (int ring = 0; ring < density; ring++) {
            float r = ring * step;
            float sat = (float) ring / (density - 1);
            int count = ring == 0 ? 1 : Math.max(6, (int) (2 * Math.PI * r / step));
            float dotR = wheelType == WHEEL_TYPE.FLOWER ? step * (0.25f + 0.3f * sat) : step * 0.45f;
            for (int i = 0; i < count; i++) {
                double a = 2 * Math.PI * i / count;
                int color = Color.HSVToColor((int) (alpha * 255), new float[]{(float) Math.toDegrees(a), sat, 1f});
                dots.add(new float[]{cx + r * (float) Math.cos(a), cy + r * (float) Math.sin(a), dotR, color});
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(width, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dots.isEmpty()) {
            layoutDots();
        }
        float[] selected = null;
        for (float[] dot : dots) {
            paint.setColor((int) dot[3]);
            canvas.drawCircle(dot[0], dot[1], dot[2], paint);
            if ((int) dot[3] == selectedColor) {
                selected = dot;
            }
        }
        if (selected != null) {
            canvas.drawCircle(selected[0], selected[1], selected[2] * 1.3f, selectorPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        dots.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            float[] best = null;
            float bestDist = Float.MAX_VALUE;
            for (float[] dot : dots) {
                float d = (dot[0] - event.getX()) * (dot[0] - event.getX()) + (dot[1] - event.getY()) * (dot[1] - event.getY());
                if (d < bestDist) {
                    bestDist = d;
                    best = dot;
                }
            }
            if (best != null) {
                selectedColor = (int) best[3];
                invalidate();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    for (OnColorSelectedListener l : listeners) {
                        l.onColorSelected(selectedColor);
                    }
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
