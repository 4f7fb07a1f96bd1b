/*
 * Request DTO for precise attribution. Alongside the product ID it carries every device signal the
 * class defines: several identifiers (oaid, IMEI, MAC, openId, markId, deviceId, IPv6), app
 * version and channel, and brand, OS, system version and model. It also holds three Boolean
 * device-state flags. All fields are independent and start null, so a caller sets only the signals
 * it has and leaves the rest unset.
 */
package com.evtelin.connect.dto.request;

/**
 * 精确归因 请求DTO
 */
public class AttributionAccurateRequestDto {
    /** 应用内产品ID */
    private String productId;

    /** 匿名设备标识符 */
    private String oaid;

    /** 设备IMEI */
    private String imei;

    /** 设备MAC地址 */
    private String mac;

    /** openId */
    private String openId;

    /** 标记ID */
    private String markId;

    /**
     * {@link com.evtelin.connect.enums.AttributionParamWayEnum}
     * 归因方式
     */
    private String way;

    /** 应用版本 */
    private String appVersion;

    /** 渠道编码 */
    private String channelCode;

    /** 设备ID */
    private String deviceId;

    /** 品牌 */
    private String brand;

    /**
     * {@link com.evtelin.connect.enums.OsEnum}
     * 操作系统
     */
    private String os;

    /** 系统版本 */
    private String sysVersion;

    /** 设备型号 */
    private String deviceType;

    /** 虚拟通道状态 */
    private Boolean osVn;

    /** 有线模式状态 */
    private Boolean osUsb;

    /** 开发者模式状态 */
    private Boolean osDev;

    /** IPv6地址 */
    private String ipv6;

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

    public String getImei() {
        return imei;
    }

    /**
     * The IMEI and MAC values are stored exactly as passed; this class does not format or check
     * them.
     */
    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public String getWay() {
        return way;
    }

    /**
     * way holds a string form of an AttributionParamWayEnum value rather than the enum itself, so
     * any string is accepted here.
     */
    public void setWay(String way) {
        this.way = way;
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

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getOs() {
        return os;
    }

    /**
     * os is likewise a plain string meant to carry an OsEnum value; no mapping or check happens in
     * this class.
     */
    public void setOs(String os) {
        this.os = os;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public Boolean getOsVn() {
        return osVn;
    }

    /**
     * The three device-state flags are Boolean objects rather than boolean, so besides true and
     * false they can stay null when a state was never set.
     */
    public void setOsVn(Boolean osVn) {
        this.osVn = osVn;
    }

    public Boolean getOsUsb() {
        return osUsb;
    }

    public void setOsUsb(Boolean osUsb) {
        this.osUsb = osUsb;
    }

    public Boolean getOsDev() {
        return osDev;
    }

    public void setOsDev(Boolean osDev) {
        this.osDev = osDev;
    }

    public String getIpv6() {
        return ipv6;
    }

    /**
     * The IPv6 address is kept as text, unparsed, so any string is stored unchanged.
     */
    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }
}
