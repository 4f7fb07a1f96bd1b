/*
 * Holds the identifiers used to ask for an order's status check, as four Strings with plain
 * getters and setters. Only orderNo carries the @NotEmpty marker; the other three fields have none
 * and may stay null.
 */
package com.evtelin.connect.dto.request;

import com.evtelin.connect.core.NotEmpty;

/**
 * 应用用户订单检查状态补发 请求DTO
 */
public class AccountPayOrderCheckDtoRequestDto {
    /** 应用内产品ID */
    private String productId;

    /** 应用用户ID */
    private String appUserId;

    /** 外部营销账户ID */
    private String accountWzId;

    /** 商户方订单号 */
    @NotEmpty
    private String orderNo;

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

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * The setter itself accepts null or empty values, because the annotation on orderNo adds no
     * check inside this method.
     */
    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
