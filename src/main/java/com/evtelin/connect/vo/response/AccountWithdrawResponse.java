/*
 * A withdrawal level: its code, the cash amount, and the assets and quantities deducted when it is
 * taken. In the account test the first level deducts 300, and after a withdrawal asset 111 reads
 * 700.
 */
package com.evtelin.connect.vo.response;

import java.math.BigDecimal;
import java.util.List;

/**
 * 应用用户提现档位 响应
 */
public class AccountWithdrawResponse {
    /** 提现档位编码 */
    private String withdrawCode;

    /** 提现金额 */
    private BigDecimal amount;

    /** 提现扣除资产 */
    private List<DeductionVo> deductions;

    public String getWithdrawCode() {
        return withdrawCode;
    }

    public void setWithdrawCode(String withdrawCode) {
        this.withdrawCode = withdrawCode;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * When comparing deduction amounts, use compareTo: BigDecimal equals also compares scale, so
     * it treats 300 and 300.00 as different.
     */
    public List<DeductionVo> getDeductions() {
        return deductions;
    }

    public void setDeductions(List<DeductionVo> deductions) {
        this.deductions = deductions;
    }

    /**
     * 提现扣除资产
     */
    public static class DeductionVo {
        /** 资产编码 */
        private String assetCode;

        /** 扣除数量 */
        private BigDecimal amount;

        public String getAssetCode() {
            return assetCode;
        }

        public void setAssetCode(String assetCode) {
            this.assetCode = assetCode;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public void setAmount(BigDecimal amount) {
            this.amount = amount;
        }
    }
}
