package com.velvelix.weather.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.qingyuxianzhi.xianzhi.R;
import com.velvelix.weather.WeatherHost;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Locale;

import stub.WeatherServerStub;

public class WidgetSyncTest extends WeatherHost {

    private static String updated() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(BaseWidget.updateTime) + "更新";
    }

    /** W2: the sync tap shows "更新中", fetches and redraws with the time of the update. */
    @Test
    public void syncTapShowsUpdatingThenTheUpdateTime() {
        saveArea(AREA);
        View v = view(place(WeatherWidget1.class, R.layout.weather_widget_layout_1));
        untilFetched();
        assertEquals(updated(), text(v, R.id.textView2));

        tap(v, R.id.syncWeightLayout);
        assertEquals("更新中", text(v, R.id.textView2));
        assertFalse(v.findViewById(R.id.syncWeightLayout).isEnabled());
        assertFalse(v.findViewById(R.id.sync).isEnabled());
        // Both forecasts are asked again, and the redraw follows the replies.
        loopUntil(() -> requests("/weather/sevenDays") == 2 && requests("/weather/twentyFourHours") == 2
                && !text(v, R.id.textView2).equals("更新中"));
        assertEquals(updated(), text(v, R.id.textView2));
        assertTrue(v.findViewById(R.id.sync).isEnabled());
    }

    /** A sync whose fetch fails still ends with the update time, not stuck at "更新中". */
    @Test
    public void failedSyncStillEndsWithTheUpdateTime() throws Exception {
        saveArea(AREA);
        View v = view(place(WeatherWidget1.class, R.layout.weather_widget_layout_1));
        untilFetched();
        WeatherServerStub.stop();
        try {
            tap(v, R.id.syncWeightLayout);
            loopUntil(() -> !text(v, R.id.textView2).equals("更新中"));
            assertEquals(updated(), text(v, R.id.textView2));
            assertEquals("朝阳区", text(v, R.id.textView));
        } finally {
            WeatherServerStub.start();
        }
    }

    /** W2: with no area code saved, the sync tap opens the app instead of fetching. */
    @Test
    public void syncTapWithoutAreaCodeOpensTheApp() {
        saveArea(null);
        View v = view(place(WeatherWidget1.class, R.layout.weather_widget_layout_1));
        // Placing it fetched once (for no area); that fetch has reached the server.
        loopUntil(() -> requests("/weather/sevenDays") > 0 && requests("/weather/twentyFourHours") > 0);
        long asked = requests("/weather/sevenDays");
        tap(v, R.id.syncWeightLayout);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.qingyuxianzhi.xianzhi.MainActivity", opened.getComponent().getClassName());
        assertEquals("appWidget", opened.getStringExtra("from"));
        assertEquals(asked, requests("/weather/sevenDays"));
    }
}
