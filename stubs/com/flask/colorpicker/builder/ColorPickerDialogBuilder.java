/*
 * Stand-in for QuadFlask's colorpicker (com.github.QuadFlask:colorpicker, not served by the registry
 * here): the members CategoryAddDialog and CategoryAdapter2 use, written from them.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/** Builds an AlertDialog around a ColorPickerView. */
public class ColorPickerDialogBuilder {

    private final AlertDialog.Builder builder;
    private final ColorPickerView colorPickerView;
    private boolean isAlphaSliderEnabled = true;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
        colorPickerView = new ColorPickerView(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder setTitle(int titleId) {
        builder.setTitle(titleId);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int initialColor) {
        colorPickerView.setInitialColor(initialColor);
        return this;
    }

    /** without the alpha slider the picked colours are opaque */
    public ColorPickerDialogBuilder showAlphaSlider(boolean showAlpha) {
        // The flag is stored but never read again in this stub, and build never adds an alpha
        // slider. In the library the flag makes build add an AlphaSlider under the wheel.
        isAlphaSliderEnabled = showAlpha;
        if (!showAlpha) {
            colorPickerView.setInitialColor(colorPickerView.getSelectedColor() | 0xFF000000);
        }
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        colorPickerView.setRenderer(wheelType);
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        colorPickerView.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        colorPickerView.addOnColorSelectedListener(listener);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int textId, final ColorPickerClickListener onClickListener) {
        builder.setPositiveButton(textId, (dialog, which) -> onClickListener.onClick(dialog,
                colorPickerView.getSelectedColor(), colorPickerView.getAllColors()));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener onClickListener) {
        builder.setNegativeButton(textId, onClickListener);
        return this;
    }

    /**
     * Only the colour wheel with padding goes into the dialog. The library's build also adds a
     * lightness slider by default, plus an alpha slider and colour preview boxes when they are
     * enabled.
     */
    public AlertDialog build() {
        Context context = builder.getContext();
        FrameLayout layout = new FrameLayout(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);
        layout.addView(colorPickerView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        builder.setView(layout);
        return builder.create();
    }
}
