/*
 * One granted reward: the asset code and the quantity. In the account test, a request expecting 50
 * of asset 111 gets back exactly that asset and amount.
 */
package com.evtelin.connect.vo.response;

import java.math.BigDecimal;

/**
 * 应用用户产品任务进度奖励 响应
 */
public class TaskScheduleRewardResponse {
    /** 资产编码 */
    private String assetCode;

    /** 奖励数量 */
    private BigDecimal reward;

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public BigDecimal getReward() {
        return reward;
    }

    public void setReward(BigDecimal reward) {
        this.reward = reward;
    }
}
