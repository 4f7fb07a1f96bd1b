/*
 * An eCPM report for an ad code location. The code location and eCPM are marked @NotEmpty, and the
 * ad group is optional.
 */
package com.evtelin.connect.dto;

import com.evtelin.connect.core.NotEmpty;

import java.math.BigDecimal;

public class ReportEcpmDto {
    @NotEmpty
    private String codeLoc;
    private String adGroup;
    @NotEmpty
    private BigDecimal ecpm;

    public String getCodeLoc() {
        return codeLoc;
    }

    public ReportEcpmDto setCodeLoc(String codeLoc) {
        this.codeLoc = codeLoc;
        return this;
    }

    public String getAdGroup() {
        return adGroup;
    }

    /**
     * Returns void, unlike the other setters here, so it cannot sit inside a chain of calls.
     */
    public void setAdGroup(String adGroup) {
        this.adGroup = adGroup;
    }

    public BigDecimal getEcpm() {
        return ecpm;
    }

    public ReportEcpmDto setEcpm(BigDecimal ecpm) {
        this.ecpm = ecpm;
        return this;
    }
}
