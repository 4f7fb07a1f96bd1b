package com.evtelin.connect.exc;

import com.evtelin.connect.core.Constant;

/**
 * 警告异常
 */
public class WarningException extends RuntimeException {

    private final Integer status;

    /**
     * Without an explicit status the warning is a client-side one.
     */
    public WarningException(String message) {
        this(Constant.CLIENT_ERROR_STATUS, message);
    }

    public WarningException(Integer status, String message) {
        super(message);
        this.status = status;
    }

    public Integer getStatus() {
        return status;
    }
}
