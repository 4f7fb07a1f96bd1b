/*
 * Lists merchant types under Integer codes 1 to 4, each with an English description, and maps
 * between codes, descriptions and constants. Every lookup scans values() in declaration order and
 * returns null when nothing matches.
 */
package com.evtelin.connect.enums;

/**
 * 商户方
 */
public enum MerchantEnum {
    /** 码 | 描述 */
    WECHAT(1, "WeChat"),
    ALIPAY(2, "AliPay"),
    HONOR(3, "HONOR"),
    HUAWEI(4, "Huawei"),
    ;

    /** 码 | 描述 */
    private final Integer code;
    private final String description;

    MerchantEnum(Integer code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Codes start at 1, so getExplain(0) or getExplain(5) returns null; a null code also returns
     * null because Integer.equals(null) is false.
     */
    public static String getExplain(Integer code) {
        for (MerchantEnum merchantEnum : MerchantEnum.values()) {
            if (merchantEnum.getCode().equals(code)){
                return merchantEnum.description;
            }
        }
        return null;
    }


    public static MerchantEnum getEnum(Integer code) {
        for (MerchantEnum merchantEnum : MerchantEnum.values()) {
            if (merchantEnum.getCode().equals(code)){
                return merchantEnum;
            }
        }
        return null;
    }

    /**
     * The description match is exact and case-sensitive, so the text must be spelled as declared.
     */
    public static Integer getCode(String description) {
        for (MerchantEnum merchantEnum : MerchantEnum.values()) {
            if (merchantEnum.getDescription().equals(description)){
                return merchantEnum.code;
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
