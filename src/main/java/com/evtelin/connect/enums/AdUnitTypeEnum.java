/*
 * Lists ad unit types as Integer codes 0 to 9 with English descriptions. Three linear lookups over
 * values() map code to description, code to constant, and description to code. Each returns the
 * first match, or null when nothing matches.
 */
package com.evtelin.connect.enums;

/**
 * 广告单元类型
 */
public enum AdUnitTypeEnum {

    /** 码 | 描述 */
    OTHER(0, "other"),

    OPEN_PING(1, "open screen"),

    INFORMATION_ADVERTISEMENT(2, "information flow"),

    DRAW_ADVERTISEMENT(3, "draw information flow"),

    EXCITATION_ADVERTISEMENT(4, "incentive video"),

    PATCH_ADVERTISEMENT(5, "surface mount"),

    INSERT_ADVERTISEMENT(6, "screen insertion"),

    BANNER_ADVERTISEMENT(7, "banner"),
    /**
     * 插屏全屏
     */
    INSERT_FULL(8, "insert full screen"),
    /**
     * 全屏视频
     */
    FULL_VIDEO(9, "full screen video"),

    ;

    /** 码 | 描述 */
    private final Integer code;
    private final String description;

    AdUnitTypeEnum(Integer code, String description) {
        this.code = code;
        this.description = description;
    }

    public static String getExplain(Integer code) {
        for (AdUnitTypeEnum adUnitTypeEnum : AdUnitTypeEnum.values()) {
            // Integer.equals compares by value, so any Integer holding 4 matches; a null code
            // matches nothing and returns null.
            if (adUnitTypeEnum.getCode().equals(code)){
                return adUnitTypeEnum.description;
            }
        }
        return null;
    }


    /**
     * Runs the same search as getExplain but returns the constant itself; for example, getEnum(0)
     * gives OTHER.
     */
    public static AdUnitTypeEnum getEnum(Integer code) {
        for (AdUnitTypeEnum adUnitTypeEnum : AdUnitTypeEnum.values()) {
            if (adUnitTypeEnum.getCode().equals(code)){
                return adUnitTypeEnum;
            }
        }
        return null;
    }

    /**
     * The reverse lookup matches the description exactly and is case-sensitive: getCode("banner")
     * returns 7, while getCode("Banner") returns null.
     */
    public static Integer getCode(String description) {
        for (AdUnitTypeEnum adUnitTypeEnum : AdUnitTypeEnum.values()) {
            if (adUnitTypeEnum.getDescription().equals(description)){
                return adUnitTypeEnum.code;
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
