/*
 * Calls ConnectAppUser's account operations against ConnectBackendStub. It checks both the parsed
 * replies and the request bodies the backend recorded. Each test first calls setup with a
 * ServeEnum value, then attribute, which returns the attributed user ID. ok runs a call and yields
 * its typed result, while expect and warned check calls that fail instead of answering. sent(path)
 * lists the recorded requests for one path, and the tests read or change the static PAID_ORDERS
 * and REQUESTS of ConnectBackendStub directly.
 */
package com.evtelin.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtelin.connect.dto.AccountAssetsWithdrawalDto;
import com.evtelin.connect.dto.AccountBindAliPayDto;
import com.evtelin.connect.dto.AccountBindWeChatDto;
import com.evtelin.connect.dto.AccountPayOrderCheckDto;
import com.evtelin.connect.dto.AccountPayOrderCreateDto;
import com.evtelin.connect.dto.AccountWithdrawalLog;
import com.evtelin.connect.dto.CustomAssetDto;
import com.evtelin.connect.dto.LlmConversationReasoningDto;
import com.evtelin.connect.dto.ScheduleReportDto;
import com.evtelin.connect.dto.TaskScheduleRewardDto;
import com.evtelin.connect.enums.MerchantEnum;
import com.evtelin.connect.enums.ServeEnum;
import com.evtelin.connect.enums.WithdrawalModeEnum;
import com.evtelin.connect.service.ConnectAppUserService;
import com.evtelin.connect.vo.response.AccountAssetsResponse;
import com.evtelin.connect.vo.response.AccountInfoResponse;
import com.evtelin.connect.vo.response.AccountPayGearPositionResponse;
import com.evtelin.connect.vo.response.AccountPayOrderCheckResponse;
import com.evtelin.connect.vo.response.AccountPayOrderCreateResponse;
import com.evtelin.connect.vo.response.AccountTaskResponse;
import com.evtelin.connect.vo.response.AccountWithdrawResponse;
import com.evtelin.connect.vo.response.AccountWithdrawalLogResponse;
import com.evtelin.connect.vo.response.LlmConversationReasoningResponse;
import com.evtelin.connect.vo.response.TaskScheduleRewardResponse;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stub.ConnectBackendStub;

public class ConnectAccountTest extends ConnectTestBase {

    @Test
    public void paymentsListGearPositionsAndCreateOrdersThatCheckUnpaid() throws Exception {
        setup(ServeEnum.AD);
        attribute();
        List<AccountPayGearPositionResponse> gears = ok(c -> ConnectAppUser.accountPayGearPosition(null, c));
        // Prices are compared with compareTo so that the scale of the parsed BigDecimal does not
        // matter; the second gear must cost 30.
        assertEquals(0, new BigDecimal(30).compareTo(gears.get(1).getAmount()));
        AccountPayOrderCreateDto create = new AccountPayOrderCreateDto().setPaymentCode("10001");
        // At this point create has a payment code but no merchant. The call must fail before any
        // request goes out, which the next line checks.
        expect("error", c -> ConnectAppUser.accountPayOrderCreate(create, c));
        assertTrue(sent("/pay/order/create").isEmpty());
        // setMerchant returns the same DTO, so create now carries ALIPAY for this call and any
        // later use.
        AccountPayOrderCreateResponse order = ok(c -> ConnectAppUser.accountPayOrderCreate(create.setMerchant(MerchantEnum.ALIPAY), c));
        AccountPayOrderCheckDto check = new AccountPayOrderCheckDto().setOrderNo(order.getOrderNo());
        AccountPayOrderCheckResponse unpaid = ok(c -> ConnectAppUser.accountPayOrderCheck(check, c));
        assertEquals(Integer.valueOf(0), unpaid.getPayStatus());
        // Adding the order number to PAID_ORDERS directly changes the backend's answer. The same
        // check request then reports 1 instead of 0.
        ConnectBackendStub.PAID_ORDERS.add(order.getOrderNo());
        AccountPayOrderCheckResponse paid = ok(c -> ConnectAppUser.accountPayOrderCheck(check, c));
        assertEquals(Integer.valueOf(1), paid.getPayStatus());
    }

    @Test
    public void llmAnswersTheContentSent() throws Exception {
        setup(ServeEnum.AD);
        attribute();
        // Sends a model code, text and two file IDs. The reply must echo the text and then the
        // file list written as a JSON array.
        LlmConversationReasoningDto dto = new LlmConversationReasoningDto().setLlmCode("10000111").setContent("你好").setFileIds(Arrays.asList("f1", "f2"));
        LlmConversationReasoningResponse answer = ok(c -> ConnectAppUser.llmConversationReasoning(dto, c));
        assertEquals("echo: 你好 (files [\"f1\",\"f2\"])", answer.getContent());
        // With both content and file IDs null there is nothing to echo, so the reply is just
        // "echo: ", with no files part.
        LlmConversationReasoningResponse empty = ok(c -> ConnectAppUser.llmConversationReasoning(dto.setContent(null).setFileIds(null), c));
        assertEquals("echo: ", empty.getContent());
    }

    @Test
    public void aCallTheServiceDoesNotImplementWarns() throws Exception {
        setup(ServeEnum.WZ);
        attribute();
        // Under WZ the LLM call is rejected with ILLEGAL_SCHEME. No request whose path contains
        // "/llm/" may be recorded, so the rejection happens before sending.
        assertEquals(ConnectAppUserService.ILLEGAL_SCHEME, warned(c -> ConnectAppUser.llmConversationReasoning(new LlmConversationReasoningDto(), c)));
        assertTrue(ConnectBackendStub.REQUESTS.stream().noneMatch(r -> r.get("path").contains("/llm/")));
    }

    @Test
    public void weChatBindingIsTheCachedAccountUntilAuthCleanOrLogout() throws Exception {
        // The whole sequence runs once for each ServeEnum value, calling setup and attribute again
        // for each one.
        for (ServeEnum serve : ServeEnum.values()) {
            setup(serve);
            String user = attribute();
            AccountInfoResponse bound = ok(c -> ConnectAppUser.bindWeChat(new AccountBindWeChatDto().setCode("c1"), c));
            assertEquals(user, bound.getAppUserId());
            // Right after binding, accountInfo returns the bound account without any request to
            // /account/info/get, so the bind reply is what answers it.
            AccountInfoResponse cached = ok(ConnectAppUser::accountInfo);
            assertEquals("wx-c1", cached.getAccountWzId());
            assertTrue(sent("/account/info/get").isEmpty());
            // Alipay binding is tried only under WZ, and its request must carry the attributed
            // user's ID.
            if (serve == ServeEnum.WZ) {
                ok(c -> ConnectAppUser.bindAlipay(new AccountBindAliPayDto().setCode("z1"), c));
                assertEquals(user, sent("/auth/bind/zfb").get(0).get("appUserId"));
            }
            ok(ConnectAppUser::accountAuthClean);
            // Clearing auth must send the WeChat account ID "wx-c1" that came from the bind.
            assertEquals("wx-c1", sent("/account/clean/auth").get(0).get("accountWzId"));
            // After the clean, the first accountInfo fetches a guest account and the second is
            // answered without a request. That leaves exactly one recorded /account/info/get.
            AccountInfoResponse guest = ok(ConnectAppUser::accountInfo);
            assertEquals("guest-" + user, guest.getAccountWzId());
            ok(ConnectAppUser::accountInfo);
            assertEquals(1, sent("/account/info/get").size());
            // Logout drops the held account, so the next accountInfo makes a second request.
            ok(ConnectAppUser::accountLogout);
            ok(ConnectAppUser::accountInfo);
            assertEquals(2, sent("/account/info/get").size());
        }
    }

    @Test
    public void assetsWithdrawalsAndTheWithdrawalLog() throws Exception {
        setup(ServeEnum.WZ);
        attribute();
        // Both a blank code " " and an empty code return every entry: two asset balances here, and
        // withdraw levels whose first deduction is 300.
        List<AccountAssetsResponse> all = ok(c -> ConnectAppUser.accountAssetsInfo(" ", c));
        assertEquals(2, all.size());
        List<AccountWithdrawResponse> levels = ok(c -> ConnectAppUser.accountWithdraw("", c));
        assertEquals(0, new BigDecimal(300).compareTo(levels.get(0).getDeductions().get(0).getAmount()));

        AccountAssetsWithdrawalDto withdrawal = new AccountAssetsWithdrawalDto().setWithdrawCode("witchEight");
        // Without a withdrawal mode the call fails and nothing reaches /account/withdrawal. With
        // ALIPAY set it succeeds, after which asset 111 reads 700.
        expect("error", c -> ConnectAppUser.accountAssetsWithdrawal(withdrawal, c));
        assertTrue(sent("/account/withdrawal").isEmpty());
        ok(c -> ConnectAppUser.accountAssetsWithdrawal(withdrawal.setMode(WithdrawalModeEnum.ALIPAY), c));
        List<AccountAssetsResponse> coins = ok(c -> ConnectAppUser.accountAssetsInfo("111", c));
        assertEquals(1, coins.size());
        assertEquals(0, new BigDecimal(700).compareTo(coins.get(0).getAmount()));

        // An empty code filter is left out of the /change/log/get request and returns the
        // witchEight withdrawal. Filtering on witchTen matches nothing.
        AccountWithdrawalLog log = new AccountWithdrawalLog();
        log.setWithdrawalCode(Collections.emptyList());
        List<AccountWithdrawalLogResponse> logs = ok(c -> ConnectAppUser.accountWithdrawalLog(log, c));
        assertEquals("witchEight", logs.get(0).getWithdrawalCode());
        assertFalse(sent("/change/log/get").get(0).containsKey("withdrawalCode"));
        log.setWithdrawalCode(Collections.singletonList("witchTen"));
        List<AccountWithdrawalLogResponse> none = ok(c -> ConnectAppUser.accountWithdrawalLog(log, c));
        assertTrue(none.isEmpty());

        // Resetting asset 111 brings its amount back to zero.
        ok(c -> ConnectAppUser.accountAssetsReset("111", c));
        List<AccountAssetsResponse> reset = ok(c -> ConnectAppUser.accountAssetsInfo("111", c));
        assertEquals(0, BigDecimal.ZERO.compareTo(reset.get(0).getAmount()));
    }

    @Test
    public void tasksShowTheirReportedSchedulesAndGrantRewards() throws Exception {
        setup(ServeEnum.WZ);
        attribute();
        // A report with data ID 10001 must then appear as the task's first schedule, with business
        // type 1.
        ok(c -> ConnectAppUser.taskScheduleReport(new ScheduleReportDto().setItemCode("ShakeRedPackage").setDataId("10001"), c));
        List<AccountTaskResponse> tasks = ok(c -> ConnectAppUser.accountTaskInfo("ShakeRedPackage", c));
        AccountTaskResponse task = tasks.get(0);
        assertEquals("摇红包", task.getName());
        Map<String, Object> pool = task.getTaskPools().get(0);
        // In the pool map, need reads as the Long 3, and the map must carry neither
        // customPropertyTitles nor assetGrants.
        assertEquals(3L, pool.get("need"));
        assertFalse(pool.containsKey("customPropertyTitles") || pool.containsKey("assetGrants"));
        assertEquals("10001", task.getSchedules().get(0).getDataId());
        assertEquals(Integer.valueOf(1), task.getSchedules().get(0).getBusinessType());

        // Asks for pool index 0's reward, expecting 50 of asset 111. The reply must grant exactly
        // that asset and amount.
        TaskScheduleRewardDto reward = new TaskScheduleRewardDto().setItemCode("ShakeRedPackage").setTaskPoolIn(0)
                .setExpectRewards(Collections.singletonList(new CustomAssetDto().setCode("111").setReward(new BigDecimal(50))));
        List<TaskScheduleRewardResponse> rewards = ok(c -> ConnectAppUser.taskScheduleReward(reward, c));
        assertEquals("111", rewards.get(0).getAssetCode());
        assertEquals(0, new BigDecimal(50).compareTo(rewards.get(0).getReward()));
    }
}
