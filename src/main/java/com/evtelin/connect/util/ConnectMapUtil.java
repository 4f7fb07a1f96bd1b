/*
 * Reads a map value by key and casts it to String, Integer or Long, returning null when the map or
 * the value is absent.
 */
package com.evtelin.connect.util;

import java.util.Map;

/**
 * @description: ConnectMapUtil
 */
public class ConnectMapUtil {

    public static String getStr(Map<?, ?> params, Object key) {
        return get(params, key, String.class);
    }

    public static Integer getInteger(Map<?, ?> params, Object key) {
        return get(params, key, Integer.class);
    }

    public static Long getLong(Map<?, ?> params, Object key) {
        return get(params, key, Long.class);
    }

    private static <T> T get(Map<?, ?> params, Object key, Class<T> tClass) {
        if (params == null) {
            return null;
        }
        Object value = params.get(key);
        if (value == null) {
            return null;
        }
        // The cast is unchecked, so a value of another type only fails with ClassCastException
        // where the caller assigns the result.
        return (T) value;
    }

}
