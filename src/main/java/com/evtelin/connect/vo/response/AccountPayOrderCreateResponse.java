/*
 * Holds only the merchant order number, which the order check request later sends back.
 */
package com.evtelin.connect.vo.response;

/**
 * 应用用户生成订单 响应
 */
public class AccountPayOrderCreateResponse {
    /** 商户方订单号 */
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
