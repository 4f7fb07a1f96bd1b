/*
 * Lists ad platforms, each with a string code, a placement name and a network name. getEnum turns
 * a code back into its constant and returns null for a null or unknown code.
 */
package com.evtelin.connect.enums;

/**
 * 广告平台
 */
public enum AdPlatformEnum {

    /** 码 | 广告位名称 | 网络名称 */
    BAIDU("1", "union.baidu", "union.baidu"),

    PANGOLIN("2", "oceanengine", "csjplatform"),

    KWAI("3", "e.kuaishou", "u.kuaishou"),

    GUANGDIANTONG("4", "e.qq", "ad.shenshiads"),

    VIVO("5", "ad.vivo", "adnet.vivo"),

    OPPO("6", "e.oppomobile", "u.oppomobile"),

    HUAWEI("7", "huawei", "华为"),

    SIGMOB("8", "sigMob", "sigMob"),

    XIAOMI("9", "e.mi", "e.mi"),
    ;

    /** 码 | 广告位名称 | 网络名称 */
    private final String code;
    private final String placementName;
    /**
     * For several constants this differs from placementName, so any matching by name must use the
     * right getter.
     */
    private final String networkName;

    AdPlatformEnum(String code, String placementName, String networkName) {
        this.code = code;
        this.placementName = placementName;
        this.networkName = networkName;
    }

    public static AdPlatformEnum getEnum(String code) {
        if (code == null){
            return null;
        }
        for (AdPlatformEnum adPlatformEnum : AdPlatformEnum.values()) {
            // The match on the code is exact and case-sensitive: getEnum("2") finds the second
            // constant, while "02" or " 2" gives null.
            if (adPlatformEnum.getCode().equals(code)){
                return adPlatformEnum;
            }
        }
        return null;
    }

    public String getCode() {
        return code;
    }

    public String getPlacementName() {
        return placementName;
    }

    public String getNetworkName() {
        return networkName;
    }
}
