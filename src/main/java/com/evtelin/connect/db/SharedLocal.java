/*
 * Stores string key-value pairs, writing through to the private SharedPreferences file
 * "attributionSp" with an in-memory HashMap in front. Reads check the map first and fall back to
 * the preferences, so stored values survive a process restart. A null key is ignored on write and
 * gives null on read.
 */
package com.evtelin.connect.db;

import android.content.Context;

import com.evtelin.connect.cache.LocalContext;

import java.util.HashMap;

/**
 * 本地存储
 */
public class SharedLocal {
    private final static HashMap<String, String> SHARED = new HashMap<>();

    public static void putStr(String key, String val) {
        if (key == null) return;
        SHARED.put(key, val);
        // apply() writes to disk asynchronously; meanwhile the map entry keeps reads in this
        // process current.
        LocalContext.get().getSharedPreferences("attributionSp", Context.MODE_PRIVATE).edit().putString(key, val).apply();
    }

    public static String getStr(String key) {
        if (key == null) return null;
        String val = SHARED.get(key);
        if (val != null) return val;
        return LocalContext.get().getSharedPreferences("attributionSp", Context.MODE_PRIVATE).getString(key, null);
    }
}
