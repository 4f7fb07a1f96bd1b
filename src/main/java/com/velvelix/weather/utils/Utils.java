/*
 * Reads the CHANNEL meta-data value from the app's manifest entry and returns it as text.
 */
package com.velvelix.weather.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class Utils {

    /**
     * 得到渠道
     */
    public static String getAPPChannel(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = applicationInfo.metaData.get("CHANNEL");
            Logger.e("CHANNEL = " + value);
            // A non-string value, such as a number, is turned into text with toString.
            if (value != null) {
                return value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Returned when the package lookup fails or the key is absent; callers get the text null,
        // not a Java null.
        return "null";
    }
}
