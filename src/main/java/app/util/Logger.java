/*
 * Thin wrappers over android.util.Log that share one on/off switch and one text prefix. Methods
 * that take a tag string pass it through. d, info(String), logInfo(String) and log(String...) use
 * the fixed tag "Logger", and the varargs variants first merge their parts with join.
 */
package app.util;

import android.util.Log;

/**
 * Every method logs only while debug is on (setDebug; DFApp turns it off) and drops null text.
 * The class's simple name becomes the tag, and logPrefix goes before the text.
 */
public class Logger {
    /**
     * Prepended to every message, so "saved" is logged as "zdqd saved".
     */
    private static String logPrefix = "zdqd ";
    private static final String TAG = "Logger";
    /**
     * Starts on, so messages logged before setDebug is first called are written.
     */
    private static boolean debug = true;

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void logDebug(String tag, String text) {
        if (text != null && debug) {
            Log.d(tag, logPrefix + text);
        }
    }

    public static void logError(Class clazz, String text) {
        if (text != null && debug) {
            Log.e(clazz.getSimpleName(), logPrefix + text);
        }
    }

    public static void logErrorClass(Class packageClass, String text) {
        if (text != null && debug) {
            Log.e(packageClass.getSimpleName(), logPrefix + text);
        }
    }

    public static void logInfo(Class clazz, String text) {
        if (text != null && debug) {
            Log.i(clazz.getSimpleName(), logPrefix + text);
        }
    }

    public static void logVerbose(Class clazz, String text) {
        if (text != null && debug) {
            Log.v(clazz.getSimpleName(), logPrefix + text);
        }
    }

    public static void logWarning(Class clazz, String text) {
        if (text != null && debug) {
            Log.w(clazz.getSimpleName(), logPrefix + text);
        }
    }

    public static void d(String text) {
        logDebug(TAG, text);
    }

    public static void info(String text) {
        // Goes through info(String, String), so the same null and debug checks apply.
        info(TAG, text);
    }

    public static void logInfo(String text) {
        info(TAG, text);
    }

    public static void info(String tag, String text) {
        if (text != null && debug) {
            Log.i(tag, logPrefix + text);
        }
    }

    public static void debug(String tag, String text) {
        logDebug(tag, text);
    }

    public static void log(String tag, String text) {
        logDebug(tag, text);
    }

    /**
     * The parts are joined with spaces into one debug line.
     */
    public static void log(String... parts) {
        logDebug(TAG, join(parts));
    }

    public static void warn(String tag, String text) {
        if (text != null && debug) {
            Log.w(tag, logPrefix + text);
        }
    }

    /**
     * The joined parts are logged at warn level under the caller's tag.
     */
    public static void logWarning(String tag, String... parts) {
        warn(tag, join(parts));
    }

    public static void error(String tag, String... parts) {
        String text = join(parts);
        if (text != null && debug) {
            Log.e(tag, logPrefix + text);
        }
    }

    /**
     * Returns null for a null array, and the callers then drop the message. A space is added only
     * once the builder holds text, so ("a", "b") gives "a b" but ("", "b") gives "b". A null
     * element is appended as the text "null".
     */
    private static String join(String... parts) {
        if (parts == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
        return sb.toString();
    }
}
