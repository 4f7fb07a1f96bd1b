/*
 * A product agreement entry: its code, its display name and the address of its text. The address
 * is held as a plain string, with no check that it is a URL.
 */
package com.evtelin.connect.vo.response;

/**
 * 产品协议 响应
 */
public class ProductProtocolResponse {
    /** 协议编码 */
    private String protocolCode;

    /** 协议名称 */
    private String protocolName;

    /** 协议地址 */
    private String url;

    public String getProtocolCode() {
        return protocolCode;
    }

    public void setProtocolCode(String protocolCode) {
        this.protocolCode = protocolCode;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
