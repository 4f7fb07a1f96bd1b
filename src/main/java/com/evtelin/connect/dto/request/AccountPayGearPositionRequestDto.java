/*
 * Holds the four String fields used to ask about a user's payment gear, each with a plain getter
 * and setter. Every field starts as null, and no setter checks or trims its value.
 */
package com.evtelin.connect.dto.request;

/**
 * 应用用户 pay gear position
 */
public class AccountPayGearPositionRequestDto {
    /** 应用内产品ID */
    private String productId;

    /** 应用用户ID */
    private String appUserId;

    /** 外部营销账户ID */
    private String accountWzId;

    /** 支付档位编码 */
    private String paymentCode;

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

    public String getPaymentCode() {
        return paymentCode;
    }

    /**
     * paymentCode is a free String, and nothing here ties it to a known set of codes.
     */
    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }
}
