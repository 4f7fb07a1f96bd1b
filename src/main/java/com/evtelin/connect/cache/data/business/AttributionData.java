/*
 * Cached attribution record carrying only an app user ID, together with the creation time
 * inherited from CacheData.
 */
package com.evtelin.connect.cache.data.business;

import com.evtelin.connect.cache.data.CacheData;

/**
 * 归因信息
 */
public class AttributionData extends CacheData {
    private String appUserId;

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }
}
