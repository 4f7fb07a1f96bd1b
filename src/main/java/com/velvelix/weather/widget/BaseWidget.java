/*
 * Drives a family of home-screen weather widgets that share one set of static weather data, one
 * text-to-speech engine and one media player. Host broadcasts reach onReceive, which reads the
 * saved area code, handles the two custom tap actions and then calls onUpdate for refresh actions.
 * onUpdate builds RemoteViews through the subclass hooks and pushes them to every widget id, and
 * at most once every five minutes it calls getWeatherData. getWeatherData stores the two network
 * responses in static fields and announces them to all four widget classes with update broadcasts,
 * which loop back into onUpdate to redraw. A tap on the speech action reads the prepared text
 * aloud on the device, or falls back to getAudioUrlAndPlay, which fetches and caches an audio URL
 * from the server and toggles playback.
 */
package com.velvelix.weather.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.SPUtils;
import com.velvelix.weather.network.RetrofitHelper;
import com.velvelix.weather.network.entity.SevenDaysEntity;
import com.velvelix.weather.network.entity.TwentyFourHoursEntity;
import com.velvelix.weather.network.entity.VoiceSynEntity;
import com.velvelix.weather.utils.CalendarUtils;
import com.velvelix.weather.utils.Logger;
import com.qingyuxianzhi.xianzhi.R;

import java.io.IOException;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subclasses supply only the layout id and the code that fills the views; fetching, speech and
 * refresh broadcasts live here, and their state is static, so all subclasses share it.
 */
public abstract class BaseWidget extends AppWidgetProvider {

    /**
     * Taken from the runtime class, so log lines name the concrete widget subclass.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Overwritten by every lifecycle callback; the network callbacks in getWeatherData use it to
     * send their broadcasts.
     */
    public static Context context;
    /**
     * Bound to the main looper, so the refresh broadcasts are posted from the UI thread.
     */
    private static final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Time the last fetch started, in milliseconds; zero makes the first onUpdate fetch, since any
     * current clock minus zero exceeds five minutes.
     */
    public static long updateTime = 0;
    /**
     * Latest responses, kept static so every widget subclass reads the same data; each stays null
     * until its request first succeeds.
     */
    public static SevenDaysEntity mSevenDaysEntity = null;
    public static TwentyFourHoursEntity mTwentyFourHoursEntity = null;
    /**
     * Cache of the last online synthesis; its data.tex is compared with the normalized text so
     * that a repeat tap reuses the URL without another request.
     */
    public static VoiceSynEntity mVoiceSynEntity = null;
    /**
     * True only while a sync action with a saved area code is being handled; every other broadcast
     * sets it to false.
     */
    public static boolean handleUpdate = true;
    public static CalendarUtils calendarUtils = new CalendarUtils(Calendar.getInstance());
    /**
     * Text for the speech button; null makes a tap open the app instead of speaking.
     */
    public static StringBuilder broadcastString = null;
    /**
     * Created only in onEnabled and cleared on a failed init or in onDisabled; while it is null,
     * taps use online audio.
     */
    private static TextToSpeech textToSpeech = null;
    public static MediaPlayer mediaPlayer = null;
    /**
     * Instance field re-read from SPUtils at the start of onEnabled, onUpdate and onReceive, so
     * each entry point uses the currently saved value.
     */
    private String areaCode;

    @Override
    public void onEnabled(Context context) {
        // 当第一次添加AppWidget到桌面（可以添加多个）时调用该方法
        super.onEnabled(context);
        BaseWidget.context = context;
        areaCode = SPUtils.getInstance().getString("areaCode");
        Logger.e("areaCode = " + areaCode);
        Log.i(TAG, "========== AppWidget onEnabled");
        // The listener runs after construction has returned, so it can null the static field on
        // failure or set Chinese on success.
        textToSpeech = new TextToSpeech(context.getApplicationContext(), status -> {
            if (status != TextToSpeech.SUCCESS) {
                //初始化失败
                textToSpeech = null;
            } else {
                textToSpeech.setLanguage(Locale.CHINA);
            }
        });
    }

    @Override
    public void onDisabled(Context context) {
        // 当删除最后一个AppWidget时调用该方法
        super.onDisabled(context);
        Log.i(TAG, "========== AppWidget onDisabled");
        BaseWidget.context = context;
        // The last widget is gone, so the shared engine and player are shut down and nulled; a
        // later onEnabled creates a new engine.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // 当'actionIntent'发生时调用该方法并且在'updatePeriodMillis'指定的时间间隔内调用
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        areaCode = SPUtils.getInstance().getString("areaCode");
        Logger.e("areaCode = " + areaCode);
        Log.i(TAG, "========== AppWidget onUpdate");
        BaseWidget.context = context;
        // With no ids, nothing is drawn and no fetch starts.
        if (appWidgetIds.length == 0) return;
        // Compares today's formatted date with the date held by calendarUtils and rebuilds it when
        // they differ; for example, one created the previous evening is replaced on the first
        // update after midnight, while one from the same day is kept.
        String currentTime = CalendarUtils.getChineseDateFormat().format(Calendar.getInstance().getTime());
        String recordTime = CalendarUtils.getChineseDateFormat().format(calendarUtils.getCalendar().getTime());
        if (!TextUtils.equals(currentTime, recordTime))
            calendarUtils = new CalendarUtils(Calendar.getInstance());
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
        // A ParseException from the subclass is only printed; the views are still pushed with
        // whatever was set before it.
        try {
            getRemoteView(views);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        appWidgetManager.updateAppWidget(appWidgetIds, views);
        // Five-minute throttle: getWeatherData stamps updateTime before requesting, so the update
        // broadcasts it sends back about one second later find a gap under five minutes and only
        // redraw instead of fetching again.
        if (System.currentTimeMillis() - updateTime > TimeUnit.MINUTES.toMillis(5)) getWeatherData();
        Log.d(TAG, "onUpdate: " + broadcastString);
    }

    /**
     * 设置组件显示内容
     *
     * @param views RemoteViews 在主线程执行
     */
    public abstract void getRemoteView(RemoteViews views) throws ParseException;

    /**
     * 设置RemoteViews所引用的布局Id
     * <p>
     * 布局必须兼容RemoteViews类
     *
     * @return 布局Id
     */
    public abstract int getLayoutId();

    /**
     * Starts two independent requests, for the seven-day and the 24-hour forecasts, with the same
     * area code; each runs on the IO scheduler and delivers on the main thread. Each response,
     * success or failure, sends an update broadcast to each of the four widget classes, so one
     * call yields eight broadcasts. Success stores the entity and delays its broadcasts by one
     * second; failure keeps the old entity and broadcasts at once, so the widgets redraw with the
     * data they already have.
     */
    public void getWeatherData() {
        updateTime = System.currentTimeMillis();
        Log.d(TAG, "getWeatherData: start");
        Map<String, String> params = new HashMap<>();
        params.put("areaCode", areaCode);
        RetrofitHelper.getWeatherService().querySevenDays(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sevenDaysEntity -> {
                    mSevenDaysEntity = sevenDaysEntity;
                    mHandler.postDelayed(() -> {
                        for (Class<? extends BaseWidget> widget : Arrays.asList(
                                WeatherWidget1.class,
                                WeatherWidget2.class,
                                WeatherWidget3.class,
                                WeatherWidget4.class)) {
                            // Explicit intents aimed at each provider class; they carry no widget
                            // ids, so onReceive looks the ids up itself.
                            Intent broadcast = new Intent(context, widget);
                            broadcast.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            context.sendBroadcast(broadcast);
                        }
                    }, TimeUnit.SECONDS.toMillis(1));
                }, throwable -> {
                    Log.e(TAG, "getWeatherData: " + throwable.getMessage());
                    mHandler.post(() -> {
                        for (Class<? extends BaseWidget> widget : Arrays.asList(
                                WeatherWidget1.class,
                                WeatherWidget2.class,
                                WeatherWidget3.class,
                                WeatherWidget4.class)) {
                            Intent broadcast = new Intent(context, widget);
                            broadcast.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            context.sendBroadcast(broadcast);
                        }
                    });
                });
        RetrofitHelper.getWeatherService().queryTwentyFourHours(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(twentyFourHoursEntity -> {
                    mTwentyFourHoursEntity = twentyFourHoursEntity;
                    mHandler.postDelayed(() -> {
                        for (Class<? extends BaseWidget> widget : Arrays.asList(
                                WeatherWidget1.class,
                                WeatherWidget2.class,
                                WeatherWidget3.class,
                                WeatherWidget4.class)) {
                            Intent broadcast = new Intent(context, widget);
                            broadcast.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            context.sendBroadcast(broadcast);
                        }
                    }, TimeUnit.SECONDS.toMillis(1));
                }, throwable -> {
                    Log.e(TAG, "getWeatherData: " + throwable.getMessage());
                    mHandler.post(() -> {
                        for (Class<? extends BaseWidget> widget : Arrays.asList(
                                WeatherWidget1.class,
                                WeatherWidget2.class,
                                WeatherWidget3.class,
                                WeatherWidget4.class)) {
                            Intent broadcast = new Intent(context, widget);
                            broadcast.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                            broadcast.addCategory(Intent.CATEGORY_DEFAULT);
                            context.sendBroadcast(broadcast);
                        }
                    });
                });
    }

    /**
     * 创建一个PendingIntent对象，用于包含源信息的应用启动
     *
     * @return PendingIntent
     */
    public static PendingIntent getPendingIntent(Context context) {
        // Opens the main activity with a "from" extra marking the widget as the source; NEW_TASK
        // is required because a widget context has no activity task.
        Intent intent = new Intent();
        intent.putExtra("from", "appWidget");
        intent.setComponent(new ComponentName(context.getPackageName(), "com.qingyuxianzhi.xianzhi.MainActivity"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        //版本兼容
        int flag_immutable = 0;
        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is set
        // there; older versions get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flag_immutable = PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getActivity(context, 1005, intent, flag_immutable);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 接收广播
        super.onReceive(context, intent);
        Log.d(TAG, "onReceive: " + intent.getAction());
        areaCode = SPUtils.getInstance().getString("areaCode");
        Logger.e("areaCode = " + areaCode);
        // Speech button: with no prepared text the app is opened; otherwise a tap while speaking
        // stops playback, and a tap while idle speaks the text, flushing the queue.
        if (TextUtils.equals("widget_receiver_action_broadcast_weather", intent.getAction())) {
            if (broadcastString == null) {
                Intent launchIntent = new Intent();
                launchIntent.putExtra("from", "appWidget");
                launchIntent.setComponent(new ComponentName(context.getPackageName(), "com.qingyuxianzhi.xianzhi.MainActivity"));
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
                context.startActivity(launchIntent);
            } else {
                if (textToSpeech != null) {
                    // 清零并停止当前引擎正在合成或播放的所有内容
                    if (textToSpeech.isSpeaking()) textToSpeech.stop();
                        // 朗读失败时改用在线合成的语音
                    else if (textToSpeech.speak(broadcastString, TextToSpeech.QUEUE_FLUSH, null, "") != TextToSpeech.SUCCESS)
                        getAudioUrlAndPlay();
                } else
                    getAudioUrlAndPlay();
            }
        }
        // Sync button: it needs a saved area code; without one the app opens instead of fetching,
        // and handleUpdate stays false.
        if (TextUtils.equals("widget_receiver_action_sync_weather", intent.getAction())) {
            handleUpdate = true;
            if (TextUtils.isEmpty(areaCode)) {
                handleUpdate = false;
                Intent launchIntent = new Intent();
                launchIntent.putExtra("from", "appWidget");
                launchIntent.setComponent(new ComponentName(context.getPackageName(), "com.qingyuxianzhi.xianzhi.MainActivity"));
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
                context.startActivity(launchIntent);
            } else getWeatherData();
        } else {
            handleUpdate = false;
        }
        // Both the sync action and plain update broadcasts redraw this provider's widgets; the ids
        // are looked up by this runtime class because the broadcasts from getWeatherData carry
        // none.
        if (Arrays.asList(
                "widget_receiver_action_sync_weather",
                AppWidgetManager.ACTION_APPWIDGET_UPDATE
        ).contains(intent.getAction())) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), getClass().getName()));
            onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    private void getAudioUrlAndPlay() {
        // Normalizes the text before synthesis and cache comparison: it removes commas and
        // periods, adds a comma after each 米每秒, then removes spaces; for example, "风速3米每秒, 晴."
        // becomes "风速3米每秒,晴".
        String tex = broadcastString.toString().replace(",", "")
                .replace(".", "").replace("米每秒", "米每秒,").replace(" ", "");
        // Same text as the cached synthesis: reuse its URL without a request. Playback is a
        // toggle: a playing player is stopped and released, otherwise a new one is prepared.
        if (mVoiceSynEntity != null && TextUtils.equals(mVoiceSynEntity.data.tex, tex)) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } else {
                // A player still preparing from an earlier tap is released before it is replaced.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(mVoiceSynEntity.data.url);
                } catch (IOException e) {
                    Log.e(TAG, "getAudioUrlAndPlay setDataSource: " + e.getMessage());
                    mediaPlayer.release();
                    mediaPlayer = null;
                    return;
                }
                // prepareAsync returns at once; the prepared listener starts playback, and the
                // completion listener releases the player and clears the field so the next tap
                // starts fresh.
                mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnCompletionListener(mp -> {
                    mp.release();
                    mediaPlayer = null;
                });
            }
        } else {
            // New text: ask the server to synthesize it for the current area code.
            Map<String, String> params = new HashMap<>();
            params.put("areaCode", areaCode);
            params.put("tex", tex);
            RetrofitHelper.getWeatherService().voiceSyn(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(voiceSynEntity -> {
                        // Only a 200 status with a non-empty URL replaces the cache and plays; any
                        // other response leaves the cache and player unchanged, and errors are
                        // only logged.
                        if (voiceSynEntity != null && voiceSynEntity.status == 200 && voiceSynEntity.data != null && !TextUtils.isEmpty(voiceSynEntity.data.url)) {
                            mVoiceSynEntity = voiceSynEntity;
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = null;
                            } else {
                                if (mediaPlayer != null) {
                                    mediaPlayer.release();
                                }
                                mediaPlayer = new MediaPlayer();
                                try {
                                    mediaPlayer.setDataSource(mVoiceSynEntity.data.url);
                                } catch (IOException e) {
                                    Log.e(TAG, "getAudioUrlAndPlay setDataSource: " + e.getMessage());
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                    return;
                                }
                                mediaPlayer.setOnPreparedListener(MediaPlayer::start);
                                mediaPlayer.prepareAsync();
                                mediaPlayer.setOnCompletionListener(mp -> {
                                    mp.release();
                                    mediaPlayer = null;
                                });
                            }
                        }
                    }, throwable -> Log.e(TAG, "getAudioUrlAndPlay: " + throwable.getMessage()));
        }
    }

    /**
     * Maps a weather description to a widget icon by exact text match; the table is rebuilt on
     * every call and several descriptions share an icon, e.g. "小到中雨" and "中雨". Text that is not
     * listed, such as "晴转多云", gets the cloudy icon.
     */
    public static int getWeatherIcon(String weather) {
        Map<String, Integer> weatherIcon = new ArrayMap<>();
        weatherIcon.put("晴", R.mipmap.ic_widget_qing);
        weatherIcon.put("多云", R.mipmap.ic_widget_cloudy);
        weatherIcon.put("阴", R.mipmap.ic_widget_yintian);
        weatherIcon.put("雾", R.mipmap.ic_widget_wutian);
        weatherIcon.put("霾", R.mipmap.ic_widget_maitian);
        weatherIcon.put("小雨", R.mipmap.ic_widget_xiaoyu);
        weatherIcon.put("中雨", R.mipmap.ic_widget_zhongyu);
        weatherIcon.put("小到中雨", R.mipmap.ic_widget_zhongyu);
        weatherIcon.put("大雨", R.mipmap.ic_widget_dayu);
        weatherIcon.put("雨", R.mipmap.ic_widget_dayu);
        weatherIcon.put("中到大雨", R.mipmap.ic_widget_dayu);
        weatherIcon.put("暴雨", R.mipmap.ic_widget_baoyu);
        weatherIcon.put("大到暴雨", R.mipmap.ic_widget_baoyu);
        weatherIcon.put("大暴雨", R.mipmap.ic_widget_baoyu);
        weatherIcon.put("特大暴雨", R.mipmap.ic_widget_baoyu);
        weatherIcon.put("大暴雨到特大暴雨", R.mipmap.ic_widget_baoyu);
        weatherIcon.put("暴雨到大暴雨", R.mipmap.ic_widget_baoyu);
        weatherIcon.put("雷阵雨", R.mipmap.ic_widget_leizhenyu);
        weatherIcon.put("雷阵雨伴有冰雹", R.mipmap.ic_widget_leizhenyu);
        weatherIcon.put("阵雨", R.mipmap.ic_widget_leizhenyu);
        weatherIcon.put("雨夹雪", R.mipmap.ic_widget_yujiaxue);
        weatherIcon.put("小雪", R.mipmap.ic_widget_xiaoxue);
        weatherIcon.put("中雪", R.mipmap.ic_widget_zhongxue);
        weatherIcon.put("小到中雪", R.mipmap.ic_widget_zhongxue);
        weatherIcon.put("暴雪", R.mipmap.ic_widget_baoxue);
        weatherIcon.put("大到暴雪", R.mipmap.ic_widget_baoxue);
        weatherIcon.put("大雪", R.mipmap.ic_widget_daxue);
        weatherIcon.put("雪", R.mipmap.ic_widget_daxue);
        weatherIcon.put("中到大雪", R.mipmap.ic_widget_daxue);
        weatherIcon.put("阵雪", R.mipmap.ic_widget_zhenxue);
        weatherIcon.put("冰雹", R.mipmap.ic_widget_bingbao);
        weatherIcon.put("冻雨", R.mipmap.ic_widget_dongyu);
        weatherIcon.put("沙尘暴", R.mipmap.ic_widget_shachenbao);
        weatherIcon.put("强沙尘暴", R.mipmap.ic_widget_shachenbao);
        weatherIcon.put("扬沙", R.mipmap.ic_widget_yangsha);
        weatherIcon.put("浮沉", R.mipmap.ic_widget_yangsha);
        // The null check before requireNonNull means it never throws here.
        return weatherIcon.get(weather) != null ? Objects.requireNonNull(weatherIcon.get(weather)) : R.mipmap.ic_widget_cloudy;
    }

    /**
     * Same exact-match lookup for air-quality labels, where the full and short labels share an
     * icon, e.g. "良好" and "良"; a label that is not listed falls back to the icon used for "优".
     */
    public static int getAirQualityIcon(String airQuality) {
        Map<String, Integer> airQualityIcon = new ArrayMap<>();
        airQualityIcon.put("优质", R.mipmap.ic_widget_air_quality);
        airQualityIcon.put("优", R.mipmap.ic_widget_air_quality);
        airQualityIcon.put("良好", R.mipmap.ic_widget_air_quality_lianghao);
        airQualityIcon.put("良", R.mipmap.ic_widget_air_quality_lianghao);
        airQualityIcon.put("轻度污染", R.mipmap.ic_widget_air_quality_qingdu);
        airQualityIcon.put("中", R.mipmap.ic_widget_air_quality_qingdu);
        airQualityIcon.put("中度污染", R.mipmap.ic_widget_air_quality_zhongdu);
        airQualityIcon.put("较差", R.mipmap.ic_widget_air_quality_zhongdu);
        airQualityIcon.put("重度污染", R.mipmap.ic_widget_air_quality_feichangzhongdu);
        airQualityIcon.put("很差", R.mipmap.ic_widget_air_quality_feichangzhongdu);
        airQualityIcon.put("严重污染", R.mipmap.ic_widget_air_quality_yanzhong);
        return airQualityIcon.containsKey(airQuality) ? Objects.requireNonNull(airQualityIcon.get(airQuality)) : R.mipmap.ic_widget_air_quality;
    }
}
