package com.evtelin.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.evtelin.connect.cache.LocalCache;
import com.evtelin.connect.cache.data.business.AccountInfoData;
import com.evtelin.connect.cache.data.business.AttributionData;
import com.evtelin.connect.cache.data.business.ProductAdCodeData;
import com.evtelin.connect.cache.data.business.ProductCloudData;
import com.evtelin.connect.core.Callback;
import com.evtelin.connect.core.ExecuteTrace;
import com.evtelin.connect.db.SharedLocal;
import com.evtelin.connect.enums.AttributionParamWayEnum;
import com.evtelin.connect.enums.ServeEnum;
import com.evtelin.connect.register.AttributionAccurateBeforeRegister;
import com.evtelin.connect.vo.response.AttributionRoughResponse;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import stub.ConnectBackendStub;

/**
 * Starts the backend stand-in in-process for each setup, clears what the SDK keeps in static
 * state between calls, and waits for callbacks on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ConnectTestBase {
    static final String APP = "app-1";
    static final String KEY = "key-1";
    static final String LACK = "lack of attribution process";
    static final String RETAIN_KEY = "tracking.connect.retain." + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

    @After
    public void stopStandIn() {
        ConnectBackendStub.stop();
    }

    /** A fresh stand-in and SDK state, set up as an app does; today's retain report counts as sent. */
    static void setup(ServeEnum serve) throws Exception {
        System.setProperty("connect.backend.port", String.valueOf(ConnectBackendStub.start(0)));
        ConnectBackendStub.KEYS.put(APP, KEY);
        // A phone answers the SDK's Settings.System read of ANDROID_ID from Settings.Secure;
        // Robolectric does not forward it, so the host puts the device id where it is read.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        ConnectApplication.starter(RuntimeEnvironment.getApplication()).setApp(serve, APP, KEY).isDev();
        LocalCache.clearBean(AttributionData.class);
        LocalCache.clearBean(AccountInfoData.class);
        LocalCache.clearBean(ProductAdCodeData.class);
        LocalCache.clearBean(ProductCloudData.class);
        SharedLocal.putStr("tracking.connect.mark_id", "");
        SharedLocal.putStr(RETAIN_KEY, "done");
        ExecuteTrace.fusionInitStatus = false;
        ExecuteTrace.fusionStartEventLastTime = null;
        AttributionAccurateBeforeRegister.attributionWayEnum = AttributionParamWayEnum.LOCAL;
        AttributionAccurateBeforeRegister.injectionCustom(null);
    }

    /** Rough attribution; returns the app user id. */
    static String attribute() {
        AttributionRoughResponse response = ok(ConnectAppUser::attributionRough);
        return response.getAppUserId();
    }

    /** The requests the stand-in got on the path that ends so. */
    static List<Map<String, String>> sent(String pathEnd) {
        return ConnectBackendStub.REQUESTS.stream().filter(r -> r.get("path").endsWith(pathEnd)).collect(Collectors.toList());
    }

    @SuppressWarnings("rawtypes")
    static final class Out implements Callback {
        volatile String kind;
        Object data;
        Integer code;
        String message;

        public void ok(Object data) {
            this.data = data;
            kind = "ok";
        }

        public void warn(Integer code, String message) {
            this.code = code;
            this.message = message;
            kind = "warn";
        }

        public void error(Integer code, String message) {
            this.code = code;
            this.message = message;
            kind = "error";
        }
    }

    static Out expect(String kind, Consumer<Out> call) {
        Out out = new Out();
        call.accept(out);
        until(() -> out.kind != null);
        assertEquals(out.code + " " + out.message, kind, out.kind);
        return out;
    }

    @SuppressWarnings("unchecked")
    static <T> T ok(Consumer<Out> call) {
        return (T) expect("ok", call).data;
    }

    static String warned(Consumer<Out> call) {
        return expect("warn", call).message;
    }

    /** Runs the main looper for a while. */
    static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        until(() -> System.currentTimeMillis() > end);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
