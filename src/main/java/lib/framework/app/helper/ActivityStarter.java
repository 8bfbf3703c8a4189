package lib.framework.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.base.BundleBuilder;

public class ActivityStarter {

    /**
     * Starts the activity with the builder's extras. From a non-activity context it starts a new
     * task; with needFinishParent an activity context is finished afterwards.
     */
    public static void start(Context context, Class<? extends Activity> activityClass,
                             boolean needFinishParent, BundleBuilder extras) {
        Intent intent = new Intent(context, activityClass);
        if (extras != null) {
            intent.putExtras(extras.getBundle());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (needFinishParent && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
