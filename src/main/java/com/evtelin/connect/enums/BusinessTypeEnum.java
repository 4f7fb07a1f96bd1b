/*
 * Lists task or sub-order states as Integer codes 0 to 3 with English descriptions. It offers
 * lookups from code to description, code to constant, and description to code. Each scans values()
 * in declaration order and returns null when nothing matches, including for a null argument.
 */
package com.evtelin.connect.enums;

/**
 * 产品任务业务类型 | 充值子订单任务领取类型
 */
public enum BusinessTypeEnum {
    /** 码 | 描述 */
    INCOMPLETE(0, "not complete"),
    /** 码 | 描述 */
    COMPLETED(1, "already completed"),
    /** 码 | 描述 */
    RECEIVE(2, "already completed（And the assets have been issued）"),
    /**
     * 进度重置
     */
    RESET(3, "progress reset"),
    ;

    /** 码 | 描述 */
    private final Integer code;
    private final String description;

    BusinessTypeEnum(Integer code, String description) {
        this.code = code;
        this.description = description;
    }

    public static String getExplain(Integer code) {
        for (BusinessTypeEnum businessTypeEnum : BusinessTypeEnum.values()) {
            if (businessTypeEnum.getCode().equals(code)){
                return businessTypeEnum.description;
            }
        }
        return null;
    }


    /**
     * getEnum(3) returns RESET, and getEnum(4) returns null.
     */
    public static BusinessTypeEnum getEnum(Integer code) {
        for (BusinessTypeEnum businessTypeEnum : BusinessTypeEnum.values()) {
            if (businessTypeEnum.getCode().equals(code)){
                return businessTypeEnum;
            }
        }
        return null;
    }

    /**
     * Descriptions are matched whole: "already completed" returns 1, and RECEIVE is found only
     * with its full text, including the full-width parentheses.
     */
    public static Integer getCode(String description) {
        for (BusinessTypeEnum businessTypeEnum : BusinessTypeEnum.values()) {
            if (businessTypeEnum.getDescription().equals(description)){
                return businessTypeEnum.code;
            }
        }
        return null;
    }

    public Integer getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
