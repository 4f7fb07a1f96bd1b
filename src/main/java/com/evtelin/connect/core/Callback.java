package com.evtelin.connect.core;

/**
 * 结果回调
 */
public interface Callback<T> {

    /**
     * 成功
     */
    void ok(T data);

    /**
     * 警告
     */
    void warn(Integer errCode, String message);

    /**
     * 异常
     */
    void error(Integer errCode, String message);
}
