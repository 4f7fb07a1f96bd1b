/*
 * Area code response: shared status fields plus a string data payload.
 */
package com.velvelix.weather.network.entity;

/**
 * @描述 城市码
 */
public class AreaCodeEntity extends BaseEntity {

    public String data;
}
