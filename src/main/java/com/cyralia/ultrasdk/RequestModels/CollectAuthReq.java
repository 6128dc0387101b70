/*
 * Answer to an incoming collect request (approve, reject, block, spam), paid from the chosen account.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;
import com.cyralia.ultrasdk.Models.AllowedCredentials;

import java.util.List;

/**
 * Mutable holder on RequestBase with twenty-four public fields, each with a getter and setter that
 * read or write it directly. Nothing is validated, converted or defaulted, so unset fields are
 * null and a getter returns exactly the value last assigned.
 */
public class CollectAuthReq extends RequestBase {

    /**
     * Several credential fields (aadhaarCred, mandateCred, mpin) exist side by side. The class
     * does not require any of them or check that only one is set, so the caller chooses which to
     * fill.
     */
    public String aadhaarCred;
    public String accRefNumber;
    public String accountNumber;
    public String accountProvider;
    public String accountType;
    /**
     * Action is free text, and no fixed set of values is enforced here.
     */
    public String action;
    /**
     * The list is stored and returned by reference, with no copy on set or get, so it is shared
     * with the caller, and null is accepted.
     */
    public List<AllowedCredentials> allowedCredentialsList;
    /**
     * amount and payerAmount are independent strings that nothing here compares, so they may
     * differ or one may be null, for example amount "100.00" with payerAmount unset.
     */
    public String amount;
    public String arqc;
    public String ifsc;
    public String initiationMode;
    /**
     * liteTimeStamp, lrn and arqc are plain strings set independently. This class does no
     * timestamp parsing and no consistency check between them.
     */
    public String liteTimeStamp;
    public String lrn;
    public String mandateCred;
    public String mpin;
    public String note;
    public String payeeVa;
    public String payerAmount;
    public String payerBankName;
    public String payerVa;
    /**
     * preApproved is a string flag, so the consumer, not this class, sets which values it accepts.
     */
    public String preApproved;
    public String purpose;
    public String seqNo;
    public String upiTranlogId;

    public String getAadhaarCred() {
        return this.aadhaarCred;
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

    public String getAccountType() {
        return this.accountType;
    }

    public String getAction() {
        return this.action;
    }

    public List<AllowedCredentials> getAllowedCredentialsList() {
        return this.allowedCredentialsList;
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

    public String getLiteTimeStamp() {
        return this.liteTimeStamp;
    }

    public String getLrn() {
        return this.lrn;
    }

    public String getMandateCred() {
        return this.mandateCred;
    }

    public String getMpin() {
        return this.mpin;
    }

    public String getNote() {
        return this.note;
    }

    public String getPayeeVa() {
        return this.payeeVa;
    }

    public String getPayerAmount() {
        return this.payerAmount;
    }

    public String getPayerBankName() {
        return this.payerBankName;
    }

    public String getPayerVa() {
        return this.payerVa;
    }

    public String getPreApproved() {
        return this.preApproved;
    }

    public String getPurpose() {
        return this.purpose;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getUpiTranlogId() {
        return this.upiTranlogId;
    }

    public void setAadhaarCred(String aadhaarCred) {
        this.aadhaarCred = aadhaarCred;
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

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Keeps the caller's list instance, so later edits to that list change this request.
     */
    public void setAllowedCredentialsList(List<AllowedCredentials> allowedCredentialsList) {
        this.allowedCredentialsList = allowedCredentialsList;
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

    public void setLiteTimeStamp(String liteTimeStamp) {
        this.liteTimeStamp = liteTimeStamp;
    }

    public void setLrn(String lrn) {
        this.lrn = lrn;
    }

    public void setMandateCred(String mandateCred) {
        this.mandateCred = mandateCred;
    }

    public void setMpin(String mpin) {
        this.mpin = mpin;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPayeeVa(String payeeVa) {
        this.payeeVa = payeeVa;
    }

    public void setPayerAmount(String payerAmount) {
        this.payerAmount = payerAmount;
    }

    public void setPayerBankName(String payerBankName) {
        this.payerBankName = payerBankName;
    }

    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public void setPreApproved(String preApproved) {
        this.preApproved = preApproved;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setUpiTranlogId(String upiTranlogId) {
        this.upiTranlogId = upiTranlogId;
    }
}
