/*
 * Shows toasts from a resource id, plain text or styled text, with a short, long or caller-chosen
 * duration. Each call builds and shows its toast inside a try/catch that prints and swallows any
 * exception. A failed toast, such as one made on a thread without a Looper, therefore never
 * reaches the caller.
 */
package app.util;

import android.content.Context;
import android.text.SpannableString;
import android.widget.Toast;

import com.drarorix.df.DFApp;

public class ToastUtils {

    public static void showShortToastRes(Context context, int id){
        try {
            Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * time goes straight to Toast.makeText, so pass Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public static void showToastResWithDuration(Context context, int id, int time){
        try {
            Toast.makeText(context, id, time).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The spans in s are passed on to the toast, so styled text keeps its styling.
     */
    public static void showShortSpannableToast(Context context, SpannableString s){
        try {
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showShortToast(Context context, String content){
        try {
            Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToastWithDuration(Context context, String content, int time){
        try {
            Toast.makeText(context, content, time).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLongToast(Context context, String content){
        try {
            Toast.makeText(context, content, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A loading indicator to show later on an activity (LoadingToast.show).
     */
    public static LoadingToast createLoading(String message) {
        return new LoadingToast(message);
    }

    /**
     * Short toast through the app context, for callers without a Context.
     */
    public static void showShort(String content) {
        // Goes through showShortToast, so it shares that method's exception handling.
        showShortToast(DFApp.context, content);
    }

    public static void showShortRes(int id) {
        showShortToastRes(DFApp.context, id);
    }

}
