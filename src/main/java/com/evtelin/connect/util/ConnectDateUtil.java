package com.evtelin.connect.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @description: date util
 */
public class ConnectDateUtil {

    /**
     * 当前时间(毫秒), 取设备时钟
     */
    public static long getCurrTimeToTimeMillis() {
        return System.currentTimeMillis();
    }

    public static Date getCurrTimeToDate() {
        return new Date(getCurrTimeToTimeMillis());
    }

    public static String toString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
