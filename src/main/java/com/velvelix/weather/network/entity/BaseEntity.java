/*
 * Message, status code and level fields shared by response entities.
 */
package com.velvelix.weather.network.entity;

/**
 * @描述 响应基体
 */
public class BaseEntity {

    public String msg;
    public int status;
    public String level;
}
