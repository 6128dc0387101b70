/*
 * Account to make the primary (default) one of a VPA.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

/**
 * Mutable holder on RequestBase with six public string fields and direct accessors. Nothing is
 * validated, so unset values are null.
 */
public class ChangePrimaryAccountReq extends RequestBase {

    public String accountNumber;
    public String defaultDebit;
    /**
     * Pairs with defaultDebit as a string flag, but the two are independent, so nothing stops
     * both, or neither, from being set.
     */
    public String defualtcredit;
    /**
     * Account number and IFSC are stored separately and are never cross-checked here.
     */
    public String ifsc;
    public String seqNo;
    public String va;

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getDefaultDebit() {
        return this.defaultDebit;
    }

    public String getDefualtcredit() {
        return this.defualtcredit;
    }

    public String getIfsc() {
        return this.ifsc;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getVa() {
        return this.va;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setDefaultDebit(String defaultDebit) {
        this.defaultDebit = defaultDebit;
    }

    public void setDefualtcredit(String defualtcredit) {
        this.defualtcredit = defualtcredit;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setVa(String va) {
        this.va = va;
    }
}
