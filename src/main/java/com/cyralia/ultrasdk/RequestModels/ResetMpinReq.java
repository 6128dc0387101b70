/*
 * Gathers the inputs for resetting a PIN: the chosen account object, provider, payer address,
 * default flags, OTP, card digits and expiry, the mpin and atmpin values, bank name, account type
 * and Aadhaar OTP values. All fields are public and the setters store values unchanged, so the
 * caller decides which values are present and in what format.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

import com.cyralia.ultrasdk.Models.Accounts;

public class ResetMpinReq extends RequestBase {
    public String defaultDebit;
    public String defaultCredit;
    /**
     * Held by reference; changes the caller makes to this Accounts object after setting it show up
     * in the request.
     */
    public Accounts selectedAccount;
    public String accountProvider;
    public String payerVa;
    public String otp;
    public String expiryDate;

    public String mpin;
    public String cardDigits;
    public String atmpin;
    public String seqNo;
    public String note;
    /**
     * aadhaarNo and aadhaarOtpTxnId have accessors but are not part of toString.
     */
    public String aadhaarNo;
    public String aadhaarOtpTxnId;

    public String getAadhaarNo() {
        return aadhaarNo;
    }

    public void setAadhaarNo(String aadhaarNo) {
        this.aadhaarNo = aadhaarNo;
    }

    public String getAadhaarOtpTxnId() {
        return aadhaarOtpTxnId;
    }

    public void setAadhaarOtpTxnId(String aadhaarOtpTxnId) {
        this.aadhaarOtpTxnId = aadhaarOtpTxnId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDefaultDebit() {
        return defaultDebit;
    }

    public void setDefaultDebit(String defaultDebit) {
        this.defaultDebit = defaultDebit;
    }

    public String getDefaultCredit() {
        return defaultCredit;
    }

    public void setDefaultCredit(String defaultCredit) {
        this.defaultCredit = defaultCredit;
    }

    public Accounts getSelectedAccount() {
        return selectedAccount;
    }

    /**
     * Stores the object as given; null is accepted.
     */
    public void setSelectedAccount(Accounts selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public String getAccountProvider() {
        return accountProvider;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public String getPayerVa() {
        return payerVa;
    }

    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getMpin() {
        return mpin;
    }

    public void setMpin(String mpin) {
        this.mpin = mpin;
    }

    public String getAtmpin() {
        return atmpin;
    }

    public void setAtmpin(String atmpin) {
        this.atmpin = atmpin;
    }

    public String getCardDigits() {
        return cardDigits;
    }

    public void setCardDigits(String cardDigits) {
        this.cardDigits = cardDigits;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getPayerBankName() {
        return payerBankName;
    }

    public void setPayerBankName(String payerBankName) {
        this.payerBankName = payerBankName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    /**
     * These fields are declared after their accessors, but Java resolves fields regardless of
     * where they sit in the source, so moving them changes nothing.
     */
    public String payerBankName;
    public String accountType;
    /**
     * type is free text; nothing here checks it against which credential fields are filled.
     */
    public String type;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Builds the text from thirteen fields and uses the Accounts object's own toString for
     * selectedAccount, which prints as null when unset. It omits note, aadhaarNo, aadhaarOtpTxnId
     * and type, so new fields have to be added here by hand.
     */
    @Override
    public String toString() {
        return "ResetMpinReq{" +
                "defaultDebit='" + defaultDebit + '\'' +
                ", defaultCredit='" + defaultCredit + '\'' +
                ", selectedAccount=" + selectedAccount +
                ", accountProvider='" + accountProvider + '\'' +
                ", payerVa='" + payerVa + '\'' +
                ", otp='" + otp + '\'' +
                ", mpin='" + mpin + '\'' +
                ", atmpin='" + atmpin + '\'' +
                ", cardDigits='" + cardDigits + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", seqNo='" + seqNo + '\'' +
                ", payerBankName='" + payerBankName + '\'' +
                ", accountType='" + accountType + '\'' +
                '}';
    }
}
