/*
 * Lists the two sort directions, with codes equal to their constant names and short Chinese
 * descriptions. It offers lookups from code to description, code to constant, and description to
 * code. Each scans values() and returns null when nothing matches.
 */
package com.evtelin.connect.enums;

/**
 * 自定义排序
 */
public enum CustomSortEnum {
    /** 码 | 描述 */
    DESC("DESC", "降序"),
    ASC("ASC", "升序"),
    ;

    /** 码 | 描述 */
    private final String code;
    private final String description;

    CustomSortEnum(String code, String description) {
        this.code = code;
        this.description = description;
    }

    public static String getExplain(String code) {
        for (CustomSortEnum customSortEnum : CustomSortEnum.values()) {
            if (customSortEnum.getCode().equals(code)){
                return customSortEnum.description;
            }
        }
        return null;
    }

    /**
     * getEnum("ASC") returns ASC, but getEnum("asc") returns null: matching is case-sensitive, and
     * unlike valueOf no exception is thrown.
     */
    public static CustomSortEnum getEnum(String code) {
        for (CustomSortEnum customSortEnum : CustomSortEnum.values()) {
            if (customSortEnum.getCode().equals(code)){
                return customSortEnum;
            }
        }
        return null;
    }

    /**
     * getCode("降序") returns "DESC".
     */
    public static String getCode(String description) {
        for (CustomSortEnum customSortEnum : CustomSortEnum.values()) {
            if (customSortEnum.getDescription().equals(description)){
                return customSortEnum.code;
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
