/*
 * One asset balance: an asset code and its quantity as a BigDecimal. In the account test, a blank
 * code returns two balances and "111" returns one.
 */
package com.evtelin.connect.vo.response;

import java.math.BigDecimal;

/**
 * 应用用户资产 响应
 */
public class AccountAssetsResponse {
    /** 资产编码 */
    private String assetCode;

    /** 资产数量 */
    private BigDecimal amount;

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
