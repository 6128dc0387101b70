/*
 * Carries one account's details for storage: MMID, holder name, IFSC, account number, virtual
 * address, provider, type, default debit and credit flags, a sequence number and an account
 * reference number. Every field is public text and each setter stores its argument unchanged, so
 * nothing is normalized here. Unlike the payment request, va is kept in whatever case the caller
 * gives.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class StoreAccountDetailsReq extends RequestBase {

    public String mmid;
    public String name;
    public String ifsc;
    public String accountNumber;
    public String va;
    public String accountProvider;
    public String accountType;
    /**
     * The default flags are Strings, not booleans, so any text, including null, is accepted.
     */
    public String defaultDebit;
    public String defaultCredit;
    public String seqNo;
    /**
     * The reference number is separate from accountNumber, and setting one never fills the other.
     */
    public String accRefNumber;

    public String getDefaultCredit() {
        return defaultCredit;
    }

    public void setDefaultCredit(String defaultCredit) {
        this.defaultCredit = defaultCredit;
    }

    public String getDefaultDebit() {
        return defaultDebit;
    }

    public void setDefaultDebit(String defaultDebit) {
        this.defaultDebit = defaultDebit;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getVa() {
        return va;
    }

    public void setVa(String va) {
        this.va = va;
    }

    public String getAccountProvider() {
        return accountProvider;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public String getMmid() {
        return mmid;
    }

    public void setMmid(String mmid) {
        this.mmid = mmid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getAccRefNumber() {
        return accRefNumber;
    }

    public void setAccRefNumber(String accRefNumber) {
        this.accRefNumber = accRefNumber;
    }
}
