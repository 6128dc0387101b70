/*
 * UPI PIN change of an account; the old and new PIN come from the credential capture.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;
import com.cyralia.ultrasdk.Models.Accounts;

/**
 * Mutable holder on RequestBase in which the public fields and the getters and setters are two
 * routes to the same storage. No value is checked, so an unset field reads as null.
 */
public class ChangeMpinReq extends RequestBase {

    public String accountProvider;
    public String accountType;
    /**
     * Old and new PIN are independent fields. The class does not compare them or require both, so
     * a request with only one of them set is accepted here.
     */
    public String newMPin;
    public String oldMPin;
    public String payerBankName;
    /**
     * The account is held by reference, so edits to that Accounts object after setting are visible
     * through this request.
     */
    public Accounts selectedAccount;
    public String selectedVa;
    public String seqNo;

    public String getAccountProvider() {
        return this.accountProvider;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public String getNewMPin() {
        return this.newMPin;
    }

    public String getOldMPin() {
        return this.oldMPin;
    }

    public String getPayerBankName() {
        return this.payerBankName;
    }

    public Accounts getSelectedAccount() {
        return this.selectedAccount;
    }

    public String getSelectedVa() {
        return this.selectedVa;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setNewMPin(String newMPin) {
        this.newMPin = newMPin;
    }

    public void setOldMPin(String oldMPin) {
        this.oldMPin = oldMPin;
    }

    public void setPayerBankName(String payerBankName) {
        this.payerBankName = payerBankName;
    }

    public void setSelectedAccount(Accounts selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public void setSelectedVa(String selectedVa) {
        this.selectedVa = selectedVa;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
}
