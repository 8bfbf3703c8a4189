/*
 * A number text view that animates its value from 0 up to a target over one second. Each frame's
 * value is formatted into text with the caller's pattern and the default locale.
 */
package com.melvetro.list.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Number text that counts up from 0 to the given number, each frame written with the given
 * String.format pattern (e.g. "%1$01.0f").
 */
public class AnimNumberText extends FontNumberTextView {
    private static final long DURATION = 1000;
    private ValueAnimator animator;

    public AnimNumberText(Context context) {
        super(context);
    }

    public AnimNumberText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimNumberText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showNumberWithAnimation(float number, final String format) {
        // Stops a running count first, so two animators never write the text at once.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, number);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is a boxed Float, so the pattern needs a float conversion.
                // For example, "%1$01.0f" shows 12.6 as "13".
                setText(String.format(Locale.getDefault(), format, (Float) animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
