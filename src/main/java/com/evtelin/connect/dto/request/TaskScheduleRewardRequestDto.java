/*
 * Request DTO for paying out a reward on task progress. It holds the three identifying IDs and the
 * item code, plus the task pool index, the ad eCPM and the expected reward.
 */
package com.evtelin.connect.dto.request;

import java.math.BigDecimal;

/**
 * 应用用户产品任务进度奖励发放 请求DTO
 */
public class TaskScheduleRewardRequestDto {
    /** 应用内产品ID */
    private String productId;

    /** 应用用户ID */
    private String appUserId;

    /** 外部营销账户ID */
    private String accountWzId;

    /** 任务项编码 */
    private String itemCode;

    /** 任务池下标 */
    private String taskPoolIn;

    /** 广告 eCpm */
    private BigDecimal ecpm;

    /** 期望奖励（JSON） */
    private String expectReward;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getAccountWzId() {
        return accountWzId;
    }

    public void setAccountWzId(String accountWzId) {
        this.accountWzId = accountWzId;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getTaskPoolIn() {
        return taskPoolIn;
    }

    /**
     * The task pool index is held as a String, not a number, so it is passed on as text exactly as
     * the caller sets it.
     */
    public void setTaskPoolIn(String taskPoolIn) {
        this.taskPoolIn = taskPoolIn;
    }

    public BigDecimal getEcpm() {
        return ecpm;
    }

    public void setEcpm(BigDecimal ecpm) {
        this.ecpm = ecpm;
    }

    public String getExpectReward() {
        return expectReward;
    }

    /**
     * The expected reward is an already-serialized JSON string; this class does not parse or check
     * its structure.
     */
    public void setExpectReward(String expectReward) {
        this.expectReward = expectReward;
    }
}
