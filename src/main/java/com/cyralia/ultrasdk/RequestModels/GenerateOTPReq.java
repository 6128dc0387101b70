/*
 * Carries the inputs of an OTP generation request as public Strings on top of RequestBase: account
 * details, payer details and Aadhaar fields. Because the fields are public, callers may set them
 * directly or through the setters, and both paths write the same field. Nothing validates, trims
 * or defaults a value, so fields that are never set stay null.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class GenerateOTPReq extends RequestBase {

    /**
     * Kept as a String, so leading zeros and any spacing the caller includes are preserved
     * exactly, and no length or digit check happens here.
     */
    public String aadhaarNo;

    public String aadhaarOtpTxnId;

    /**
     * Held separately from accountNumber, and setting one never fills the other, so a caller that
     * needs both must set both.
     */
    public String accRefNumber;

    public String accountNumber;

    public String accountProvider;

    public String ifsc;

    public String note;

    public String payerName;

    public String payerVa;

    public String seqNo;

    /**
     * Free text, and this class enforces no fixed set of values for it.
     */
    public String type;

    public String getAadhaarNo() {
        return this.aadhaarNo;
    }

    public String getAadhaarOtpTxnId() {
        return this.aadhaarOtpTxnId;
    }

    public String getAccRefNumber() {
        return this.accRefNumber;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getAccountProvider() {
        return this.accountProvider;
    }

    public String getIfsc() {
        return this.ifsc;
    }

    public String getNote() {
        return this.note;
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

    public String getType() {
        return this.type;
    }

    public void setAadhaarNo(String aadhaarNo) {
        this.aadhaarNo = aadhaarNo;
    }

    public void setAadhaarOtpTxnId(String aadhaarOtpTxnId) {
        this.aadhaarOtpTxnId = aadhaarOtpTxnId;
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

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setNote(String note) {
        this.note = note;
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

    public void setType(String type) {
        this.type = type;
    }
}
