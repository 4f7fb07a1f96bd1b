/*
 * A reward request for a task schedule item, naming the item and task pool, with an optional eCPM
 * and a list of expected rewards. The item code and taskPoolIn are marked @NotEmpty. Setters
 * return this for chaining.
 */
package com.evtelin.connect.dto;

import com.evtelin.connect.core.NotEmpty;

import java.math.BigDecimal;
import java.util.List;

public class TaskScheduleRewardDto {
    @NotEmpty
    private String itemCode;
    /**
     * A boxed Integer, so unlike a primitive it can be null.
     */
    @NotEmpty
    private Integer taskPoolIn;
    private BigDecimal ecpm;
    /**
     * Each entry is a CustomAssetDto with its own required code and reward. The list itself is
     * optional.
     */
    private List<CustomAssetDto> expectRewards;

    public String getItemCode() {
        return itemCode;
    }

    public TaskScheduleRewardDto setItemCode(String itemCode) {
        this.itemCode = itemCode;
        return this;
    }

    public Integer getTaskPoolIn() {
        return taskPoolIn;
    }

    public TaskScheduleRewardDto setTaskPoolIn(Integer taskPoolIn) {
        this.taskPoolIn = taskPoolIn;
        return this;
    }

    public BigDecimal getEcpm() {
        return ecpm;
    }

    public TaskScheduleRewardDto setEcpm(BigDecimal ecpm) {
        this.ecpm = ecpm;
        return this;
    }

    public List<CustomAssetDto> getExpectRewards() {
        return expectRewards;
    }

    public TaskScheduleRewardDto setExpectRewards(List<CustomAssetDto> expectRewards) {
        this.expectRewards = expectRewards;
        return this;
    }
}
