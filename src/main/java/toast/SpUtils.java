/*
 * Opens named SharedPreferences files through the application context in DFApp and offers typed
 * get and put helpers over them. Every write goes through apply(), so the in-memory values change
 * at once and the disk write happens asynchronously. Each user id has its own file, so clearing
 * one user's file leaves the default file and other users untouched.
 */
package toast;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarorix.df.DFApp;

/**
 * SharedPreferences files: the default one and one per user id.
 */
public class SpUtils {

    private static final String DEFAULT_NAME = "sp_default";
    private static final String USER_PREFIX = "sp_user_";

    public static SharedPreferences getDefault() {
        return DFApp.context.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getWithId(String userId) {
        // The file name is the prefix plus the id, so "42" opens "sp_user_42", and a null id
        // becomes "sp_user_null" by string concatenation.
        return DFApp.context.getSharedPreferences(USER_PREFIX + userId, Context.MODE_PRIVATE);
    }

    public static String getString(SharedPreferences sp, String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public static void putString(SharedPreferences sp, String key, String value) {
        // apply() returns before the disk write finishes; reads through the same file see the new
        // value immediately.
        sp.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(SharedPreferences sp, String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public static void putBoolean(SharedPreferences sp, String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public static long getLong(SharedPreferences sp, String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public static void putLong(SharedPreferences sp, String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * From the default file.
     */
    public static long getLong(String key, long defaultValue) {
        // This overload uses the default file, whereas the three-argument getLong reads whichever
        // file it is given.
        return getLong(getDefault(), key, defaultValue);
    }

    public static void clearAll(SharedPreferences sp) {
        // Removes only the keys of the given file, asynchronously like the puts.
        sp.edit().clear().apply();
    }
}
