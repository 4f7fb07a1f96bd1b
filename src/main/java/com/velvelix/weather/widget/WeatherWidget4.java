/*
 * Fills the widget's remote views on each redraw. It sets the refresh label and control from
 * handleUpdate and updateTime, today's date and weekday, a tap on the sync area that broadcasts a
 * sync action to this class, and a tap on the whole widget. It then sets the area, weather,
 * temperature and icon for the current hour from mTwentyFourHoursEntity.
 */
package com.velvelix.weather.widget;

import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

import com.velvelix.weather.network.entity.HourEntity;
import com.qingyuxianzhi.xianzhi.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Widget bound to weather_widget_layout_4, showing the date, the current hour's weather and the
 * refresh control. Its state fields are inherited from BaseWidget.
 */
public class WeatherWidget4 extends BaseWidget {

    @Override
    public int getLayoutId() {
        return R.layout.weather_widget_layout_4;
    }

    @Override
    public void getRemoteView(RemoteViews remoteViews) {
        // While handleUpdate is true, the sync area and button are disabled and the label reads
        // "更新中", so a second sync cannot be started during an update.
        remoteViews.setBoolean(R.id.syncWeightLayout, "setEnabled", !handleUpdate);
        //设置刷新文本
        if(!handleUpdate){
            // Otherwise the label shows the hour and minute of updateTime, for example "09:05更新".
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
            remoteViews.setTextViewText(R.id.textView2,formatter.format(updateTime) + "更新");
        }else{
            remoteViews.setTextViewText(R.id.textView2,"更新中");
        }
        //设置日期
        SimpleDateFormat format1 = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        remoteViews.setTextViewText(R.id.textView9,format1.format(System.currentTimeMillis()));
        SimpleDateFormat format = new SimpleDateFormat("E", Locale.CHINA);
        remoteViews.setTextViewText(R.id.textView7,format.format(System.currentTimeMillis()));
        //设置刷新按钮
        remoteViews.setBoolean(R.id.sync, "setEnabled", !handleUpdate);
        // An explicit intent to this widget's own class, so the sync broadcast reaches this
        // receiver. FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent. Android 12
        // and later require a mutability flag such as FLAG_IMMUTABLE.
        Intent syncIntent = new Intent(context, getClass());
        syncIntent.setAction("widget_receiver_action_sync_weather");
        syncIntent.addCategory(Intent.CATEGORY_DEFAULT);
        PendingIntent weaSyncClickPending = PendingIntent.getBroadcast(
                context, R.id.syncWeightLayout, syncIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.syncWeightLayout, weaSyncClickPending);

        remoteViews.setOnClickPendingIntent(R.id.widgetLayout, getPendingIntent(context));

        // The date, weekday and tap targets are already set at this point, so they show even
        // without weather data. If the entity or its data is missing, or the list is empty, the
        // weather views are left untouched.
        if(mTwentyFourHoursEntity == null || mTwentyFourHoursEntity.data == null ||
                mTwentyFourHoursEntity.data.showapi_res_body.isEmpty())return;
        //设置当前天气信息
        format = new SimpleDateFormat("yyyyMMddHH",Locale.CHINA);
        // Finds the current hour's entry in the first map of the list, using a key in yyyyMMddHH
        // form; at 15:40 the key ends in "15". If no entry matches, the weather views keep their
        // previous values.
        HourEntity currentEntity = mTwentyFourHoursEntity.data.showapi_res_body.get(0)
                .get(format.format(System.currentTimeMillis()));
        if(currentEntity != null){
            remoteViews.setTextViewText(R.id.textView,currentEntity.area + "区");
            remoteViews.setTextViewText(R.id.textView3,currentEntity.weather);
            remoteViews.setTextViewText(R.id.textView4,currentEntity.temperature + "°");
            remoteViews.setImageViewResource(R.id.imageView, getWeatherIcon(currentEntity.weather));
        }
    }
}
