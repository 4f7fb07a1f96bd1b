/*
 * Process-wide static holder for one Application: get returns null until set runs, and each set
 * replaces it.
 */
package com.evtelin.connect.cache;

import android.app.Application;

/**
 * 本地Application
 */
public class LocalApplication {
    private static Application application;

    public static void set(Application application) {
        LocalApplication.application = application;
    }

    public static Application get() {
        return application;
    }
}
