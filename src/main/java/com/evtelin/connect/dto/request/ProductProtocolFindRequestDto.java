/*
 * Request DTO for a product agreement query whose single field is the product ID.
 */
package com.evtelin.connect.dto.request;

/**
 * 产品协议查询 请求DTO
 */
public class ProductProtocolFindRequestDto {
    /** 应用内产品ID */
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
