/*
 * One reward entry, a code with a BigDecimal amount, both marked @NotEmpty. TaskScheduleRewardDto
 * holds a list of these as expected rewards.
 */
package com.evtelin.connect.dto;

import com.evtelin.connect.core.NotEmpty;

import java.math.BigDecimal;

public class CustomAssetDto {
    @NotEmpty
    private String code;
    @NotEmpty
    private BigDecimal reward;

    public String getCode() {
        return code;
    }

    public CustomAssetDto setCode(String code) {
        this.code = code;
        return this;
    }

    public BigDecimal getReward() {
        return reward;
    }

    public CustomAssetDto setReward(BigDecimal reward) {
        this.reward = reward;
        return this;
    }
}
