/*
 * Declares the asynchronous account, attribution, reporting, payment, task and withdrawal
 * operations a connect service may offer, each answering through a Callback instead of a return
 * value. Every default method rejects the call by posting a warn with the client error status and
 * ILLEGAL_SCHEME to a Handler on the main Looper, so an implementation overrides only the
 * operations it supports. reportCustomizeEvent is the only abstract method and must always be
 * implemented. Because of the post, the rejection reaches the callback later on the main thread
 * and never inside the caller's own stack frame.
 */
package com.evtelin.connect.service;

import android.os.Handler;
import android.os.Looper;

import com.evtelin.connect.core.Callback;
import com.evtelin.connect.core.Constant;
import com.evtelin.connect.dto.AccountAssetsWithdrawalDto;
import com.evtelin.connect.dto.AccountBindAliPayDto;
import com.evtelin.connect.dto.AccountBindWeChatDto;
import com.evtelin.connect.dto.AccountPayOrderCheckDto;
import com.evtelin.connect.dto.AccountPayOrderCreateDto;
import com.evtelin.connect.dto.AccountWithdrawalLog;
import com.evtelin.connect.dto.AttributionDto;
import com.evtelin.connect.dto.AttributionRoughDto;
import com.evtelin.connect.dto.LlmConversationReasoningDto;
import com.evtelin.connect.dto.ReportConversionEventDto;
import com.evtelin.connect.dto.ReportEcpmDto;
import com.evtelin.connect.dto.ScheduleReportDto;
import com.evtelin.connect.dto.TaskScheduleRewardDto;
import com.evtelin.connect.vo.response.AccountAssetsResponse;
import com.evtelin.connect.vo.response.AccountInfoResponse;
import com.evtelin.connect.vo.response.AccountPayGearPositionResponse;
import com.evtelin.connect.vo.response.AccountPayOrderCheckResponse;
import com.evtelin.connect.vo.response.AccountPayOrderCreateResponse;
import com.evtelin.connect.vo.response.AccountTaskResponse;
import com.evtelin.connect.vo.response.AccountWithdrawResponse;
import com.evtelin.connect.vo.response.AccountWithdrawalLogResponse;
import com.evtelin.connect.vo.response.AttributionAccurateResponse;
import com.evtelin.connect.vo.response.AttributionRoughResponse;
import com.evtelin.connect.vo.response.LlmConversationReasoningResponse;
import com.evtelin.connect.vo.response.TaskScheduleRewardResponse;

import java.util.List;
import java.util.Map;

public interface ConnectAppUserService {

    /**
     * Interface fields are implicitly public static final, so callers can compare a warn message
     * against this constant to tell an unsupported operation apart from other client errors.
     */
    String ILLEGAL_SCHEME = "current service does not support calling this method";

    /**
     * Overriding one attributionRough overload leaves the other one still rejecting, so an
     * implementation that serves both call forms has to override both.
     */
    default void attributionRough(final Callback<AttributionRoughResponse> callback) {
        // A new Handler on the main Looper is created on each call. When the caller is already on
        // the main thread, the warn runs only after the current message finishes, never before
        // this method returns.
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    default void attributionRough(final AttributionRoughDto dto, final Callback<AttributionRoughResponse> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    default void attributionAccurate(final AttributionDto dto, final Callback<AttributionAccurateResponse> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    /**
     * With a Void callback there is no payload to deliver, and in these defaults only warn is ever
     * invoked, never a success path.
     */
    default void reportRetain(final Callback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    default void reportEcpm(final ReportEcpmDto dto, final Callback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    default void reportConversionEvent(final ReportConversionEventDto dto, final Callback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    /**
     * The default never looks at the attribute map, so an empty or missing map still gets the same
     * rejection.
     */
    default void accountAttrInfo(Callback<Map<String, Object>> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    /**
     * The map argument is ignored by the default and never checked for null, so every input gives
     * the same warn.
     */
    default void accountAttrReport(Map<String, Object> map, Callback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    /**
     * Like every argument in these defaults, group is unused and unchecked, so a null or unknown
     * group still produces the standard rejection.
     */
    default void accountPayGearPosition(String group, final Callback<List<AccountPayGearPositionResponse>> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    /**
     * Creation and check are separate defaults. Overriding only accountPayOrderCreate leaves
     * accountPayOrderCheck rejecting, so an order made through such an implementation cannot be
     * checked through it.
     */
    default void accountPayOrderCreate(AccountPayOrderCreateDto dto, final Callback<AccountPayOrderCreateResponse> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    default void accountPayOrderCheck(AccountPayOrderCheckDto dto, final Callback<AccountPayOrderCheckResponse> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    /**
     * The dto is never read here, and a null dto behaves exactly like a valid one.
     */
    default void llmConversationReasoning(LlmConversationReasoningDto dto, final Callback<LlmConversationReasoningResponse> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    /**
     * The success type is AccountInfoResponse, unlike bindAlipay, which answers with Void. An
     * override must keep these distinct callback types.
     */
    default void bindWeChat(AccountBindWeChatDto dto, final Callback<AccountInfoResponse> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    default void bindAlipay(AccountBindAliPayDto dto, final Callback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    /**
     * A null callback is not caught at call time: the posted lambda throws NullPointerException on
     * the main thread once it runs.
     */
    default void accountInfo(final Callback<AccountInfoResponse> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    default void accountAssetsInfo(String group, final Callback<List<AccountAssetsResponse>> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    default void accountWithdraw(String group, final Callback<List<AccountWithdrawResponse>> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    /**
     * List-typed callbacks in these defaults never receive an empty list; the caller gets warn
     * instead, so callers need to handle warn and not only an empty result.
     */
    default void accountTaskInfo(String group, final Callback<List<AccountTaskResponse>> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    default void taskScheduleReport(ScheduleReportDto dto, final Callback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    /**
     * A reward request answers with a list of rewards, while taskScheduleReport answers with Void;
     * both still fall back to the same rejection.
     */
    default void taskScheduleReward(TaskScheduleRewardDto dto, final Callback<List<TaskScheduleRewardResponse>> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    /**
     * assetsType is ignored by the default, so any value, including null, is rejected identically.
     */
    default void accountAssetsReset(String assetsType, final Callback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    default void accountAssetsWithdrawal(AccountAssetsWithdrawalDto dto, final Callback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    /**
     * The log query takes an AccountWithdrawalLog object directly rather than a Dto-suffixed type,
     * yet it is rejected the same way.
     */
    default void accountWithdrawalLog(AccountWithdrawalLog dto, final Callback<List<AccountWithdrawalLogResponse>> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    default void accountAuthClean(final Callback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    /**
     * Session operations such as logout and auth clean are optional too, so without an override
     * they also fail asynchronously through warn.
     */
    default void accountLogout(final Callback<Void> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, ILLEGAL_SCHEME));
    }

    /**
     * Being the only abstract method, it has no rejecting fallback, so how a null eventDesc or
     * callback is handled is left to each implementation.
     */
    void reportCustomizeEvent(String eventDesc, final Callback<Void> callback);

}
