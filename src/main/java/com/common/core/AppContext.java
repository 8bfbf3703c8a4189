package com.common.core;

import android.content.Context;

import com.drarorix.df.DFApp;

/**
 * The app context for code that has none at hand (set by DFApp.attachBaseContext).
 */
public class AppContext {

    public static Context getContext() {
        return DFApp.context;
    }
}
