/*
 * Holds lists of withdrawal codes and withdrawal states. It has no annotations and uses void
 * setters, unlike the chained setters of the request DTOs.
 */
package com.evtelin.connect.dto;

import java.util.List;

public class AccountWithdrawalLog {
    private List<String> withdrawalCode;
    private List<String> withdrawalState;

    public List<String> getWithdrawalCode() {
        return withdrawalCode;
    }

    public void setWithdrawalCode(List<String> withdrawalCode) {
        this.withdrawalCode = withdrawalCode;
    }

    public List<String> getWithdrawalState() {
        return withdrawalState;
    }

    public void setWithdrawalState(List<String> withdrawalState) {
        this.withdrawalState = withdrawalState;
    }
}
