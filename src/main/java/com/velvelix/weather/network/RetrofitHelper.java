/*
 * Builds a single Retrofit client for the weather server and exposes three GET calls as RxJava
 * Observables. Each call sends its map entries as query parameters, and Gson parses the reply body
 * into the matching entity. getWeatherService creates the client on its first call and returns
 * that same client on every later call.
 */
package com.velvelix.weather.network;

import com.velvelix.weather.network.entity.SevenDaysEntity;
import com.velvelix.weather.network.entity.TwentyFourHoursEntity;
import com.velvelix.weather.network.entity.VoiceSynEntity;

import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * @描述 网络请求
 */
public class RetrofitHelper {

    /**
     * The weather server's address: this machine, where its stand-in listens. The system
     * property weather.server.url overrides it.
     */
    public static final String BASE_URL = System.getProperty("weather.server.url", "http://127.0.0.1:18081/");

    private static WeatherService weatherService;

    public interface WeatherService {
        /** 七日天气 */
        @GET("weather/sevenDays")
        Observable<SevenDaysEntity> querySevenDays(@QueryMap Map<String, String> params);

        /** 24小时天气 */
        @GET("weather/twentyFourHours")
        Observable<TwentyFourHoursEntity> queryTwentyFourHours(@QueryMap Map<String, String> params);

        /** 语音合成 */
        @GET("voice/syn")
        Observable<VoiceSynEntity> voiceSyn(@QueryMap Map<String, String> params);
    }

    /**
     * Synchronized so that two threads asking at the same time cannot both build a client.
     * BASE_URL is fixed when the class loads, so the property has to be set before then. Retrofit
     * requires the base URL to end in "/", and the relative paths are appended to it.
     */
    public static synchronized WeatherService getWeatherService() {
        if (weatherService == null) {
            weatherService = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(WeatherService.class);
        }
        return weatherService;
    }
}
