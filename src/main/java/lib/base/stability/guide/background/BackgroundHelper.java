package lib.base.stability.guide.background;

import android.widget.Toast;

import com.common.core.AppContext;
import com.melvetro.list.R;

/**
 * Guide for keeping the app in the background: lock it in the recent-tasks list.
 */
public class BackgroundHelper {

    public static void openLockGuide() {
        Toast.makeText(AppContext.getContext(), R.string.as_lock_recent_guide, Toast.LENGTH_LONG).show();
    }
}
