/*
 * Conversion behavior codes. Each constant carries an integer code, exposed by getCode, and a
 * description that has no getter.
 */
package com.evtelin.connect.enums;

/**
 * 转化行为类型
 */
public enum BehaviorTypeEnum {
    /** 码 | 描述 */
    ACT(1, "activation"),
    ;

    /** 码 | 描述 */
    private final Integer code;
    private final String description;

    BehaviorTypeEnum(Integer code, String description) {
        this.code = code;
        this.description = description;
    }

    public Integer getCode() {
        return code;
    }
}
