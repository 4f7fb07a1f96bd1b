/*
 * Hourly forecast response whose first list entry NotifyUtils reads as a map from yyyyMMddHH keys
 * to hours.
 */
package com.velvelix.weather.network.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @描述 24小时天气实体
 */
public class TwentyFourHoursEntity extends BaseEntity {

    public DataDTO data;

    public static class DataDTO {
        /**
         * Starts empty, so an isEmpty check works when nothing has been added.
         */
        public List<Map<String, HourEntity>> showapi_res_body = new ArrayList<>();
    }
}
