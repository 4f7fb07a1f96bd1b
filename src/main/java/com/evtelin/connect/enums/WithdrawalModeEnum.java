/*
 * Withdrawal methods, each with an integer code and a description. ALIPAY has code 2, which
 * getCode returns; the description has no getter.
 */
package com.evtelin.connect.enums;

/**
 * 提现方式
 */
public enum WithdrawalModeEnum {
    /** 码 | 描述 */
    ALIPAY(2, "AliPay"),
    ;

    /** 码 | 描述 */
    private final Integer code;
    private final String description;

    WithdrawalModeEnum(Integer code, String description) {
        this.code = code;
        this.description = description;
    }

    public Integer getCode() {
        return code;
    }
}
