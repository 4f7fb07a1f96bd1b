/*
 * Holds one behavior event for an app user: product and user ids, an Integer behavior type, a
 * payment amount and a reading duration. The first three fields carry @NotEmpty. The two measures
 * start at zero, so an event that sets only the ids and the type still carries zero rather than
 * null.
 */
package com.evtelin.connect.dto.request;

import com.evtelin.connect.core.NotEmpty;

import java.math.BigDecimal;

/**
 * 应用用户上报 行为事件
 */
public class ReportConversionRequestDto {

    /** 应用内产品ID */
    @NotEmpty
    private String productId;

    /** 应用用户ID */
    @NotEmpty
    private String appUserId;

    /** 行为类型 */
    @NotEmpty
    private Integer behaviorType;

    /** 本次充值金额 */
    private BigDecimal paymentAmount = BigDecimal.ZERO;

    /** 阅读时长 */
    private long readingDuration = 0;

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

    public Integer getBehaviorType() {
        return behaviorType;
    }

    public void setBehaviorType(Integer behaviorType) {
        this.behaviorType = behaviorType;
    }

    public BigDecimal getPaymentAmount() {
        return paymentAmount;
    }

    /**
     * Passing null here replaces the BigDecimal.ZERO default, so getPaymentAmount can then return
     * null.
     */
    public void setPaymentAmount(BigDecimal paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public long getReadingDuration() {
        return readingDuration;
    }

    public void setReadingDuration(long readingDuration) {
        this.readingDuration = readingDuration;
    }
}
