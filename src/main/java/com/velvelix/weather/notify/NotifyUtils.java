/*
 * Builds and refreshes the ongoing weather notification and starts or stops NotifyService.
 * createNotify registers the channel on Android O and later, fills one RemoteViews layout through
 * updateNotifyRemoteViews and wraps it in a silent, ongoing notification. The fill step reads the
 * hourly and seven-day forecasts that NotifyService holds statically. It sets the click targets,
 * builds the spoken report and stores that report back on NotifyService. sendNotify and
 * closeNotify only start or stop that service; an action asking for a sync is added when needed.
 */
package com.velvelix.weather.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.velvelix.weather.network.entity.DayEntity;
import com.velvelix.weather.network.entity.HourEntity;
import com.velvelix.weather.network.entity.TwentyFourHoursEntity;
import com.velvelix.weather.widget.BaseWidget;
import com.qingyuxianzhi.xianzhi.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * @描述 通知util
 */
public class NotifyUtils {

    /**
     * 创建常驻通知
     */
    public static Notification createNotify(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one given to the builder below; creating a channel
            // that already exists again does not reset settings the user changed.
            NotificationChannel channel = new NotificationChannel("天气通知", "天气通知", NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(false);
            manager.createNotificationChannel(channel);
        }
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.weather_notify_layout);
        // 填充通知布局的数据和点击事件
        updateNotifyRemoteViews(context, rv);

        // The same rv serves as collapsed, expanded and legacy content, so the single fill above
        // covers all three.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "天气通知");
        // 设置小图标  一定要留这一句 否则会报错
        builder.setSmallIcon(R.mipmap.ic_widget_cloudy);
        // 前台服务的通知
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE)
                // 点击之后不自动取消
                .setAutoCancel(false)
                // 设置优先级
                .setPriority(5)
                // 根据通知内容是否支持快捷回复
                .setAllowSystemGeneratedContextualActions(true)
                // 静音
                .setSilent(true)
                // 常驻通知
                .setOngoing(true)
                // 只有第一次发送的通知有声音震动,后续都没有了,
                .setOnlyAlertOnce(true)
                // 不展示到外部设备
                .setLocalOnly(true)
                // 展开后的自定义布局
                .setCustomBigContentView(rv)
                .setStyle(new NotificationCompat.BigPictureStyle())
                .setContent(rv)
                // 收起时的自定义布局
                .setCustomContentView(rv);
        return builder.build();
    }


    /**
     * 更新通知远程控件
     *
     */
    private static void updateNotifyRemoteViews(Context context, RemoteViews rv) {

        // Both areas open the same PendingIntent from BaseWidget.
        rv.setOnClickPendingIntent(R.id.widgetLayout, BaseWidget.getPendingIntent(context));
        rv.setOnClickPendingIntent(R.id.linearLayout3, BaseWidget.getPendingIntent(context));
        // 播报天气点击事件、启动NotifyService
        Intent receiverIntent = new Intent(context, NotifyService.class);
        receiverIntent.setAction("widget_receiver_action_broadcast_weather");
        receiverIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // The view id doubles as the request code; FLAG_UPDATE_CURRENT refreshes an existing
        // matching PendingIntent, and FLAG_IMMUTABLE satisfies the mutability flag that recent
        // Android versions require.
        PendingIntent receiverPI = PendingIntent.getService(context, R.id.linearLayout,
                receiverIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        rv.setOnClickPendingIntent(R.id.linearLayout, receiverPI);


        // 播报的文本
        StringBuilder broadcastText = null;

        // Without hourly data the method returns after setting only the click targets. The labels
        // keep their layout defaults, and NotifyService keeps whatever broadcast string it had
        // before.
        if (NotifyService.Companion.getMTwentyFourHoursEntity() == null || NotifyService.Companion.getMTwentyFourHoursEntity().data == null
                || NotifyService.Companion.getMTwentyFourHoursEntity().data.showapi_res_body.isEmpty()) {
            return;
        }
        TwentyFourHoursEntity twentyFourHoursEntity = NotifyService.Companion.getMTwentyFourHoursEntity();
        // Builds the key for the current hour, so at 14 o'clock the key ends in 14.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH", Locale.CHINA);

        // 24小时
        Map<String, HourEntity> hourEntityMap = twentyFourHoursEntity.data.showapi_res_body.get(0);
        // 当前小时的天气
        HourEntity hourEntity = hourEntityMap.get(simpleDateFormat.format(System.currentTimeMillis()));
        // If the current hour is missing, broadcastText stays null and no spoken report is built,
        // even when daily data exists.
        if (hourEntity != null) {
            rv.setTextViewText(R.id.textView, hourEntity.area + "区");
            rv.setTextViewText(R.id.textView3, hourEntity.weather);
            rv.setImageViewResource(R.id.imageView, BaseWidget.getWeatherIcon(hourEntity.weather));
            broadcastText = new StringBuilder("你好,晴雨先知为您播报,");
            broadcastText.append("当前温度").append(hourEntity.temperature).append("度,天气")
                    .append(hourEntity.weather).append(",");
        }

        // 7天
        if (NotifyService.Companion.getMSevenDaysEntity() == null || NotifyService.Companion.getMSevenDaysEntity().data == null
                || NotifyService.Companion.getMSevenDaysEntity().data.showapi_res_body.isEmpty()) {
            // Returning here skips setBroadcastString, so a report started above is dropped and
            // the service keeps its earlier string.
            return;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String today = formatter.format(Calendar.getInstance().getTime());
        // Every list entry is checked. If several hold today's key, later ones overwrite the views
        // and append to the report again.
        for (Map<String, DayEntity> dayMap : NotifyService.Companion.getMSevenDaysEntity().data.showapi_res_body) {
            DayEntity dayEntity = dayMap.get(today);
            if (dayEntity != null) {
                // 温度
                rv.setTextViewText(R.id.textView4,
                        dayEntity.night_air_temperature + "°" + '/' + dayEntity.day_air_temperature + "°");
                //建议
                DayEntity.DescEntity descEntity = dayEntity.index.get("clothes");
                rv.setTextViewText(R.id.textView12, descEntity != null ? descEntity.desc : "暂无建议");
                //空气
                DayEntity.DescEntity airEntity = dayEntity.index.get("aqi");
                // When the aqi entry is missing, the default quality string sets both the icon and
                // the label.
                String quality = airEntity != null ? airEntity.title : "优";
                rv.setImageViewResource(R.id.imageView3, BaseWidget.getAirQualityIcon(quality));
                rv.setTextViewText(R.id.textView5, quality);

                // hourEntity is non-null here, because broadcastText is only created when it is.
                if (broadcastText != null) {
                    // The m/s unit in wind_power is replaced by words, so the spoken text reads it
                    // out.
                    broadcastText.append("最低气温").append(dayEntity.night_air_temperature)
                            .append("度,最高气温").append(dayEntity.day_air_temperature).append("度,")
                            .append(hourEntity.wind_direction)
                            .append(hourEntity.wind_power.replace("m/s", "米每秒"))
                            .append(",空气质量").append(quality).append(".");
                }

            }
        }

        // Stores null when the current hour was missing from the hourly map.
        NotifyService.Companion.setBroadcastString(broadcastText);
    }

    /**
     * 启动通知服务
     */
    public static void sendNotify(Context context, boolean needUpdate) {
        Intent senderIntent = new Intent(context, NotifyService.class);
        // When needUpdate is false, the intent carries only the category and no action.
        if (needUpdate)
            senderIntent.setAction("widget_receiver_action_sync_weather");
        senderIntent.addCategory(Intent.CATEGORY_DEFAULT);
        context.startService(senderIntent);
    }

    /**
     * 关闭通知
     */
    public static void closeNotify(Context context) {
        Intent senderIntent = new Intent(context, NotifyService.class);
        // stopService matches by component, so the action the service was started with does not
        // matter.
        context.stopService(senderIntent);
    }


    public static void requestNotifyPermission() {
    }
}
