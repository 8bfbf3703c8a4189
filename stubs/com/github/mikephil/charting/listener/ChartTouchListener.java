/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.1.0, not served by the registry here):
 * only the members the app calls, written from its callers. The gesture kinds a chart reports.
 */
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;

public abstract class ChartTouchListener extends GestureDetector.SimpleOnGestureListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
