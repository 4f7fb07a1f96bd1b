/*
 * Copies objects and converts them to maps by sending them through JSON with the shared Gson
 * instance in ConnectJsonUtil.
 */
package com.evtelin.connect.util;

import java.util.List;
import java.util.TreeMap;

/**
 * @description: bean util
 */
public class ConnectBeanUtil {

    public static <T> T copy(Object source, Class<T> clazz) {
        return ConnectJsonUtil.toBean(ConnectJsonUtil.toJson(source), clazz);
    }

    public static <T> List<T> copyList(Object source, Class<T> clazz) {
        return ConnectJsonUtil.toList(ConnectJsonUtil.toJson(source), clazz);
    }
    
    /**
     * A null bean gives an empty map. Otherwise the raw TreeMap keeps keys sorted, and Gson reads
     * every number as a Double, so an int 5 becomes 5.0 here.
     */
    public static TreeMap<String, Object> toMap(final Object javaBean) {
        if (javaBean == null) {
            return new TreeMap<>();
        }
        String json = ConnectJsonUtil.gson.toJson(javaBean);
        return ConnectJsonUtil.gson.fromJson(json, TreeMap.class);
    }
    
}
