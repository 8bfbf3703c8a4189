package app.util;

import android.app.Activity;

import com.melvetro.list.widget.LoadingDialog;

/**
 * A loading dialog made before there is a window (ToastUtils.createLoading): show() opens it
 * on the given activity, dismiss() closes it.
 */
public class LoadingToast {

    private final String message;
    private LoadingDialog dialog;
    private String tag;

    public LoadingToast(String message) {
        this.message = message;
    }

    /**
     * tag names what is loading (kept for getTag); the dialog shows the message given at
     * creation.
     */
    public void show(Activity activity, String tag) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        this.tag = tag;
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            dialog = new LoadingDialog(activity, message);
            dialog.setOwnerActivity(activity);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public String getTag() {
        return tag;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
