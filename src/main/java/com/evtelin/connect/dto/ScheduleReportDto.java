/*
 * A progress report for a schedule item. The item code and data id are marked @NotEmpty, while the
 * business type and eCPM are optional. Setters return this for chaining.
 */
package com.evtelin.connect.dto;

import com.evtelin.connect.core.NotEmpty;
import com.evtelin.connect.enums.BusinessTypeEnum;

import java.math.BigDecimal;

public class ScheduleReportDto {
    @NotEmpty
    private String itemCode;
    @NotEmpty
    private String dataId;
    /**
     * Not annotated, so it may be left null.
     */
    private BusinessTypeEnum businessType;
    /**
     * BigDecimal keeps the eCPM exact; it is null when not reported.
     */
    private BigDecimal ecpm;

    public String getItemCode() {
        return itemCode;
    }

    public ScheduleReportDto setItemCode(String itemCode) {
        this.itemCode = itemCode;
        return this;
    }

    public String getDataId() {
        return dataId;
    }

    public ScheduleReportDto setDataId(String dataId) {
        this.dataId = dataId;
        return this;
    }

    public BusinessTypeEnum getBusinessType() {
        return businessType;
    }

    public ScheduleReportDto setBusinessType(BusinessTypeEnum businessType) {
        this.businessType = businessType;
        return this;
    }

    public BigDecimal getEcpm() {
        return ecpm;
    }

    public ScheduleReportDto setEcpm(BigDecimal ecpm) {
        this.ecpm = ecpm;
        return this;
    }
}
