/*
 * A payment level: its code and its price. The account test expects the second level to cost 30,
 * compared with compareTo so that scale differences do not matter.
 */
package com.evtelin.connect.vo.response;

import java.math.BigDecimal;

/**
 * 应用用户支付档位 响应
 */
public class AccountPayGearPositionResponse {
    /** 支付档位编码 */
    private String paymentCode;

    /** 支付金额 */
    private BigDecimal amount;

    public String getPaymentCode() {
        return paymentCode;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
