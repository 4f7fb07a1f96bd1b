/*
 * Holds one order number marked @NotEmpty; setOrderNo returns this so it can be chained.
 */
package com.evtelin.connect.dto;

import com.evtelin.connect.core.NotEmpty;

/**
 * 订单检查
 */
public class AccountPayOrderCheckDto {
    @NotEmpty
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public AccountPayOrderCheckDto setOrderNo(String orderNo) {
        this.orderNo = orderNo;
        return this;
    }
}
