package com.evtelin.connect.util;

import com.google.gson.JsonParseException;
import com.evtelin.connect.core.Constant;
import com.evtelin.connect.exc.WarningException;
import com.evtelin.connect.vo.Result;

/**
 * @description: response status check
 */
public class ExceptionHandUtil {

    /**
     * A reply that is not a Result, or whose status is not the success status, throws a
     * WarningException carrying the reply's status and message.
     */
    public static void validation(String response) {
        Result result;
        try {
            result = ConnectJsonUtil.toBean(response, Result.class);
        } catch (JsonParseException e) {
            result = null;
        }
        if (result == null) {
            throw new WarningException(Constant.SERVICE_ERROR_STATUS, "service response format error");
        }
        if (!Constant.SUCCESS_STATUS.equals(result.getStatus())) {
            throw new WarningException(result.getStatus(), result.getMessage());
        }
    }
}
