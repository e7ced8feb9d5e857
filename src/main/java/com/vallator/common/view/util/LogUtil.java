/*
 * Writes to Logcat at debug, info and error level behind the static showLog switch; while it is
 * false every call does nothing.
 */
package com.vallator.common.view.util;

import android.util.Log;

/**
 * Logcat output that can be switched off through {@link #showLog}.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    /**
     * Public and mutable, so any caller can silence all output at run time.
     */
    public static boolean showLog = true;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (showLog) {
            // String.valueOf makes a null message log as the text null.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (showLog) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (showLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
