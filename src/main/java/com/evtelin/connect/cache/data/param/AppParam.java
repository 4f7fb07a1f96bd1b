/*
 * Cached product parameters: a ServeEnum value, an app ID and a secret key, each a mutable field
 * that stays null until its setter runs. The parent CacheData records when the bean was created.
 */
package com.evtelin.connect.cache.data.param;

import com.evtelin.connect.cache.data.CacheData;
import com.evtelin.connect.enums.ServeEnum;

/**
 * 产品参数
 */
public class AppParam extends CacheData {
    private ServeEnum serveEnum;
    private String appId;
    private String secretKey;

    public ServeEnum getServeEnum() {
        return serveEnum;
    }

    public void setServeEnum(ServeEnum serveEnum) {
        this.serveEnum = serveEnum;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
