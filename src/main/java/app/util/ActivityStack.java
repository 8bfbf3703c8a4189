/*
 * Keeps a process-wide list of activities so they can all be closed together; screens are added
 * with pushActivity and dropped with removeActivity.
 */
package app.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static List<Activity> activities = new ArrayList<>();

    public static void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public static void finishAll() {
        for (Activity activity : activities) {
            if (activity != null) {
                activity.finish();
            }
        }
        // Clearing the list after finishing drops the references, so a later call does not finish
        // these activities again.
        activities.clear();
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
