package toast;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.drarorix.df.DFApp;

/**
 * Transparent status bar drawn over the content; screens put a status_bar view at the top whose
 * height these helpers set to the bar's height.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        Resources resources = (context != null ? context : DFApp.context).getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Activity activity) {
        return getStatusBarHeight((Context) activity);
    }

    /**
     * Gives the view (if any) the height of the status bar.
     */
    public static void fitStatusBar(View statusBarView) {
        if (statusBarView == null) {
            return;
        }
        ViewGroup.LayoutParams params = statusBarView.getLayoutParams();
        if (params != null) {
            params.height = getStatusBarHeight(statusBarView.getContext());
            statusBarView.setLayoutParams(params);
        }
    }

    public static void fitStatusBarView(View statusBarView) {
        fitStatusBar(statusBarView);
    }

    public static void adjustStatusBarHeight(View statusBarView) {
        fitStatusBar(statusBarView);
    }

    /**
     * Makes the status bar transparent over the layout; dark gives dark icons (for light pages).
     */
    @SuppressWarnings("deprecation")
    public static void setStatusBar(Activity activity, boolean dark) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(flags);
        setLightMode(activity, dark);
    }

    /**
     * light true: dark icons on a light bar; false: light icons.
     */
    @SuppressWarnings("deprecation")
    public static void setLightMode(Activity activity, boolean light) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
