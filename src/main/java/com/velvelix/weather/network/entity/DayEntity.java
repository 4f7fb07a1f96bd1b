/*
 * One day's forecast as public string fields, with day and night values split. NotifyUtils reads
 * the night and day air temperatures as the low and high. It also looks up the index map by keys
 * such as clothes and aqi, each entry giving a title and a description.
 */
package com.velvelix.weather.network.entity;

import java.util.HashMap;
import java.util.Map;

public class DayEntity {

    public String sun_begin_end;
    public String day_weather;
    public String ziwaixian;
    public Map<String, DescEntity> index = new HashMap<>();
    public String day_weather_code;
    public String day;
    public String day_air_temperature;
    public String day_wind_direction;
    public String jiangshui;
    public String day_wind_power;
    public String night_air_temperature;
    public String day_weather_pic;
    public String night_weather_pic;
    public String night_weather_code;
    public String air_press;
    public String night_wind_direction;
    public int weekday;
    public String night_weather;
    public String night_wind_power;

    public static class DescEntity {
        public String title;
        public String desc;
    }
}
