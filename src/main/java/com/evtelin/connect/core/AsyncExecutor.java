package com.evtelin.connect.core;

import com.evtelin.connect.util.ConnectLogUtil;

public class AsyncExecutor {
    public interface Callable {
        void call();
    }

    public static void executeAsync(@Async Callable function) {
        // Waits for the time sync thread to finish before running the call. An exception is logged
        // and not rethrown, since an uncaught one on this thread would end the whole process.
        new Thread(() -> {
            try {
                Thread timeThread = TimeSyncExecutor.timeThread;
                if (timeThread != null) {
                    timeThread.join();
                }
                function.call();
            } catch (Exception ex) {
                ConnectLogUtil.output(ex, "method execution exception");
            }
        }).start();
    }
}
