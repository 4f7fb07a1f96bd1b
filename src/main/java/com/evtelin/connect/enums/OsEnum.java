/*
 * Lists operating system kinds under Integer codes 0 to 3, with code 0 being OTHER, and offers
 * lookups from code to constant and from code to description. Both return null for a null code or
 * for one outside 0 to 3.
 */
package com.evtelin.connect.enums;

/**
 * 手机版本系统
 */
public enum OsEnum {

    /** 码 | 描述 */
    OTHER(0, "Other"),

    ANDROID(1, "Android"),

    IOS(2, "IOS"),

    HARMONYOS(3, "HarmonyOS"),

    ;

    /** 码 | 描述 */
    private final Integer code;
    private final String description;

    OsEnum(Integer code, String description) {
        this.code = code;
        this.description = description;
    }

    public static OsEnum getEnum(Integer code) {
        if (code == null){
            return null;
        }
        for (OsEnum osEnum : OsEnum.values()) {
            if (osEnum.getCode().equals(code)){
                return osEnum;
            }
        }
        return null;
    }

    /**
     * Runs the same scan as getEnum but returns the description; for example, getExplain(0) gives
     * "Other".
     */
    public static String getExplain(Integer code) {
        if (code == null){
            return null;
        }
        for (OsEnum osEnum : OsEnum.values()) {
            if (osEnum.getCode().equals(code)){
                return osEnum.description;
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
