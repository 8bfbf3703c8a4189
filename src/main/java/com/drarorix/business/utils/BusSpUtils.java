/*
 * Wraps one private SharedPreferences file, "business_sp", behind a single eagerly created
 * instance. Each getter and setter fetches the file again through AppContext, so the app context
 * must be set before the first call. Setters commit with apply, which updates memory at once and
 * writes to disk in the background, so no write result is reported back.
 */
package com.drarorix.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.core.AppContext;

/**
 * The ad SDK's own preference file.
 */
public class BusSpUtils {

    private static final String FILE = "business_sp";
    private static final BusSpUtils INSTANCE = new BusSpUtils();

    public static BusSpUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return AppContext.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public void setString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
