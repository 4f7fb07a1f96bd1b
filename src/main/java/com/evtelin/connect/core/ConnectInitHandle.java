/*
 * Registers one app-user service and one product service for each of ServeEnum.AD and ServeEnum.WZ
 * when the class is first loaded, then starts the server time sync. getServeEnum reads the
 * AppParam from LocalCache to choose which entry of the two maps applies. It throws when no
 * AppParam has been cached, so AppParam must be stored before any lookup.
 */
package com.evtelin.connect.core;

import com.evtelin.connect.cache.LocalCache;
import com.evtelin.connect.cache.data.param.AppParam;
import com.evtelin.connect.enums.ServeEnum;
import com.evtelin.connect.service.ConnectAppUserService;
import com.evtelin.connect.service.ConnectProductService;
import com.evtelin.connect.service.impl.ad.AdConnectAppUserServiceImpl;
import com.evtelin.connect.service.impl.ad.AdConnectProductServiceImpl;
import com.evtelin.connect.service.impl.wz.WzConnectAppUserServiceImpl;
import com.evtelin.connect.service.impl.wz.WzConnectProductServiceImpl;
import com.evtelin.connect.util.ConnectLogUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化处理器
 */
public class ConnectInitHandle {
    /**
     * Keyed by ServeEnum and filled only in the static block below. A ServeEnum constant with no
     * entry gives null on lookup.
     */
    protected final static Map<ServeEnum, ConnectAppUserService> serveAppUserHandle = new HashMap<>();
    protected final static Map<ServeEnum, ConnectProductService> serveProductHandle = new HashMap<>();

    static {
        serveProductHandle.put(ServeEnum.AD, new AdConnectProductServiceImpl());
        serveAppUserHandle.put(ServeEnum.AD, new AdConnectAppUserServiceImpl());
        serveProductHandle.put(ServeEnum.WZ, new WzConnectProductServiceImpl());
        serveAppUserHandle.put(ServeEnum.WZ, new WzConnectAppUserServiceImpl());
        // Runs once per class load. It sets TimeSyncExecutor.timeThread, which AsyncExecutor joins
        // before running each task.
        TimeSyncExecutor.run();
    }

    protected static ServeEnum getServeEnum() {
        AppParam productParam = LocalCache.getBean(AppParam.class);
        if (productParam == null) {
            ConnectLogUtil.output("lose params [AppParam.class]");
            // Fails hard instead of returning null, so the caller never gets a missing ServeEnum
            // from this path.
            throw new RuntimeException("lose params [AppParam.class]");
        }
        return productParam.getServeEnum();
    }
}
