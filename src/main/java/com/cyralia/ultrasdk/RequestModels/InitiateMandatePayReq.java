/*
 * Describes one mandate payment as public String fields on RequestBase. It holds payer account and
 * bank details, payee address and name, the amount, the mandate's identifiers and sequence, and
 * retry and purpose data. Every accessor simply reads or writes its field, so the object applies
 * no defaults, parsing or cross-field rules. Callers are responsible for completeness, and any
 * field not set stays null.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class InitiateMandatePayReq extends RequestBase {

    public String accountNumber;

    public String accountProvider;

    /**
     * Independent of accountNumber, and setting one leaves the other untouched.
     */
    public String accountRefNumber;

    public String accountType;

    /**
     * Kept as text with no numeric parsing, rounding or sign check here, so a value such as 250.50
     * is held exactly as typed.
     */
    public String amount;

    public String arqc;

    public String ifsc;

    public String initiationMode;

    public String lrn;

    /**
     * Separate from seqNo, and neither is derived from the other in this class, so both need
     * setting when the request uses them.
     */
    public String mandateSeqNumber;

    public String note;

    public String payeeName;

    public String payeeVa;

    public String payerBankName;

    public String payerVa;

    /**
     * Set only by the caller, and nothing in this class fills it from Cache.profileId.
     */
    public String profileId;

    /**
     * No default is applied here, so an unset purpose stays null, unlike statusCheck in
     * GetUpiLiteDetails, which substitutes its own code.
     */
    public String purpose;

    /**
     * A String rather than an int, so this class never increments or range-checks it.
     */
    public String retryCount;

    public String seqNo;

    public String umn;

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getAccountProvider() {
        return this.accountProvider;
    }

    public String getAccountRefNumber() {
        return this.accountRefNumber;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getArqc() {
        return this.arqc;
    }

    public String getIfsc() {
        return this.ifsc;
    }

    public String getInitiationMode() {
        return this.initiationMode;
    }

    public String getLrn() {
        return this.lrn;
    }

    public String getMandateSeqNumber() {
        return this.mandateSeqNumber;
    }

    public String getNote() {
        return this.note;
    }

    public String getPayeeName() {
        return this.payeeName;
    }

    public String getPayeeVa() {
        return this.payeeVa;
    }

    public String getPayerBankName() {
        return this.payerBankName;
    }

    public String getPayerVa() {
        return this.payerVa;
    }

    public String getProfileId() {
        return this.profileId;
    }

    public String getPurpose() {
        return this.purpose;
    }

    public String getRetryCount() {
        return this.retryCount;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getUmn() {
        return this.umn;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public void setAccountRefNumber(String accountRefNumber) {
        this.accountRefNumber = accountRefNumber;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setArqc(String arqc) {
        this.arqc = arqc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setInitiationMode(String initiationMode) {
        this.initiationMode = initiationMode;
    }

    public void setLrn(String lrn) {
        this.lrn = lrn;
    }

    public void setMandateSeqNumber(String mandateSeqNumber) {
        this.mandateSeqNumber = mandateSeqNumber;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setPayeeVa(String payeeVa) {
        this.payeeVa = payeeVa;
    }

    public void setPayerBankName(String payerBankName) {
        this.payerBankName = payerBankName;
    }

    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setRetryCount(String retryCount) {
        this.retryCount = retryCount;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setUmn(String umn) {
        this.umn = umn;
    }
}
