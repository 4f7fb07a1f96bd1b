package com.velvelix.weather.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;
import android.view.View;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import com.qingyuxianzhi.xianzhi.Host;
import com.qingyuxianzhi.xianzhi.R;
import com.velvelix.weather.WeatherHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.WeatherServerStub;

public class NotifyServiceTest extends WeatherHost {

    private ServiceController<NotifyService> service;
    private int startId = 1;

    /** The system's part: each startService reaches the running service. */
    private View shown() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) service.withIntent(next).startCommand(0, ++startId);
        Notification n = shadowOf(service.get()).getLastForegroundNotification();
        return n.contentView.apply(app, null);
    }

    /** W4: sendNotify starts the foreground service, its worker fetches and re-sends the weather;
     * the speak action speaks, or without an engine plays the server's voice for the saved area;
     * closeNotify stops the service and its work. */
    @Test
    public void notificationShowsTheWorkersWeatherSpeaksAndStopsWithItsWork() throws Exception {
        saveArea(AREA);
        Host.startWorkManagerOnline(app);

        NotifyUtils.sendNotify(app, true);
        service = Robolectric.buildService(NotifyService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, startId);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("天气通知".hashCode(), shadowOf(service.get()).getLastForegroundNotificationId());
        // A sticky restart hands the service no intent; it shows the notification again.
        service.get().onStartCommand(null, 0, ++startId);
        assertEquals("天气通知".hashCode(), shadowOf(service.get()).getLastForegroundNotificationId());

        loopUntil(() -> !text(shown(), R.id.textView).isEmpty() && !text(shown(), R.id.textView4).isEmpty());
        View v = shown();
        assertEquals("朝阳区", text(v, R.id.textView));
        assertEquals("晴", text(v, R.id.textView3));
        assertEquals(R.mipmap.ic_widget_qing, icon(v, R.id.imageView));
        assertEquals("14°/25°", text(v, R.id.textView4));
        assertEquals("建议穿薄外套或牛仔裤", text(v, R.id.textView12));
        assertEquals("良", text(v, R.id.textView5));
        assertEquals(R.mipmap.ic_widget_air_quality_lianghao, icon(v, R.id.imageView3));

        tap(v, R.id.linearLayout);
        shown();
        assertEquals("你好,晴雨先知为您播报,当前温度21度,天气晴,最低气温14度,最高气温25度,东北风3米每秒,空气质量良.", engine.getLastSpokenText());

        // The engine fails: the speak action falls back to the server's voice for the saved area.
        engine.getOnInitListener().onInit(TextToSpeech.ERROR);
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(WeatherServerStub.audioUrl()), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        tap(v, R.id.linearLayout);
        shown();
        loopUntil(() -> !players.isEmpty() && players.get(0).isPlaying());
        Map<String, String> asked = WeatherServerStub.requests.get(WeatherServerStub.requests.size() - 1);
        assertEquals("/voice/syn", asked.get("path"));
        assertEquals(AREA, asked.get("areaCode"));
        // A tap stops the voice; audio that can't be set then plays nothing, and the service goes on.
        ShadowMediaPlayer.addException(DataSource.toDataSource(WeatherServerStub.audioUrl()), new IOException("unreadable"));
        tap(v, R.id.linearLayout);
        shown();
        tap(v, R.id.linearLayout);
        shown();
        assertEquals(2, players.size());

        WorkQuery pending = WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED);
        assertFalse(WorkManager.getInstance(app).getWorkInfos(pending).get().isEmpty());
        NotifyUtils.closeNotify(app);
        assertNotNull(shadowOf(app).getNextStoppedService());
        service.destroy();
        assertTrue(WorkManager.getInstance(app).getWorkInfos(pending).get().isEmpty());
    }
}
