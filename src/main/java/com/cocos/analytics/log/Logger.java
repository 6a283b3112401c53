/*
 * Sends debug text, error text and exceptions with their stack traces to the Android log, all
 * under the CAAgent tag.
 */
package com.cocos.analytics.log;

import android.util.Log;

public final class Logger {
    private static final String TAG = "CAAgent";

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, e.toString(), e);
    }
}
