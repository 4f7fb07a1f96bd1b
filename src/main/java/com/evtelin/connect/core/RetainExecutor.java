/*
 * Runs a caller's callback and then reports user retention at most once per calendar day. The
 * once-a-day rule is kept by a SharedLocal key built from today's date, checked and written under
 * the class lock. Reporting is skipped until attribution info has been cached.
 */
package com.evtelin.connect.core;

import com.evtelin.connect.ConnectAppUser;
import com.evtelin.connect.cache.ReadData;
import com.evtelin.connect.db.SharedLocal;
import com.evtelin.connect.util.ConnectDateUtil;
import com.evtelin.connect.util.ConnectLogUtil;

/**
 * 留存上报执行器
 */
public class RetainExecutor extends ReadData {
    public interface Callable {
        void call();
    }

    public static void executeRetain(@Retain Callable function) {
        try {
            // Runs first and on the calling thread. If it throws, no check or report happens and
            // the exception is rethrown wrapped.
            function.call();
            boolean verification = reportVerification();
            if (!verification) return;
            ConnectAppUser.reportRetain(new Callback<Void>() {
                @Override
                public void ok(Void data) {
                    ConnectLogUtil.output("report user retain success");
                }
                @Override
                public void warn(Integer errCode, String message) {
                    ConnectLogUtil.output("report user retain warning %s", message);
                }
                @Override
                public void error(Integer errCode, String message) {
                    ConnectLogUtil.output("report user retain error %s", message);
                }
            });
        } catch (Exception ex) {
            ConnectLogUtil.output(ex, "method execution exception");
            // Logged first, then wrapped in a RuntimeException so callers need not declare checked
            // exceptions.
            throw new RuntimeException(ex);
        }
    }

    private static boolean reportVerification() {
        // The lock makes the check and the write one step, so two concurrent calls on the same day
        // cannot both pass.
        synchronized (RetainExecutor.class) {
            if (getAttributionInfo() == null) return false;
            // The date is formatted as yyyy-MM-dd, so the key changes once per calendar day and
            // repeat calls within one day hit the same key.
            String date = ConnectDateUtil.toString(ConnectDateUtil.getCurrTimeToDate(), "yyyy-MM-dd");
            String key = String.format("tracking.connect.retain.%s", date);
            String str = SharedLocal.getStr(key);
            if (str != null && !str.isEmpty()) return false;
            // The key is written before the report is sent, so a failed report is not retried that
            // day.
            SharedLocal.putStr(key, date);
            return true;
        }
    }
}
