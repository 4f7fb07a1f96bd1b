package com.evtelin.connect.enums;

/**
 * 服务环境
 */
public enum ConnectEnvEnum {

    /** ad地址 | wz地址 | 描述 */
    DEV("http://127.0.0.1:%d/ad", "http://127.0.0.1:%d/wz", "development environment"),
    PROD("http://127.0.0.1:%d/prod/ad", "http://127.0.0.1:%d/prod/wz", "production environment"),
    ;

    /**
     * Java system property that overrides the backend port of every address below.
     */
    private static final String PORT_PROPERTY = "connect.backend.port";
    private static final int DEFAULT_PORT = 18080;

    /**
     * Base addresses end without '/', since every ConnectApiEnum path starts with one.
     */
    private final String urlAd;
    private final String urlWz;
    private final String description;

    ConnectEnvEnum(String urlAd, String urlWz, String description) {
        this.urlAd = urlAd;
        this.urlWz = urlWz;
        this.description = description;
    }

    /**
     * The port is read on every call, so the property must be set before the URL is taken.
     */
    private static int getPort() {
        return Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
    }

    public String getUrlAd() {
        return String.format(urlAd, getPort());
    }

    public String getUrlWz() {
        return String.format(urlWz, getPort());
    }
}
