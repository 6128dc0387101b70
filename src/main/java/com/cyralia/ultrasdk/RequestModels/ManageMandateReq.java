/*
 * Holds the inputs of a mandate-management request as a mutable bag of values that a caller fills
 * in before the request is handed on. Every value sits in a public field and is also reachable
 * through a matching getter and setter, so writes through either route land in the same state, and
 * a getter always reflects the latest assignment. Apart from the credential list, every value is a
 * String, so numbers, dates and flags are kept exactly as supplied and are never parsed or checked
 * here. No constructor assigns anything, so any field left unset stays null.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

import com.cyralia.ultrasdk.Models.AllowedCredentials;

import java.util.List;

/**
 * Extends RequestBase, so whatever that base holds travels with these mandate values; the class
 * adds no constructor and no behaviour beyond plain storage.
 */
public class ManageMandateReq extends RequestBase {

    public String accRefNumber;

    public String accountNumber;

    public String accountProvider;

    public String action;

    /**
     * The only non-String field, and it holds the caller's List reference itself, so adding to or
     * clearing that list after assignment changes what this request carries. An empty list and
     * null stay distinct values.
     */
    public List<AllowedCredentials> allowedCredentials;

    /**
     * Kept as text, so "250.00" and "250" are stored as two different strings; no rounding, format
     * or range check happens here.
     */
    public String amount;

    public String amountRule;

    /**
     * Values named like flags, such as this one, are Strings rather than booleans, so "true",
     * "TRUE" and "Y" are all stored unchanged and no default is applied.
     */
    public String blockFund;

    public String brand;

    public String customerType;

    public String debitDay;

    public String debitRule;

    /**
     * Dates and day values are free text; nothing compares startDate with endDate, so an end
     * before the start is accepted as given.
     */
    public String endDate;

    public String expireAfter;

    public String frequency;

    public String initiationMode;

    public String ifsc;

    public String mandateName;

    public String mandateNickName;

    public String mcc;

    public String messageType;

    /**
     * Stored and returned as a plain String in a public field, so any code holding this object can
     * read it, and nothing in this class clears it after use.
     */
    public String mpin;

    public String note;

    public String payeeName;

    public String payeeVa;

    public String payerBankName;

    public String payerName;

    public String accountType;

    public String mode;

    public String refId;

    public String revokeable;

    public String seqNo;

    public String shareToPayee;

    public String startDate;

    public String umn;

    public String mtid;

    public String msid;

    public String preApproved;

    public String payerVa;

    public String merchantType;

    public String franchise;

    public String purpose;

    public String legal;

    public String notifyFlag;

    public String ownershipType;

    public String mid;

    public String getAccRefNumber() {
        return accRefNumber;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountProvider() {
        return accountProvider;
    }

    public String getAction() {
        return action;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that modifies the result also
     * modifies this request.
     */
    public List<AllowedCredentials> getAllowedCredentials() {
        return allowedCredentials;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmountRule() {
        return amountRule;
    }

    public String getBlockFund() {
        return blockFund;
    }

    public String getBrand() {
        return brand;
    }

    public String getCustomerType() {
        return customerType;
    }

    public String getDebitDay() {
        return debitDay;
    }

    public String getDebitRule() {
        return debitRule;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getExpireAfter() {
        return expireAfter;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getInitiationMode() {
        return initiationMode;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getMandateName() {
        return mandateName;
    }

    public String getMandateNickName() {
        return mandateNickName;
    }

    public String getMcc() {
        return mcc;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMpin() {
        return mpin;
    }

    public String getNote() {
        return note;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public String getPayeeVa() {
        return payeeVa;
    }

    public String getPayerBankName() {
        return payerBankName;
    }

    public String getPayerName() {
        return payerName;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getMode() {
        return mode;
    }

    public String getRefId() {
        return refId;
    }

    public String getRevokeable() {
        return revokeable;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getShareToPayee() {
        return shareToPayee;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getUmn() {
        return umn;
    }

    public String getMtid() {
        return mtid;
    }

    public String getMsid() {
        return msid;
    }

    public String getPreApproved() {
        return preApproved;
    }

    public String getPayerVa() {
        return payerVa;
    }

    public String getMerchantType() {
        return merchantType;
    }

    public String getFranchise() {
        return franchise;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getLegal() {
        return legal;
    }

    public String getNotifyFlag() {
        return notifyFlag;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public String getMid() {
        return mid;
    }

    /**
     * Setters assign without checks: passing null clears a value, and a second call overwrites the
     * first, e.g. setAction(a) then setAction(b) leaves b.
     */
    public void setAccRefNumber(String accRefNumber) {
        this.accRefNumber = accRefNumber;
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

    /**
     * Stores the given reference, so a later setAllowedCredentials(null) drops the list, while
     * changes made to the original list stay visible here.
     */
    public void setAllowedCredentials(List<AllowedCredentials> allowedCredentials) {
        this.allowedCredentials = allowedCredentials;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmountRule(String amountRule) {
        this.amountRule = amountRule;
    }

    public void setBlockFund(String blockFund) {
        this.blockFund = blockFund;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public void setDebitDay(String debitDay) {
        this.debitDay = debitDay;
    }

    public void setDebitRule(String debitRule) {
        this.debitRule = debitRule;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExpireAfter(String expireAfter) {
        this.expireAfter = expireAfter;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setInitiationMode(String initiationMode) {
        this.initiationMode = initiationMode;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setMandateName(String mandateName) {
        this.mandateName = mandateName;
    }

    public void setMandateNickName(String mandateNickName) {
        this.mandateNickName = mandateNickName;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMpin(String mpin) {
        this.mpin = mpin;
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

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setRevokeable(String revokeable) {
        this.revokeable = revokeable;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setShareToPayee(String shareToPayee) {
        this.shareToPayee = shareToPayee;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setUmn(String umn) {
        this.umn = umn;
    }

    public void setMtid(String mtid) {
        this.mtid = mtid;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public void setPreApproved(String preApproved) {
        this.preApproved = preApproved;
    }

    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public void setFranchise(String franchise) {
        this.franchise = franchise;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public void setNotifyFlag(String notifyFlag) {
        this.notifyFlag = notifyFlag;
    }

    public void setOwnershipType(String ownershipType) {
        this.ownershipType = ownershipType;
    }

    /**
     * Like every setter here it returns void, so calls cannot be chained and each assignment is a
     * separate statement.
     */
    public void setMid(String mid) {
        this.mid = mid;
    }

}
