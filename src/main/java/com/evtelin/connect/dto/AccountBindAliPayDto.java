/*
 * Holds one code field marked @NotEmpty; setCode returns this, so calls can be chained.
 */
package com.evtelin.connect.dto;

import com.evtelin.connect.core.NotEmpty;

/**
 * 绑定支付宝
 */
public class AccountBindAliPayDto {
    @NotEmpty
    private String code;

    public String getCode() {
        return code;
    }

    public AccountBindAliPayDto setCode(String code) {
        this.code = code;
        return this;
    }
}
