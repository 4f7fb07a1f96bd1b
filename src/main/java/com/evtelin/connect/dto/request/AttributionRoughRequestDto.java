/*
 * Request DTO for rough attribution. It carries a smaller set of the precise request's fields:
 * product ID, oaid, markId, app version and channel code. It has none of the IMEI, MAC or
 * device-state fields. Every field is a String that is null until set.
 */
package com.evtelin.connect.dto.request;

/**
 * 粗归因 请求DTO
 */
public class AttributionRoughRequestDto {
    /** 应用内产品ID */
    private String productId;

    /** 匿名设备标识符 */
    private String oaid;

    /** 标记ID */
    private String markId;

    /** 应用版本 */
    private String appVersion;

    /** 渠道编码 */
    private String channelCode;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }
}
