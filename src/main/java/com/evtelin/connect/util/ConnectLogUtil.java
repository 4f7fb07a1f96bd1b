package com.evtelin.connect.util;

import android.util.Log;

/**
 * @description: log util
 */
public class ConnectLogUtil {

    private static final String TAG = "tracking.connect";

    /**
     * The message is built with String.format, so placeholders are "%s".
     */
    public static void output(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void output(Throwable throwable, String message) {
        Log.e(TAG, message, throwable);
    }
}
