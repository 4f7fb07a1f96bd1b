/*
 * Maps each server constant to an integer code and a text description, with static lookups that
 * scan every constant linearly in either direction and return null when nothing matches.
 */
package com.evtelin.connect.enums;

import lombok.Getter;

@Getter
public enum ServeEnum {

    /**
     * ad server
     */
    AD(0, "ad server"),
    /**
     * wz server
     */
    WZ(1, "wz server");

    private final Integer code;
    private final String description;


    ServeEnum(Integer code, String description) {
        this.code = code;
        this.description = description;
    }


    /**
     * Compares with equals on the boxed code, so a null argument matches nothing and yields null;
     * for example, 1 matches WZ and returns "wz server".
     */
    public static String getExplain(Integer code) {
        for (ServeEnum serve : ServeEnum.values()) {
            if (serve.getCode().equals(code)) {
                return serve.description;
            }
        }
        return null;
    }

    public static ServeEnum getEnum(Integer code) {
        for (ServeEnum serve : ServeEnum.values()) {
            if (serve.getCode().equals(code)) {
                return serve;
            }
        }
        return null;
    }

    public static Integer getCode(String description) {
        for (ServeEnum serve : ServeEnum.values()) {
            if (serve.getDescription().equals(description)) {
                return serve.code;
            }
        }
        return null;
    }


}
