/*
 * Builds and shows a consent dialog that cannot be cancelled, and sends every tap to the listener.
 * The two link views in the inflated layout call the protocol and policy callbacks and leave the
 * dialog open. The positive button calls onAgreeClick and then onConfirm; the negative button
 * calls onCancel. With a null or finishing activity no dialog is built: the listener hears onError
 * and the caller gets null.
 */
package lib.framework.app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.melvetro.list.R;

import lib.framework.privacy.dialog.PrivacyDialogListener;

/**
 * The first-run privacy consent: the terms text with the two agreement links, "同意" and "不同意".
 */
public class PrivacyDialogs {

    public static AlertDialog show(Activity activity, final PrivacyDialogListener listener) {
        // A dialog needs a live activity window, so callers must be ready for the null return as
        // well as for onError.
        if (activity == null || activity.isFinishing()) {
            if (listener != null) {
                listener.onError();
            }
            return null;
        }
        // The layout is inflated with a null parent because the dialog supplies its own container
        // through setView.
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_privacy_consent, null);
        content.findViewById(R.id.privacy_user_protocol).setOnClickListener(v -> {
            if (listener != null) {
                listener.onUserProtocolClick();
            }
        });
        content.findViewById(R.id.privacy_policy).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPrivacyPolicyClick();
            }
        });
        // With setCancelable(false), back presses and outside taps do not dismiss the dialog, so
        // only the two buttons close it.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_dialog_title)
                .setView(content)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_dialog_agree, (d, which) -> {
                    // A null listener makes both buttons only dismiss the dialog.
                    if (listener != null) {
                        listener.onAgreeClick();
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(R.string.privacy_dialog_disagree, (d, which) -> {
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .create();
        // The dialog is shown before it is returned, so the caller holds a showing dialog it can
        // dismiss.
        dialog.show();
        return dialog;
    }
}
