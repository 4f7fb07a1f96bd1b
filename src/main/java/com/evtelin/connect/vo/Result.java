package com.evtelin.connect.vo;

/**
 * 服务端响应
 */
public class Result {
    private Integer status;
    private String message;
    /**
     * Parsed without a type, so objects arrive as maps, arrays as lists and numbers as doubles.
     */
    private Object data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Object getData() {
        return data;
    }
}
