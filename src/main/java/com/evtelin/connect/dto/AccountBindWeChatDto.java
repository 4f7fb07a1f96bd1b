/*
 * Holds one code marked @NotEmpty; setCode returns the same instance, so setters can be chained.
 */
package com.evtelin.connect.dto;

import com.evtelin.connect.core.NotEmpty;

/**
 * 绑定微信
 */
public class AccountBindWeChatDto {
    @NotEmpty
    private String code;

    public String getCode() {
        return code;
    }

    public AccountBindWeChatDto setCode(String code) {
        this.code = code;
        return this;
    }
}
