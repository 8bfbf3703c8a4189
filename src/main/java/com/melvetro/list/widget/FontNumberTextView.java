/*
 * A FontTextView subclass that adds nothing of its own, so it gets the app font the same way
 * through the superclass constructors.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TextView for figures (report numbers); same app font as FontTextView.
 */
public class FontNumberTextView extends FontTextView {

    public FontNumberTextView(Context context) {
        super(context);
    }

    public FontNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
