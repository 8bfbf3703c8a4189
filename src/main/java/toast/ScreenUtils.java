package toast;

import android.content.Context;
import android.util.DisplayMetrics;

import com.drarorix.df.DFApp;

public class ScreenUtils {

    private static DisplayMetrics metrics;

    /**
     * Keeps the display metrics of this context (AppUtils.initScreenMetrics); until then the app
     * context's are read.
     */
    public static void init(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics metrics() {
        return metrics != null ? metrics : DFApp.context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
