/*
 * Plain holder for facts about the device: its identifier, brand, model, OS kind, version, three
 * mode flags and an IPv6 address. Every field is set and read through its own setter and getter,
 * with no checks or defaults.
 */
package com.evtelin.connect.vo;

import com.evtelin.connect.enums.OsEnum;

/**
 * 设备信息
 */
public class DeviceData {
    private String deviceId;
    private String brand;
    private String model;
    private OsEnum osEnum;
    private String version;
    /** 虚拟通道 */
    private Boolean osVn;
    /** 有线模式 */
    private Boolean osUsb;
    /** 开发者模式 */
    private Boolean osDev;
    /**
     * Stored as plain text; nothing here checks that it is a well-formed address.
     */
    private String ipv6;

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

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public OsEnum getOsEnum() {
        return osEnum;
    }

    public void setOsEnum(OsEnum osEnum) {
        this.osEnum = osEnum;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Boolean getOsVn() {
        return osVn;
    }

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

    public void setIpv6(String ipv6) {
        this.ipv6 = ipv6;
    }
}
