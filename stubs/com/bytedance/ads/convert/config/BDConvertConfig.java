package com.bytedance.ads.convert.config;

/**
 * Stand-in for the ad conversion SDK's configuration (the SDK is not served): it only keeps the
 * options the app sets.
 */
public class BDConvertConfig {
    private boolean autoSendLaunchEvent = true;
    private boolean enableLog;

    public void setAutoSendLaunchEvent(boolean autoSendLaunchEvent) {
        this.autoSendLaunchEvent = autoSendLaunchEvent;
    }

    public boolean isAutoSendLaunchEvent() {
        return autoSendLaunchEvent;
    }

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }
}
