/*
 * Request DTO for a withdrawal from an app user's assets. The user is identified by product, user
 * and external account IDs, and the DTO also carries the withdrawal mode, tier code and amount.
 * Each field is set on its own through a void setter.
 */
package com.evtelin.connect.dto.request;

import java.math.BigDecimal;

/**
 * 应用用户资产提现 请求DTO
 */
public class AccountAssetsWithdrawalRequestDto {
    /** 应用内产品ID */
    private String productId;

    /** 应用用户ID */
    private String appUserId;

    /** 外部营销账户ID */
    private String accountWzId;

    /**
     * {@link com.evtelin.connect.enums.WithdrawalModeEnum}
     * 提现方式
     */
    private String mode;

    /** 提现档位编码 */
    private String withdrawCode;

    /** 提现金额 */
    private BigDecimal amount;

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

    public String getMode() {
        return mode;
    }

    /**
     * The mode is stored as the given string; this setter does not check it against
     * WithdrawalModeEnum.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getWithdrawCode() {
        return withdrawCode;
    }

    public void setWithdrawCode(String withdrawCode) {
        this.withdrawCode = withdrawCode;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * A BigDecimal keeps the amount exact in decimal, so a value such as 0.1 is not rounded the
     * way a double would be.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
