/*
 * An ad placement configured for the product: its own code, name and type, plus the ad network and
 * ad unit that serve it. adType and adUnitType are integers and networkCode is a string. Their
 * links point to AdUnitTypeEnum and AdPlatformEnum for the values, but none of these fields is an
 * enum constant. Each placement holds exactly one network app ID and one unit code.
 */
package com.evtelin.connect.vo.response;

/**
 * 产品广告位 响应
 */
public class ProductAdCodeResponse {
    /** 广告位编码 */
    private String adCode;

    /** 广告位名称 */
    private String adName;

    /** 广告位类型 */
    private Integer adType;

    /**
     * {@link com.evtelin.connect.enums.AdPlatformEnum}
     * 广告网络编码
     */
    private String networkCode;

    /** 广告网络应用ID */
    private String appId;

    /** 广告单元编码 */
    private String adUnitCode;

    /**
     * {@link com.evtelin.connect.enums.AdUnitTypeEnum}
     * 广告单元类型
     */
    private Integer adUnitType;

    /** 广告单元名称 */
    private String adUnitName;

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    /**
     * Because this is a string rather than an AdPlatformEnum constant, any code the reply carries
     * fits here, including one the enum lacks.
     */
    public String getNetworkCode() {
        return networkCode;
    }

    public void setNetworkCode(String networkCode) {
        this.networkCode = networkCode;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdUnitCode() {
        return adUnitCode;
    }

    public void setAdUnitCode(String adUnitCode) {
        this.adUnitCode = adUnitCode;
    }

    public Integer getAdUnitType() {
        return adUnitType;
    }

    public void setAdUnitType(Integer adUnitType) {
        this.adUnitType = adUnitType;
    }

    public String getAdUnitName() {
        return adUnitName;
    }

    public void setAdUnitName(String adUnitName) {
        this.adUnitName = adUnitName;
    }
}
