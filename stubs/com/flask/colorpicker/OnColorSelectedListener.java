/*
 * Stand-in for QuadFlask's colorpicker (com.github.QuadFlask:colorpicker, not served by the registry
 * here): the members CategoryAddDialog and CategoryAdapter2 use, written from them.
 */
package com.flask.colorpicker;

public interface OnColorSelectedListener {

    void onColorSelected(int selectedColor);
}
