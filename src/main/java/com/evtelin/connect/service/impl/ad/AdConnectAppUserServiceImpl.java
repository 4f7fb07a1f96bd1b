/*
 * Turns app calls into GET requests against the connect API and reports each outcome through a
 * callback. Each public method builds a request from the product app id, cached attribution data
 * and, for account calls, cached account data, sends it with ConnectHttpUtil, and posts one of
 * callback.ok, warn or error through the inherited handler. The two attribution methods come
 * first: they cache AttributionData in LocalCache and persist a mark id in SharedLocal. Most later
 * methods need that attribution and answer with a warning when it is missing. Account data is read
 * from the cache or fetched once and cached; binding replaces it, and auth clean-up and logout
 * clear it.
 */
package com.evtelin.connect.service.impl.ad;

import com.google.gson.reflect.TypeToken;
import com.evtelin.connect.cache.LocalCache;
import com.evtelin.connect.cache.ReadData;
import com.evtelin.connect.cache.data.business.AccountInfoData;
import com.evtelin.connect.cache.data.business.AttributionData;
import com.evtelin.connect.core.Callback;
import com.evtelin.connect.core.Constant;
import com.evtelin.connect.db.SharedLocal;
import com.evtelin.connect.dto.AccountBindWeChatDto;
import com.evtelin.connect.dto.AccountPayOrderCheckDto;
import com.evtelin.connect.dto.AccountPayOrderCreateDto;
import com.evtelin.connect.dto.AttributionDto;
import com.evtelin.connect.dto.AttributionRoughDto;
import com.evtelin.connect.dto.LlmConversationReasoningDto;
import com.evtelin.connect.dto.ReportConversionEventDto;
import com.evtelin.connect.dto.ReportEcpmDto;
import com.evtelin.connect.dto.request.AccountAttrFindRequestDto;
import com.evtelin.connect.dto.request.AccountAttrReportRequestDto;
import com.evtelin.connect.dto.request.AccountAuthWeChatClearRequestDto;
import com.evtelin.connect.dto.request.AccountBindWeChatRequestDto;
import com.evtelin.connect.dto.request.AccountInfoRequestDto;
import com.evtelin.connect.dto.request.AccountLogoutRequestDto;
import com.evtelin.connect.dto.request.AccountPayGearPositionRequestDto;
import com.evtelin.connect.dto.request.AccountPayOrderCheckDtoRequestDto;
import com.evtelin.connect.dto.request.AccountPayOrderCreatRequestDto;
import com.evtelin.connect.dto.request.AttributionAccurateRequestDto;
import com.evtelin.connect.dto.request.AttributionRoughRequestDto;
import com.evtelin.connect.dto.request.LlmConversationReasoningRequestDto;
import com.evtelin.connect.dto.request.ReportConversionRequestDto;
import com.evtelin.connect.dto.request.ReportCustomizeEventRequestDto;
import com.evtelin.connect.dto.request.ReportEcpmRequestDto;
import com.evtelin.connect.dto.request.ReportRetainRequestDto;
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
import com.evtelin.connect.vo.response.AccountInfoResponse;
import com.evtelin.connect.vo.response.AccountPayGearPositionResponse;
import com.evtelin.connect.vo.response.AccountPayOrderCheckResponse;
import com.evtelin.connect.vo.response.AccountPayOrderCreateResponse;
import com.evtelin.connect.vo.response.AttributionAccurateResponse;
import com.evtelin.connect.vo.response.AttributionRoughResponse;
import com.evtelin.connect.vo.response.LlmConversationReasoningResponse;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields of its own. getProductParam, getAttributionInfo, getAccountInfo and handler
 * are inherited, and LocalCache and SharedLocal are used only through static calls, so every
 * instance reads and writes the same stored attribution, account and mark id data.
 */
public class AdConnectAppUserServiceImpl extends ReadData implements ConnectAppUserService {

    @Override
    public void attributionRough(Callback<AttributionRoughResponse> callback) {
        // A null dto only skips the oaid; the rest of the rough request is still filled from
        // package data and the stored mark id.
        this.attributionRough(null, callback);
    }

    @Override
    public void attributionRough(AttributionRoughDto attributionRoughDto, Callback<AttributionRoughResponse> callback) {
        // Declared before the try and assigned once inside it. Because every catch clause returns,
        // the compiler treats it as definitely assigned at the final post, which lets the success
        // lambda capture it.
        AttributionRoughResponse attributionRoughResponse;
        try {
            // 包信息
            PackageData packageData = CommonPackageUtil.getPackageData();
            // 粗归因请求dto
            AttributionRoughRequestDto attrRoughRequest = new AttributionRoughRequestDto();
            // The product id comes from the inherited product parameters. The same step opens
            // every request built in this class.
            attrRoughRequest.setProductId(this.getProductParam().getAppId());
            attrRoughRequest.setAppVersion(packageData.getVersion());
            attrRoughRequest.setChannelCode(packageData.getChannel());
            // The oaid is the only value taken from the caller here. Without it the server gets
            // the package version, channel and mark id only.
            if (attributionRoughDto!=null) {
                attrRoughRequest.setOaid(attributionRoughDto.getOaid());
            }
            // 读取本地保存的标记id
            attrRoughRequest.setMarkId(SharedLocal.getStr("tracking.connect.mark_id"));

            // If this request throws, neither the attribution cache nor the stored mark id
            // changes, because the two writes below never run.
            attributionRoughResponse = ConnectHttpUtil.sendGetResponseObject(ConnectApiEnum.AD_USER_ATTRIBUTION_ROUGH_API, attrRoughRequest, AttributionRoughResponse.class);
            // Cached under AttributionData, the type getAttributionInfo returns and the report and
            // account methods below require. Running either attribution method again overwrites
            // this entry.
            LocalCache.setBean(AttributionData.class, ConnectBeanUtil.copy(attributionRoughResponse, AttributionData.class));
            // 设置新的标记id
            SharedLocal.putStr("tracking.connect.mark_id", attributionRoughResponse.getMarkId());
        } catch (WarningException e) {
            // Caught ahead of the general RuntimeException clause so that expected conditions
            // reach callback.warn with the status carried by the exception, not the fixed service
            // error status.
            handler.post(() -> callback.warn(e.getStatus(), e.getMessage()));
            return;
        } catch (RuntimeException e) {
            // Any other runtime failure, such as a NullPointerException from reading the mark id
            // of a null response, is reported with Constant.SERVICE_ERROR_STATUS and the exception
            // message.
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage()));
            return;
        }
        // Reached only when the request and both storage writes finished without throwing.
        handler.post(() -> callback.ok(attributionRoughResponse));
    }

    @Override
    public void attributionAccurate(AttributionDto attributionDto, Callback<AttributionAccurateResponse> callback) {
        AttributionAccurateResponse attributionAccurateResponse;
        try {
            // 归因之前数据注册
            AttributionAccurateBeforeRegister.run();
            // 精确归因请求dto
            AttributionAccurateRequestDto attrAccurateRequest = new AttributionAccurateRequestDto();
            // AttributionAccurateBeforeRegister.run() is called before any field is set, so the
            // attributionWayEnum read later for setWay is read after it has run. If run() throws,
            // no request is sent and the error path is taken.
            attrAccurateRequest.setProductId(this.getProductParam().getAppId());
            // attributionDto must not be null. Its getters are called directly, so a null dto
            // raises a NullPointerException that reaches callback.error.
            attrAccurateRequest.setOaid(attributionDto.getOaid());
            attrAccurateRequest.setImei(attributionDto.getImei());
            attrAccurateRequest.setMac(attributionDto.getMac());
            attrAccurateRequest.setOpenId(attributionDto.getOpenId());
            // 读取本地保存的标记id
            attrAccurateRequest.setMarkId(SharedLocal.getStr("tracking.connect.mark_id"));
            // 归因方式从前置条件注册中获取
            attrAccurateRequest.setWay(AttributionAccurateBeforeRegister.attributionWayEnum.getCode());
            // 包信息
            PackageData packageData = CommonPackageUtil.getPackageData();
            attrAccurateRequest.setAppVersion(packageData.getVersion());
            attrAccurateRequest.setChannelCode(packageData.getChannel());
            // 设备信息
            DeviceData deviceData = CommonDeviceUtil.getDeviceData();
            attrAccurateRequest.setDeviceId(deviceData.getDeviceId());
            attrAccurateRequest.setBrand(deviceData.getBrand());
            // The OS is sent as the numeric code of the device OS enum, turned into text; a code
            // of 1 is sent as "1".
            attrAccurateRequest.setOs(String.valueOf(deviceData.getOsEnum().getCode()));
            attrAccurateRequest.setSysVersion(deviceData.getVersion());
            attrAccurateRequest.setDeviceType(deviceData.getModel());
            attrAccurateRequest.setOsVn(deviceData.getOsVn());
            attrAccurateRequest.setOsUsb(deviceData.getOsUsb());
            attrAccurateRequest.setOsDev(deviceData.getOsDev());
            // Device fields are copied one to one from CommonDeviceUtil, so the request carries
            // both package and device details along with the caller's identifiers.
            attrAccurateRequest.setIpv6(deviceData.getIpv6());

            attributionAccurateResponse = ConnectHttpUtil.sendGetResponseObject(ConnectApiEnum.AD_USER_ATTRIBUTION_API, attrAccurateRequest, AttributionAccurateResponse.class);
            // This replaces any result stored by attributionRough, so later reports use the app
            // user id from the accurate attribution.
            LocalCache.setBean(AttributionData.class, ConnectBeanUtil.copy(attributionAccurateResponse, AttributionData.class));
            // 设置新的标记id
            SharedLocal.putStr("tracking.connect.mark_id", attributionAccurateResponse.getMarkId());
        } catch (WarningException e) {
            handler.post(() -> callback.warn(e.getStatus(), e.getMessage()));
            return;
        } catch (RuntimeException e) {
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage()));
            return;
        }
        // The callback receives the server response object itself, not the AttributionData copy
        // that was cached.
        handler.post(() -> callback.ok(attributionAccurateResponse));
    }

    @Override
    public void reportRetain(Callback<Void> callback) {
        try {
            AttributionData attributionData = this.getAttributionInfo();
            // Without cached attribution there is no app user id to send. The condition is logged
            // and turned into a warning before any request is built. The same guard opens each
            // report and account method below.
            if (attributionData == null) {
                ConnectLogUtil.output("lack of attribution process");
                throw new WarningException("lack of attribution process");
            }

            ReportRetainRequestDto reportRetainRequestDto = new ReportRetainRequestDto();
            reportRetainRequestDto.setProductId(this.getProductParam().getAppId());
            reportRetainRequestDto.setAppUserId(attributionData.getAppUserId());

            // Only product id and app user id are sent. The response body is ignored, so success
            // means sendGet returned without throwing.
            ConnectHttpUtil.sendGet(ConnectApiEnum.AD_USER_REPORT_RETAIN_API, reportRetainRequestDto);
        } catch (WarningException e) {
            handler.post(() -> callback.warn(e.getStatus(), e.getMessage()));
            return;
        } catch (RuntimeException e) {
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage()));
            return;
        }
        // The callback type is Void, so success is signalled with null.
        handler.post(() -> callback.ok(null));
    }

    @Override
    public void reportEcpm(ReportEcpmDto reportEcpmDto, Callback<Void> callback) {
        try {
            AttributionData attributionData = this.getAttributionInfo();
            if (attributionData == null) {
                ConnectLogUtil.output("lack of attribution process");
                throw new WarningException("lack of attribution process");
            }

            // The caller's fields are copied first, and product id and app user id are set
            // afterwards. Any same-named values from the copy are overwritten, so these two always
            // come from this service.
            ReportEcpmRequestDto reportEcpmRequestDto = ConnectBeanUtil.copy(reportEcpmDto, ReportEcpmRequestDto.class);
            reportEcpmRequestDto.setProductId(this.getProductParam().getAppId());
            reportEcpmRequestDto.setAppUserId(attributionData.getAppUserId());

            ConnectHttpUtil.sendGet(ConnectApiEnum.AD_USER_REPORT_ECPM_API, reportEcpmRequestDto);
        } catch (WarningException e) {
            handler.post(() -> callback.warn(e.getStatus(), e.getMessage()));
            return;
        } catch (RuntimeException e) {
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage()));
            return;
        }
        handler.post(() -> callback.ok(null));
    }

    @Override
    public void reportConversionEvent(ReportConversionEventDto reportConversionEventDto, Callback<Void> callback) {
        try {
            AttributionData attributionData = this.getAttributionInfo();
            if (attributionData == null) {
                ConnectLogUtil.output("lack of attribution process");
                throw new WarningException("lack of attribution process");
            }

            ReportConversionRequestDto reportConversionRequestDto = new ReportConversionRequestDto();
            reportConversionRequestDto.setProductId(this.getProductParam().getAppId());
            reportConversionRequestDto.setAppUserId(attributionData.getAppUserId());
            // The behaviour type is sent as its code. A null behaviour type or a null dto raises a
            // NullPointerException and is reported through callback.error.
            reportConversionRequestDto.setBehaviorType(reportConversionEventDto.getBehaviorType().getCode());
            // Payment amount and reading duration are passed through as given, without any check
            // here.
            reportConversionRequestDto.setPaymentAmount(reportConversionEventDto.getPaymentAmount());
            reportConversionRequestDto.setReadingDuration(reportConversionEventDto.getReadingDuration());

            ConnectHttpUtil.sendGet(ConnectApiEnum.AD_USER_REPORT_EVENT_API, reportConversionRequestDto);
        } catch (WarningException e) {
            handler.post(() -> callback.warn(e.getStatus(), e.getMessage()));
            return;
        } catch (RuntimeException e) {
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage()));
            return;
        }
        handler.post(() -> callback.ok(null));
    }

    @Override
    public void reportCustomizeEvent(String behaviorName, Callback<Void> callback) {
        try {
            AttributionData attributionData = this.getAttributionInfo();
            if (attributionData == null) {
                ConnectLogUtil.output("lack of attribution process");
                throw new WarningException("lack of attribution process");
            }

            ReportCustomizeEventRequestDto reportCustomizeEventRequestDto = new ReportCustomizeEventRequestDto();
            reportCustomizeEventRequestDto.setProductId(this.getProductParam().getAppId());
            reportCustomizeEventRequestDto.setAppUserId(attributionData.getAppUserId());
            // The behaviour name is passed through unchecked; an empty or null name goes to the
            // server as given.
            reportCustomizeEventRequestDto.setBehaviorName(behaviorName);

            ConnectHttpUtil.sendGet(ConnectApiEnum.AD_USER_REPORT_CUSTOMIZE_EVENT_API, reportCustomizeEventRequestDto);
        } catch (WarningException e) {
            handler.post(() -> callback.warn(e.getStatus(), e.getMessage()));
            return;
        } catch (RuntimeException e) {
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage()));
            return;
        }
        handler.post(() -> callback.ok(null));
    }

    @Override
    public void accountAttrInfo(Callback<Map<String, Object>> callback) {
        Map<String, Object> map;
        try {
            AttributionData attributionInfo = this.getAttributionInfo();
            if (attributionInfo == null) {
                ConnectLogUtil.output("lack of attribution process");
                throw new WarningException("lack of attribution process");
            }

            AccountAttrFindRequestDto requestDto = new AccountAttrFindRequestDto();
            requestDto.setProductId(this.getProductParam().getAppId());
            requestDto.setAppUserId(attributionInfo.getAppUserId());
            // getAccountInfoData may itself send a request when no account data is cached. A
            // failure there leaves through the same catch clauses as the main request.
            requestDto.setAccountWzId(this.getAccountInfoData().getAccountWzId());

            String response = ConnectHttpUtil.sendGetResponseString(ConnectApiEnum.AD_USER_ATTR_GET, requestDto);
            // The raw response string is parsed into a map, so the callback receives whatever keys
            // the server returned.
            map = ConnectJsonUtil.toMap(response);
        } catch (WarningException e) {
            handler.post(() -> callback.warn(e.getStatus(), e.getMessage()));
            return;
        } catch (RuntimeException e) {
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage()));
            return;
        }
        handler.post(() -> callback.ok(map));
    }

    @Override
    public void accountAttrReport(Map<String, Object> content, Callback<Void> callback) {
        try {
            AttributionData attributionInfo = this.getAttributionInfo();
            if (attributionInfo == null) {
                ConnectLogUtil.output("lack of attribution process");
                throw new WarningException("lack of attribution process");
            }

            AccountAttrReportRequestDto requestDto = new AccountAttrReportRequestDto();
            requestDto.setProductId(this.getProductParam().getAppId());
            requestDto.setAppUserId(attributionInfo.getAppUserId());
            requestDto.setAccountWzId(this.getAccountInfoData().getAccountWzId());
            // A null content map is sent as "{}"; any other map is serialized to JSON first.
            requestDto.setContent(content == null ? "{}" : ConnectJsonUtil.toJson(content));

            // The limit applies to the URL-encoded UTF-8 form, not the raw JSON. For example,
            // {"a":"b"} is 9 characters but encodes to %7B%22a%22%3A%22b%22%7D, which is 23. A
            // character that takes three UTF-8 bytes expands to 9 encoded characters, so fewer
            // than 228 such characters already pass 2048.
            if (requestDto.getContent()!=null && URLEncoder.encode(requestDto.getContent(), StandardCharsets.UTF_8.toString()).length() > 2048) {
                // Oversized content is rejected as a client-side warning, and no request is sent.
                throw new WarningException(Constant.CLIENT_ERROR_STATUS, "user attribute exceeds length limit");
            }

            ConnectHttpUtil.sendGet(ConnectApiEnum.AD_USER_ATTR_REPORT, requestDto);
        } catch (UnsupportedEncodingException e) {
            // URLEncoder.encode with a charset name declares this checked exception. It is mapped
            // to a client-status warning with a fixed message instead of the exception text.
            handler.post(() -> callback.warn(Constant.CLIENT_ERROR_STATUS, "user attribute analysis exceptions"));
            return;
        } catch (WarningException e) {
            handler.post(() -> callback.warn(e.getStatus(), e.getMessage()));
            return;
        } catch (RuntimeException e) {
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage()));
            return;
        }
        handler.post(() -> callback.ok(null));
    }

    @Override
    public void accountPayGearPosition(String paymentCode, Callback<List<AccountPayGearPositionResponse>> callback) {
        List<AccountPayGearPositionResponse> list;
        try {
            AttributionData attributionInfo = this.getAttributionInfo();
            if (attributionInfo == null) {
                ConnectLogUtil.output("lack of attribution process");
                throw new WarningException("lack of attribution process");
            }

            AccountPayGearPositionRequestDto requestDto = new AccountPayGearPositionRequestDto();
            requestDto.setProductId(this.getProductParam().getAppId());
            requestDto.setAppUserId(attributionInfo.getAppUserId());
            requestDto.setAccountWzId(this.getAccountInfoData().getAccountWzId());
            // The payment code is passed as given. It selects which gear positions the server
            // returns for this user and account.
            requestDto.setPaymentCode(paymentCode);
            List<AccountPayGearPositionResponse> response = ConnectHttpUtil.sendGetResponseList(ConnectApiEnum.AD_USER_PAY_GEAR_POSITION, requestDto, AccountPayGearPositionResponse.class);

            // Gson's TypeToken subclass keeps the generic element type at runtime, which
            // List.class alone cannot express. The list from sendGetResponseList is serialized to
            // JSON and parsed back, so every element comes out as an
            // AccountPayGearPositionResponse.
            Type listType = new TypeToken<List<AccountPayGearPositionResponse>>() {}.getType();
            list = ConnectJsonUtil.gson.fromJson(ConnectJsonUtil.toJson(response), listType);
        } catch (WarningException e) {
            handler.post(() -> callback.warn(e.getStatus(), e.getMessage()));
            return;
        } catch (RuntimeException e) {
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage()));
            return;
        }
        // A null list from the round trip is replaced by an empty ArrayList, so callers can
        // iterate the result without a null check.
        handler.post(() -> callback.ok(list == null ? new ArrayList<>() : list));
    }

    @Override
    public void accountPayOrderCreate(AccountPayOrderCreateDto accountPayOrderCreateDto, Callback<AccountPayOrderCreateResponse> callback) {
        AccountPayOrderCreateResponse accountPayOrderCreateResponse;
        try {
            AttributionData attributionInfo = this.getAttributionInfo();
            if (attributionInfo == null) {
                ConnectLogUtil.output("lack of attribution process");
                throw new WarningException("lack of attribution process");
            }

            AccountPayOrderCreatRequestDto requestDto = new AccountPayOrderCreatRequestDto();
            requestDto.setProductId(this.getProductParam().getAppId());
            requestDto.setAppUserId(attributionInfo.getAppUserId());
            requestDto.setAccountWzId(this.getAccountInfoData().getAccountWzId());
            requestDto.setPaymentCode(accountPayOrderCreateDto.getPaymentCode());
            // The merchant is sent as its code. A null dto or a null merchant raises a
            // NullPointerException that reaches callback.error.
            requestDto.setMerchant(accountPayOrderCreateDto.getMerchant().getCode());

            // The created order is returned as the server sent it. Nothing is cached, so the order
            // number must be kept by the caller for accountPayOrderCheck.
            accountPayOrderCreateResponse = ConnectHttpUtil.sendGetResponseObject(ConnectApiEnum.AD_USER_PAY_ORDER_CREATE, requestDto, AccountPayOrderCreateResponse.class);
        } catch (WarningException e) {
            handler.post(() -> callback.warn(e.getStatus(), e.getMessage()));
            return;
        } catch (RuntimeException e) {
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage()));
            return;
        }
        handler.post(() -> callback.ok(accountPayOrderCreateResponse));
    }

    @Override
    public void accountPayOrderCheck(AccountPayOrderCheckDto accountPayOrderCheckDto, Callback<AccountPayOrderCheckResponse> callback) {
        AccountPayOrderCheckResponse accountPayOrderCheckResponse;
        try {
            AttributionData attributionInfo = this.getAttributionInfo();
            if (attributionInfo == null) {
                ConnectLogUtil.output("lack of attribution process");
                throw new WarningException("lack of attribution process");
            }

            AccountPayOrderCheckDtoRequestDto requestDto = new AccountPayOrderCheckDtoRequestDto();
            requestDto.setProductId(this.getProductParam().getAppId());
            requestDto.setAppUserId(attributionInfo.getAppUserId());
            requestDto.setAccountWzId(this.getAccountInfoData().getAccountWzId());
            // Each check asks the server again, since no order state is stored locally.
            requestDto.setOrderNo(accountPayOrderCheckDto.getOrderNo());

            accountPayOrderCheckResponse = ConnectHttpUtil.sendGetResponseObject(ConnectApiEnum.AD_USER_PAY_ORDER_CHECK, requestDto, AccountPayOrderCheckResponse.class);
        } catch (WarningException e) {
            handler.post(() -> callback.warn(e.getStatus(), e.getMessage()));
            return;
        } catch (RuntimeException e) {
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage()));
            return;
        }
        handler.post(() -> callback.ok(accountPayOrderCheckResponse));
    }

    @Override
    public void llmConversationReasoning(LlmConversationReasoningDto llmConversationReasoningDto, Callback<LlmConversationReasoningResponse> callback) {
        LlmConversationReasoningResponse llmConversationReasoningResponse;
        try {
            AttributionData attributionInfo = this.getAttributionInfo();
            if (attributionInfo == null) {
                ConnectLogUtil.output("lack of attribution process");
                throw new WarningException("lack of attribution process");
            }

            LlmConversationReasoningRequestDto requestDto = new LlmConversationReasoningRequestDto();
            requestDto.setProductId(this.getProductParam().getAppId());
            requestDto.setAppUserId(attributionInfo.getAppUserId());
            requestDto.setAccountWzId(this.getAccountInfoData().getAccountWzId());
            requestDto.setLlmCode(llmConversationReasoningDto.getLlmCode());
            // Null content is sent as an empty string. The llm code and file ids are passed
            // through unchanged, null included.
            requestDto.setContent(llmConversationReasoningDto.getContent() == null ? "" : llmConversationReasoningDto.getContent());
            requestDto.setFileIds(llmConversationReasoningDto.getFileIds());

            llmConversationReasoningResponse = ConnectHttpUtil.sendGetResponseObject(ConnectApiEnum.AD_USER_LLM_CONVERSATION_REASONING, requestDto, LlmConversationReasoningResponse.class);
        } catch (WarningException e) {
            handler.post(() -> callback.warn(e.getStatus(), e.getMessage()));
            return;
        } catch (RuntimeException e) {
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage()));
            return;
        }
        handler.post(() -> callback.ok(llmConversationReasoningResponse));
    }

    @Override
    public void bindWeChat(AccountBindWeChatDto accountBindWeChatDto, Callback<AccountInfoResponse> callback) {
        AccountInfoResponse accountInfoData;
        try {
            AttributionData attributionInfo = this.getAttributionInfo();
            if (attributionInfo == null) {
                ConnectLogUtil.output("lack of attribution process");
                throw new WarningException("lack of attribution process");
            }
            // The caller's fields are copied first. App user id and product id are then set from
            // this service, overwriting any copied values with the same names.
            AccountBindWeChatRequestDto accountBindWeChatRequestDto = ConnectBeanUtil.copy(accountBindWeChatDto, AccountBindWeChatRequestDto.class);
            accountBindWeChatRequestDto.setAppUserId(attributionInfo.getAppUserId());
            accountBindWeChatRequestDto.setProductId(this.getProductParam().getAppId());

            accountInfoData = ConnectHttpUtil.sendGetResponseObject(ConnectApiEnum.AD_USER_BIND_WE_CHAT, accountBindWeChatRequestDto, AccountInfoResponse.class);
            // The bound account is cached under AccountInfoData, so later getAccountInfoData calls
            // return it without asking the server.
            LocalCache.setBean(AccountInfoData.class, ConnectBeanUtil.copy(accountInfoData, AccountInfoData.class));
        } catch (WarningException e) {
            handler.post(() -> callback.warn(e.getStatus(), e.getMessage()));
            return;
        } catch (RuntimeException e) {
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage()));
            return;
        }
        handler.post(() -> callback.ok(accountInfoData));
    }

    @Override
    public void accountInfo(Callback<AccountInfoResponse> callback) {
        AccountInfoData accountInfo;
        try {
            // Returns cached account data when present; otherwise it fetches and caches it, which
            // requires attribution.
            accountInfo = this.getAccountInfoData();
        } catch (WarningException e) {
            handler.post(() -> callback.warn(e.getStatus(), e.getMessage()));
            return;
        } catch (RuntimeException e) {
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage()));
            return;
        }
        // The copy into AccountInfoResponse runs inside the posted task, after the try, so these
        // catch clauses do not cover it.
        handler.post(() -> callback.ok(ConnectBeanUtil.copy(accountInfo, AccountInfoResponse.class)));
    }

    @Override
    public void accountAuthClean(Callback<Void> callback) {
        try {
            // Account data is resolved first, from the cache or the server. Here the ids come from
            // the account data rather than from attribution, so no separate attribution guard is
            // needed while an account is cached.
            AccountInfoData accountInfoData = this.getAccountInfoData();

            AccountAuthWeChatClearRequestDto accountAuthWeChatClearRequestDto = new AccountAuthWeChatClearRequestDto();
            accountAuthWeChatClearRequestDto.setProductId(this.getProductParam().getAppId());
            accountAuthWeChatClearRequestDto.setAppUserId(accountInfoData.getAppUserId());
            accountAuthWeChatClearRequestDto.setAccountWzId(accountInfoData.getAccountWzId());

            ConnectHttpUtil.sendGet(ConnectApiEnum.AD_USER_AUTH_CLEAN, accountAuthWeChatClearRequestDto);
            // The cache is cleared only after sendGet returns. If the request throws, the cached
            // account stays in place.
            LocalCache.clearBean(AccountInfoData.class);
        } catch (WarningException e) {
            handler.post(() -> callback.warn(e.getStatus(), e.getMessage()));
            return;
        } catch (RuntimeException e) {
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage()));
            return;
        }
        handler.post(() -> callback.ok(null));
    }

    @Override
    public void accountLogout(Callback<Void> callback) {
        try {
            // Same cache-first lookup as accountAuthClean. With no cached account and no
            // attribution, this raises the missing-attribution warning before anything is sent.
            AccountInfoData accountInfoData = this.getAccountInfoData();
            AccountLogoutRequestDto accountLogoutRequestDto = new AccountLogoutRequestDto();
            accountLogoutRequestDto.setProductId(this.getProductParam().getAppId());
            accountLogoutRequestDto.setAppUserId(accountInfoData.getAppUserId());
            accountLogoutRequestDto.setAccountWzId(accountInfoData.getAccountWzId());

            ConnectHttpUtil.sendGet(ConnectApiEnum.AD_USER_LOGOUT, accountLogoutRequestDto);
            // Cleared after a successful logout request. The next account call fetches fresh data
            // from the server.
            LocalCache.clearBean(AccountInfoData.class);
        } catch (WarningException e) {
            handler.post(() -> callback.warn(e.getStatus(), e.getMessage()));
            return;
        } catch (RuntimeException e) {
            handler.post(() -> callback.error(Constant.SERVICE_ERROR_STATUS, e.getMessage()));
            return;
        }
        handler.post(() -> callback.ok(null));
    }

    /**
     * Cache-first lookup: a non-null result from the inherited getAccountInfo is returned as is;
     * otherwise the data is fetched and cached. It declares no catch clauses, so failures
     * propagate to the calling public method's handlers.
     */
    private AccountInfoData getAccountInfoData() {
        AccountInfoData accountInfoData = this.getAccountInfo();
        return accountInfoData == null ? getAccountInfoDataAndUpdateCache() : accountInfoData;
    }

    /**
     * Needs cached attribution for the app user id and throws the same warning when it is missing.
     * Once fetched, the data is stored and later calls are answered from the cache.
     */
    private AccountInfoData getAccountInfoDataAndUpdateCache() {
        AttributionData attributionInfo = this.getAttributionInfo();
        if (attributionInfo == null){
            ConnectLogUtil.output("lack of attribution process");
            throw new WarningException("lack of attribution process");
        }
        AccountInfoRequestDto accountInfoRequestDto = new AccountInfoRequestDto();
        accountInfoRequestDto.setAppUserId(attributionInfo.getAppUserId());
        accountInfoRequestDto.setProductId(this.getProductParam().getAppId());
        // Only app user id and product id are sent; the server resolves the account from them.
        AccountInfoResponse response = ConnectHttpUtil.sendGetResponseObject(ConnectApiEnum.AD_USER_INFO_API, accountInfoRequestDto, AccountInfoResponse.class);
        AccountInfoData accountInfoData = ConnectBeanUtil.copy(response, AccountInfoData.class);
        // The same object is cached and returned, so the caller works with exactly what the cache
        // now holds.
        LocalCache.setBean(AccountInfoData.class, accountInfoData);
        return accountInfoData;
    }


}
