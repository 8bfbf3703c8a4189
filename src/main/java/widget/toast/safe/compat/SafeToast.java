package widget.toast.safe.compat;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * A Toast whose show() never throws to the caller (e.g. a window token already gone, or a call
 * off the main thread); the exception is only printed.
 */
public class SafeToast {

    private final Toast toast;

    private SafeToast(Toast toast) {
        this.toast = toast;
    }

    public static SafeToast makeText(Context context, @StringRes int resId, int duration) {
        return new SafeToast(Toast.makeText(context, resId, duration));
    }

    public static SafeToast makeTextOf(Context context, String text, int duration) {
        return new SafeToast(Toast.makeText(context, text, duration));
    }

    public static SafeToast make(Context context, String text, int duration) {
        return makeTextOf(context, text, duration);
    }

    public void show() {
        try {
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
