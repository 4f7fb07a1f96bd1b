/*
 * Tests ConnectApplication setup and the SDK's core helpers. The areas covered are a key taken
 * from the signing certificate, request signing with its replay and timestamp checks, signing
 * timestamps following the backend's synced clock, failures in async tasks, a wrong secret key,
 * and the accurate-attribution pre-check with fuse mode. Most tests start from
 * ConnectTestBase.setup and inspect the requests the backend recorded.
 */
package com.evtelin.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.ads.convert.BDConvert;
import com.evtelin.connect.core.AsyncExecutor;
import com.evtelin.connect.core.TimeSyncExecutor;
import com.evtelin.connect.dto.AttributionDto;
import com.evtelin.connect.enums.ServeEnum;
import com.evtelin.connect.exc.WarningException;
import com.evtelin.connect.util.ConnectDateUtil;
import com.evtelin.connect.util.SignUtil;
import com.evtelin.connect.vo.response.ProductProtocolResponse;
import com.qingyuxianzhi.xianzhi.Host;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

import stub.ConnectBackendStub;

public class ConnectApplicationTest extends ConnectTestBase {
    /** The SHA-256 fingerprint of app-cert.der as keytool prints it. */
    static final String CERT_KEY = "11:D2:38:DE:5C:C8:C5:8E:D7:F8:34:33:0D:45:7F:D5:A5:AD:81:14:79:24:8F:2A:18:23:46:16:97:08:84:CF";

    @Test
    public void setupTakesTheKeyFromTheSigningCertificateAndPointsAtTheStandIn() throws Exception {
        for (ServeEnum serve : ServeEnum.values()) {
            setup(serve);
            Application app = RuntimeEnvironment.getApplication();
            // Installs the package signed with app-cert.der, so that setApp without a key argument
            // can take the key from the certificate.
            Host.signWithTestCertificate(app);
            // The backend will accept requests for APP only when they are signed with CERT_KEY.
            ConnectBackendStub.KEYS.put(APP, CERT_KEY);

            ConnectApplication.starter(app).setApp(serve, APP).isDev();
            List<ProductProtocolResponse> protocols = ok(ConnectProduct::getProtocols);
            assertEquals("user", protocols.get(1).getProtocolCode());
            // The request path starts with /ad/ for AD and with /wz/ otherwise.
            assertTrue(sent("/product/protocols").get(0).get("path").startsWith(serve == ServeEnum.AD ? "/ad/" : "/wz/"));
        }
        // The first call waited for the clock of the stand-in.
        assertTrue(Math.abs(System.currentTimeMillis() - TimeSyncExecutor.currentTime) < 600_000);
    }

    @Test
    public void theSignsTimestampFollowsTheServersClockOnceSynced() throws Exception {
        setup(ServeEnum.AD);
        // The backend's clock runs 300 000 ms (five minutes) ahead.
        System.setProperty("connect.backend.clockOffset", "300000");
        try {
            // Syncs to the shifted clock before the signed call is made.
            TimeSyncExecutor.run();
            List<ProductProtocolResponse> protocols = ok(ConnectProduct::getProtocols);
            assertEquals("user", protocols.get(1).getProtocolCode());
            long timeStamp = Long.parseLong(sent("/product/protocols").get(0).get("timeStamp"));
            // The timestamp is in seconds; for example, a local time of 1 000 000 ms is expected
            // as (1 000 000 + 300 000) / 1000 = 1300, give or take 30.
            assertTrue(Math.abs((System.currentTimeMillis() + 300_000) / 1000 - timeStamp) < 30);
        } finally {
            // Clearing the offset and syncing again returns TimeSyncExecutor to the real clock;
            // joining timeThread keeps the sync from running on into later tests.
            System.clearProperty("connect.backend.clockOffset");
            TimeSyncExecutor.run();
            TimeSyncExecutor.timeThread.join();
        }
    }

    @Test
    public void aSignedRequestIsAcceptedOnceAndOnlyInsideTheWindow() {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("productId", APP);
        // sign writes its fields into the same map, so verify can check it, and a second verify of
        // that map fails because its randStr was already used.
        SignUtil.sign(params, KEY);
        SignUtil.verify(params, KEY);
        assertEquals("randStr已使用", assertThrows(WarningException.class, () -> SignUtil.verify(params, KEY)).getMessage());

        TreeMap<String, Object> ahead = new TreeMap<>();
        // A timestamp 3600 s ahead falls outside the accepted window, so verify rejects it as
        // expired.
        ahead.put("timeStamp", String.valueOf(ConnectDateUtil.getCurrTimeToTimeMillis() / 1000 + 3600));
        SignUtil.sign(ahead, KEY);
        assertEquals("timeStamp已过期", assertThrows(WarningException.class, () -> SignUtil.verify(ahead, KEY)).getMessage());
    }

    @Test
    public void aFailingCallIsLoggedAndDoesNotEscapeItsThread() {
        AtomicBoolean escaped = new AtomicBoolean();
        AtomicBoolean called = new AtomicBoolean();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Any exception that escapes a thread would set escaped.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> escaped.set(true));
        try {
            AsyncExecutor.executeAsync(() -> {
                called.set(true);
                throw new IllegalStateException("failed");
            });
            // Waits for the task to run, then gives any escaping exception 300 ms to reach the
            // handler.
            until(called::get);
            pause(300);
            assertFalse(escaped.get());
        } finally {
            // Restores the previous handler so that later tests are unaffected.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aWrongSecretKeyWarnsWithTheStandInsMessage() throws Exception {
        setup(ServeEnum.AD);
        // The key differs from the one in KEYS, so the backend's signature-error message comes
        // back as a warning.
        ConnectApplication.starter(RuntimeEnvironment.getApplication()).setApp(ServeEnum.AD, APP, "wrong-key");
        assertEquals("签名错误", warned(ConnectProduct::getProtocols));
    }

    @Test
    public void accurateAttributionRunsThePreCheckAndFuseSendsTheLaunchEventASecondBefore() throws Exception {
        setup(ServeEnum.WZ);
        ConnectApplication application = ConnectApplication.starter(RuntimeEnvironment.getApplication());
        // A pre-check that returns false makes the call warn without sending a matching request.
        application.attributionAccurateBefore(() -> false);
        assertEquals("attribution accurate before check failed",
                warned(c -> ConnectAppUser.attributionAccurate(new AttributionDto(), c)));
        assertTrue(sent("/attribution/matching").isEmpty());

        int launches = BDConvert.INSTANCE.getLaunchEventCount();
        // With fuse enabled, the call sends one launch event and waits at least 1000 ms before
        // matching with way FUSE; setup resets ExecuteTrace so the event is not skipped.
        application.attributionAccurateBefore(() -> true).enableFuse();
        long start = System.currentTimeMillis();
        ok(c -> ConnectAppUser.attributionAccurate(new AttributionDto(), c));
        assertTrue(System.currentTimeMillis() - start >= 1000);
        assertEquals(launches + 1, BDConvert.INSTANCE.getLaunchEventCount());
        assertEquals("FUSE", sent("/attribution/matching").get(0).get("way"));
    }
}
