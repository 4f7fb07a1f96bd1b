/*
 * Client for a remote user and account service: each public method builds a request object from
 * the app id (getProductParam), package and device data, and the ids cached for the current user,
 * sends it with a GET through ConnectHttpUtil, and reports the result to a Callback by posting to
 * handler. Attribution comes first: rough or accurate attribution caches its response as
 * AttributionData and saves the returned mark id in SharedLocal. The report, attribute and bind
 * methods then read that cached attribution for the app user id and raise a WarningException when
 * it is missing. The account methods need AccountInfoData, which getAccountInfoData takes from the
 * cache or, on a miss, fetches and caches. Binding WeChat refreshes that cache, and auth clean and
 * logout clear it. Each outcome is posted to the callback once: WarningException becomes warn with
 * its own status, any other RuntimeException becomes error with SERVICE_ERROR_STATUS, and success
 * becomes ok.
 */
package com.evtelin.connect.service.impl.wz;

import com.google.gson.reflect.TypeToken;
import com.evtelin.connect.cache.LocalCache;
import com.evtelin.connect.cache.ReadData;
import com.evtelin.connect.cache.data.business.AccountInfoData;
import com.evtelin.connect.cache.data.business.AttributionData;
import com.evtelin.connect.core.Callback;
import com.evtelin.connect.core.Constant;
import com.evtelin.connect.db.SharedLocal;
import com.evtelin.connect.dto.AccountAssetsWithdrawalDto;
import com.evtelin.connect.dto.AccountBindAliPayDto;
import com.evtelin.connect.dto.AccountBindWeChatDto;
import com.evtelin.connect.dto.AccountWithdrawalLog;
import com.evtelin.connect.dto.AttributionDto;
import com.evtelin.connect.dto.AttributionRoughDto;
import com.evtelin.connect.dto.ReportConversionEventDto;
import com.evtelin.connect.dto.ReportEcpmDto;
import com.evtelin.connect.dto.ScheduleReportDto;
import com.evtelin.connect.dto.TaskScheduleRewardDto;
import com.evtelin.connect.dto.request.AccountAssetsRequestDto;
import com.evtelin.connect.dto.request.AccountAssetsResetRequestDto;
import com.evtelin.connect.dto.request.AccountAssetsWithdrawalRequestDto;
import com.evtelin.connect.dto.request.AccountAttrFindRequestDto;
import com.evtelin.connect.dto.request.AccountAttrReportRequestDto;
import com.evtelin.connect.dto.request.AccountAuthWeChatClearRequestDto;
import com.evtelin.connect.dto.request.AccountBindAliPayRequestDto;
import com.evtelin.connect.dto.request.AccountBindWeChatRequestDto;
import com.evtelin.connect.dto.request.AccountInfoRequestDto;
import com.evtelin.connect.dto.request.AccountLogoutRequestDto;
import com.evtelin.connect.dto.request.AccountWithdrawRequestDto;
import com.evtelin.connect.dto.request.AccountWithdrawalLogRequestDto;
import com.evtelin.connect.dto.request.AttributionAccurateRequestDto;
import com.evtelin.connect.dto.request.AttributionRoughRequestDto;
import com.evtelin.connect.dto.request.ProductTaskRequestDto;
import com.evtelin.connect.dto.request.ReportConversionRequestDto;
import com.evtelin.connect.dto.request.ReportCustomizeEventRequestDto;
import com.evtelin.connect.dto.request.ReportEcpmRequestDto;
import com.evtelin.connect.dto.request.ReportRetainRequestDto;
import com.evtelin.connect.dto.request.ScheduleReportRequestDto;
import com.evtelin.connect.dto.request.TaskScheduleRewardRequestDto;
import com.evtelin.connect.enums.BusinessTypeEnum;
import com.evtelin.connect.enums.ConnectApiEnum;
import com.evtelin.connect.exc.WarningException;
import com.evtelin.connect.register.AttributionAccurateBeforeRegister;
import com.evtelin.connect.service.ConnectAppUserService;
import com.evtelin.connect.util.CommonDeviceUtil;
import com.evtelin.connect.util.CommonPackageUtil;
import com.evtelin.connect.util.ConnectBeanUtil;
import com.evtelin.connect.util.ConnectHttpUtil;
import com.evtelin.connect.util.ConnectJsonUtil;
import com.evtelin.connect.util.ConnectLogUtil;
import com.evtelin.connect.vo.DeviceData;
import com.evtelin.connect.vo.PackageData;
import com.evtelin.connect.vo.response.AccountAssetsResponse;
import com.evtelin.connect.vo.response.AccountInfoResponse;
import com.evtelin.connect.vo.response.AccountTaskResponse;
import com.evtelin.connect.vo.response.AccountWithdrawResponse;
import com.evtelin.connect.vo.response.AccountWithdrawalLogResponse;
import com.evtelin.connect.vo.response.AttributionAccurateResponse;
import com.evtelin.connect.vo.response.AttributionRoughResponse;
import com.evtelin.connect.vo.response.TaskScheduleRewardResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Relies on ReadData for handler, getProductParam, getAttributionInfo and getAccountInfo, none of
 * which are declared here.
 */
public class WzConnectAppUserServiceImpl extends ReadData implements ConnectAppUserService {

	@Override
	public void attributionRough(Callback<AttributionRoughResponse> callback) {
		// Passing null means the request carries no oaid; every other field is filled the same way
		// as in the two-argument form.
		attributionRough(null, callback);
	}

	@Override
	public void attributionRough(AttributionRoughDto attrRoughDto, Callback<AttributionRoughResponse> callback) {
		// Declared before the try and assigned once inside it, so the success lambda can capture
		// it; both catch paths return before that lambda is built.
		AttributionRoughResponse response;
		try {
			PackageData packageData = CommonPackageUtil.getPackageData();
			AttributionRoughRequestDto dto = new AttributionRoughRequestDto();
			dto.setProductId(getProductParam().getAppId());
			dto.setAppVersion(packageData.getVersion());
			dto.setChannelCode(packageData.getChannel());
			// The oaid is optional here, so a null attrRoughDto just leaves that request field
			// unset instead of failing.
			if (attrRoughDto != null) {
				dto.setOaid(attrRoughDto.getOaid());
			}
			// Sends the mark id saved by an earlier attribution call, so repeated attribution on
			// one device carries the same mark.
			dto.setMarkId(SharedLocal.getStr("tracking.connect.mark_id"));
			response = ConnectHttpUtil.sendGetResponseObject(ConnectApiEnum.WZ_USER_ATTRIBUTION_ROUGH_API, dto, AttributionRoughResponse.class);
			//存入缓存
			LocalCache.setBean(AttributionData.class, ConnectBeanUtil.copy(response, AttributionData.class));
			// Runs only after the cache write succeeds; if the copy or setBean throws, the old
			// mark id stays and the error callback fires.
			SharedLocal.putStr("tracking.connect.mark_id", response.getMarkId());
		} catch (WarningException e) {
			// The callback is posted to handler rather than called directly, so it runs wherever
			// that handler dispatches and never inside this try block.
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			// Returning here keeps ok from also being posted after a warning.
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				// The exception's own status, if any, is dropped; every non-warning failure is
				// reported with SERVICE_ERROR_STATUS and its message.
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		// Reached only when no exception was thrown, so response is always assigned by this point.
		handler.post(() -> {
			callback.ok(response);
		});
	}

	@Override
	public void attributionAccurate(AttributionDto attrDto, Callback<AttributionAccurateResponse> callback) {
		AttributionAccurateResponse response;
		try {
			//注册拦截
			AttributionAccurateBeforeRegister.run();
			//组装
			AttributionAccurateRequestDto dto = new AttributionAccurateRequestDto();
			// attrDto is required; a null argument makes the next line throw NullPointerException,
			// which the RuntimeException branch reports as an error.
			dto.setProductId(getProductParam().getAppId());
			dto.setOaid(attrDto.getOaid());
			dto.setImei(attrDto.getImei());
			dto.setMac(attrDto.getMac());
			dto.setOpenId(attrDto.getOpenId());
			dto.setMarkId(SharedLocal.getStr("tracking.connect.mark_id"));
			// The way code is read from the static attributionWayEnum on the register class, after
			// its run() step has executed.
			dto.setWay(AttributionAccurateBeforeRegister.attributionWayEnum.getCode());
			//包信息
			PackageData packageData = CommonPackageUtil.getPackageData();
			dto.setAppVersion(packageData.getVersion());
			dto.setChannelCode(packageData.getChannel());
			//设备信息
			DeviceData deviceData = CommonDeviceUtil.getDeviceData();
			dto.setDeviceId(deviceData.getDeviceId());
			dto.setBrand(deviceData.getBrand());
			// The OS enum's numeric code is sent as text, so a code of 1 goes out as "1".
			dto.setOs(String.valueOf(deviceData.getOsEnum().getCode()));
			dto.setSysVersion(deviceData.getVersion());
			dto.setDeviceType(deviceData.getModel());
			dto.setOsVn(deviceData.getOsVn());
			dto.setOsUsb(deviceData.getOsUsb());
			dto.setOsDev(deviceData.getOsDev());
            dto.setIpv6(deviceData.getIpv6());
			// Unlike the rough call, this request also carries device identifiers and system
			// details gathered just above.
			response = ConnectHttpUtil.sendGetResponseObject(ConnectApiEnum.WZ_USER_ATTRIBUTION_API, dto, AttributionAccurateResponse.class);
            //存入缓存
			LocalCache.setBean(AttributionData.class, ConnectBeanUtil.copy(response, AttributionData.class));
            // As in attributionRough, the mark id the server returns is saved. The next attribution
            // call sends it as its mark id.
            SharedLocal.putStr("tracking.connect.mark_id", response.getMarkId());
        } catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			callback.ok(response);
		});
	}

	/**
	 * Reports a retention event for the attributed user; only the app id and app user id are sent.
	 */
	@Override
	public void reportRetain(Callback<Void> callback){
		try {
			AttributionData attributionInfo = getAttributionInfo();
			// Every attribution-dependent method starts with this guard, so calling it before
			// rough or accurate attribution yields a warn callback instead of a request.
			if (attributionInfo == null) {
				String err = "lack of attribution process";
				ConnectLogUtil.output(err);
				// The one-argument constructor sets no status here; warn receives whatever status
				// WarningException assigns by default.
				throw new WarningException(err);
			}

			ReportRetainRequestDto dto = new ReportRetainRequestDto();
			dto.setProductId(getProductParam().getAppId());
			dto.setAppUserId(attributionInfo.getAppUserId());

			//请求
			ConnectHttpUtil.sendGet(ConnectApiEnum.WZ_USER_REPORT_RETAIN_API, dto);
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			// The callback type is Void, so success carries null.
			callback.ok(null);
		});
	}

	@Override
	public void reportEcpm(ReportEcpmDto ecpmDto, Callback<Void> callback) {
		try {
			AttributionData attributionInfo = getAttributionInfo();
			if (attributionInfo == null) {
				String err = "lack of attribution process";
				ConnectLogUtil.output(err);
				throw new WarningException(err);
			}
			// The caller's fields are copied first and productId and appUserId are set afterwards,
			// so those two always come from configuration and cache, not from ecpmDto.
			ReportEcpmRequestDto dto = ConnectBeanUtil.copy(ecpmDto, ReportEcpmRequestDto.class);
			dto.setProductId(getProductParam().getAppId());
			dto.setAppUserId(attributionInfo.getAppUserId());

			//请求
			ConnectHttpUtil.sendGet(ConnectApiEnum.WZ_USER_REPORT_ECPM_API, dto);
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			callback.ok(null);
		});
	}

	@Override
	public void reportConversionEvent(ReportConversionEventDto conversionEventDto, Callback<Void> callback) {
		try {
			AttributionData attributionInfo = getAttributionInfo();
			if (attributionInfo == null) {
				String err = "lack of attribution process";
				ConnectLogUtil.output(err);
				throw new WarningException(err);
			}
			// Checked before getCode is called below; without it a missing behavior type would
			// surface as a NullPointerException error instead of a readable warning.
			if (conversionEventDto.getBehaviorType() == null) {
				String err = "parameter behaviorType cannot be empty";
				ConnectLogUtil.output(err);
				throw new WarningException(err);
			}
			ReportConversionRequestDto dto = new ReportConversionRequestDto();
			dto.setProductId(getProductParam().getAppId());
			dto.setAppUserId(attributionInfo.getAppUserId());
			dto.setBehaviorType(conversionEventDto.getBehaviorType().getCode());
			// Payment amount and reading duration are passed as given, null or not.
			dto.setPaymentAmount(conversionEventDto.getPaymentAmount());
			dto.setReadingDuration(conversionEventDto.getReadingDuration());

			//请求
			ConnectHttpUtil.sendGet(ConnectApiEnum.WZ_USER_REPORT_EVENT_API, dto);
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			callback.ok(null);
		});
	}

	/**
	 * behaviorName is not validated; whatever the caller passes, including null, is sent as the
	 * behavior name.
	 */
	@Override
	public void reportCustomizeEvent(String behaviorName, Callback<Void> callback) {
		try {
			AttributionData attributionInfo = getAttributionInfo();
			if (attributionInfo == null) {
				String err = "lack of attribution process";
				ConnectLogUtil.output(err);
				throw new WarningException(err);
			}
			ReportCustomizeEventRequestDto dto = new ReportCustomizeEventRequestDto();
			dto.setProductId(getProductParam().getAppId());
			dto.setAppUserId(attributionInfo.getAppUserId());
			dto.setBehaviorName(behaviorName);
			//请求
			ConnectHttpUtil.sendGet(ConnectApiEnum.AD_USER_REPORT_CUSTOMIZE_EVENT_API, dto);
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			callback.ok(null);
		});
	}

	/**
	 * Fetches the user's stored attributes as a generic map; it needs both cached attribution and
	 * account info.
	 */
	@Override
	public void accountAttrInfo(Callback<Map<String, Object>> callback) {
		Map<String, Object> response;
		try {
			AttributionData attributionInfo = getAttributionInfo();
			if (attributionInfo == null) {
				String err = "lack of attribution process";
				ConnectLogUtil.output(err);
				throw new WarningException(err);
			}

			//请求
			AccountAttrFindRequestDto dto = new AccountAttrFindRequestDto();
			dto.setProductId(getProductParam().getAppId());
			dto.setAppUserId(attributionInfo.getAppUserId());
			// getAccountInfoData may itself issue an account-info request when nothing is cached,
			// so this call can make two requests.
			dto.setAccountWzId(getAccountInfoData().getAccountWzId());
			String jsonStr = ConnectHttpUtil.sendGetResponseString(ConnectApiEnum.WZ_USER_ATTR_GET, dto);
            // The raw response text is parsed to a map, so the callback gets untyped values.
            response = ConnectJsonUtil.toMap(jsonStr);

		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			callback.ok(response);
		});
	}

	@Override
	public void accountAttrReport(Map<String, Object> attrMap, Callback<Void> callback) {
		try {
			AttributionData attributionInfo = getAttributionInfo();
			if (attributionInfo == null) {
				String err = "lack of attribution process";
				ConnectLogUtil.output(err);
				throw new WarningException(err);
			}

			//请求
			AccountAttrReportRequestDto dto = new AccountAttrReportRequestDto();
			dto.setProductId(getProductParam().getAppId());
			dto.setAppUserId(attributionInfo.getAppUserId());
			dto.setAccountWzId(getAccountInfoData().getAccountWzId());
			// A null map is sent as an empty JSON object rather than omitted.
			dto.setContent(attrMap == null ? "{}" : ConnectJsonUtil.toJson(attrMap));
			// The limit applies to the URL-encoded UTF-8 length, not the raw JSON: {"a":1} is 7
			// characters but encodes to %7B%22a%22%3A1%7D, 17 characters, and each CJK character
			// grows to 9, so about 227 of them exceed 2048.
			if (dto.getContent() != null
					&& URLEncoder.encode(dto.getContent(), StandardCharsets.UTF_8.toString()).length() > 2048) {
				// Uses the two-argument constructor so the warning carries CLIENT_ERROR_STATUS.
				throw new WarningException(Constant.CLIENT_ERROR_STATUS, "user attribute exceeds length limit");
			}
			ConnectHttpUtil.sendGet(ConnectApiEnum.WZ_USER_ATTR_REPORT, dto);

		} catch (UnsupportedEncodingException e) {
			handler.post(() -> {
				callback.warn(Constant.CLIENT_ERROR_STATUS, "user attribute analysis exceptions");
			});
			return;
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			callback.ok(null);
		});
	}

	@Override
	public void bindWeChat(AccountBindWeChatDto bindWeChatDto, Callback<AccountInfoResponse> callback) {
		AccountInfoResponse response;
		try {
			AttributionData attributionInfo = getAttributionInfo();
			if (attributionInfo == null) {
				String err = "lack of attribution process";
				ConnectLogUtil.output(err);
				throw new WarningException(err);
			}
			// As with the ECPM report, the app user id and product id are set after the copy and
			// override any values in bindWeChatDto.
			AccountBindWeChatRequestDto dto = ConnectBeanUtil.copy(bindWeChatDto, AccountBindWeChatRequestDto.class);
			dto.setAppUserId(attributionInfo.getAppUserId());
			dto.setProductId(getProductParam().getAppId());

			// The returned account replaces the cached AccountInfoData, so later account methods
			// use the bound account without a fresh account-info request.
			response = ConnectHttpUtil.sendGetResponseObject(ConnectApiEnum.WZ_USER_BIND_WE_CHAT, dto, AccountInfoResponse.class);
            //存入缓存
			LocalCache.setBean(AccountInfoData.class, ConnectBeanUtil.copy(response, AccountInfoData.class));
        } catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			callback.ok(response);
		});
	}

	@Override
	public void bindAlipay(AccountBindAliPayDto aliPayDto, Callback<Void> callback) {
		try {
			AttributionData attributionInfo = getAttributionInfo();
			if (attributionInfo == null) {
				String err = "lack of attribution process";
				ConnectLogUtil.output(err);
				throw new WarningException(err);
			}
			// Unlike bindWeChat, the response is not read and the cached account info is left
			// unchanged.
			AccountBindAliPayRequestDto dto = ConnectBeanUtil.copy(aliPayDto, AccountBindAliPayRequestDto.class);
			dto.setAppUserId(attributionInfo.getAppUserId());
			dto.setProductId(getProductParam().getAppId());
			//请求
			ConnectHttpUtil.sendGet(ConnectApiEnum.WZ_USER_BIND_ALI_PAY, dto);
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			callback.ok(null);
		});
	}

	@Override
	public void accountInfo(Callback<AccountInfoResponse> callback) {
		AccountInfoData response;
		try {
			// Served from cache when present; otherwise this triggers one account-info request,
			// which also fills the cache.
			response = getAccountInfoData();
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			// The copy into the response type happens inside the posted task, after the try block
			// has finished.
			callback.ok(ConnectBeanUtil.copy(response, AccountInfoResponse.class));
		});
	}

	@Override
	public void accountAssetsInfo(String assetCode, Callback<List<AccountAssetsResponse>> callback) {
		List<AccountAssetsResponse> list;
		try {
			AccountInfoData accountInfo = getAccountInfoData();
			AccountAssetsRequestDto dto = new AccountAssetsRequestDto();
			dto.setProductId(getProductParam().getAppId());
			dto.setAppUserId(accountInfo.getAppUserId());
			dto.setAccountWzId(accountInfo.getAccountWzId());
			// The list comes back as a plain Object; the next line serializes it to JSON and
			// parses it back with a TypeToken to get a typed list.
			Object sendObject = ConnectHttpUtil.sendGetResponseList(ConnectApiEnum.WZ_USER_ASSETS_API, dto, AccountAssetsResponse.class);
			List<AccountAssetsResponse> result = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(sendObject), new TypeToken<List<AccountAssetsResponse>>() {
			}.getType());
			// A null or blank code returns every asset. Any other code is compared exactly,
			// without trimming, so " gold " matches only an asset whose code has those spaces.
			if (assetCode != null && !assetCode.trim().isEmpty()) {
				List<AccountAssetsResponse> filteredList = new ArrayList<>();
				for (AccountAssetsResponse item : result) {
					if (assetCode.equals(item.getAssetCode())) {
						filteredList.add(item);
					}
				}
				result = filteredList;
			}
			list = result;
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			// A null list is turned into an empty list, so callers never receive null on success.
			callback.ok(list == null ? new ArrayList<>() : list);
		});
	}

	@Override
	public void accountWithdraw(String withdrawCode, Callback<List<AccountWithdrawResponse>> callback) {
		List<AccountWithdrawResponse> list;
		try {
			AccountInfoData accountInfo = getAccountInfoData();
			AccountWithdrawRequestDto dto = new AccountWithdrawRequestDto();
			dto.setProductId(getProductParam().getAppId());
			dto.setAppUserId(accountInfo.getAppUserId());
			dto.setAccountWzId(accountInfo.getAccountWzId());
			// withdrawCode is passed through unchecked; a null value leaves the filter field
			// unset.
			dto.setWithdrawCode(withdrawCode);
			Object sendObject = ConnectHttpUtil.sendGetResponseList(ConnectApiEnum.WZ_USER_WITHDRAW_API, dto, AccountWithdrawResponse.class);
			list = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(sendObject), new TypeToken<List<AccountWithdrawResponse>>() {
			}.getType());
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			callback.ok(list == null ? new ArrayList<>() : list);
		});
	}

	@Override
	public void accountTaskInfo(String itemCode, Callback<List<AccountTaskResponse>> callback) {
		// Created before the request so that a null server list still yields an empty, non-null
		// result.
		List<AccountTaskResponse> resultList = new ArrayList<>();
		try {
			AccountInfoData accountInfo = getAccountInfoData();
			ProductTaskRequestDto dto = new ProductTaskRequestDto();
			dto.setProductId(getProductParam().getAppId());
			dto.setAppUserId(accountInfo.getAppUserId());
			dto.setAccountWzId(getAccountInfo().getAccountWzId());
			dto.setItemCode(itemCode);
			String responseString = ConnectHttpUtil.sendGetResponseString(ConnectApiEnum.WZ_USER_TASK_INFO_API, dto);
			// Parsed as generic maps because the task pools are later trimmed by key rather than
			// mapped to a fixed type.
			List<Map<String, Object>> list = ConnectJsonUtil.toListMap(responseString);
			if (list != null) {
				for (Map<String, Object> map : list) {
					ConnectJsonUtil.numberHandle(map);
					// task pools without the custom property titles and asset grants
					List<Map<String, Object>> taskPools = new ArrayList<>();
					// The pools are serialized and parsed again so each entry becomes its own map,
					// whose keys can be removed below.
					String taskPoolsJson = map.get("taskPools") == null ? null : ConnectJsonUtil.toJson(map.get("taskPools"));
					if (taskPoolsJson != null) {
						taskPools = ConnectJsonUtil.toListMap(taskPoolsJson);
						for (Map<String, Object> taskPoolsMap : taskPools) {
							// customPropertyTitles and assetGrants are stripped from every pool
							// before it reaches the caller.
							taskPoolsMap.remove("customPropertyTitles");
							taskPoolsMap.remove("assetGrants");
							ConnectJsonUtil.numberHandle(taskPoolsMap);
						}
					}
					List<AccountTaskResponse.ScheduleVo> schedules = new ArrayList<>();
					String schedulesJson = map.get("schedules") == null ? null : ConnectJsonUtil.toJson(map.get("schedules"));
					// Schedules are parsed only when present, non-blank and not an empty JSON
					// array; otherwise the item keeps an empty list.
					if (schedulesJson != null && !schedulesJson.trim().isEmpty() && !schedulesJson.equals("[]")) {
						List<AccountTaskResponse.ScheduleVo> scheduleVoList = ConnectJsonUtil.toList(schedulesJson, AccountTaskResponse.ScheduleVo.class);
						String scheduleVoJson = ConnectJsonUtil.toJson(scheduleVoList);
						// The list is parsed into ScheduleVo, serialized again and re-read with a
						// TypeToken so the stored list has the declared element type.
						schedules = ConnectJsonUtil.gson.fromJson(scheduleVoJson, new TypeToken<List<AccountTaskResponse.ScheduleVo>>() {
						}.getType());
					}
					AccountTaskResponse item = new AccountTaskResponse();
					// The null check matters because String.valueOf on a null object returns the
					// text "null"; a missing itemCode stays null instead.
					item.setItemCode(map.get("itemCode") == null ? null : String.valueOf(map.get("itemCode")));
					item.setName(map.get("name") == null ? null : String.valueOf(map.get("name")));
					item.setTitle(map.get("title") == null ? null : String.valueOf(map.get("title")));
					item.setTaskPools(taskPools);
					item.setSchedules(schedules);
					resultList.add(item);
				}
			}
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			callback.ok(resultList);
		});
	}

	@Override
	public void taskScheduleReport(ScheduleReportDto scheduleReportDto, Callback<Void> callback) {
		try {
			AccountInfoData accountInfo = getAccountInfoData();
			ScheduleReportRequestDto dto = new ScheduleReportRequestDto();
			dto.setProductId(getProductParam().getAppId());
			dto.setAppUserId(accountInfo.getAppUserId());
			dto.setAccountWzId(accountInfo.getAccountWzId());
			dto.setItemCode(scheduleReportDto.getItemCode());
			dto.setDataId(scheduleReportDto.getDataId());
			// A missing business type defaults to COMPLETED, and its code is sent as text.
			dto.setBusinessType(String.valueOf((scheduleReportDto.getBusinessType() == null ? BusinessTypeEnum.COMPLETED : scheduleReportDto.getBusinessType()).getCode()));
			dto.setEcpm(scheduleReportDto.getEcpm());
			ConnectHttpUtil.sendGet(ConnectApiEnum.WZ_USER_TASK_REPORT_API, dto);
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			callback.ok(null);
		});
	}

	//权益接口申请
	@Override
	public void taskScheduleReward(TaskScheduleRewardDto taskScheduleRewardDto, Callback<List<TaskScheduleRewardResponse>> callback) {
		// Requests reward grants for a task pool and returns the grant list from the server.
		List<TaskScheduleRewardResponse> response;
		try {
			AccountInfoData accountInfo = getAccountInfoData();
			TaskScheduleRewardRequestDto dto = new TaskScheduleRewardRequestDto();
			dto.setProductId(getProductParam().getAppId());
			dto.setAppUserId(accountInfo.getAppUserId());
			dto.setAccountWzId(accountInfo.getAccountWzId());
			dto.setItemCode(taskScheduleRewardDto.getItemCode());
			// If getTaskPoolIn returns a null object, String.valueOf sends the text "null" rather
			// than leaving the field unset.
			dto.setTaskPoolIn(String.valueOf(taskScheduleRewardDto.getTaskPoolIn()));
			dto.setEcpm(taskScheduleRewardDto.getEcpm());
			// The expected rewards are sent as one JSON string in a single request field.
			dto.setExpectReward(ConnectJsonUtil.toJson(taskScheduleRewardDto.getExpectRewards()));
			Object sendObject = ConnectHttpUtil.sendGetResponseList(ConnectApiEnum.WZ_USER_SCHEDULE_REWARD_GIFT_GIVING_API, dto, TaskScheduleRewardResponse.class);
			response = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(sendObject), new TypeToken<List<TaskScheduleRewardResponse>>() {
			}.getType());
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			// Unlike the other list methods, no empty-list substitution is made before ok is
			// called.
			callback.ok(response);
		});
	}

	@Override
	public void accountAssetsReset(String assetCode, Callback<Void> callback) {
		try {
			AccountInfoData accountInfo = getAccountInfoData();
			AccountAssetsResetRequestDto dto = new AccountAssetsResetRequestDto();
			dto.setProductId(getProductParam().getAppId());
			dto.setAppUserId(accountInfo.getAppUserId());
			dto.setAccountWzId(accountInfo.getAccountWzId());
			// A null assetCode is sent as is.
			dto.setAssetCode(assetCode);
			ConnectHttpUtil.sendGet(ConnectApiEnum.WZ_USER_ASSETS_RESET, dto);
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			callback.ok(null);
		});
	}

	@Override
	public void accountAssetsWithdrawal(AccountAssetsWithdrawalDto accountAssetsWithdrawalDto, Callback<Void> callback) {
		try {
			AccountInfoData accountInfo = getAccountInfoData();
			AccountAssetsWithdrawalRequestDto dto = new AccountAssetsWithdrawalRequestDto();
			dto.setProductId(getProductParam().getAppId());
			dto.setAppUserId(accountInfo.getAppUserId());
			dto.setAccountWzId(accountInfo.getAccountWzId());
			// getMode must be non-null; otherwise getCode throws and the RuntimeException branch
			// reports an error.
			dto.setMode(String.valueOf(accountAssetsWithdrawalDto.getMode().getCode()));
			dto.setWithdrawCode(accountAssetsWithdrawalDto.getWithdrawCode());
			dto.setAmount(accountAssetsWithdrawalDto.getAmount());
			ConnectHttpUtil.sendGet(ConnectApiEnum.WZ_USER_WITHDRAWAL_API, dto);
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			callback.ok(null);
		});
	}

	@Override
	public void accountWithdrawalLog(AccountWithdrawalLog log, Callback<List<AccountWithdrawalLogResponse>> callback) {
		List<AccountWithdrawalLogResponse> list;
		try {
			AccountInfoData accountInfo = getAccountInfoData();
			AccountWithdrawalLogRequestDto dto = new AccountWithdrawalLogRequestDto();
			dto.setProductId(getProductParam().getAppId());
			dto.setAppUserId(accountInfo.getAppUserId());
			dto.setAccountWzId(accountInfo.getAccountWzId());
			// Each filter is sent only when non-null and non-empty, serialized to JSON; an empty
			// filter leaves the field unset instead of sending an empty array.
			if (log.getWithdrawalCode() != null && !log.getWithdrawalCode().isEmpty()) {
				dto.setWithdrawalCode(ConnectJsonUtil.toJson(log.getWithdrawalCode()));
			}
			if (log.getWithdrawalState() != null && !log.getWithdrawalState().isEmpty()) {
				dto.setWithdrawalState(ConnectJsonUtil.toJson(log.getWithdrawalState()));
			}
			Object sendObject = ConnectHttpUtil.sendGetResponseList(ConnectApiEnum.WZ_USER_WITHDRAW_LOG_API, dto, AccountWithdrawalLogResponse.class);
			list = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(sendObject), new TypeToken<List<AccountWithdrawalLogResponse>>() {
			}.getType());
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			callback.ok(list == null ? new ArrayList<>() : list);
		});
	}

	@Override
	public void accountAuthClean(Callback<Void> callback) {
		try {
			AccountInfoData accountInfo = getAccountInfoData();
			AccountAuthWeChatClearRequestDto dto = new AccountAuthWeChatClearRequestDto();
			dto.setProductId(getProductParam().getAppId());
			dto.setAppUserId(accountInfo.getAppUserId());
			dto.setAccountWzId(accountInfo.getAccountWzId());
			ConnectHttpUtil.sendGet(ConnectApiEnum.WZ_USER_AUTH_CLEAN, dto);
			// The cache is cleared only after the request succeeds; if sendGet throws, the old
			// account info stays cached. The next account call then fetches fresh data.
			LocalCache.clearBean(AccountInfoData.class);
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			callback.ok(null);
		});
	}

	@Override
	public void accountLogout(Callback<Void> callback) {
		try {
			AccountInfoData accountInfo = getAccountInfoData();
			AccountLogoutRequestDto dto = new AccountLogoutRequestDto();
			dto.setProductId(getProductParam().getAppId());
			dto.setAppUserId(accountInfo.getAppUserId());
			dto.setAccountWzId(accountInfo.getAccountWzId());
			ConnectHttpUtil.sendGet(ConnectApiEnum.WZ_USER_LOGOUT, dto);
			// As in accountAuthClean, clearing follows a successful request, so the next account
			// call fetches account info again.
			LocalCache.clearBean(AccountInfoData.class);
		} catch (WarningException e) {
			handler.post(() -> {
				callback.warn(e.getStatus(), e.getMessage());
			});
			return;
		} catch (RuntimeException e) {
			handler.post(() -> {
				callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage());
			});
			return;
		}
		handler.post(() -> {
			callback.ok(null);
		});
	}

	/**
	 * Cache first, network second: a cache hit makes no request, and a miss fetches and caches
	 * through the method below.
	 */
	private AccountInfoData getAccountInfoData() {
		AccountInfoData data = getAccountInfo();
		return data == null ? getAccountInfoDataAndUpdateCache() : data;
	}

	/**
	 * Any WarningException or request failure raised here propagates to the calling method's catch
	 * blocks, which turn it into a warn or error callback.
	 */
	private AccountInfoData getAccountInfoDataAndUpdateCache() {
		AttributionData attributionInfo = getAttributionInfo();
		if (attributionInfo == null) {
			String err = "lack of attribution process";
			ConnectLogUtil.output(err);
			throw new WarningException(err);
		}

		AccountInfoRequestDto dto = new AccountInfoRequestDto();
		dto.setAppUserId(attributionInfo.getAppUserId());
		dto.setProductId(getProductParam().getAppId());

		// Only the app user id and product id are needed to look up the account.
		AccountInfoResponse response = ConnectHttpUtil.sendGetResponseObject(ConnectApiEnum.WZ_USER_INFO_API, dto, AccountInfoResponse.class);

		AccountInfoData data = ConnectBeanUtil.copy(response, AccountInfoData.class);
		// Cached before returning, so later account methods reuse this data until logout or auth
		// clean clears it.
		LocalCache.setBean(AccountInfoData.class, data);
		return data;
	}

}
