/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.1.0, not served by the registry here):
 * only the members the app calls, written from its callers. Runs the phase animations a chart draws with.
 */
package com.github.mikephil.charting.animation;

import android.animation.ValueAnimator;

public class ChartAnimator {

    private final ValueAnimator.AnimatorUpdateListener mListener;
    protected float mPhaseY = 1f;
    protected float mPhaseX = 1f;

    public ChartAnimator() {
        this(null);
    }

    public ChartAnimator(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    private ValueAnimator animator(int duration, Easing.EasingFunction easing, boolean x) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(duration);
        if (easing != null) {
            a.setInterpolator(easing);
        }
        a.addUpdateListener(animation -> {
            float v = (float) animation.getAnimatedValue();
            if (x) {
                mPhaseX = v;
            } else {
                mPhaseY = v;
            }
            if (mListener != null) {
                mListener.onAnimationUpdate(animation);
            }
        });
        return a;
    }

    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        mPhaseX = 0f;
        animator(durationMillis, easing, true).start();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        mPhaseY = 0f;
        animator(durationMillis, easing, false).start();
    }

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
