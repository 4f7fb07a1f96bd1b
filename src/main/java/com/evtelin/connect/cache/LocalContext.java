/*
 * Static holder for one Context; get returns null before set, and a later set overwrites it.
 */
package com.evtelin.connect.cache;

import android.content.Context;

/**
 * 本地Context
 */
public class LocalContext {
    private static Context context;

    public static void set(Context context) {
        LocalContext.context = context;
    }

    public static Context get() {
        return context;
    }
}
