/*
 * Thin wrapper that logs error and info messages under one fixed tag.
 */
package com.velvelix.weather.utils;

import android.util.Log;

/**
 * @描述 日志
 */
public class Logger {

    private static final String TAG = "flutter";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
