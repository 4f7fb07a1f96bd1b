/*
 * Reply to accurate attribution: the app user ID it resolved to and a mark ID, both plain strings
 * with no checks here.
 */
package com.evtelin.connect.vo.response;

/**
 * 精确归因 响应
 */
public class AttributionAccurateResponse {
    /** 应用用户ID */
    private String appUserId;

    /** 标记ID */
    private String markId;

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getMarkId() {
        return markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }
}
