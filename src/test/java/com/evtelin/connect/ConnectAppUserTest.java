/*
 * Tests ConnectAppUser against ConnectBackendStub, repeating each check for every ServeEnum value
 * after a fresh setup. Each SDK call gets an Out callback through ok, warned or expect, which run
 * the main looper until a callback arrives. The test then reads the requests the backend recorded
 * for a path through sent. The checks cover four things: rough and accurate attribution reusing
 * one cached user and passing the mark id on to the next call, reports being refused until the
 * user is attributed and then carrying its id, the once-a-day retain report, and account
 * attributes round-tripping under a length limit.
 */
package com.evtelin.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtelin.connect.db.SharedLocal;
import com.evtelin.connect.dto.AttributionDto;
import com.evtelin.connect.dto.AttributionRoughDto;
import com.evtelin.connect.dto.ReportConversionEventDto;
import com.evtelin.connect.dto.ReportEcpmDto;
import com.evtelin.connect.enums.BehaviorTypeEnum;
import com.evtelin.connect.enums.ServeEnum;
import com.evtelin.connect.vo.response.AttributionAccurateResponse;
import com.evtelin.connect.vo.response.AttributionRoughResponse;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.ConnectBackendStub;

public class ConnectAppUserTest extends ConnectTestBase {

    @Test
    public void attributionCachesTheUserAndSavesTheMarkIdForTheNextCall() throws Exception {
        for (ServeEnum serve : ServeEnum.values()) {
            // Each serve gets its own setup, which clears the cached user, the mark id and the
            // recorded requests left by the previous serve's run.
            setup(serve);
            AttributionRoughResponse first = ok(ConnectAppUser::attributionRough);
            // The second call passes an oaid, but the app user id must stay the same, so the
            // cached user is reused rather than created again.
            AttributionRoughResponse second = ok(c -> ConnectAppUser.attributionRough(new AttributionRoughDto().setOaid("oaid-1"), c));
            assertEquals(first.getAppUserId(), second.getAppUserId());
            List<Map<String, String>> rough = sent("/attribution/retrieval");
            // The first call went through the callback-only overload, so no oaid was sent; indexes
            // 0 and 1 follow the order of sending.
            assertNull(rough.get(0).get("oaid"));
            assertEquals("oaid-1", rough.get(1).get("oaid"));
            // The mark id returned by the first call is saved and sent with the second.
            assertEquals(first.getMarkId(), rough.get(1).get("markId"));

            AttributionAccurateResponse accurate = ok(c -> ConnectAppUser.attributionAccurate(new AttributionDto().setOaid("oaid-1"), c));
            assertEquals(first.getAppUserId(), accurate.getAppUserId());
            Map<String, String> matching = sent("/attribution/matching").get(0);
            assertEquals(first.getMarkId(), matching.get("markId"));
            // The way is LOCAL because setup resets AttributionAccurateBeforeRegister to LOCAL,
            // and device-1 is the ANDROID_ID that setup writes.
            assertEquals("LOCAL", matching.get("way"));
            assertEquals("device-1", matching.get("deviceId"));
            // The mark id the server returned with the accurate attribution is the one sent next.
            AttributionRoughResponse after = ok(ConnectAppUser::attributionRough);
            // Index 2 is the third retrieval request, which now carries the accurate call's mark
            // id instead of the first one.
            assertEquals(accurate.getMarkId(), sent("/attribution/retrieval").get(2).get("markId"));
            assertEquals(first.getAppUserId(), after.getAppUserId());
        }
    }

    @Test
    public void reportsCarryTheUsersIdAndTheFirstRetainCallOfADaySendsOneRetainReport() throws Exception {
        for (ServeEnum serve : ServeEnum.values()) {
            setup(serve);
            ReportEcpmDto ecpm = new ReportEcpmDto().setCodeLoc("111002321").setEcpm(new BigDecimal("12.5"));
            ReportConversionEventDto event = new ReportConversionEventDto().setBehaviorType(BehaviorTypeEnum.ACT).setReadingDuration(1250);
            // Before any attribution, every report warns LACK and none of them produces a request.
            assertEquals(LACK, warned(ConnectAppUser::reportRetain));
            assertEquals(LACK, warned(c -> ConnectAppUser.reportEcpm(ecpm, c)));
            assertEquals(LACK, warned(c -> ConnectAppUser.reportConversionEvent(event, c)));
            assertEquals(LACK, warned(c -> ConnectAppUser.reportCustomizeEvent("open", c)));
            assertTrue(ConnectBackendStub.REQUESTS.isEmpty());

            String user = attribute();
            // A missing behavior type: WZ checks it and warns, AD fails on it.
            if (serve == ServeEnum.WZ) {
                assertEquals("parameter behaviorType cannot be empty", warned(c -> ConnectAppUser.reportConversionEvent(new ReportConversionEventDto(), c)));
            } else {
                expect("error", c -> ConnectAppUser.reportConversionEvent(new ReportConversionEventDto(), c));
            }
            // Setup marks today's retain key as done; clearing it lets the following reports send
            // today's retain report.
            SharedLocal.putStr(RETAIN_KEY, "");
            ok(c -> ConnectAppUser.reportEcpm(ecpm, c));
            ok(c -> ConnectAppUser.reportConversionEvent(event, c));
            ok(c -> ConnectAppUser.reportCustomizeEvent("open", c));
            // Waits for the retain report to arrive, then pauses 300 ms so that a duplicate would
            // have time to show up before the count of 1 is checked.
            until(() -> !sent("/report/retain").isEmpty());
            pause(300);
            assertEquals(1, sent("/report/retain").size());
            // An explicit reportRetain still sends even though today's report already went out, so
            // the count becomes 2.
            ok(ConnectAppUser::reportRetain);
            assertEquals(2, sent("/report/retain").size());

            assertEquals("12.5", sent("/report/ecpm").get(0).get("ecpm"));
            // BehaviorTypeEnum.ACT reaches the backend as "1", and the recorded parameters are all
            // strings.
            assertEquals("1", sent("/report/event").get(0).get("behaviorType"));
            assertEquals("1250", sent("/report/event").get(0).get("readingDuration"));
            assertEquals("open", sent("/report/event/customize").get(0).get("behaviorName"));
            // The first request on every report path must carry the id returned by attribute().
            for (String path : new String[]{"/report/ecpm", "/report/event", "/report/event/customize", "/report/retain"}) {
                assertEquals(user, sent(path).get(0).get("appUserId"));
            }
        }
    }

    @Test
    public void reportedAttributesComeBackAndTooLongContentIsNotSent() throws Exception {
        for (ServeEnum serve : ServeEnum.values()) {
            setup(serve);
            attribute();
            Map<String, Object> attrs = new HashMap<>();
            // The three values cover a string, an integer and a boolean.
            attrs.put("name", "张三");
            attrs.put("age", 12);
            attrs.put("agree", true);
            ok(c -> ConnectAppUser.accountAttrReport(attrs, c));
            Map<String, Object> back = ok(ConnectAppUser::accountAttrInfo);
            assertEquals("张三", back.get("name"));
            // The integer comes back as a Long.
            assertEquals(12L, back.get("age"));
            assertEquals(true, back.get("agree"));

            Map<String, Object> tooLong = new HashMap<>();
            // Builds a 230-character string, with each NUL of the new char array replaced by the
            // same character.
            tooLong.put("bio", new String(new char[230]).replace('\0', '字'));
            assertEquals("user attribute exceeds length limit", warned(c -> ConnectAppUser.accountAttrReport(tooLong, c)));
            // Only the first report reached the backend, so the over-long one was rejected before
            // any request was made.
            assertEquals(1, sent("/account/attr/report").size());
        }
    }
}
