/*
 * One asset the product defines: its code, the same kind of code the balance and reward replies
 * carry, and its display name.
 */
package com.evtelin.connect.vo.response;

/**
 * 产品资产 响应
 */
public class ProductAssetResponse {
    /** 资产编码 */
    private String assetCode;

    /** 资产名称 */
    private String assetName;

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }
}
