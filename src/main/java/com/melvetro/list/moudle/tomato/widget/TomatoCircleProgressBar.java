/*
 * Draws a circular progress ring: a full track circle in insideColor, an arc in progressPaint's
 * shader color that sweeps (progress / maxProgress) × 360 degrees from a start angle chosen
 * through DirectionEnum, and a centered percentage label. Styled attributes supply the starting
 * radius, colors, widths, progress and start direction, and setters change them later. Animated
 * progress changes go through one ValueAnimator at a time: any earlier animator is cancelled
 * first, and the listener writes progress and calls postInvalidate. onMeasure makes the view
 * square from its width, and onDraw relies on that by using half the width for both center
 * coordinates.
 */
package com.melvetro.list.moudle.tomato.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import app.common.base.util.ResourceUtils;

import com.melvetro.list.R;

public class TomatoCircleProgressBar extends View {
    /**
     * Color of the full background circle drawn behind the progress arc.
     */
    private int insideColor;
    /**
     * Denominator for both the arc sweep and the percent label; defaults to 100, and
     * setMaxProgress rejects negatives.
     */
    private int maxProgress;
    /**
     * Shared paint that onDraw reconfigures: stroke style for the track circle, then fill style
     * with stroke width 0 for the label.
     */
    private Paint paint;
    /**
     * Paint for the progress arc; the constructor sets its shader, stroke width and round caps,
     * and setOutsideColor and setProgressWidth update it.
     */
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Holds the label text from the most recent draw; onDraw refreshes it every time.
     */
    private String progressText;
    /**
     * Reused between draws to measure the label, so onDraw does not allocate a Rect on each frame.
     */
    private Rect textBounds = new Rect();
    /**
     * The single animator that may be driving progress; it is replaced on each animated update
     * after the previous one is cancelled.
     */
    private ValueAnimator progressAnimator;
    private float progressTextSize;//百分号的像素大小
    private int progressTextColor;//百分号的颜色
    private float progressWidth;
    /**
     * Value drawn by onDraw, in the same units as maxProgress; animators update it frame by frame.
     */
    private float progress;
    private float outsideRadius;//外侧圆圈的半径
    private int outsideColor;//外侧圆圈的色值
    /**
     * Code passed to DirectionEnum.getDegree for the arc's start angle; the default 1 maps to TOP,
     * 270 degrees.
     */
    private int startDirection;

    public TomatoCircleProgressBar(Context context) {
        this(context, null);
    }

    public TomatoCircleProgressBar(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public TomatoCircleProgressBar(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        // The attributes below are read by positional index, so each index must match the order of
        // entries in the TomatoCircleProgressBar styleable array; the default is used when an
        // attribute is absent.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(set, R.styleable.TomatoCircleProgressBar, defStyleAttr, 0);
        this.outsideRadius = typedArray.getDimension(4, ResourceUtils.dp2px(134.0f));
        this.insideColor = typedArray.getColor(1, ContextCompat.getColor(getContext(), R.color.color_EEF3FF));
        this.progressTextColor = typedArray.getColor(6, ContextCompat.getColor(getContext(), R.color.white));
        this.progressTextSize = typedArray.getDimension(7, ResourceUtils.dp2px(16.0f));
        this.progressWidth = typedArray.getDimension(8, ResourceUtils.dp2px(5.0f));
        this.progress = typedArray.getFloat(5, 0.0f);
        this.maxProgress = typedArray.getInt(2, 100);
        this.startDirection = typedArray.getInt(0, 1);
        // Recycled once every value has been copied into fields; the TypedArray must not be read
        // after this.
        typedArray.recycle();
        this.paint = new Paint();
        // All three gradient stops use the same color, so the arc paints as one solid color;
        // setOutsideColor replaces this shader.
        this.progressPaint.setShader(new SweepGradient(ResourceUtils.dp2px(5.0f), ResourceUtils.dp2px(5.0f), new int[]{ResourceUtils.getColor(R.color.color_FF9000), ResourceUtils.getColor(R.color.color_FF9000), ResourceUtils.getColor(R.color.color_FF9000)}, (float[]) null));
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(this.progressWidth);
        // Round caps extend each end of the arc by half the stroke width beyond the swept angle.
        this.progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Writes progress directly, with no clamping and no redraw; the animator listeners call
     * postInvalidate themselves afterwards.
     */
    public static float setProgressValue(TomatoCircleProgressBar bar, float value) {
        bar.progress = value;
        return value;
    }

    /**
     * Animates from 0 rather than from the current progress, and with a duration of 0 it jumps
     * straight to target; setProgress(int) clamps target before calling this.
     */
    private void animateProgress(float target) {
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
        }
        ValueAnimator animator = ObjectAnimator.ofFloat(0.0f, target);
        this.progressAnimator = animator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                TomatoCircleProgressBar.setProgressValue(TomatoCircleProgressBar.this, ((Float) valueAnimator.getAnimatedValue()).floatValue());
                // postInvalidate schedules the redraw through the view's message queue, so it can
                // be called from any thread.
                TomatoCircleProgressBar.this.postInvalidate();
            }
        });
        this.progressAnimator.setStartDelay(0L);
        this.progressAnimator.setDuration(0L);
        this.progressAnimator.setInterpolator(new LinearInterpolator());
        this.progressAnimator.start();
    }

    /**
     * Truncates rather than rounds: progress 37.9 of max 100 gives 37.9, which is cast to 37, so
     * the label reads 37%.
     */
    private String getProgressText() {
        return ((int) ((this.progress / this.maxProgress) * 100.0f)) + "%";
    }

    @Override // android.view.View
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    public int getInsideColor() {
        return this.insideColor;
    }

    public synchronized int getMaxProgress() {
        return this.maxProgress;
    }

    public int getOutsideColor() {
        return this.outsideColor;
    }

    public float getOutsideRadius() {
        return this.outsideRadius;
    }

    public synchronized float getProgress() {
        return this.progress;
    }

    public int getProgressTextColor() {
        return this.progressTextColor;
    }

    public float getProgressTextSize() {
        return this.progressTextSize;
    }

    public float getProgressWidth() {
        return this.progressWidth;
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        // Half the width serves as both center coordinates, which relies on onMeasure giving the
        // view equal width and height.
        int width = getWidth() / 2;
        this.paint.setColor(this.insideColor);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.progressWidth);
        this.paint.setAntiAlias(true);
        float center = width;
        // The track uses the same stroke width as the arc, so the arc covers it exactly along the
        // swept part.
        canvas.drawCircle(center, center, this.outsideRadius, this.paint);
        float radius = this.outsideRadius;
        // The sweep is the progress fraction of 360 degrees, measured clockwise from the start
        // angle. For example, progress 25 of max 100 with a TOP start draws 90 degrees, from 270
        // at the top of the circle to 0 at the right side.
        canvas.drawArc(new RectF(center - radius, center - radius, center + radius, center + radius), DirectionEnum.getDegree(this.startDirection), (this.progress / this.maxProgress) * 360.0f, false, this.progressPaint);
        this.textBounds.setEmpty();
        this.paint.setColor(this.progressTextColor);
        this.paint.setTextSize(this.progressTextSize);
        this.paint.setStyle(Paint.Style.FILL);
        // Fill style with stroke width 0 draws the label solid instead of outlined like the track.
        this.paint.setStrokeWidth(0.0f);
        String progressText = getProgressText();
        this.progressText = progressText;
        this.paint.getTextBounds(progressText, 0, progressText.length(), this.textBounds);
        Paint.FontMetricsInt fontMetricsInt = this.paint.getFontMetricsInt();
        // x centers the measured text width. y is the baseline that vertically centers the font's
        // top-to-bottom box: height 200, top -40 and bottom 10 give (200 - 10 - 40) / 2 + 40 =
        // 115, so the box spans 75 to 125.
        canvas.drawText(this.progressText, (getMeasuredWidth() / 2) - (this.textBounds.width() / 2), (((getMeasuredHeight() - fontMetricsInt.bottom) + fontMetricsInt.top) / 2) - fontMetricsInt.top, this.paint);
        super.onDraw(canvas);
    }

    @Override // android.view.View
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec's size is used and the height spec is ignored, which makes the view
        // square.
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        // Integer.MIN_VALUE is the AT_MOST mode bit pattern; getMeasuredWidth and
        // getMeasuredHeight mask off the mode bits, so both report size.
        setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(size, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(size, Integer.MIN_VALUE));
    }

    /**
     * This setter and the color, radius and text-size setters only store the value; the change
     * appears at the next redraw, which they do not request.
     */
    public void setInsideColor(int color) {
        this.insideColor = color;
    }

    /**
     * Only negatives are rejected; a new max does not re-clamp the current progress or trigger a
     * redraw.
     */
    public synchronized void setMaxProgress(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("maxProgress should not be less than 0");
        }
        this.maxProgress = max;
    }

    public void setOutsideColor(int color) {
        this.outsideColor = color;
        // The arc takes its color only from this shader, so the new color shows at the next
        // redraw.
        this.progressPaint.setShader(new SweepGradient(ResourceUtils.dp2px(5.0f), ResourceUtils.dp2px(5.0f), new int[]{color, color, color}, (float[]) null));
    }

    public void setOutsideRadius(float radius) {
        this.outsideRadius = radius;
    }

    /**
     * Throws on a negative value, clamps to maxProgress, then animates linearly from the current
     * progress over one second. For example, with progress 20 and max 100, setProgress(150f)
     * animates from 20 to 100.
     */
    public synchronized void setProgress(float value) {
        if (value < 0.0f) {
            throw new IllegalArgumentException("progress should not be less than 0");
        }
        int max = this.maxProgress;
        if (value > max) {
            value = max;
        }
        // Cancelling first keeps two animators from writing progress at the same time.
        if (this.progressAnimator != null) {
            this.progressAnimator.cancel();
        }
        ValueAnimator animator = ObjectAnimator.ofFloat(this.progress, value);
        this.progressAnimator = animator;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                TomatoCircleProgressBar.setProgressValue(TomatoCircleProgressBar.this, ((Float) valueAnimator.getAnimatedValue()).floatValue());
                TomatoCircleProgressBar.this.postInvalidate();
            }
        });
        this.progressAnimator.setStartDelay(0L);
        this.progressAnimator.setDuration(1000L);
        this.progressAnimator.setInterpolator(new LinearInterpolator());
        this.progressAnimator.start();
    }

    public void setProgressTextColor(int color) {
        this.progressTextColor = color;
    }

    public void setProgressTextSize(float size) {
        this.progressTextSize = size;
    }

    public void setProgressWidth(float width) {
        this.progressWidth = width;
        // The arc paint takes the width here, and the track circle reads progressWidth on each
        // draw, so the two stay equal.
        this.progressPaint.setStrokeWidth(width);
    }

    /**
     * The int overload clamps the same way but jumps to the value through animateProgress instead
     * of the one-second animation.
     */
    public synchronized void setProgress(int value) {
        if (value < 0) {
            throw new IllegalArgumentException("progress should not be less than 0");
        }
        int max = this.maxProgress;
        if (value > max) {
            value = max;
        }
        animateProgress(value);
    }

    /**
     * Sets progress at once with no range check, after stopping any running animation so it cannot
     * overwrite the value on a later frame.
     */
    public void setProgressWithoutAnim(int value) {
        ValueAnimator valueAnimator = this.progressAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.progressAnimator.cancel();
        }
        this.progress = value;
        postInvalidate();
    }

    /**
     * Maps a start-direction code to a canvas angle, where 0 degrees points right and angles grow
     * clockwise, so TOP is 270.
     */
    public enum DirectionEnum {
        LEFT(0, 180.0f),
        TOP(1, 270.0f),
        RIGHT(2, 0.0f),
        BOTTOM(3, 90.0f);
        private final int direction;
        private final float degree;

        DirectionEnum(int direction, float degree) {
            this.direction = direction;
            this.degree = degree;
        }

        public static float getDegree(int value) {
            DirectionEnum direction = getDirection(value);
            if (direction == null) {
                return 0.0f;
            }
            return direction.getDegree();
        }

        /**
         * Linear search by code over the constants; an unknown code falls back to RIGHT, so
         * getDegree returns 0 for it.
         */
        public static DirectionEnum getDirection(int value) {
            DirectionEnum[] directions = values();
            // The bound 4 equals the number of constants and must change if one is added.
            for (int index = 0; index < 4; index++) {
                DirectionEnum directionEnum = directions[index];
                if (directionEnum.equalsDescription(value)) {
                    return directionEnum;
                }
            }
            return RIGHT;
        }

        public boolean equalsDescription(int value) {
            return this.direction == value;
        }

        public float getDegree() {
            return this.degree;
        }

        public int getDirection() {
            return this.direction;
        }
    }
}
