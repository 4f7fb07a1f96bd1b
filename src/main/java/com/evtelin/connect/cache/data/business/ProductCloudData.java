/*
 * A bean for one cloud setting, identified by code and type, with its content as a string.
 * ReadData reads lists of it from LocalCache and drops them once they are 30000 ms past the first
 * entry's inside cache time.
 */
package com.evtelin.connect.cache.data.business;

import com.evtelin.connect.cache.data.CacheData;

/**
 * 参数
 */
public class ProductCloudData extends CacheData {
    private String cloudCode;
    /**
     * A boxed Integer, so it may be null.
     */
    private Integer cloudType;
    private String content;

    public String getCloudCode() {
        return cloudCode;
    }

    public void setCloudCode(String cloudCode) {
        this.cloudCode = cloudCode;
    }

    public Integer getCloudType() {
        return cloudType;
    }

    public void setCloudType(Integer cloudType) {
        this.cloudType = cloudType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
