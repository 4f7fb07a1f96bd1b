/*
 * Places widgets with a saved area code, waits until both forecasts have been fetched, then reads
 * the drawn views back to check texts and icons. The first test checks all four layouts against
 * the server's full data for AREA, with expected dates computed at test time, and the 5-minute
 * fetch limit kept through BaseWidget.updateTime; the second uses PLAIN, whose data has gaps, to
 * check the fallbacks. Request counts come from WeatherServerStub.requests, which WeatherHost
 * clears before each test.
 */
package com.velvelix.weather.widget;

import static org.junit.Assert.assertEquals;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.qingyuxianzhi.xianzhi.R;
import com.velvelix.weather.WeatherHost;
import com.velvelix.weather.utils.CalendarUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class WidgetDrawTest extends WeatherHost {

    /**
     * Formats today plus the given number of days as two-digit month and day with 月 and 日, the
     * form of the widgets' forecast day labels.
     */
    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, plus);
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(c.getTime());
    }

    /** W1: the four widgets draw the stand-in's weather; the fetch happens at most every 5 minutes. */
    @Test
    public void fourWidgetsDrawTheServersWeatherFetchedAtMostEveryFiveMinutes() {
        saveArea(AREA);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        BaseWidget.calendarUtils = new CalendarUtils(yesterday); // a host running since yesterday
        int one = place(WeatherWidget1.class, R.layout.weather_widget_layout_1);
        int two = place(WeatherWidget2.class, R.layout.weather_widget_layout_2);
        int three = place(WeatherWidget3.class, R.layout.weather_widget_layout_3);
        int four = place(WeatherWidget4.class, R.layout.weather_widget_layout_4);
        untilFetched();

        // Computed after the fetch, so the expected date, weekday and lunar date match the drawn
        // ones unless the day turns over mid-test.
        Date now = new Date();
        Lunar lunar = Solar.fromDate(now).getLunar();
        // All four layouts share the date, weekday, area name, current condition, temperature and
        // weather icon.
        for (int id : new int[]{one, two, three, four}) {
            View v = view(id);
            assertEquals(day(0), text(v, R.id.textView9));
            assertEquals(new SimpleDateFormat("E", Locale.CHINA).format(now), text(v, R.id.textView7));
            assertEquals("朝阳区", text(v, R.id.textView));
            assertEquals("晴", text(v, R.id.textView3));
            assertEquals("21°", text(v, R.id.textView4));
            assertEquals(R.mipmap.ic_widget_qing, icon(v, R.id.imageView));
        }
        // Only layouts 1 and 3 show the lunar date and the air-quality icon.
        for (int id : new int[]{one, three}) {
            assertEquals(lunar.getMonthInChinese() + "月" + lunar.getDayInChinese(), text(view(id), R.id.textView13));
            assertEquals(R.mipmap.ic_widget_air_quality_lianghao, icon(view(id), R.id.imageView3));
        }
        // Layouts 1 to 3 show advice, air quality and the forecast rows; the first row is labelled
        // 明天, while the third carries day(3).
        for (int id : new int[]{one, two, three}) {
            View v = view(id);
            assertEquals("建议穿薄外套或牛仔裤", text(v, R.id.textView12));
            assertEquals("良", text(v, R.id.textView5));
            assertEquals("明天", text(v, R.id.firstDayTv));
            assertEquals("12°/19°", text(v, R.id.firstDayWeatherTv));
            assertEquals(R.mipmap.ic_widget_xiaoyu, icon(v, R.id.firstDayWeatherView));
            assertEquals(day(3), text(v, R.id.thirdDayTv));
            assertEquals("13°/20°", text(v, R.id.thirdDayWeatherTv));
            assertEquals(R.mipmap.ic_widget_yintian, icon(v, R.id.thirdDayWeatherView));
        }
        // Only layouts 1 and 2 show the day's minimum and maximum and a fourth forecast row;
        // "-5°/2°" checks a below-zero minimum.
        for (int id : new int[]{one, two}) {
            View v = view(id);
            assertEquals("最低14°", text(v, R.id.textView6));
            assertEquals("最高25°", text(v, R.id.textView10));
            assertEquals(day(4), text(v, R.id.fourthDayTv));
            assertEquals("-5°/2°", text(v, R.id.fourthDayWeatherTv));
        }
        // Placing four widgets led to one request per forecast, not one per widget.
        assertEquals(1, requests("/weather/sevenDays"));
        assertEquals(1, requests("/weather/twentyFourHours"));

        // The system's periodic update within 5 minutes fetches nothing; one 6 minutes on does.
        Intent periodic = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, WeatherWidget1.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{one});
        // Sent right after the fetch, so updateTime is well within 5 minutes and no request
        // follows.
        app.sendBroadcast(periodic);
        // An always-true condition just runs the final two-second idle, so the broadcast is
        // handled before counting.
        loopUntil(() -> true);
        assertEquals(1, requests("/weather/sevenDays"));
        // Moving updateTime back 6 minutes makes the last fetch too old; nulling both entities
        // makes untilFetched wait for the new replies instead of returning at once.
        BaseWidget.updateTime -= TimeUnit.MINUTES.toMillis(6);
        BaseWidget.mSevenDaysEntity = null;
        BaseWidget.mTwentyFourHoursEntity = null;
        app.sendBroadcast(periodic);
        untilFetched();
        // Each forecast was asked exactly once more.
        assertEquals(2, requests("/weather/sevenDays"));
        assertEquals(2, requests("/weather/twentyFourHours"));
    }

    /** Gaps in the server's data: unknown weather, no advice, no air quality. */
    @Test
    public void gapsInTheDataFallBack() {
        // PLAIN's data lacks advice and air quality and has a condition without its own icon.
        saveArea(PLAIN);
        View v = view(place(WeatherWidget1.class, R.layout.weather_widget_layout_1));
        untilFetched();
        // The condition text is shown as the server gives it, while its icon falls back to
        // ic_widget_cloudy.
        assertEquals("晴间多云", text(v, R.id.textView3));
        assertEquals(R.mipmap.ic_widget_cloudy, icon(v, R.id.imageView));
        // Missing advice shows 暂无建议; missing air quality shows 优 with the plain air-quality icon.
        assertEquals("暂无建议", text(v, R.id.textView12));
        assertEquals("优", text(v, R.id.textView5));
        assertEquals(R.mipmap.ic_widget_air_quality, icon(v, R.id.imageView3));
        assertEquals(R.mipmap.ic_widget_leizhenyu, icon(v, R.id.firstDayWeatherView));
    }
}
