/*
 * One hour's weather; NotifyUtils reads area, weather, temperature, wind direction and wind power.
 */
package com.velvelix.weather.network.entity;

public class HourEntity {

    public String area;
    public String weather;
    public String time;
    public String wind_direction;
    public String wind_power;
    public String temperature;
    public String weather_code;
    public String areaid;
}
