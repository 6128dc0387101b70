/*
 * Holds the inputs of a request that acts on pending mandates, as public String fields plus one
 * credential list, each with a plain getter and setter. It shares most value names with
 * ManageMandateReq but adds upiTxnId and omits the scheduling values such as dates, frequency and
 * debit rules. Every value is stored exactly as given, with no parsing, validation or defaults, so
 * unassigned fields read as null.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

import com.cyralia.ultrasdk.Models.AllowedCredentials;

import java.util.List;

public class ManagePendingMandatesReq extends RequestBase {
    public String accountNumber;
    public String accountProvider;
    public String action;
    public String amount;
    public String accRefNumber;
    public String payerVa;
    public String payeeVa;
    public String payerBankName;
    public String initiationMode;
    public String ifsc;
    public String messageType;
    public String mpin;
    public String umn;
    public String preApproved;
    public String mandateNickName;
    public String seqNo;
    /**
     * Named allowedCredentialsList here but allowedCredentials in ManageMandateReq, so code that
     * moves credentials between the two request types must map the name by hand. The list
     * reference is stored, not copied.
     */
    public List<AllowedCredentials> allowedCredentialsList;
    public String purpose;
    /**
     * Present in this request type only, not in ManageMandateReq, and kept as raw text like the
     * rest.
     */
    public String upiTxnId;

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountProvider() {
        return accountProvider;
    }

    public String getAction() {
        return action;
    }

    public String getAmount() {
        return amount;
    }

    public String getAccRefNumber() {
        return accRefNumber;
    }

    public String getPayerVa() {
        return payerVa;
    }

    public String getPayeeVa() {
        return payeeVa;
    }

    public String getPayerBankName() {
        return payerBankName;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMpin() {
        return mpin;
    }

    public String getUmn() {
        return umn;
    }

    public String getPreApproved() {
        return preApproved;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getMandateNickName() {
        return mandateNickName;
    }

    public String getInitiationMode() {
        return initiationMode;
    }

    /**
     * Returns the same list instance held in the field, so changes made through the result are
     * seen by this request.
     */
    public List<AllowedCredentials> getAllowedCredentialsList() {
        return allowedCredentialsList;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getUpiTxnId() {
        return upiTxnId;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAccRefNumber(String accRefNumber) {
        this.accRefNumber = accRefNumber;
    }

    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public void setPayeeVa(String payeeVa) {
        this.payeeVa = payeeVa;
    }

    public void setPayerBankName(String payerBankName) {
        this.payerBankName = payerBankName;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMpin(String mpin) {
        this.mpin = mpin;
    }

    public void setUmn(String umn) {
        this.umn = umn;
    }

    public void setPreApproved(String preApproved) {
        this.preApproved = preApproved;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setMandateNickName(String mandateNickName) {
        this.mandateNickName = mandateNickName;
    }

    public void setInitiationMode(String initiationMode) {
        this.initiationMode = initiationMode;
    }

    /**
     * Assigns without a null or empty check, so an empty list and null remain distinguishable to
     * whatever reads the request.
     */
    public void setAllowedCredentialsList(List<AllowedCredentials> allowedCredentialsList) {
        this.allowedCredentialsList = allowedCredentialsList;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    /**
     * Overwrites any earlier value; nothing links this value to umn or seqNo, so keeping them
     * consistent is up to the caller.
     */
    public void setUpiTxnId(String upiTxnId) {
        this.upiTxnId = upiTxnId;
    }
}
