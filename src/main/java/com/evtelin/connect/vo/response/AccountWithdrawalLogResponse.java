/*
 * One withdrawal record: the level code it used, its state as free text, and the amount. A log
 * filtered on a code with no records comes back as an empty list.
 */
package com.evtelin.connect.vo.response;

import java.math.BigDecimal;

/**
 * 应用用户提现记录 响应
 */
public class AccountWithdrawalLogResponse {
    /** 提现档位编码 */
    private String withdrawalCode;

    /** 提现状态 */
    private String withdrawalState;

    /** 提现金额 */
    private BigDecimal amount;

    public String getWithdrawalCode() {
        return withdrawalCode;
    }

    public void setWithdrawalCode(String withdrawalCode) {
        this.withdrawalCode = withdrawalCode;
    }

    public String getWithdrawalState() {
        return withdrawalState;
    }

    public void setWithdrawalState(String withdrawalState) {
        this.withdrawalState = withdrawalState;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
