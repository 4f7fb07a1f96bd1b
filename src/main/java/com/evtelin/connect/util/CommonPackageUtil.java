/*
 * Builds the package metadata object from the installed app's version name and its build channel.
 * Both values come through the application context held by LocalContext, so that context must be
 * set before getPackageData is called.
 */
package com.evtelin.connect.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meituan.android.walle.WalleChannelReader;
import com.evtelin.connect.cache.LocalContext;
import com.evtelin.connect.vo.PackageData;

/**
 * @description: package util
 */
public class CommonPackageUtil {

    /**
     * 获取包数据
     *
     * @return PackageData
     */
    public static PackageData getPackageData() {
        PackageData packageData = new PackageData();
        packageData.setVersion(getVersion());
        packageData.setChannel(getChannel());
        return packageData;
    }

    /**
     * Reads the channel written into the APK by Walle. A null or empty channel becomes an empty
     * string, so callers never get null.
     */
    private static String getChannel() {
        String channel = WalleChannelReader.getChannel(LocalContext.get().getApplicationContext());
        return TextUtils.isEmpty(channel) ? "" : channel;
    }

    /**
     * Asks PackageManager about this app's own package. If the package is not found, a
     * RuntimeException is thrown rather than returning a default.
     */
    private static String getVersion() {
        Context context = LocalContext.get();
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("failed to obtain package version");
        }

        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "";
    }
}
