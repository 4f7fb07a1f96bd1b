/*
 * Message from native to Flutter, carrying only an action and type.
 */
package com.velvelix.weather.network.entity;

public class NativeToFlutterEntity {
    public String action;
    public String type;
}
