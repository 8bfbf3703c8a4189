/*
 * A TextView that swaps in the app-wide typeface at construction when one is available.
 * FontNumberTextView and AnimNumberText inherit this behaviour.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.core.AppGlobals;

/**
 * TextView that shows its text in the app font (AppGlobals.defaultTypeface) once it is loaded.
 */
public class FontTextView extends TextView {

    public FontTextView(Context context) {
        super(context);
        applyFont();
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    /**
     * Passes the existing typeface's style so bold or italic set in XML survives; no typeface
     * means style 0. Views created before AppGlobals.defaultTypeface is set are not updated
     * afterwards.
     */
    private void applyFont() {
        if (AppGlobals.defaultTypeface != null && !isInEditMode()) {
            setTypeface(AppGlobals.defaultTypeface, getTypeface() == null ? 0 : getTypeface().getStyle());
        }
    }
}
