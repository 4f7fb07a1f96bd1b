/*
 * Holds one value per class in a process-wide map keyed by the class's fully qualified name, so
 * each CacheData type has at most one cached entry. Setters store the given object as is and skip
 * null. Getters return null on a miss and otherwise pass the stored value through ConnectBeanUtil
 * to get an instance or list of the requested type.
 */
package com.evtelin.connect.cache;

import com.evtelin.connect.cache.data.CacheData;
import com.evtelin.connect.util.ConnectBeanUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地缓存
 */
public class LocalCache {
    /**
     * A plain HashMap with no locking. Single-bean and list entries for the same class share one
     * key, so storing one replaces the other.
     */
    private final static Map<String, Object> cache = new HashMap<>();

    /**
     * 清除缓存
     */
    public static <T extends CacheData> void clearBean(Class<T> cls) {
        cache.remove(cls.getName());
    }

    /**
     * 缓存set
     */
    public static <T extends CacheData> void setBean(Class<T> cls, Object obj) {
        // A null object is ignored, so any earlier entry stays; use clearBean to remove it.
        if (obj == null) return;
        cache.put(cls.getName(), obj);
    }

    /**
     * 缓存get
     */
    public static <T extends CacheData> T getBean(Class<T> cls) {
        Object val = cache.get(cls.getName());
        if (val == null) return null;
        // The stored object is handed to ConnectBeanUtil.copy and not returned directly.
        return ConnectBeanUtil.copy(val, cls);
    }

    /**
     * 缓存set
     */
    public static <T extends CacheData> void setListBean(Class<T> cls, Object obj) {
        if (obj == null) return;
        cache.put(cls.getName(), obj);
    }

    /**
     * 缓存get
     */
    public static <T extends CacheData> List<T> getListBean(Class<T> cls) {
        Object val = cache.get(cls.getName());
        if (val == null) return null;
        // Reads the same key that setListBean writes, converted by ConnectBeanUtil.copyList.
        return ConnectBeanUtil.copyList(val, cls);
    }
}
