package app.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvetro.list.acty.FeedbackActivity;

/**
 * Entry to the feedback screen (FeedbackActivity, which sends todoList/sendFeedback and links to
 * the feedback history). init keeps the application context so that open works without an
 * activity.
 */
public class FeedbackHelper {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void open(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, FeedbackActivity.class));
        } else if (appContext != null) {
            Intent intent = new Intent(appContext, FeedbackActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            appContext.startActivity(intent);
        }
    }
}
