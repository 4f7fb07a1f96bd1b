/*
 * Names each remote API call the client can make, pairing a ServeEnum value with a short
 * description and a request path. Entries come in two groups by prefix, AD_ and WZ_, and many
 * paths appear in both groups, so a path alone does not identify one entry. The enum has no lookup
 * method and no code field: callers pick a constant directly and read getServeEnum, getUrl and
 * getDescribe from it. All three values are final and fixed when each constant is built.
 */
package com.evtelin.connect.enums;

/**
 * 广告请求地址
 */
public enum ConnectApiEnum {

    /**
     * The time sync entry exists only in the AD_ group and has no WZ_ counterpart.
     */
    AD_TIME_ASIA_SHANGHAI(ServeEnum.AD,"sync time api", "/api/v1/time/asia/shanghai"),

    /**
     * The product query entries below share paths with their WZ_ counterparts; for example, both
     * protocol entries return "/api/v1/client/product/protocols" from getUrl.
     */
    AD_FIND_PRODUCT_PROTOCOL_API(ServeEnum.AD,"query product protocol data items api", "/api/v1/client/product/protocols"),
    AD_FIND_PRODUCT_AD_CODE_API(ServeEnum.AD,"query product advertising space data items api", "/api/v1/client/product/adCodes"),
    AD_FIND_PRODUCT_CLOUD_API(ServeEnum.AD,"query product cloud configuration data items api", "/api/v1/client/product/clouds"),
    /**
     * The rough and exact attribution entries differ only in the last path segment, retrieval
     * versus matching.
     */
    AD_USER_ATTRIBUTION_ROUGH_API(ServeEnum.AD,"fuzzy attribution of product users api", "/api/v1/client/attribution/retrieval"),
    AD_USER_ATTRIBUTION_API(ServeEnum.AD,"accurate attribution of product users api", "/api/v1/client/attribution/matching"),
    AD_USER_REPORT_ECPM_API(ServeEnum.AD,"product user reports eCpm api", "/api/v1/client/report/ecpm"),
    AD_USER_REPORT_RETAIN_API(ServeEnum.AD,"product user reports eCpm api", "/api/v1/client/report/retain"),
    AD_USER_REPORT_EVENT_API(ServeEnum.AD,"product users report conversion events api", "/api/v1/client/report/event"),
    AD_USER_REPORT_CUSTOMIZE_EVENT_API(ServeEnum.AD,"product users report customize events api", "/api/v1/client/report/event/customize"),

    /**
     * Attribute get and report sit under /api/v1/client/account/attr/, and the WZ_ group repeats
     * both paths.
     */
    AD_USER_ATTR_GET(ServeEnum.AD,"product user query attr api", "/api/v1/client/account/attr/get"),
    AD_USER_ATTR_REPORT(ServeEnum.AD,"product user report attr api", "/api/v1/client/account/attr/report"),
    /**
     * The payment gear and order entries, and the conversation entry after them, have no WZ_
     * counterparts.
     */
    AD_USER_PAY_GEAR_POSITION(ServeEnum.AD,"product user query pay gear position api", "/api/v1/client/account/pay/gear/get"),
    AD_USER_PAY_ORDER_CREATE(ServeEnum.AD,"product user create pay gear position api", "/api/v1/client/account/pay/order/create"),
    AD_USER_PAY_ORDER_CHECK(ServeEnum.AD,"product user check pay gear position api", "/api/v1/client/account/pay/order/check"),
    AD_USER_LLM_CONVERSATION_REASONING(ServeEnum.AD,"product user llm model for one way dialogue reasoning api", "/api/v1/client/account/llm/conversation/reasoning"),

    /**
     * These are the account and auth entries; getUrl on any of them returns a path with no scheme
     * or host, such as "/api/v1/client/account/logout".
     */
    AD_USER_BIND_WE_CHAT(ServeEnum.AD,"device binding wechat user api", "/api/v1/client/auth/wechat"),
    AD_USER_INFO_API(ServeEnum.AD,"query account | tourist information api", "/api/v1/client/account/info/get"),
    AD_USER_AUTH_CLEAN(ServeEnum.AD,"clear phone number wechat authorization status api", "/api/v1/client/account/clean/auth"),
    AD_USER_LOGOUT(ServeEnum.AD,"cancel account api", "/api/v1/client/account/logout"),
    AD_FIND_PRODUCT_MERCHANT_API(ServeEnum.AD,"query for product merchants API", "/api/v1/client/product/merchants"),
    AD_FIND_PRODUCT_CUSTOM_MENU_CONTENT(ServeEnum.AD,"query the custom menu content of the product api", "/api/v1/client/product/customize"),

    WZ_FIND_PRODUCT_PROTOCOL_API(ServeEnum.WZ,"query product protocol data items api", "/api/v1/client/product/protocols"),
    WZ_FIND_PRODUCT_AD_CODE_API(ServeEnum.WZ,"query product advertising space data items api", "/api/v1/client/product/adCodes"),
    WZ_FIND_PRODUCT_CLOUD_API(ServeEnum.WZ,"query product cloud configuration data items api", "/api/v1/client/product/clouds"),
    WZ_FIND_PRODUCT_MERCHANT_API(ServeEnum.WZ,"query for product merchants API", "/api/v1/client/product/merchants"),
    /**
     * The product assets query appears only in the WZ_ group.
     */
    WZ_FIND_PRODUCT_ASSET_API(ServeEnum.WZ,"query product assets api", "/api/v1/client/product/assets"),

    WZ_FIND_PRODUCT_CUSTOM_MENU_CONTENT(ServeEnum.WZ,"query the custom menu content of the product api", "/api/v1/client/product/customize"),

    WZ_USER_ATTRIBUTION_ROUGH_API(ServeEnum.WZ,"fuzzy attribution of product users api", "/api/v1/client/attribution/retrieval"),
    WZ_USER_ATTRIBUTION_API(ServeEnum.WZ,"accurate attribution of product users api", "/api/v1/client/attribution/matching"),
    WZ_USER_REPORT_ECPM_API(ServeEnum.AD,"product user reports eCpm api", "/api/v1/client/report/ecpm"),
    WZ_USER_REPORT_RETAIN_API(ServeEnum.AD,"product user reports eCpm api", "/api/v1/client/report/retain"),
    WZ_USER_REPORT_EVENT_API(ServeEnum.AD,"product users report conversion events api", "/api/v1/client/report/event"),
    WZ_USER_REPORT_CUSTOMIZE_EVENT_API(ServeEnum.AD,"product users report customize events api", "/api/v1/client/report/event/customize"),

    WZ_USER_ATTR_GET(ServeEnum.WZ,"product user query attr api", "/api/v1/client/account/attr/get"),
    WZ_USER_ATTR_REPORT(ServeEnum.WZ,"product user report attr api", "/api/v1/client/account/attr/report"),

    WZ_USER_BIND_WE_CHAT(ServeEnum.WZ,"device binding wechat user api", "/api/v1/client/auth/wechat"),
    /**
     * Only the WZ_ group has this binding entry.
     */
    WZ_USER_BIND_ALI_PAY(ServeEnum.WZ,"device binding to alipay user api", "/api/v1/client/auth/bind/zfb"),
    WZ_USER_AUTH_CLEAN(ServeEnum.WZ,"clear phone number wechat authorization status api", "/api/v1/client/account/clean/auth"),
    WZ_USER_LOGOUT(ServeEnum.WZ,"cancel account api", "/api/v1/client/account/logout"),

    WZ_USER_INFO_API(ServeEnum.WZ,"query account | tourist information api", "/api/v1/client/account/info/get"),
    /**
     * The asset, withdrawal, task and reward entries from here down exist only in the WZ_ group.
     */
    WZ_USER_ASSETS_API(ServeEnum.WZ,"query account | tourist asset information api", "/api/v1/client/account/assets/get"),
    WZ_USER_WITHDRAW_API(ServeEnum.WZ,"query account | tourist withdrawal level information api", "/api/v1/client/account/withdrawal/get"),
    WZ_USER_WITHDRAW_LOG_API(ServeEnum.WZ,"query account | tourist withdrawal log information api", "/api/v1/client/account/withdrawal/change/log/get"),
    WZ_USER_TASK_INFO_API(ServeEnum.WZ,"query account | tourist product tasks and progress information api", "/api/v1/client/account/task/info/get"),
    /**
     * Task progress is read through task/info/get and written through task/schedule/report, which
     * are two separate entries.
     */
    WZ_USER_TASK_REPORT_API(ServeEnum.WZ,"report account | tourist product tasks progress information api", "/api/v1/client/account/task/schedule/report"),
    WZ_USER_SCHEDULE_REWARD_GIFT_GIVING_API(ServeEnum.WZ,"distribute rewards for the progress of product tasks to the account | tourist api", "/api/v1/client/account/asset/reward/grant"),
    WZ_USER_ASSETS_RESET(ServeEnum.WZ,"reset account | tourist assets api", "/api/v1/client/account/asset/reset"),

    /**
     * This differs from WZ_USER_WITHDRAW_API above by path: this one ends at /account/withdrawal,
     * and that one at /account/withdrawal/get.
     */
    WZ_USER_WITHDRAWAL_API(ServeEnum.WZ,"withdrawal account tourist assets api", "/api/v1/client/account/withdrawal"),
    ;

    /** 服务 | 描述 | api地址 */
    private final ServeEnum serveEnum;
    /**
     * describe is free text that repeats between paired AD_ and WZ_ entries, so it is not a key.
     */
    private final String describe;
    /**
     * url is a path starting with /api/v1/ in every entry, never a full address.
     */
    private final String url;

    /**
     * Enum constants are built once at class load, so these three fields hold the same values for
     * the life of the program.
     */
    ConnectApiEnum(ServeEnum serveEnum, String describe, String url) {
        this.serveEnum = serveEnum;
        this.describe = describe;
        this.url = url;
    }

    public String getDescribe() {
        return describe;
    }

    public String getUrl() {
        return url;
    }

    public ServeEnum getServeEnum() {
        return serveEnum;
    }
}
