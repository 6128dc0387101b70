/*
 * Balance enquiry of an account; the PIN comes from the credential capture.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;
import com.cyralia.ultrasdk.Models.Accounts;

/**
 * Mutable holder on RequestBase in which each public field has a getter and setter that touch it
 * directly. Nothing is validated or defaulted.
 */
public class CheckBalanceReq extends RequestBase {

    public String accountProvider;
    public String accountType;
    public String mPin;
    public String payerBankName;
    /**
     * The account is held by reference, so it reflects later changes made to that Accounts object.
     */
    public Accounts selectedAccount;
    public String seqNo;
    /**
     * showStatus is a string, not a boolean, so the code that reads this request decides which
     * values it accepts.
     */
    public String showStatus;
    /**
     * virtualAddress and selectedAccount are set independently, and the class does not check that
     * they belong together.
     */
    public String virtualAddress;

    public String getAccountProvider() {
        return this.accountProvider;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public String getmPin() {
        return this.mPin;
    }

    public String getPayerBankName() {
        return this.payerBankName;
    }

    public Accounts getSelectedAccount() {
        return this.selectedAccount;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getShowStatus() {
        return this.showStatus;
    }

    public String getVirtualAddress() {
        return this.virtualAddress;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setmPin(String mPin) {
        this.mPin = mPin;
    }

    public void setPayerBankName(String payerBankName) {
        this.payerBankName = payerBankName;
    }

    public void setSelectedAccount(Accounts selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public void setVirtualAddress(String virtualAddress) {
        this.virtualAddress = virtualAddress;
    }
}
