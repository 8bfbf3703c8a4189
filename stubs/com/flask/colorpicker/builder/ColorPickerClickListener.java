/*
 * Stand-in for QuadFlask's colorpicker (com.github.QuadFlask:colorpicker, not served by the registry
 * here): the members CategoryAddDialog and CategoryAdapter2 use, written from them.
 */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {

    void onClick(DialogInterface d, int lastSelectedColor, Integer[] allColors);
}
