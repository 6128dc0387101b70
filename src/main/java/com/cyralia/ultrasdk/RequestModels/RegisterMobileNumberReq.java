/*
 * Collects the inputs for registering a mobile number and linking an account: the account and
 * provider choice, default debit and credit flags, OTP and card values, PIN values, and the
 * virtual address, IFSC, MMID and name. Every field is public text with a getter and setter that
 * store the value unchanged, so nothing here validates or formats the values or checks that the
 * fields needed for a given type are present. Aadhaar OTP values sit next to the card values, and
 * which set gets filled is left to the caller.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class RegisterMobileNumberReq extends RequestBase {

    public String defaultDebit;
    public String defaultCredit;
    public String accountType;
    public String accountProvider;
    public String otp;
    public String accountNumber;
    /**
     * Expiry date and card digits are plain text; no length or date format is enforced here.
     */
    public String expiryDate;
    public String cardDigits;
    public String mpin;
    public String atmpin;
    /**
     * nMpin is a separate field from mpin, and setting one never affects the other.
     */
    public String nMpin;
    public String va;
    public String ifsc;
    public String mmid;
    public String name;

    public String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAadhaarOtpTxnId() {
        return aadhaarOtpTxnId;
    }

    public void setAadhaarOtpTxnId(String aadhaarOtpTxnId) {
        this.aadhaarOtpTxnId = aadhaarOtpTxnId;
    }

    public String aadhaarOtpTxnId;
    /**
     * type is free text; this class does not tie it to which verification fields must be set.
     */
    public String type;
    /**
     * The underscore name differs from the camelCase used elsewhere; a mapper that works from
     * field names sees aadhaar_otp exactly as written, and the accessors follow the same spelling.
     */
    public String aadhaar_otp;

    public String getAadhaar_otp() {
        return aadhaar_otp;
    }

    public void setAadhaar_otp(String aadhaar_otp) {
        this.aadhaar_otp = aadhaar_otp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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




    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountProvider() {
        return accountProvider;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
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

    public String getVa() {
        return va;
    }

    public void setVa(String va) {
        this.va = va;
    }

    /**
     * The lowercase n after get keeps the JavaBeans property name as nMpin; getNMpin would yield
     * NMpin.
     */
    public String getnMpin() {
        return nMpin;
    }

    public void setnMpin(String nMpin) {
        this.nMpin = nMpin;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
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



    /**
     * Lists the fifteen fields declared at the top of the class and leaves out note,
     * aadhaarOtpTxnId, type and aadhaar_otp, so any field added later appears only if it is also
     * added here by hand.
     */
    @Override
    public String toString() {
        return "RegisterMobileNumberReq{" +
                "defaultDebit='" + defaultDebit + '\'' +
                ", defaultCredit='" + defaultCredit + '\'' +
                ", accountType='" + accountType + '\'' +
                ", accountProvider='" + accountProvider + '\'' +
                ", otp='" + otp + '\'' +
                ", accountNumber='" + accountNumber + '\'' +
                ", mpin='" + mpin + '\'' +
                ", atmpin='" + atmpin + '\'' +
                ", nMpin='" + nMpin + '\'' +
                ", cardDigits='" + cardDigits + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", va='" + va + '\'' +
                ", ifsc='" + ifsc + '\'' +
                ", mmid='" + mmid + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
