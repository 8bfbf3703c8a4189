/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.1.0, not served by the registry here):
 * only the members the app calls, written from its callers. Easing functions for the chart animations.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
        @Override
        float getInterpolation(float input);
    }

    private static final float DOUBLE_PI = 2f * (float) Math.PI;

    public static final EasingFunction Linear = input -> input;

    public static final EasingFunction EaseInCubic = input -> (float) Math.pow(input, 3);

    public static final EasingFunction EaseInBack = input -> {
        final float s = 1.70158f;
        return input * input * ((s + 1) * input - s);
    };
}
