/*
 * Wraps one Calendar and returns its lunar month and day in Chinese. It also offers a formatter
 * for Gregorian dates in Chinese style.
 */
package com.velvelix.weather.utils;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * @描述 日历util
 */
public class CalendarUtils {

    private final Calendar calendar;

    /**
     * Keeps the given Calendar object itself, so later changes to that Calendar show up in getDay.
     */
    public CalendarUtils(Calendar calendar) {
        this.calendar = calendar;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * 农历日期, 如"冬月廿八"
     */
    public String getDay() {
        Lunar lunar = Solar.fromDate(calendar.getTime()).getLunar();
        return lunar.getMonthInChinese() + "月" + lunar.getDayInChinese();
    }

    /**
     * 公历日期格式, 如"2024年02月10日"
     */
    public static SimpleDateFormat getChineseDateFormat() {
        // Returns a new instance on each call, so callers never share one formatter.
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    }
}
