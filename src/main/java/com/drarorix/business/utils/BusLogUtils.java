/*
 * Writes info logs under the tag "Business"; a null message is logged as "null".
 */
package com.drarorix.business.utils;

import android.util.Log;

public class BusLogUtils {

    private static final String TAG = "Business";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
