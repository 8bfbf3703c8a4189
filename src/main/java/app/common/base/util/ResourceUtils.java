/*
 * Gives static access to colors, strings, drawables, resource ids and dp sizes without a Context
 * being passed in. Every lookup goes through the shared app context that context() reads, so
 * DFApp.context must be set before any of these is called.
 */
package app.common.base.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.drarorix.df.DFApp;

/**
 * Resource lookups that need no Context: they read through the app context DFApp.context.
 */
public class ResourceUtils {

    /**
     * Reads DFApp.context on each call rather than storing it.
     */
    private static Context context() {
        return DFApp.context;
    }

    public static int getColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(context(), colorRes);
    }

    public static String getString(@StringRes int stringRes) {
        return context().getString(stringRes);
    }

    public static String getString(@StringRes int stringRes, Object... formatArgs) {
        return context().getString(stringRes, formatArgs);
    }

    public static String getStringRes(@StringRes int stringRes) {
        return getString(stringRes);
    }

    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(context(), drawableRes);
    }

    /**
     * Id of the drawable with this name in the app's package, or 0 when there is none.
     */
    public static int getResId(String drawableName) {
        Context context = context();
        // Looks the id up by name at run time, in the drawable type of the app's own package.
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static int dpToPx(float dp) {
        // Rounds the result to the nearest pixel. Example: 3 dp at density 2.75 gives 8.25, plus
        // 0.5 gives 8.75, cast to 8.
        return (int) (dp * context().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }
}
