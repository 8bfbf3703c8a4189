/*
 * An EditText that takes the app-wide typeface when it exists at construction time.
 */
package com.melvetro.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import app.core.AppGlobals;

/**
 * EditText in the app font (AppGlobals.defaultTypeface) once it is loaded.
 */
public class FontEdit extends EditText {

    public FontEdit(Context context) {
        super(context);
        applyFont();
    }

    public FontEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public FontEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    /**
     * Keeps the field's current bold or italic style, or normal when it has no typeface. It does
     * nothing in the layout editor or before the font is loaded, and it never re-checks later.
     */
    private void applyFont() {
        if (AppGlobals.defaultTypeface != null && !isInEditMode()) {
            setTypeface(AppGlobals.defaultTypeface, getTypeface() == null ? 0 : getTypeface().getStyle());
        }
    }
}
