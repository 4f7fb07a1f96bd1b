package com.evtelin.connect.cache.data;

import com.evtelin.connect.util.ConnectDateUtil;

/**
 * 缓存数据
 */
public class CacheData {
    /**
     * Set when the bean is created. A copy made through JSON takes the source's value, since the
     * field is serialized and read back over this initial value.
     */
    private Long insideCacheTime = ConnectDateUtil.getCurrTimeToTimeMillis();

    public Long getInsideCacheTime() {
        return insideCacheTime;
    }

    public void setInsideCacheTime(Long insideCacheTime) {
        this.insideCacheTime = insideCacheTime;
    }
}
