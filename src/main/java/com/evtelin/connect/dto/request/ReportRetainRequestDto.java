/*
 * Request DTO for reporting retention. It carries only the product ID and the app user ID, both
 * null until set.
 */
package com.evtelin.connect.dto.request;

/**
 * 应用用户 上报留存
 */
public class ReportRetainRequestDto {
    /** 应用内产品ID */
    private String productId;

    /** 应用用户ID */
    private String appUserId;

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
}
