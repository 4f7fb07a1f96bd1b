/*
 * Lists the two attribution parameter modes, whose codes are the same text as their constant
 * names. It offers lookups from code to constant, code to description, and description to code.
 * Each lookup scans values() in order and returns null when nothing matches.
 */
package com.evtelin.connect.enums;

/**
 * 归因传参方式
 */
public enum AttributionParamWayEnum {

    /** 码 | 描述 */
    LOCAL("LOCAL", "local attribution"),
    FUSE("FUSE", "fusion attribution"),
    ;

    /** 码 | 描述 */
    private final String code;
    private final String description;

    AttributionParamWayEnum(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Unlike valueOf, an unknown code yields null rather than an exception, and getEnum("local")
     * is null because matching is case-sensitive.
     */
    public static AttributionParamWayEnum getEnum(String code) {
        for (AttributionParamWayEnum attributionParamWayEnum : AttributionParamWayEnum.values()) {
            if (attributionParamWayEnum.getCode().equals(code)){
                return attributionParamWayEnum;
            }
        }
        return null;
    }


    public static String getExplain(String code) {
        for (AttributionParamWayEnum attributionParamWayEnum : AttributionParamWayEnum.values()) {
            if (attributionParamWayEnum.getCode().equals(code)){
                return attributionParamWayEnum.description;
            }
        }
        return null;
    }

    /**
     * getCode("fusion attribution") returns "FUSE"; the description must match exactly.
     */
    public static String getCode(String description) {
        for (AttributionParamWayEnum attributionParamWayEnum : AttributionParamWayEnum.values()) {
            if (attributionParamWayEnum.getDescription().equals(description)){
                return attributionParamWayEnum.code;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
