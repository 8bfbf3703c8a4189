/*
 * Shared layout measures: two fixed span constants, the second three times the first (5 × 3 = 15),
 * plus mutable screen and status bar sizes.
 */
package app.core;

public class LayoutSizes {
    public static final int SPAN_SMALL = 5;      //固定

    public static final int SPAN_LARGE = SPAN_SMALL * 3; // 15

    public static float scaleFactor;

    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static int statusBarHeight;
}
