/*
 * Account identity: the app user ID and the external marketing account ID. After a WeChat bind the
 * account test reads "wx-c1" here, and "guest-" plus the user ID once auth has been cleared.
 */
package com.evtelin.connect.vo.response;

/**
 * 应用用户账户 | 游客信息 响应
 */
public class AccountInfoResponse {
    /** 应用用户ID */
    private String appUserId;

    /** 外部营销账户ID */
    private String accountWzId;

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
