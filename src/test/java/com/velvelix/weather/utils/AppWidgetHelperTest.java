/*
 * Tests AppWidgetHelper against Robolectric's AppWidgetManager shadow: the status string for
 * placed widgets, pin requests by index "1" to "4", and an update broadcast to each widget class.
 * Placed counts come from getAppWidgetIds per provider component, so each place or successful pin
 * adds exactly one id.
 */
package com.velvelix.weather.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;

import com.qingyuxianzhi.xianzhi.R;
import com.velvelix.weather.WeatherHost;
import com.velvelix.weather.widget.BaseWidget;
import com.velvelix.weather.widget.WeatherWidget1;
import com.velvelix.weather.widget.WeatherWidget2;
import com.velvelix.weather.widget.WeatherWidget3;
import com.velvelix.weather.widget.WeatherWidget4;

import org.junit.Test;

import java.util.List;

public class AppWidgetHelperTest extends WeatherHost {

    /**
     * Order matters: entry i answers pin request String.valueOf(i + 1), the i-th status position
     * and the i-th update broadcast.
     */
    private static final List<Class<?>> WIDGETS = List.of(WeatherWidget1.class, WeatherWidget2.class, WeatherWidget3.class, WeatherWidget4.class);

    /**
     * Counts the ids the manager holds for this provider class, placed or pinned.
     */
    private int placed(Class<?> widget) {
        return widgets.getAppWidgetIds(new ComponentName(app, widget)).length;
    }

    /** W5: pin requests for "1"–"4" only, which widgets are placed, and the update to all four. */
    @Test
    public void pinsWidgetsReportsWhichArePlacedAndUpdatesAllFour() {
        BaseWidget.updateTime = System.currentTimeMillis(); // just fetched: placing asks the server nothing
        place(WeatherWidget1.class, R.layout.weather_widget_layout_1);
        place(WeatherWidget4.class, R.layout.weather_widget_layout_4);
        // With widgets 1 and 4 placed once each, the status reads positions 1 to 4 in order, so
        // "1,0,0,1".
        assertEquals("1,0,0,1", AppWidgetHelper.getAllWidgetStatus(app));
        assertTrue(AppWidgetHelper.isWidgetAdded(app, WeatherWidget4.class));
        assertFalse(AppWidgetHelper.isWidgetAdded(app, WeatherWidget2.class));

        shadowOf(widgets).setRequestPinAppWidgetSupported(true); // a launcher that pins on request
        // Each request must add exactly one widget of the matching class, compared against that
        // class's count just before.
        for (int i = 0; i < 4; i++) {
            int before = placed(WIDGETS.get(i));
            AppWidgetHelper.addAppWidget(app, String.valueOf(i + 1));
            assertEquals(before + 1, placed(WIDGETS.get(i)));
        }
        // "5" and null are outside the accepted indices; the tally 2,1,1,2 (one place for widgets
        // 1 and 4, plus one pin each) shows neither added a widget.
        AppWidgetHelper.addAppWidget(app, "5");
        AppWidgetHelper.addAppWidget(app, null);
        assertEquals("2,1,1,2", WIDGETS.stream().map(w -> String.valueOf(placed(w))).reduce((a, b) -> a + "," + b).get());

        // Cleared so that only the broadcasts sent by update are counted.
        shadowOf(app).clearBroadcastIntents();
        AppWidgetHelper.update(app);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // update sends one explicit ACTION_APPWIDGET_UPDATE per widget class, in WIDGETS order,
        // each naming its class as component.
        assertEquals(4, sent.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, sent.get(i).getAction());
            assertEquals(WIDGETS.get(i).getName(), sent.get(i).getComponent().getClassName());
        }
    }
}
