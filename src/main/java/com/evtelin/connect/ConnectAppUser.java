/*
 * Exposes static calls for attribution, event reporting, account data, payment, withdrawal and
 * tasks. Each call looks up the handler for the current getServeEnum() in serveAppUserHandle and
 * forwards its arguments and callback unchanged to the handler method of the same name. Every call
 * runs inside AsyncExecutor.executeAsync. All but the two attributionRough overloads,
 * attributionAccurate and reportRetain are also wrapped in RetainExecutor.executeRetain, matching
 * their @Retain marker. Results reach the caller only through the supplied Callback.
 * attributionAccurate shares ExecuteTrace and LocalApplication state with ConnectApplication, so
 * starter and enableFuse must have run before it relies on Fuse.
 */
package com.evtelin.connect;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ads.convert.BDConvert;
import com.evtelin.connect.cache.LocalApplication;
import com.evtelin.connect.core.Async;
import com.evtelin.connect.core.AsyncExecutor;
import com.evtelin.connect.core.Callback;
import com.evtelin.connect.core.ConnectInitHandle;
import com.evtelin.connect.core.Constant;
import com.evtelin.connect.core.ExecuteTrace;
import com.evtelin.connect.core.Retain;
import com.evtelin.connect.core.RetainExecutor;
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
import com.evtelin.connect.util.ConnectDateUtil;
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
import java.util.Objects;

@SuppressWarnings({"UnusedReturnValue", "UsedShouldBeUsed", "ParameterNumber"})
public class ConnectAppUser extends ConnectInitHandle {


	// Rough attribution with no request body. The handler is looked up inside the lambda, so the
	// lookup happens whenever AsyncExecutor runs it. If no handler is registered for the current
	// serve enum, requireNonNull throws NullPointerException there and the callback is never
	// reached.
	@Async
	public static void attributionRough(Callback<AttributionRoughResponse> callback) {
		AsyncExecutor.executeAsync(() -> {
			Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).attributionRough(callback);
		});
	}

	// Same flow as the no-argument overload, but the caller's AttributionRoughDto is handed to the
	// handler as given.
	@Async
	public static void attributionRough(AttributionRoughDto attributionRoughDto,
	                                    Callback<AttributionRoughResponse> callback) {
		AsyncExecutor.executeAsync(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).attributionRough(
				                           attributionRoughDto,
				                           callback
		                           ));
	}

	// Precise attribution. With Fuse off it goes straight to the handler. With Fuse on it first
	// makes sure a launch event has been sent and keeps the request from following that event too
	// closely.
	@Async
	public static void attributionAccurate(AttributionDto attributionAccurateDto,
	                                       Callback<AttributionAccurateResponse> callback) {
		AsyncExecutor.executeAsync(() -> {
			// The flag is set true by ConnectApplication.enableFuse; while it is false the whole
			// wait block is skipped.
			if (
					//已启用Fuse归因
					ExecuteTrace.fusionInitStatus
			) {
				try {
					// If no launch event has been recorded yet, one is sent now. That also stores
					// its time, so the unboxing subtraction below has a value to work with.
					if (ExecuteTrace.fusionStartEventLastTime == null) {
						fuseStartEventTrigger();
					}
					// Milliseconds since the last launch event. For example, an event at 10000 and
					// a current time of 10400 give 400, which is under 1000 and leads to the
					// sleep; a gap of 1500 would skip it. When the event was sent just above, the
					// gap is close to zero.
					long intervalTime = ConnectDateUtil.getCurrTimeToTimeMillis() -
							ExecuteTrace.fusionStartEventLastTime;
					//自定义注册或fuse注册和accurate间隔小于1s
					if (intervalTime < 1_000L) {
						// Sleeps a flat second rather than only the remaining gap, so in the
						// example the precise request goes out roughly 1400 ms after the launch
						// event.
						Thread.sleep(1_000L);
					}
				} catch (Exception e) {
					// Any exception from the block is reported through callback.warn, posted to
					// the main looper. This includes the RuntimeException thrown by
					// fuseStartEventTrigger when no Application is stored, and an interrupted
					// sleep.
					new Handler(Looper.getMainLooper())
							.post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS,
							                          "thread interrupted error, " + e.getMessage()));
					// Returning here skips the handler call below, so on failure the caller gets
					// only the warn and no precise attribution request is made.
					return;
				}
			}
			// Reached when Fuse is off or when the launch check and any wait completed without an
			// exception.
			Objects.requireNonNull(serveAppUserHandle.get(getServeEnum()))
			       .attributionAccurate(attributionAccurateDto, callback);
		});
	}

	// Forwards only the callback; unlike the other reporting calls it is not wrapped in
	// RetainExecutor.
	@Async
	public static void reportRetain(Callback<Void> callback) {
		AsyncExecutor.executeAsync(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).reportRetain(callback));
	}

	// Shows the pattern used by every @Retain method below. The handler call sits inside
	// RetainExecutor.executeRetain, which itself runs inside the AsyncExecutor task. The DTO and
	// callback pass through untouched.
	@Async
	@Retain
	public static void reportEcpm(ReportEcpmDto reportEcpmDto,
	                              Callback<Void> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).reportEcpm(
				                           reportEcpmDto,
				                           callback
		                           )));
	}

	// The conversion event DTO is forwarded with no checks made here; the callback only signals
	// completion.
	@Async
	@Retain
	public static void reportConversionEvent(ReportConversionEventDto
			                                         reportConversionEventDto,
	                                         Callback<Void> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).reportConversionEvent(
				                           reportConversionEventDto,
				                           callback
		                           )));
	}

	// The event code string is forwarded as given; this method does not check it for null or empty
	// values.
	@Async
	@Retain
	public static void reportCustomizeEvent(String eventCode,
	                                        Callback<Void> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).reportCustomizeEvent(
				                           eventCode,
				                           callback
		                           )));
	}

	// The result arrives through the callback as an untyped key-value map.
	@Async
	@Retain
	public static void accountAttrInfo(Callback<Map<String, Object>> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).accountAttrInfo(callback)));
	}

	// attrJson is passed by reference; no copy is made before the task runs it.
	@Async
	@Retain
	public static void accountAttrReport(Map<String, Object> attrJson,
	                                     Callback<Void> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).accountAttrReport(
				                           attrJson,
				                           callback
		                           )));
	}

	// The productId string selects which product's payment tiers the handler is asked for; the
	// list comes back through the callback.
	@Async
	@Retain
	public static void accountPayGearPosition(String productId,
	                                          Callback<List<AccountPayGearPositionResponse>> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).accountPayGearPosition(
				                           productId,
				                           callback
		                           )));
	}

	// Order creation and the check below share no state in this class. The caller must pass, in
	// the check DTO, whatever identifies the order created here.
	@Async
	@Retain
	public static void accountPayOrderCreate(AccountPayOrderCreateDto accountPayOrderCreateDto,
	                                         Callback<AccountPayOrderCreateResponse> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).accountPayOrderCreate(
				                           accountPayOrderCreateDto,
				                           callback
		                           )));
	}

	// Checks an order through the handler; the outcome comes back as an
	// AccountPayOrderCheckResponse.
	@Async
	@Retain
	public static void accountPayOrderCheck(AccountPayOrderCheckDto accountPayOrderCheckDto,
	                                        Callback<AccountPayOrderCheckResponse> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).accountPayOrderCheck(
				                           accountPayOrderCheckDto,
				                           callback
		                           )));
	}

	// The reasoning DTO is forwarded like the others. Any slow handler work is delivered only
	// through the callback.
	@Async
	@Retain
	public static void llmConversationReasoning(LlmConversationReasoningDto llmDto,
	                                            Callback<LlmConversationReasoningResponse> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).llmConversationReasoning(
				                           llmDto,
				                           callback
		                           )));
	}

	// Binding WeChat hands back an AccountInfoResponse, whereas bindAlipay below only signals
	// completion through Callback<Void>.
	@Async
	@Retain
	public static void bindWeChat(AccountBindWeChatDto accountBindWeChatDto,
	                              Callback<AccountInfoResponse> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).bindWeChat(
				                           accountBindWeChatDto,
				                           callback
		                           )));
	}

	// Callback<Void> here carries success or failure only; no account data is returned.
	@Async
	@Retain
	public static void bindAlipay(AccountBindAliPayDto accountBindAliPayDto,
	                              Callback<Void> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).bindAlipay(
				                           accountBindAliPayDto,
				                           callback
		                           )));
	}

	// Takes no arguments besides the callback; the handler decides which account is queried.
	@Async
	@Retain
	public static void accountInfo(Callback<AccountInfoResponse> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).accountInfo(callback)));
	}

	// The productId is forwarded as given, and the handler answers with a list of asset entries.
	@Async
	@Retain
	public static void accountAssetsInfo(String productId,
	                                     Callback<List<AccountAssetsResponse>> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).accountAssetsInfo(
				                           productId,
				                           callback
		                           )));
	}

	// Same productId forwarding as accountAssetsInfo, but the handler answers with a list of
	// withdrawal entries.
	@Async
	@Retain
	public static void accountWithdraw(String productId,
	                                   Callback<List<AccountWithdrawResponse>> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).accountWithdraw(
				                           productId,
				                           callback
		                           )));
	}

	// The task product id is forwarded unchanged, and a list of task entries comes back.
	@Async
	@Retain
	public static void accountTaskInfo(String taskInfoProductId,
	                                   Callback<List<AccountTaskResponse>> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).accountTaskInfo(
				                           taskInfoProductId,
				                           callback
		                           )));
	}

	// The progress report and the reward call below are separate requests; this class imposes no
	// order between them.
	@Async
	@Retain
	public static void taskScheduleReport(ScheduleReportDto scheduleReportDto,
	                                      Callback<Void> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).taskScheduleReport(scheduleReportDto, callback)));
	}

	// The reward DTO is forwarded as given, and a list of reward responses comes back.
	@Async
	@Retain
	public static void taskScheduleReward(TaskScheduleRewardDto taskScheduleRewardDto,
	                                      Callback<List<TaskScheduleRewardResponse>> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).taskScheduleReward(taskScheduleRewardDto, callback)));
	}

	// resetId is forwarded unchanged; completion is signalled through Callback<Void>.
	@Async
	@Retain
	public static void accountAssetsReset(String resetId,
	                                      Callback<Void> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).accountAssetsReset(
				                           resetId,
				                           callback
		                           )));
	}

	// The withdrawal DTO goes to the handler unchanged; the callback only reports completion.
	@Async
	@Retain
	public static void accountAssetsWithdrawal(AccountAssetsWithdrawalDto withdrawalDto,
	                                           Callback<Void> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).accountAssetsWithdrawal(
				                           withdrawalDto,
				                           callback
		                           )));
	}

	// The log query object is forwarded as given, and matching log entries come back as a list.
	@Async
	@Retain
	public static void accountWithdrawalLog(AccountWithdrawalLog withdrawalLog,
	                                        Callback<List<AccountWithdrawalLogResponse>> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).accountWithdrawalLog(
				                           withdrawalLog,
				                           callback
		                           )));
	}

	// Takes only the callback; what gets cleared is decided entirely by the handler.
	@Async
	@Retain
	public static void accountAuthClean(Callback<Void> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).accountAuthClean(callback)));
	}

	// Logout also forwards only the callback and runs through the same async and retain wrappers.
	@Async
	@Retain
	public static void accountLogout(Callback<Void> callback) {
		AsyncExecutor.executeAsync(() -> RetainExecutor.executeRetain(() -> Objects.requireNonNull(serveAppUserHandle.get(getServeEnum())).accountLogout(callback)));
	}

	/**
	 * 触发Fuse的Start事件
	 */
	private static void fuseStartEventTrigger() {
		// Needs the Application stored by ConnectApplication.starter; without it the launch event
		// cannot be sent.
		Application application = LocalApplication.get();
		if (application == null) {
			throw new RuntimeException("invalid param application, not running ConnectApplication.starter()");
		}
		// Sends the launch event that enableFuse told the library not to send automatically.
		BDConvert.INSTANCE.sendLaunchEvent(application);
		// The timestamp is taken after sending, so attributionAccurate measures its one-second gap
		// from this point.
		ExecuteTrace.fusionStartEventLastTime = ConnectDateUtil.getCurrTimeToTimeMillis();
	}

}
