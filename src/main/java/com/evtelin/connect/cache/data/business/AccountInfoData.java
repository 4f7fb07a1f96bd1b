/*
 * Cached account record with an app user ID and an accountWzId, each a plain getter/setter pair,
 * plus the creation timestamp it inherits from CacheData.
 */
package com.evtelin.connect.cache.data.business;

import com.evtelin.connect.cache.data.CacheData;

/**
 * 账户信息
 */
public class AccountInfoData extends CacheData {
    private String appUserId;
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
