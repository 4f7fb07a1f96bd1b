/*
 * Holds the fields of a user's withdrawal-log request: three identifying Strings, a withdrawal
 * code and a withdrawal state, each with a plain getter and setter. All five start as null and are
 * stored exactly as set.
 */
package com.evtelin.connect.dto.request;

/**
 * 用户提现记录 请求DTO
 */
public class AccountWithdrawalLogRequestDto {
    /** 应用内产品ID */
    private String productId;

    /** 应用用户ID */
    private String appUserId;

    /** 外部营销账户ID */
    private String accountWzId;

    /** 提现档位编码 */
    private String withdrawalCode;

    /** 提现状态 */
    private String withdrawalState;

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

    public String getWithdrawalCode() {
        return withdrawalCode;
    }

    public void setWithdrawalCode(String withdrawalCode) {
        this.withdrawalCode = withdrawalCode;
    }

    public String getWithdrawalState() {
        return withdrawalState;
    }

    /**
     * withdrawalState is a plain String rather than an enum, so this setter accepts any text,
     * including null.
     */
    public void setWithdrawalState(String withdrawalState) {
        this.withdrawalState = withdrawalState;
    }
}
