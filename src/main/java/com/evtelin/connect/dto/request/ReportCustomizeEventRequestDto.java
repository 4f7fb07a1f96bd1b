/*
 * Holds a custom event report as three Strings (product id, user id and event name), each marked
 * @NotEmpty and each with a plain getter and setter. The setters store values unchanged and do no
 * checking of their own.
 */
package com.evtelin.connect.dto.request;

import com.evtelin.connect.core.NotEmpty;

/**
 * 应用用户自定义事件 上报 请求DTO
 */
public class ReportCustomizeEventRequestDto {
    /** 应用内产品ID */
    @NotEmpty
    private String productId;

    /** 应用用户ID */
    @NotEmpty
    private String appUserId;

    /** 自定义事件名称 */
    @NotEmpty
    private String behaviorName;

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

    public String getBehaviorName() {
        return behaviorName;
    }

    public void setBehaviorName(String behaviorName) {
        this.behaviorName = behaviorName;
    }
}
