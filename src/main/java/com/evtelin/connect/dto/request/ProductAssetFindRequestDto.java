/*
 * Request DTO for an asset or merchant query whose only field is the product ID.
 */
package com.evtelin.connect.dto.request;

/**
 * 产品资产 | 商户查询 请求DTO
 */
public class ProductAssetFindRequestDto {
    /** 应用内产品ID */
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
