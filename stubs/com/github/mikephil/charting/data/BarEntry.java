/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.1.0, not served by the registry here):
 * only the members the app calls, written from its callers. A bar value (not stacked).
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Range;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public boolean isStacked() {
        return false;
    }

    public float getPositiveSum() {
        return Math.max(getY(), 0f);
    }

    public float getNegativeSum() {
        return Math.max(-getY(), 0f);
    }

    public Range[] getRanges() {
        return new Range[]{getY() >= 0 ? new Range(0f, getY()) : new Range(getY(), 0f)};
    }
}
