/*
 * Result of checking an order: the merchant order number and payStatus, 0 for unpaid and 1 for
 * paid. The account test sees 0 change to 1.
 */
package com.evtelin.connect.vo.response;

/**
 * 应用用户订单检查 响应
 */
public class AccountPayOrderCheckResponse {
    /** 商户方订单号 */
    private String orderNo;

    /** 支付状态 0:未支付 1:已支付 */
    private Integer payStatus;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }
}
