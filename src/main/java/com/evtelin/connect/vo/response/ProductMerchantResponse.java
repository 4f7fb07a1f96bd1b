/*
 * Holds the merchant type as a raw Integer code; its link points to MerchantEnum for the values.
 */
package com.evtelin.connect.vo.response;

/**
 * 产品商户 响应
 */
public class ProductMerchantResponse {
    /**
     * {@link com.evtelin.connect.enums.MerchantEnum}
     * 商户方类型
     */
    private Integer merchant;

    public Integer getMerchant() {
        return merchant;
    }

    public void setMerchant(Integer merchant) {
        this.merchant = merchant;
    }
}
