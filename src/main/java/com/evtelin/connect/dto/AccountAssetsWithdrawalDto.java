/*
 * Request data for a withdrawal. The mode and withdrawal code are marked @NotEmpty, and the amount
 * is optional. Setters return this so that calls can be chained.
 */
package com.evtelin.connect.dto;

import com.evtelin.connect.core.NotEmpty;
import com.evtelin.connect.enums.WithdrawalModeEnum;

import java.math.BigDecimal;

public class AccountAssetsWithdrawalDto {
    @NotEmpty
    private WithdrawalModeEnum mode;
    @NotEmpty
    private String withdrawCode;
    private BigDecimal amount;

    public WithdrawalModeEnum getMode() {
        return mode;
    }

    public AccountAssetsWithdrawalDto setMode(WithdrawalModeEnum mode) {
        this.mode = mode;
        return this;
    }

    public String getWithdrawCode() {
        return withdrawCode;
    }

    public AccountAssetsWithdrawalDto setWithdrawCode(String withdrawCode) {
        this.withdrawCode = withdrawCode;
        return this;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public AccountAssetsWithdrawalDto setAmount(BigDecimal amount) {
        this.amount = amount;
        return this;
    }
}
