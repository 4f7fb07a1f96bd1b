package com.evtelin.connect.register;

import com.evtelin.connect.core.Constant;
import com.evtelin.connect.enums.AttributionParamWayEnum;
import com.evtelin.connect.exc.WarningException;

import java.util.function.Supplier;

/**
 * 精准归因前置注册
 */
public class AttributionAccurateBeforeRegister {

    /**
     * 归因方式, enableFuse 改为 FUSE
     */
    public static AttributionParamWayEnum attributionWayEnum = AttributionParamWayEnum.LOCAL;

    /**
     * 应用注入的前置检查
     */
    private static Supplier<Boolean> custom;

    public static void injectionCustom(Supplier<Boolean> attributionAccurateBefore) {
        custom = attributionAccurateBefore;
    }

    /**
     * Runs the injected check, if any. Anything but true stops the accurate attribution with a
     * warning.
     */
    public static void run() {
        if (custom == null) return;
        if (!Boolean.TRUE.equals(custom.get())) {
            throw new WarningException(Constant.CLIENT_ERROR_STATUS, "attribution accurate before check failed");
        }
    }
}
