/*
 * Request DTO for clearing an app user's WeChat authorization state, identified by product ID, app
 * user ID and external account ID. Setters return void and nothing is validated here.
 */
package com.evtelin.connect.dto.request;

/**
 * 应用用户清除授权状态 请求DTO
 */
public class AccountAuthWeChatClearRequestDto {
    /** 应用内产品ID */
    private String productId;

    /** 应用用户ID */
    private String appUserId;

    /** 外部营销账户ID */
    private String accountWzId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAccountWzId() {
        return accountWzId;
    }

    public void setAccountWzId(String accountWzId) {
        this.accountWzId = accountWzId;
    }
}
