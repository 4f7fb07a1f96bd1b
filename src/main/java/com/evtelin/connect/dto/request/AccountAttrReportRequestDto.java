/*
 * Holds the fields of one user-attribute report as four Strings, each with a plain getter and
 * setter. Nothing is validated here: every field starts as null and each setter stores its
 * argument unchanged.
 */
package com.evtelin.connect.dto.request;

/**
 * 应用用户属性上报 请求DTO
 */
public class AccountAttrReportRequestDto {
    /** 应用内产品ID */
    private String productId;

    /** 应用用户ID */
    private String appUserId;

    /** 外部营销账户ID */
    private String accountWzId;

    /** 内容 */
    private String content;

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

    public String getContent() {
        return content;
    }

    /**
     * No length or format limit is applied to content.
     */
    public void setContent(String content) {
        this.content = content;
    }
}
