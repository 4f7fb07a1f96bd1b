/*
 * Wraps one shared Gson instance to convert between JSON text, maps, lists and beans, and
 * normalises the numbers Gson produces. Every parse method returns null for null or blank text
 * instead of calling Gson. Gson reads untyped numbers as Double, so toMap passes its result
 * through numberHandle. The list-of-map methods do not, and ConnectHttpUtil calls numberHandle on
 * maps it builds itself.
 */
package com.evtelin.connect.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: json util
 */
public class ConnectJsonUtil {

    /**
     * Shared by ConnectBeanUtil and ConnectHttpUtil, so every conversion uses the same Gson
     * defaults.
     */
    public static final Gson gson = new Gson();

    public static Map<String, Object> toMap(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        Map<String, Object> result = gson.fromJson(json, type);
        numberHandle(result);
        return result;
    }

    public static List<Map<String, Object>> toListMap(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        Type type = new TypeToken<List<Map<String, Object>>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static List<LinkedHashMap<String, Object>> toListLinkedHashMap(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        Type type = new TypeToken<List<LinkedHashMap<String, Object>>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public static <T> List<T> toList(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        // build the element type from clazz so items are not left as maps
        Type type = TypeToken.getParameterized(List.class, clazz).getType();
        return gson.fromJson(json, type);
    }

    public static <T> T toBean(String json, Class<T> clazz) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object bean) {
        if (bean == null) {
            return null;
        }
        return gson.toJson(bean);
    }

    /**
     * Rewrites each Double value in place. A value with no fractional part becomes a Long, and
     * other values stay Double with trailing zeros removed. For example, 5.0 becomes 5L, 2.50
     * stays 2.5, and 1.0E10 is read through its text into 10000000000L. Replacing the value of an
     * existing key is not a structural change, so put is allowed while iterating the key set.
     * Non-Double values, including nested maps, are left as they are.
     */
    public static void numberHandle(Map<String, Object> map) {
        for (String key : map.keySet()) {
            Object value = map.get(key);
            if (value == null) {
                continue;
            }
            if (value instanceof Double) {

                String dbStr = String.valueOf(value);
                BigDecimal bd = new BigDecimal(dbStr);
                BigDecimal stripped = bd.stripTrailingZeros();
                if (stripped.toPlainString().contains(".")) {
                    map.put(key, stripped.doubleValue());
                } else {
                    map.put(key, stripped.toBigInteger().longValue());
                }
            }
        }
    }

    /**
     * check json
     *
     * @param json json
     * @return false only if the text is a JSON object, otherwise true
     */
    public static boolean checkJson(String json) {
        if (null == json) {
            return true;
        }
        try {
            JsonElement jsonElement = JsonParser.parseString(json);

            // A JSON null literal is also treated as not an object.
            if (jsonElement == null || jsonElement.isJsonNull()) {
                return true;
            }

            return !jsonElement.isJsonObject();
        } catch (JsonParseException e) {
            return true;
        }
    }

}
