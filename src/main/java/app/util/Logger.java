package app.util;

import android.util.Log;

import app.core.AppGlobals;

/**
 * Every method logs only while AppGlobals.isFirstRun is true and drops null text. The class's
 * simple name becomes the tag, and logPrefix goes before the text.
 */
public class Logger {
    private static String logPrefix = "zdqd ";

    public static void logDebug(String tag, String text) {
        if (text != null && AppGlobals.isFirstRun) {
            Log.d(tag, logPrefix + text);
        }
    }

    public static void logError(Class clazz, String text) {
        if (text != null && AppGlobals.isFirstRun) {
            Log.e(clazz.getSimpleName(), logPrefix + text);
        }
    }

    /**
     * Behaves exactly like logError.
     */
    public static void logErrorClass(Class packageClass, String text) {
        if (text != null && AppGlobals.isFirstRun) {
            Log.e(packageClass.getSimpleName(), logPrefix + text);
        }
    }

    public static void logInfo(Class clazz, String text) {
        if (text != null && AppGlobals.isFirstRun) {
            Log.i(clazz.getSimpleName(), logPrefix + text);
        }
    }

    public static void logVerbose(Class clazz, String text) {
        if (text != null && AppGlobals.isFirstRun) {
            Log.v(clazz.getSimpleName(), logPrefix + text);
        }
    }

    public static void logWarning(Class clazz, String text) {
        if (text != null && AppGlobals.isFirstRun) {
            Log.w(clazz.getSimpleName(), logPrefix + text);
        }
    }

}
