package com.bytedance.ads.convert;

import android.content.Context;

import com.bytedance.ads.convert.config.BDConvertConfig;

/**
 * Stand-in for the ad conversion SDK (an ad service, not served): it keeps the config it was given
 * and counts the launch events it is sent. Nothing leaves the device.
 */
public final class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();

    private BDConvertConfig config;
    private int launchEventCount;

    private BDConvert() {
    }

    public synchronized void init(Context context, BDConvertConfig config) {
        this.config = config;
        if (config.isAutoSendLaunchEvent()) launchEventCount++;
    }

    public synchronized void sendLaunchEvent(Context context) {
        launchEventCount++;
    }

    public synchronized int getLaunchEventCount() {
        return launchEventCount;
    }
}
