/*
 * Fetches the current time from the server on a background thread and records it together with its
 * offset from the device clock. The thread is kept in timeThread so that other code can join it
 * and wait for the sync.
 */
package com.evtelin.connect.core;

import com.evtelin.connect.enums.ConnectApiEnum;
import com.evtelin.connect.util.ConnectHttpUtil;
import com.evtelin.connect.util.ConnectLogUtil;

public class TimeSyncExecutor {
    /**
     * Set by run. AsyncExecutor joins it before running each task.
     */
    public static Thread timeThread;
    public static long currentTime;
    /** Server time less device time, measured when the last successful sync answered. */
    public static long offset;

    public static void run() {
        // 从服务端同步当前时间
        timeThread = new Thread(() -> {
            try {
                String timeStr = ConnectHttpUtil.toGet(ConnectHttpUtil.getApiUrl(ConnectApiEnum.AD_TIME_ASIA_SHANGHAI));
                // An empty response is only logged. Parsing it below then throws, and the catch
                // block handles it.
                if (timeStr.trim().isEmpty()) {
                    ConnectLogUtil.output("time sync api lose efficacy");
                }
                currentTime = Long.parseLong(timeStr.trim());
                offset = currentTime - System.currentTimeMillis();
            } catch (Exception ex) {
                // Any failure leaves currentTime and offset unchanged, or at 0 if no sync has ever
                // succeeded.
                ConnectLogUtil.output(ex, "time sync error");
            }
        });
        timeThread.start();
    }

    public static void autoSync() {
    }
}
