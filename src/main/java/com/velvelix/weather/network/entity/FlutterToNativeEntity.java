/*
 * Message sent from Flutter to native: an action, city code and type.
 */
package com.velvelix.weather.network.entity;

public class FlutterToNativeEntity {
    public String action;
    public String cityCode;
    public String type;
}
