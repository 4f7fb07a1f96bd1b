/*
 * Holds one eCpm report for an app user: the product and user ids, an ad slot code, an ad group,
 * and the eCpm value as a BigDecimal. Every field starts as null, and each setter stores its value
 * unchanged.
 */
package com.evtelin.connect.dto.request;

import java.math.BigDecimal;

/**
 * 应用用户 上报 eCpm
 */
public class ReportEcpmRequestDto {
    /** 应用内产品ID */
    private String productId;

    /** 应用用户ID */
    private String appUserId;

    /** 应用内广告位编码 */
    private String codeLoc;

    /** 广告组 */
    private String adGroup;

    /** 广告 eCpm */
    private BigDecimal ecpm;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getCodeLoc() {
        return codeLoc;
    }

    public void setCodeLoc(String codeLoc) {
        this.codeLoc = codeLoc;
    }

    public String getAdGroup() {
        return adGroup;
    }

    public void setAdGroup(String adGroup) {
        this.adGroup = adGroup;
    }

    public BigDecimal getEcpm() {
        return ecpm;
    }

    /**
     * ecpm has no default and no scale or sign check, so it keeps whatever precision the caller
     * gives.
     */
    public void setEcpm(BigDecimal ecpm) {
        this.ecpm = ecpm;
    }
}
