/*
 * Holds the package version and channel as plain strings. The setters store them unchanged, with
 * no checks on format or nulls.
 */
package com.evtelin.connect.vo;

/**
 * 包信息
 */
public class PackageData {
    private String version;
    private String channel;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
