/*
 * The Dialog is created once in the constructor and reused for every show. Show is skipped when
 * the activity is null or finishing, and dismiss acts only while the dialog is showing, so
 * repeated calls do nothing extra.
 */
package com.lanlelin.widget.dialog;

import android.app.Activity;
import android.app.Dialog;

/**
 * Holds one Dialog over an activity; subclasses give it its content.
 */
public class BaseDialog {

    protected final Activity activity;
    protected final Dialog dialog;

    protected BaseDialog(Activity activity) {
        this.activity = activity;
        this.dialog = new Dialog(activity);
    }

    public void show() {
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
