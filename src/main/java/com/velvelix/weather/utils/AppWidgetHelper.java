/*
 * Ties the four weather widget providers to three operations. It asks the launcher to pin one
 * provider chosen by its index string, reports which providers are placed, and broadcasts update
 * requests to all of them. Widgets are numbered 1 to 4 in the same order in the pin request, the
 * status string and the update list.
 */
package com.velvelix.weather.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.velvelix.weather.widget.WeatherWidget1;
import com.velvelix.weather.widget.WeatherWidget2;
import com.velvelix.weather.widget.WeatherWidget3;
import com.velvelix.weather.widget.WeatherWidget4;

import java.util.Arrays;
import java.util.List;

/**
 * @描述 AppWidgetManager 系统小部件管理类
 */
public class AppWidgetHelper {


    /**
     * 请求系统添加应用小部件
     *
     */
    public static void addAppWidget(Context context, String index) {
        // requestPinAppWidget exists only from API 26; on older versions this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Class<?> receiverCls = null;
            // TextUtils.equals handles null, so a null index simply matches no branch.
            if (TextUtils.equals(index, "1")) {
                receiverCls = WeatherWidget1.class;
            } else if (TextUtils.equals(index, "2")) {
                receiverCls = WeatherWidget2.class;
            } else if (TextUtils.equals(index, "3")) {
                receiverCls = WeatherWidget3.class;
            } else if (TextUtils.equals(index, "4")) {
                receiverCls = WeatherWidget4.class;
            }
            // Any index other than 1 to 4 leaves receiverCls null and requests nothing.
            if (receiverCls == null) return;
            AppWidgetManager mAppWidgetManager = context.getSystemService(AppWidgetManager.class);
            ComponentName componentName = new ComponentName(context, receiverCls);
            // The launcher decides whether to pin, and the null callback means no result comes
            // back here.
            mAppWidgetManager.requestPinAppWidget(componentName, new Bundle(), null);
        }
    }

    /**
     * 判断小部件有没有添加
     */
    public static boolean isWidgetAdded(Context context, Class<?> receiverCls) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // True when at least one instance of that provider is placed.
        return appWidgetManager.getAppWidgetIds(new ComponentName(context, receiverCls)).length > 0;
    }

    /**
     * 获取各个小部件的添加状态
     *
     */
    public static String getAllWidgetStatus(Context context) {
        boolean one = false;
        boolean two = false;
        boolean three = false;
        boolean four = false;
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        one = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherWidget1.class)).length > 0;
        two = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherWidget2.class)).length > 0;
        three = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherWidget3.class)).length > 0;
        four = appWidgetManager.getAppWidgetIds(new ComponentName(context, WeatherWidget4.class)).length > 0;

        // Comma-separated flags in widget order; with only widgets 2 and 4 placed, the result is
        // 0,1,0,1.
        return (one ? "1" : "0") + "," +
                (two ? "1" : "0") + "," +
                (three ? "1" : "0") + "," +
                (four ? "1" : "0");
    }

    /**
     * 发送广播更新小部件
     */
    public static void update(Context context) {
        List<Class<?>> cls = Arrays.asList(
                WeatherWidget1.class,
                WeatherWidget2.class,
                WeatherWidget3.class,
                WeatherWidget4.class
        );
        for (Class<?> aClass : cls) {
            // An explicit component intent, so each broadcast reaches only that provider.
            Intent intent = new Intent(context, aClass);
            // No widget id extra is attached, so any refresh depends on how each provider handles
            // a bare update action.
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            context.sendBroadcast(intent);
        }
    }
}
