/*
 * Cached base configuration holding two base URL strings, apiAdBaseUrl and apiWzBaseUrl. Setters
 * store them unchanged and both are null until set. CacheData adds the creation time.
 */
package com.evtelin.connect.cache.data.param;

import com.evtelin.connect.cache.data.CacheData;

/**
 * 基础参数
 */
public class BaseParam extends CacheData {
    private String apiAdBaseUrl;
    private String apiWzBaseUrl;

    public String getApiAdBaseUrl() {
        return apiAdBaseUrl;
    }

    public void setApiAdBaseUrl(String apiAdBaseUrl) {
        this.apiAdBaseUrl = apiAdBaseUrl;
    }

    public String getApiWzBaseUrl() {
        return apiWzBaseUrl;
    }

    public void setApiWzBaseUrl(String apiWzBaseUrl) {
        this.apiWzBaseUrl = apiWzBaseUrl;
    }
}
