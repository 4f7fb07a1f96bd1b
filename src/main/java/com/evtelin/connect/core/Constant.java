package com.evtelin.connect.core;

/**
 * 常量
 */
public class Constant {

    /**
     * 服务端成功状态码
     */
    public static final Integer SUCCESS_STATUS = 200;

    /**
     * 客户端异常状态码
     */
    public static final Integer CLIENT_ERROR_STATUS = 400;

    /**
     * 服务端异常状态码
     */
    public static final Integer SERVICE_ERROR_STATUS = 500;
}
