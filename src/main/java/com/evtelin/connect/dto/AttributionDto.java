/*
 * Device and user identifiers for attribution: IMEI, MAC, OAID and an open ID, each an optional
 * string with a chained setter.
 */
package com.evtelin.connect.dto;

/**
 * 归因
 */
public class AttributionDto {
    private String imei;
    private String mac;
    private String oaid;
    private String openId;

    public String getOaid() {
        return oaid;
    }

    public AttributionDto setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }

    public String getImei() {
        return imei;
    }

    public AttributionDto setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public String getMac() {
        return mac;
    }

    public AttributionDto setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public String getOpenId() {
        return openId;
    }

    public AttributionDto setOpenId(String openId) {
        this.openId = openId;
        return this;
    }
}
