/*
 * Holds the about page's settings in static fields for the whole process: one live Config, the row
 * list and two click listeners. Callers use the with(...) setters, setItems and the listener
 * setters in any order, then call start. The package-private config(), items() and listener fields
 * let code in this package read those values. start only builds and fires an intent and copies
 * nothing, so a change made later reaches whatever next reads these fields.
 */
package com.app.about;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.drarorix.about.bean.InfoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The about page: its look (with(...)), its rows and its click listeners, shown by start(ctx) in
 * AboutActivity.
 */
public class AboutManager {

    /**
     * One instance for the whole process; with(...) ignores its Context and returns it, so every
     * caller edits the same settings.
     */
    private static final Config CONFIG = new Config();
    /**
     * Stays the same list object for the process: setItems empties and refills it rather than
     * replacing it, so a reference taken from items() keeps seeing the current rows.
     */
    private static final List<InfoItem> ITEMS = new ArrayList<>();
    /**
     * Static, so a listener set once stays in place across several openings of the page until it
     * is replaced; null means no listener.
     */
    static OnItemClickListener itemClickListener;
    static View.OnClickListener headerClickListener;

    /**
     * The page settings. They are live: each setter changes what the next start(ctx) shows.
     */
    public static Config with(Context context) {
        return CONFIG;
    }

    static Config config() {
        return CONFIG;
    }

    static List<InfoItem> items() {
        return ITEMS;
    }

    /**
     * Replaces every row; passing null or an empty list leaves the page with no rows. The rows are
     * added one by one into ITEMS, so later adds or removals on the caller's list don't reach the
     * page.
     */
    public static void setItems(List<InfoItem> items) {
        ITEMS.clear();
        if (items != null) {
            ITEMS.addAll(items);
        }
    }

    public static void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public static void setOnHeaderClickListener(View.OnClickListener listener) {
        headerClickListener = listener;
    }

    /**
     * A context that is not an Activity, such as the Application, has no task to start into, so
     * FLAG_ACTIVITY_NEW_TASK is required there; from an Activity the page opens in the caller's
     * task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public interface OnItemClickListener {
        /**
         * @param bean the key of the clicked InfoItem
         */
        void onItemClick(Context context, int position, Object bean);
    }

    /**
     * Fields are package-private and start at the defaults shown. Colours are ARGB ints, the title
     * bar height is in dp and the app name size in sp, as the setter docs say.
     */
    public static class Config {
        boolean immersive;
        boolean statusBarDarkFont;
        int titleBarHeight = 48;
        int titleBarColor = 0xFFFFFFFF;
        int titleTextColor = 0xFF222222;
        int backIcon;
        boolean showDivider = true;
        String copyright;
        int backgroundColor = 0xFFF5F5F5;
        String title;
        boolean showTitle = true;
        CharSequence description;
        Drawable logo;
        String appName;
        int appNameColor = 0xFF222222;
        int appNameSize = 18;

        public Config setImmersive(boolean immersive) {
            this.immersive = immersive;
            return this;
        }

        public Config setStatusBarDarkFont(boolean statusBarDarkFont) {
            this.statusBarDarkFont = statusBarDarkFont;
            return this;
        }

        /**
         * @param titleBarHeight in dp
         */
        public Config setTitleBarHeight(int titleBarHeight) {
            this.titleBarHeight = titleBarHeight;
            return this;
        }

        public Config setTitleBarColor(int titleBarColor) {
            this.titleBarColor = titleBarColor;
            return this;
        }

        public Config setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Config setBackIcon(int backIcon) {
            this.backIcon = backIcon;
            return this;
        }

        public Config setShowDivider(boolean showDivider) {
            this.showDivider = showDivider;
            return this;
        }

        public Config setCopyright(String copyright) {
            this.copyright = copyright;
            return this;
        }

        public Config setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Config setTitle(String title) {
            this.title = title;
            return this;
        }

        public Config setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
            return this;
        }

        public Config setDescription(CharSequence description) {
            this.description = description;
            return this;
        }

        public Config setLogo(Drawable logo) {
            this.logo = logo;
            return this;
        }

        public Config setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Config setAppNameColor(int appNameColor) {
            this.appNameColor = appNameColor;
            return this;
        }

        /**
         * @param appNameSize in sp
         */
        public Config setAppNameSize(int appNameSize) {
            this.appNameSize = appNameSize;
            return this;
        }

        /**
         * Ends a chain of settings; they already hold, as the settings are live.
         */
        public void apply() {
        }
    }
}
