/*
 * Seven-day forecast response; NotifyUtils looks up each list entry by a yyyyMMdd day key.
 */
package com.velvelix.weather.network.entity;

import java.util.List;
import java.util.Map;

/**
 * @描述 七日天气实体
 */
public class SevenDaysEntity extends BaseEntity {

    public DataDTO data;

    public static class DataDTO {
        public List<Map<String, DayEntity>> showapi_res_body;
    }
}
