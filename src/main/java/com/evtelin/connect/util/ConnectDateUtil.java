/*
 * Gives the current time on a server-adjusted clock: the device milliseconds plus the offset held
 * by TimeSyncExecutor. The Date and text forms start from that same value.
 */
package com.evtelin.connect.util;

import com.evtelin.connect.core.TimeSyncExecutor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @description: date util
 */
public class ConnectDateUtil {

    /**
     * 当前时间(毫秒): 设备时钟加上同步时测得的与服务端时间之差; 未同步成功前即设备时钟
     */
    public static long getCurrTimeToTimeMillis() {
        return System.currentTimeMillis() + TimeSyncExecutor.offset;
    }

    public static Date getCurrTimeToDate() {
        return new Date(getCurrTimeToTimeMillis());
    }

    public static String toString(Date date, String pattern) {
        // A new formatter is built on each call because SimpleDateFormat instances are not safe to
        // share across threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
