/*
 * A bean for one ad code entry. It extends CacheData so that ReadData can read lists of it from
 * LocalCache, where the inside cache time of the first entry decides expiry. Each field is a plain
 * property with no validation and may be null.
 */
package com.evtelin.connect.cache.data.business;

import com.evtelin.connect.cache.data.CacheData;

/**
 * 广告码
 */
public class ProductAdCodeData extends CacheData {
    private String adCode;
    private String adName;
    /**
     * A boxed Integer, so an absent type stays null rather than 0.
     */
    private Integer adType;
    private String networkCode;
    private String appId;
    private String adUnitCode;
    /**
     * Boxed like adType; null when the unit type is not set.
     */
    private Integer adUnitType;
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
