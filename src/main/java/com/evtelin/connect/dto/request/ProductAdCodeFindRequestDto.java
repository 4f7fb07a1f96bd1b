/*
 * Request DTO for an ad slot query that carries only the product ID, null until set.
 */
package com.evtelin.connect.dto.request;

/**
 * 产品广告位查询 请求DTO
 */
public class ProductAdCodeFindRequestDto {
    /** 应用内产品ID */
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
