package com.common.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.melvetro.list.R;

/**
 * Asks the user to tick the privacy checkbox first. A dialog over an activity; from a context
 * without a window it can only be a toast.
 */
public class PrivacyDialog {

    public static void show(Context context, String message) {
        if (context == null) {
            return;
        }
        String text = TextUtils.isEmpty(message) ? context.getString(R.string.login_privacy_uncheck_tip) : message;
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.login_privacy_uncheck_title)
                    .setMessage(text)
                    .setPositiveButton(R.string.login_privacy_uncheck_ok, null)
                    .show();
        } else {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
