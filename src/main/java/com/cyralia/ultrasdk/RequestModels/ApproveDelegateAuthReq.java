/*
 * Primary user's approval of a delegate's payment, paid from the chosen account.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;
import com.cyralia.ultrasdk.Models.AllowedCredentials;

import java.util.List;

/**
 * Mutable holder on RequestBase. All twenty-seven fields are public, and each has a getter and
 * setter that read or write it directly, with no validation, defaults or derived values. A field
 * left unset reads as null, and a getter returns exactly the value last assigned.
 */
public class ApproveDelegateAuthReq extends RequestBase {

    public String accountNumber;
    public String accountProvider;
    public String accountRefNumber;
    public String accountType;
    /**
     * Action is free text, and this class does not limit it to a fixed set, so only the consumer
     * decides which values are valid.
     */
    public String action;
    /**
     * The credentials list is stored by reference: the setter neither copies nor wraps it. Changes
     * the caller makes after setting it, or that anyone holding the getter's result makes, are
     * seen through this request, and null is accepted.
     */
    public List<AllowedCredentials> allowedCredentials;
    /**
     * Amount is kept as a string, so its decimal format and range are not checked here. For
     * example, both "10" and "10.00" are stored unchanged.
     */
    public String amount;
    public String defaultCredit;
    public String defaultDebit;
    public String ifsc;
    public String mcc;
    public String mpin;
    public String note;
    /**
     * orgTxnId and upiTranlogId are separate fields, and nothing here ties them together or checks
     * that either one is set.
     */
    public String orgTxnId;
    public String payeeName;
    public String payeeType;
    public String payeeVa;
    public String payerBankName;
    public String payerName;
    public String payerVa;
    public String purpose;
    /**
     * The secondary payer name and VPA sit beside the primary payer fields, and the class does not
     * require both pairs to be filled or to differ.
     */
    public String secondaryPayerName;
    public String secondaryPayerVa;
    public String seqNo;
    public String txnType;
    public String upiTranlogId;
    /**
     * Held as a string flag like defaultCredit and defaultDebit, so the values it accepts are
     * decided outside this class.
     */
    public String useDefaultAccount;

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

    public String getAction() {
        return this.action;
    }

    /**
     * Returns the stored list itself, not a copy, so modifying the result changes this request.
     */
    public List<AllowedCredentials> getAllowedCredentials() {
        return this.allowedCredentials;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getDefaultCredit() {
        return this.defaultCredit;
    }

    public String getDefaultDebit() {
        return this.defaultDebit;
    }

    public String getIfsc() {
        return this.ifsc;
    }

    public String getMcc() {
        return this.mcc;
    }

    public String getMpin() {
        return this.mpin;
    }

    public String getNote() {
        return this.note;
    }

    public String getOrgTxnId() {
        return this.orgTxnId;
    }

    public String getPayeeName() {
        return this.payeeName;
    }

    public String getPayeeType() {
        return this.payeeType;
    }

    public String getPayeeVa() {
        return this.payeeVa;
    }

    public String getPayerBankName() {
        return this.payerBankName;
    }

    public String getPayerName() {
        return this.payerName;
    }

    public String getPayerVa() {
        return this.payerVa;
    }

    public String getPurpose() {
        return this.purpose;
    }

    public String getSecondaryPayerName() {
        return this.secondaryPayerName;
    }

    public String getSecondaryPayerVa() {
        return this.secondaryPayerVa;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getTxnType() {
        return this.txnType;
    }

    public String getUpiTranlogId() {
        return this.upiTranlogId;
    }

    public String getUseDefaultAccount() {
        return this.useDefaultAccount;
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

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Assigns the caller's list directly, so passing the same list to two requests makes them
     * share it.
     */
    public void setAllowedCredentials(List<AllowedCredentials> allowedCredentials) {
        this.allowedCredentials = allowedCredentials;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDefaultCredit(String defaultCredit) {
        this.defaultCredit = defaultCredit;
    }

    public void setDefaultDebit(String defaultDebit) {
        this.defaultDebit = defaultDebit;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public void setMpin(String mpin) {
        this.mpin = mpin;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrgTxnId(String orgTxnId) {
        this.orgTxnId = orgTxnId;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setPayeeType(String payeeType) {
        this.payeeType = payeeType;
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

    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setSecondaryPayerName(String secondaryPayerName) {
        this.secondaryPayerName = secondaryPayerName;
    }

    public void setSecondaryPayerVa(String secondaryPayerVa) {
        this.secondaryPayerVa = secondaryPayerVa;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public void setUpiTranlogId(String upiTranlogId) {
        this.upiTranlogId = upiTranlogId;
    }

    public void setUseDefaultAccount(String useDefaultAccount) {
        this.useDefaultAccount = useDefaultAccount;
    }
}
