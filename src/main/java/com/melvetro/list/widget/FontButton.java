/*
 * A Button that switches to the app-wide typeface if one has already been loaded when the button
 * is created.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import app.core.AppGlobals;

/**
 * Button in the app font (AppGlobals.defaultTypeface) once it is loaded.
 */
public class FontButton extends Button {

    public FontButton(Context context) {
        super(context);
        applyFont();
    }

    public FontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    /**
     * Checked only at construction, so buttons built before the font loads keep the system font.
     * The current style (bold, italic) is carried over, or normal (0) when there is no typeface.
     * The layout editor is skipped.
     */
    private void applyFont() {
        if (AppGlobals.defaultTypeface != null && !isInEditMode()) {
            setTypeface(AppGlobals.defaultTypeface, getTypeface() == null ? 0 : getTypeface().getStyle());
        }
    }
}
