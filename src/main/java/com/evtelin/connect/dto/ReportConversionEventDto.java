/*
 * A conversion event report keyed by a required behavior type, with an optional payment amount and
 * reading duration. Setters return this for chaining.
 */
package com.evtelin.connect.dto;

import com.evtelin.connect.core.NotEmpty;
import com.evtelin.connect.enums.BehaviorTypeEnum;

import java.math.BigDecimal;

public class ReportConversionEventDto {
    @NotEmpty
    private BehaviorTypeEnum behaviorType;
    /**
     * Defaults to BigDecimal.ZERO, so an unset amount is sent as zero rather than null.
     * setPaymentAmount can still store null.
     */
    private BigDecimal paymentAmount = BigDecimal.ZERO;
    /**
     * A primitive long, so it is never null and stays 0 unless set.
     */
    private long readingDuration = 0;

    public BehaviorTypeEnum getBehaviorType() {
        return behaviorType;
    }

    public ReportConversionEventDto setBehaviorType(BehaviorTypeEnum behaviorType) {
        this.behaviorType = behaviorType;
        return this;
    }

    public BigDecimal getPaymentAmount() {
        return paymentAmount;
    }

    public ReportConversionEventDto setPaymentAmount(BigDecimal paymentAmount) {
        this.paymentAmount = paymentAmount;
        return this;
    }

    public long getReadingDuration() {
        return readingDuration;
    }

    public ReportConversionEventDto setReadingDuration(long readingDuration) {
        this.readingDuration = readingDuration;
        return this;
    }
}
