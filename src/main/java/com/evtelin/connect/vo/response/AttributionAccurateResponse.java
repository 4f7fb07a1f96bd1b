package com.evtelin.connect.vo.response;

/**
 * 精确归因 响应
 */
public class AttributionAccurateResponse {
    /** 应用用户ID */
    private String appUserId;

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }
}
