/*
 * Collect request raised to a payer VPA.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

/**
 * Mutable holder on RequestBase with thirteen public string fields and direct accessors. There is
 * no validation, so each field reads null until set and keeps whatever text it is given.
 */
public class CollectFromVpaReq extends RequestBase {

    public String accRefNumber;
    /**
     * Account number, reference number and IFSC are stored independently and are never
     * cross-checked here.
     */
    public String accountNumber;
    public String accountProvider;
    public String accountType;
    /**
     * Amount stays text, so no decimal or range check is done here.
     */
    public String amount;
    /**
     * expireAfter is a string that this class does not parse or give a unit to, so its meaning is
     * fixed by whatever reads it.
     */
    public String expireAfter;
    public String ifsc;
    public String note;
    public String payeeVa;
    public String payerName;
    /**
     * payerVa and upiNumber are separate fields. The class does not require one of them, and it
     * does not stop both from being set.
     */
    public String payerVa;
    public String seqNo;
    public String upiNumber;

    public String getAccRefNumber() {
        return this.accRefNumber;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getAccountProvider() {
        return this.accountProvider;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getExpireAfter() {
        return this.expireAfter;
    }

    public String getIfsc() {
        return this.ifsc;
    }

    public String getNote() {
        return this.note;
    }

    public String getPayeeVa() {
        return this.payeeVa;
    }

    public String getPayerName() {
        return this.payerName;
    }

    public String getPayerVa() {
        return this.payerVa;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getUpiNumber() {
        return this.upiNumber;
    }

    public void setAccRefNumber(String accRefNumber) {
        this.accRefNumber = accRefNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setExpireAfter(String expireAfter) {
        this.expireAfter = expireAfter;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPayeeVa(String payeeVa) {
        this.payeeVa = payeeVa;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setUpiNumber(String upiNumber) {
        this.upiNumber = upiNumber;
    }
}
