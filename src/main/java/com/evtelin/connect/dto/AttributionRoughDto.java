/*
 * Holds an optional oaid with a chaining setter; no field here is marked @NotEmpty.
 */
package com.evtelin.connect.dto;

/**
 * 粗归因
 */
public class AttributionRoughDto {
    private String oaid;

    public String getOaid() {
        return oaid;
    }

    public AttributionRoughDto setOaid(String oaid) {
        this.oaid = oaid;
        return this;
    }
}
