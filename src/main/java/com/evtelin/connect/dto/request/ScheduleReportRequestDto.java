/*
 * Request DTO for reporting progress on an app user's task item. It has the three identifying IDs
 * and the item code, and adds a data ID, a business type and the ad eCPM that goes with this
 * report.
 */
package com.evtelin.connect.dto.request;

import java.math.BigDecimal;

/**
 * 应用用户产品任务进度上报 请求DTO
 */
public class ScheduleReportRequestDto {
    /** 应用内产品ID */
    private String productId;

    /** 应用用户ID */
    private String appUserId;

    /** 外部营销账户ID */
    private String accountWzId;

    /** 任务项编码 */
    private String itemCode;

    /** 数据ID */
    private String dataId;

    /**
     * {@link com.evtelin.connect.enums.BusinessTypeEnum}
     * 业务类型
     */
    private String businessType;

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

    public String getAccountWzId() {
        return accountWzId;
    }

    public void setAccountWzId(String accountWzId) {
        this.accountWzId = accountWzId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getBusinessType() {
        return businessType;
    }

    /**
     * businessType is the string form of a BusinessTypeEnum value, stored without a check.
     */
    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public BigDecimal getEcpm() {
        return ecpm;
    }

    /**
     * eCPM is a BigDecimal so fractional values such as 12.35 are kept exactly; it may stay null
     * if no ad is involved in the report.
     */
    public void setEcpm(BigDecimal ecpm) {
        this.ecpm = ecpm;
    }
}
