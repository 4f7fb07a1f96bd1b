package com.qingyuxianzhi.xianzhi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.evtelin.connect.ConnectAppUser;
import com.evtelin.connect.TestMainUseCase;
import com.evtelin.connect.core.Callback;
import com.evtelin.connect.util.GenerateSecretUtil;
import com.evtelin.connect.vo.response.AttributionRoughResponse;
import com.velvelix.weather.notify.NotifyService;
import com.velvelix.weather.notify.NotifyUtils;
import com.velvelix.weather.widget.BaseWidget;
import com.velvelix.weather.widget.WeatherWidget1;
import com.velvelix.weather.widget.WeatherWidget2;
import com.velvelix.weather.widget.WeatherWidget3;
import com.velvelix.weather.widget.WeatherWidget4;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import stub.ConnectBackendStub;
import stub.WeatherServerStub;

/**
 * The start command's launcher, not a test: it starts both stand-ins and does the host's part
 * only (signing certificate, home screen, system services), places widgets 1-4, saves an area code
 * and starts the notification as the app would, runs TestMainUseCase with a few of its example
 * calls, then prints what each widget and the notification show and the example's log lines.
 * It asserts nothing. Run: mvn -B -q test -Dtest=StartHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartHost {

    @Test
    public void start() throws Exception {
        WeatherServerStub.start();
        ConnectBackendStub.start(Integer.getInteger("connect.backend.port", 18080));
        Application app = RuntimeEnvironment.getApplication();

        // The host: the installed package's signing certificate and the device id.
        Host.signWithTestCertificate(app);
        Settings.System.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Host.startWorkManagerOnline(app);

        // The app saves its area code; the home screen places the four widgets (registered by name,
        // as the system delivers an explicit broadcast to the receiver it names).
        SPUtils.getInstance().put("areaCode", "110105");
        Class<?>[] widgets = {WeatherWidget1.class, WeatherWidget2.class, WeatherWidget3.class, WeatherWidget4.class};
        int[] layouts = {R.layout.weather_widget_layout_1, R.layout.weather_widget_layout_2, R.layout.weather_widget_layout_3, R.layout.weather_widget_layout_4};
        int[] ids = new int[widgets.length];
        AppWidgetManager home = AppWidgetManager.getInstance(app);
        for (int i = 0; i < widgets.length; i++) {
            app.registerReceiver((BaseWidget) widgets[i].getDeclaredConstructor().newInstance(), new IntentFilter(), Context.RECEIVER_NOT_EXPORTED);
            ids[i] = shadowOf(home).createWidget(widgets[i].asSubclass(android.appwidget.AppWidgetProvider.class), layouts[i]);
        }

        // The app starts the notification; the system creates the service.
        NotifyUtils.sendNotify(app, true);
        ServiceController<NotifyService> service = Robolectric.buildService(NotifyService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);

        // The SDK's example: its setup, the backend knowing the app's key, a few of its calls.
        TestMainUseCase example = new TestMainUseCase();
        example.run(app);
        ConnectBackendStub.KEYS.put("YOUR_APP_ID", GenerateSecretUtil.getSecurityKey());
        // The app attributes its user first, as the account calls need.
        String[] attributed = new String[1];
        ConnectAppUser.attributionRough(new Callback<AttributionRoughResponse>() {
            public void ok(AttributionRoughResponse data) {
                attributed[0] = "app user " + data.getAppUserId();
            }

            public void warn(Integer code, String message) {
                attributed[0] = code + " " + message;
            }

            public void error(Integer code, String message) {
                warn(code, message);
            }
        });
        while (attributed[0] == null) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("== attribution: " + attributed[0]);
        example.getCustomMenuContentTest();
        example.bindWeChat();
        example.accountInfo();
        example.reportConversionEvent();

        // A few seconds of the app running, until the example's four calls have logged their outcome.
        for (int i = 0; i < 80 || i < 300 && ShadowLog.getLogsForTag("SDK").size() < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (android.content.Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) service.withIntent(next).startCommand(0, 2);
            Thread.sleep(20);
        }

        for (int i = 0; i < ids.length; i++) System.out.println("== " + widgets[i].getSimpleName() + ": " + texts(shadowOf(home).getViewFor(ids[i])));
        View notification = shadowOf(service.get()).getLastForegroundNotification().contentView.apply(app, null);
        System.out.println("== notification: " + texts(notification));
        System.out.println("== TestMainUseCase log:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDK")) System.out.println("   " + item.msg);
        service.destroy();
        ConnectBackendStub.stop();
        WeatherServerStub.stop();
    }

    /** The non-empty texts of a view tree, in order. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            return text.length() == 0 ? "" : text + " | ";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
