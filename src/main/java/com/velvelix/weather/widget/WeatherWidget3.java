/*
 * Fills the widget's RemoteViews from weather data held by the base class. It writes the refresh
 * state, today's date, weekday and lunar day, and two tap actions, then the current hour's
 * conditions, then today's clothing advice and air quality, and finally the three days after
 * today. Hourly or daily data being empty makes the method return at that step, leaving later
 * views unchanged. It also builds a report in the shared broadcastString field, setting the field
 * to null when the current hour has no entry.
 */
package com.velvelix.weather.widget;

import android.app.PendingIntent;
import android.content.Intent;
import android.widget.RemoteViews;

import com.velvelix.weather.network.entity.DayEntity;
import com.velvelix.weather.network.entity.HourEntity;
import com.qingyuxianzhi.xianzhi.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public class WeatherWidget3 extends BaseWidget {
    
    /**
     * getRemoteView writes only ids that must exist in this layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.weather_widget_layout_3;
    }

    /**
     * Views are written in order; ParseException can only arise from parsing forecast date keys.
     */
    @Override
    public void getRemoteView(RemoteViews remoteViews) throws ParseException {
        // handleUpdate disables the refresh area during an update, so it stops responding to taps.
        remoteViews.setBoolean(R.id.syncWeightLayout, "setEnabled", !handleUpdate);
        //设置刷新文本
        if(!handleUpdate){
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.CHINA);
            // The last update time is shown in 24-hour form plus the updated suffix, e.g. 21:05
            // for 9:05 pm.
            remoteViews.setTextViewText(R.id.textView2,formatter.format(updateTime) + "更新");
        }else{
            remoteViews.setTextViewText(R.id.textView2,"更新中");
        }
        //设置日期
        SimpleDateFormat format1 = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        // This month-day pattern also produces the forecast labels further down.
        remoteViews.setTextViewText(R.id.textView9,format1.format(System.currentTimeMillis()));
        SimpleDateFormat format = new SimpleDateFormat("E", Locale.CHINA);
        remoteViews.setTextViewText(R.id.textView7,format.format(System.currentTimeMillis()));
        //设置农历日期
        remoteViews.setTextViewText(R.id.textView13,calendarUtils.getDay());
        //设置刷新按钮
        remoteViews.setBoolean(R.id.sync, "setEnabled", !handleUpdate);
        Intent syncIntent = new Intent(context, getClass());
        syncIntent.setAction("widget_receiver_action_sync_weather");
        syncIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // A distinct request code and FLAG_UPDATE_CURRENT keep one refreshed PendingIntent for the
        // sync tap; FLAG_IMMUTABLE meets newer Android's mutability rule.
        PendingIntent weaSyncClickPending = PendingIntent.getBroadcast(
                context, R.id.syncWeightLayout, syncIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.syncWeightLayout, weaSyncClickPending);

        // Taps on the rest of the widget use getPendingIntent's intent.
        remoteViews.setOnClickPendingIntent(R.id.widgetLayout, getPendingIntent(context));

        // Taps are bound before this return, so they work even with no hourly data;
        // broadcastString is left as it was in that case.
        if(mTwentyFourHoursEntity == null || mTwentyFourHoursEntity.data == null ||
                mTwentyFourHoursEntity.data.showapi_res_body.isEmpty())return;
        //设置当前天气信息
        format = new SimpleDateFormat("yyyyMMddHH",Locale.CHINA);
        // Only the first hourly map is read, keyed by date and two-digit hour, so a call at 14:40
        // uses the key ending in 14.
        HourEntity currentEntity = mTwentyFourHoursEntity.data.showapi_res_body.get(0)
                .get(format.format(System.currentTimeMillis()));
        if(currentEntity != null){
            remoteViews.setTextViewText(R.id.textView,currentEntity.area + "区");
            remoteViews.setTextViewText(R.id.textView3,currentEntity.weather);
            remoteViews.setTextViewText(R.id.textView4,currentEntity.temperature + "°");
            remoteViews.setImageViewResource(R.id.imageView, getWeatherIcon(currentEntity.weather));

            // The report opens with a greeting, the current temperature and the weather.
            broadcastString = new StringBuilder("你好,晴雨先知为您播报,");
            broadcastString.append("当前温度").append(currentEntity.temperature).append("度,");
            broadcastString.append("天气").append(currentEntity.weather).append(",");
        }else{
            // When null, the daily section below skips every report append.
            broadcastString = null;
        }

        // Without daily data the report keeps only its current-hour part.
        if(mSevenDaysEntity == null || mSevenDaysEntity.data == null ||
                mSevenDaysEntity.data.showapi_res_body.isEmpty())return;
        //设置今日天气
        format = new SimpleDateFormat("yyyyMMdd",Locale.CHINA);
        // Calendar.add handles month and year rollover, producing keys for today and the next
        // three days.
        Calendar calendar = Calendar.getInstance();
        String currentDate =  format.format(calendar.getTime());
        calendar.add(Calendar.DATE, 1);
        String firstTomorrowDate = format.format(calendar.getTime());
        calendar.add(Calendar.DATE, 1);
        String secondTomorrowDate = format.format(calendar.getTime());
        calendar.add(Calendar.DATE, 1);
        String thirdTomorrowDate = format.format(calendar.getTime());

        // Each map is searched for all four dates, and a date found in several maps shows the last
        // map's values.
        for(Map<String,DayEntity> map : mSevenDaysEntity.data.showapi_res_body){
            DayEntity currentDayEntity = map.get(currentDate);
            if(currentDayEntity != null) {
                // Falls back to a fixed no-suggestion text when clothing advice is missing.
                DayEntity.DescEntity descEntity = currentDayEntity.index.get("clothes");
                remoteViews.setTextViewText(R.id.textView12,descEntity != null ? descEntity.desc : "暂无建议");
                descEntity = currentDayEntity.index.get("aqi");
                // A missing aqi entry shows the best-grade label for both the icon and the text.
                String value = descEntity != null ? descEntity.title : "优";
                remoteViews.setImageViewResource(R.id.imageView3,getAirQualityIcon(value));
                remoteViews.setTextViewText(R.id.textView5,value);
                // Today's low and high go only into the report, followed by wind and air quality.
                if(broadcastString != null){
                    broadcastString.append("最低气温").append(currentDayEntity.night_air_temperature).append("度,");
                    broadcastString.append("最高气温").append(currentDayEntity.day_air_temperature).append("度,");
                    if(currentEntity != null){
                        // Hourly wind is used, with m/s rewritten as Chinese words.
                        broadcastString.append(currentEntity.wind_direction).append(currentEntity.wind_power.replace("m/s","米每秒")).append(",");
                    }else{
                        broadcastString.append(currentDayEntity.day_wind_direction).append(currentDayEntity.day_wind_power).append(",");
                    }
                    broadcastString.append("空气质量").append(value).append(".");
                }
            }
            //设置明天天气
            DayEntity tomorrowDayEntity = map.get(firstTomorrowDate);
            if(tomorrowDayEntity != null) {
                // Tomorrow is labelled with a fixed word rather than a date.
                remoteViews.setTextViewText(R.id.firstDayTv, "明天");
                remoteViews.setImageViewResource(R.id.firstDayWeatherView, getWeatherIcon(tomorrowDayEntity.day_weather));
                remoteViews.setTextViewText(R.id.firstDayWeatherTv, tomorrowDayEntity.night_air_temperature + "°/" + tomorrowDayEntity.day_air_temperature + "°");
            }
            //设置后天天气
            DayEntity secondTomorrowEntity = map.get(secondTomorrowDate);
            if(secondTomorrowEntity != null) {
                // The key is parsed back into a Date so it can be printed as month and day; this
                // is where ParseException can come from.
                remoteViews.setTextViewText(R.id.secondDayTv, format1.format(Objects.requireNonNull(format.parse(secondTomorrowDate)).getTime()));
                remoteViews.setImageViewResource(R.id.secondDayWeatherView, getWeatherIcon(secondTomorrowEntity.day_weather));
                remoteViews.setTextViewText(R.id.secondDayWeatherTv, secondTomorrowEntity.night_air_temperature + "°/" + secondTomorrowEntity.day_air_temperature + "°");
            }

            DayEntity thirdDayEntity = map.get(thirdTomorrowDate);
            if(thirdDayEntity != null) {
                remoteViews.setTextViewText(R.id.thirdDayTv, format1.format(Objects.requireNonNull(format.parse(thirdTomorrowDate)).getTime()));
                remoteViews.setImageViewResource(R.id.thirdDayWeatherView, getWeatherIcon(thirdDayEntity.day_weather));
                remoteViews.setTextViewText(R.id.thirdDayWeatherTv, thirdDayEntity.night_air_temperature + "°/" + thirdDayEntity.day_air_temperature + "°");
            }
        }

    }
}
