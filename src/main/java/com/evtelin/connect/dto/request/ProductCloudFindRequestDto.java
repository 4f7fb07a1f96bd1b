/*
 * Request DTO for a cloud configuration query holding just the product ID.
 */
package com.evtelin.connect.dto.request;

/**
 * 产品云配置查询 请求DTO
 */
public class ProductCloudFindRequestDto {
    /** 应用内产品ID */
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
