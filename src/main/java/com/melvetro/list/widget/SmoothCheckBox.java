/*
 * A round check box drawn by hand. A grey outline circle is always drawn. A fill circle scaled by
 * progress, from 0 to 1, and a white tick whose opacity follows progress are drawn over it.
 * Tapping calls toggle, which animates the change over 200 ms; setChecked without animation jumps
 * straight to the end state. Subclasses change the shape through drawShape and hide the tick
 * through drawTick.
 */
package com.melvetro.list.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Round check box drawn on a canvas: an outlined circle when unchecked, a filled circle with a
 * white tick when checked; the change can be animated (the fill grows).
 */
public class SmoothCheckBox extends View implements Checkable {
    private static final long ANIM_DURATION = 200;

    protected final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Path tickPath = new Path();
    /**
     * The logical state, set at once. progress only follows it visually.
     */
    protected boolean checked;
    /** 0 = unchecked look, 1 = fully checked look. */
    protected float progress;
    private ValueAnimator animator;

    public SmoothCheckBox(Context context) {
        this(context, null);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.5f * density);
        borderPaint.setColor(Color.parseColor("#DFDFDF"));
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.parseColor("#4773FA"));
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeCap(Paint.Cap.ROUND);
        tickPaint.setStrokeWidth(2f * density);
        tickPaint.setColor(Color.WHITE);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /** Checked and unchecked (border) colours. */
    public void setColorTint(int checkedColor, int borderColor) {
        fillPaint.setColor(checkedColor);
        borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        setChecked(checked, false);
    }

    /**
     * Any running animation is cancelled, and a new one starts from the current progress. A change
     * in mid-animation therefore reverses smoothly instead of snapping. When the view is not
     * attached, the end state is set directly.
     */
    public void setChecked(boolean checked, boolean animate) {
        this.checked = checked;
        if (animator != null) {
            animator.cancel();
        }
        float target = checked ? 1f : 0f;
        if (animate && isAttachedToWindow()) {
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(ANIM_DURATION);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            progress = target;
            invalidate();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked, true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a size from the parent, the box asks for 22dp square; resolveSize lets an exact
        // or smaller spec win.
        int def = (int) (22 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke width is subtracted so the border's outer half stays inside the view; the
        // smaller side sets the size.
        float size = Math.min(w, h) - borderPaint.getStrokeWidth();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        drawShape(canvas, cx, cy, size / 2f, borderPaint);
        if (progress > 0f) {
            // The fill radius grows with progress, e.g. half the full radius at progress 0.5, and
            // is drawn only once progress is above 0.
            drawShape(canvas, cx, cy, size / 2f * progress, fillPaint);
            if (drawTick()) {
                drawTick(canvas, cx, cy, size / 2f);
            }
        }
    }

    /** Whether a checked box shows its tick. */
    protected boolean drawTick() {
        return true;
    }

    protected void drawShape(Canvas canvas, float cx, float cy, float radius, Paint paint) {
        canvas.drawCircle(cx, cy, radius, paint);
    }

    protected void drawTick(Canvas canvas, float cx, float cy, float radius) {
        // The tick fades in with the fill: alpha 255 × progress, e.g. 127 at 0.5.
        tickPaint.setAlpha((int) (255 * progress));
        tickPath.reset();
        // The tick points are fractions of the radius, so the tick scales with the box.
        tickPath.moveTo(cx - radius * 0.45f, cy);
        tickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
        tickPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
        canvas.drawPath(tickPath, tickPaint);
    }
}
