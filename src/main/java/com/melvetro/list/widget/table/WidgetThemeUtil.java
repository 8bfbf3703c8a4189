/*
 * Maps a widget theme index to resources: top and bottom background drawables, a localized colour
 * name, a finished-task check icon and an accent colour resource. Each method is a static switch
 * over small integer indexes. An index with no case falls back to the default elite blue variant,
 * or to the dark check icon in getTaskFinishIcon. WidgetSetService calls getTaskFinishIcon with
 * the stored "widget_theme_index".
 */
package com.melvetro.list.widget.table;

import android.content.Context;

import com.melvetro.list.R;

public class WidgetThemeUtil {

    /**
     * Index 0 and any unmatched index both return widget_top_default. For example, 9 or -1 both
     * give the default top.
     */
    public static int getTopBackTypeColor(int backType) {
        switch (backType) {
            case 0:
                return R.drawable.widget_top_default;
            case 1:
                return R.drawable.widget_top_white;
            case 2:
                return R.drawable.widget_top_black;
            case 3:
                return R.drawable.widget_top_red;
            case 4:
                return R.drawable.widget_top_orange;
            case 5:
                return R.drawable.widget_top_pink;
            case 6:
                return R.drawable.widget_top_blue;
            case 7:
                return R.drawable.widget_top_green;
            default:
                return R.drawable.widget_top_default;
        }
    }


    /**
     * This uses the same index order as the top drawables, so one stored theme index selects a
     * matching top and bottom pair.
     */
    public static int getBottomBackTypeColor(int backType) {
        switch (backType) {
            case 0:
                return R.drawable.widget_bottom_default;  //elite_blue
            case 1:
                return R.drawable.widget_bottom_white;
            case 2:
                return R.drawable.widget_bottom_black;
            case 3:
                return R.drawable.widget_bottom_red;
            case 4:
                return R.drawable.widget_bottom_orange;
            case 5:
                return R.drawable.widget_bottom_pink;
            case 6:
                return R.drawable.widget_bottom_blue;
            case 7:
                return R.drawable.widget_bottom_green;

            default:
                return R.drawable.widget_bottom_default;  //elite_blue
        }
    }

    /**
     * A Context is required because the names are localized string resources. Unmatched indexes
     * return the elite_blue string.
     */
    public static String getBackTypeColorName(Context context, int backType) {
        switch (backType) {
            case 0:
                return context.getString(R.string.elite_blue);
            case 1:
                return context.getString(R.string.white);
            case 2:
                return context.getString(R.string.black);
            case 3:
                return context.getString(R.string.red);
            case 4:
                return context.getString(R.string.orange_s);
            case 5:
                return context.getString(R.string.pink);
            case 6:
                return context.getString(R.string.blue);
            default:
                return context.getString(R.string.elite_blue);
        }
    }

    /**
     * Indexes 1, 3 and 5 give the light check. Indexes 2, 4, 6 and 7 give the dark check. Index 0
     * and every unmatched value also reach the default and get the dark check.
     */
    public static int getTaskFinishIcon(int backType) {
        switch (backType) {
            case 1:
                return R.drawable.widget_selected_light;
            case 2:
                return R.drawable.widget_selected_dark;
            case 3:
                return R.drawable.widget_selected_light;
            case 4:
                return R.drawable.widget_selected_dark;
            case 5:
                return R.drawable.widget_selected_light;
            case 6:
                return R.drawable.widget_selected_dark;
            case 7:
                return R.drawable.widget_selected_dark;
            default:
                return R.drawable.widget_selected_dark;
        }
    }

    /**
     * Returns a colour resource id, not a resolved colour, so callers still resolve it through
     * Resources. For example, 3 yields red_5, and an unmatched value yields color_4773fa.
     */
    public static int getTypeResourceColor(int backType) {
        switch (backType) {
            case 0:
                return R.color.color_4773fa;
            case 1:
                return R.color.white;
            case 2:
                return R.color.grey_6;
            case 3:
                return R.color.red_5;
            case 4:
                return R.color.orange_5;
            case 5:
                return R.color.pink_5;
            case 6:
                return R.color.classics_blue_5;
            case 7:
                return R.color.marrs_green_5;
            default:
                return R.color.color_4773fa;
        }
    }
}
