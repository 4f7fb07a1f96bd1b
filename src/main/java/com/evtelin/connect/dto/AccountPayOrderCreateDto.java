/*
 * Request data for creating a pay order, with merchant and payment code both marked @NotEmpty and
 * setters that return this for chaining.
 */
package com.evtelin.connect.dto;

import com.evtelin.connect.core.NotEmpty;
import com.evtelin.connect.enums.MerchantEnum;

public class AccountPayOrderCreateDto {
    @NotEmpty
    private MerchantEnum merchant;
    @NotEmpty
    private String paymentCode;

    public String getPaymentCode() {
        return paymentCode;
    }

    public AccountPayOrderCreateDto setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
        return this;
    }

    public MerchantEnum getMerchant() {
        return merchant;
    }

    public AccountPayOrderCreateDto setMerchant(MerchantEnum merchant) {
        this.merchant = merchant;
        return this;
    }
}
