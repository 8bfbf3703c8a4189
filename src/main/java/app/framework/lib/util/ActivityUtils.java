package app.framework.lib.util;

import android.app.Activity;

public class ActivityUtils {

    /**
     * True for an activity that is neither finishing nor destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
