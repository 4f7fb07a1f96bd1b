package com.velvelix.weather;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.velvelix.weather.utils.CalendarUtils;
import com.velvelix.weather.widget.BaseWidget;
import com.velvelix.weather.widget.WeatherWidget1;
import com.velvelix.weather.widget.WeatherWidget2;
import com.velvelix.weather.widget.WeatherWidget3;
import com.velvelix.weather.widget.WeatherWidget4;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import stub.WeatherServerStub;

/**
 * The host's part for the weather tests: the weather stand-in running, BaseWidget's static state
 * back where a fresh host process starts, and the main looper run until the replies arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WeatherHost {
    /** Area codes of the stand-in's data file: full conditions, and conditions with gaps. */
    protected static final String AREA = "110105", PLAIN = "440305", UNKNOWN = "999999";
    protected Application app;
    protected AppWidgetManager widgets;

    @BeforeClass
    public static void startStub() throws IOException {
        WeatherServerStub.start();
    }

    @AfterClass
    public static void stopStub() {
        WeatherServerStub.stop();
    }

    @Before
    public void freshHost() {
        app = RuntimeEnvironment.getApplication();
        widgets = AppWidgetManager.getInstance(app);
        BaseWidget.updateTime = 0;
        BaseWidget.mSevenDaysEntity = null;
        BaseWidget.mTwentyFourHoursEntity = null;
        BaseWidget.mVoiceSynEntity = null;
        BaseWidget.handleUpdate = true;
        BaseWidget.broadcastString = null;
        BaseWidget.mediaPlayer = null;
        BaseWidget.calendarUtils = new CalendarUtils(Calendar.getInstance());
        WeatherServerStub.requests.clear();
        // The system hands an explicit broadcast to the receiver it names (Robolectric would hand it
        // to every receiver whose filter takes its action), so the widgets are registered by name.
        for (BaseWidget w : new BaseWidget[]{new WeatherWidget1(), new WeatherWidget2(), new WeatherWidget3(), new WeatherWidget4()})
            app.registerReceiver(w, new IntentFilter(), Context.RECEIVER_NOT_EXPORTED);
    }

    /** Saves the area code as the app does (null: none saved). */
    protected static void saveArea(String areaCode) {
        if (areaCode == null) SPUtils.getInstance().remove("areaCode");
        else SPUtils.getInstance().put("areaCode", areaCode);
    }

    /** Places a widget on the home screen; returns its id. */
    protected int place(Class<? extends AppWidgetProvider> widget, int layout) {
        return shadowOf(widgets).createWidget(widget, layout);
    }

    protected View view(int widgetId) {
        return shadowOf(widgets).getViewFor(widgetId);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a view; the system delivers the PendingIntent set on it. */
    protected static void tap(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static long requests(String path) {
        synchronized (WeatherServerStub.requests) {
            return WeatherServerStub.requests.stream().filter(r -> r.get("path").equals(path)).count();
        }
    }

    /** Runs the main looper (its clock too) until done holds, then lets pending redraws land. */
    protected static void loopUntil(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Until both forecasts have come back to the widgets and every redraw has landed. */
    protected static void untilFetched() {
        loopUntil(() -> BaseWidget.mSevenDaysEntity != null && BaseWidget.mTwentyFourHoursEntity != null);
    }
}
