/*
 * Holds the fields used to request a new payment order: four identifying Strings plus an Integer
 * merchant type, each with a plain getter and setter. All fields start as null, and none is
 * validated here.
 */
package com.evtelin.connect.dto.request;

/**
 * 应用用户生成订单号 请求DTO
 */
public class AccountPayOrderCreatRequestDto {
    /** 应用内产品ID */
    private String productId;

    /** 应用用户ID */
    private String appUserId;

    /** 外部营销账户ID */
    private String accountWzId;

    /** 支付档位编码 */
    private String paymentCode;

    /**
     * {@link com.evtelin.connect.enums.MerchantEnum}
     * 商户方类型
     */
    private Integer merchant;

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

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public Integer getMerchant() {
        return merchant;
    }

    /**
     * merchant stores a raw MerchantEnum code, and this setter accepts any value:
     * MerchantEnum.getEnum(2) resolves the code 2, while a code outside 1 to 4 resolves to null.
     */
    public void setMerchant(Integer merchant) {
        this.merchant = merchant;
    }
}
