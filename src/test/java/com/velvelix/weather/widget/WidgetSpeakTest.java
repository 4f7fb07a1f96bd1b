package com.velvelix.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.qingyuxianzhi.xianzhi.R;
import com.velvelix.weather.WeatherHost;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Map;

import stub.WeatherServerStub;

@Config(shadows = WidgetSpeakTest.SpeakingTts.class)
public class WidgetSpeakTest extends WeatherHost {

    /** The engine speaks from speak() until stop(), as a real engine reports through isSpeaking. */
    @Implements(TextToSpeech.class)
    public static class SpeakingTts extends ShadowTextToSpeech {
        @Implementation
        protected boolean isSpeaking() {
            return !isStopped();
        }
    }

    static final String SPOKEN = "你好,晴雨先知为您播报,当前温度21度,天气晴,最低气温14度,最高气温25度,东北风3米每秒,空气质量良.";

    /** Places widget 1 with the stand-in's weather; the engine reports its start-up status. */
    private View placed(int engineStatus) {
        saveArea(AREA);
        View v = view(place(WeatherWidget1.class, R.layout.weather_widget_layout_1));
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(engineStatus);
        untilFetched();
        return v;
    }

    /** W3: the speak tap speaks the built text; a tap while speaking stops. */
    @Test
    public void speakTapSpeaksTheWeatherAndASecondTapStops() {
        View v = placed(TextToSpeech.SUCCESS);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tap(v, R.id.linearLayout);
        assertEquals(SPOKEN, engine.getLastSpokenText());
        assertFalse(engine.isStopped());
        tap(v, R.id.linearLayout);
        assertTrue(engine.isStopped());
        assertEquals(1, engine.getSpokenTextList().size());
    }

    /** W3: without an engine the server's voice synthesis is played; a tap while playing stops,
     * the next replays the same audio without asking again. */
    @Test
    public void withoutEngineTheServersVoiceIsPlayed() {
        View v = placed(TextToSpeech.ERROR);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(WeatherServerStub.audioUrl()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        tap(v, R.id.linearLayout);
        loopUntil(() -> BaseWidget.mediaPlayer != null && BaseWidget.mediaPlayer.isPlaying());
        Map<String, String> asked = WeatherServerStub.requests.get(WeatherServerStub.requests.size() - 1);
        assertEquals("/voice/syn", asked.get("path"));
        assertEquals(AREA, asked.get("areaCode"));
        assertEquals("你好晴雨先知为您播报当前温度21度天气晴最低气温14度最高气温25度东北风3米每秒,空气质量良", asked.get("tex"));
        assertEquals(DataSource.toDataSource(WeatherServerStub.audioUrl()), shadowOf(BaseWidget.mediaPlayer).getDataSource());

        tap(v, R.id.linearLayout);
        assertNull(BaseWidget.mediaPlayer);
        tap(v, R.id.linearLayout);
        loopUntil(() -> BaseWidget.mediaPlayer != null && BaseWidget.mediaPlayer.isPlaying());
        assertEquals(1, requests("/voice/syn"));
    }

    /** W3: a tap while the server's voice still prepares replaces it and releases the old player;
     * audio that can't be set leaves no player behind. */
    @Test
    public void aTapWhileTheVoicePreparesReleasesTheOldPlayer() {
        View v = placed(TextToSpeech.ERROR);
        DataSource audio = DataSource.toDataSource(WeatherServerStub.audioUrl());
        ShadowMediaPlayer.addMediaInfo(audio, new ShadowMediaPlayer.MediaInfo(60_000, -1));
        tap(v, R.id.linearLayout);
        loopUntil(() -> BaseWidget.mediaPlayer != null);
        MediaPlayer first = BaseWidget.mediaPlayer;
        tap(v, R.id.linearLayout);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertNotSame(first, BaseWidget.mediaPlayer);

        ShadowMediaPlayer.addException(audio, new IOException("unreadable"));
        tap(v, R.id.linearLayout);
        assertNull(BaseWidget.mediaPlayer);
    }

    /** W3: with no text built (the area code is unknown to the server), the speak action opens the app. */
    @Test
    public void withoutTextTheSpeakActionOpensTheApp() {
        saveArea(UNKNOWN);
        place(WeatherWidget1.class, R.layout.weather_widget_layout_1);
        untilFetched();
        assertNull(BaseWidget.broadcastString);
        app.sendBroadcast(new Intent(app, WeatherWidget1.class).setAction("widget_receiver_action_broadcast_weather"));
        loopUntil(() -> true);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.qingyuxianzhi.xianzhi.MainActivity", opened.getComponent().getClassName());
        assertEquals("appWidget", opened.getStringExtra("from"));
    }
}
