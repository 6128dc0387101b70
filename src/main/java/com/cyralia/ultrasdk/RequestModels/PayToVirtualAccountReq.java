/*
 * Carries the inputs of a payment to a payee virtual address as a mutable bean: every field is
 * public and also has a getter and setter, and no constructor or validation fills anything in, so
 * unset fields stay null. Payee and payer details, the debit account, merchant and reference data,
 * credential options and lite-mode values are all held as text, including amounts and yes/no style
 * flags. Only setPayeeVa changes its input, by lowercasing it, and every other setter stores the
 * value as given. Because the fields are public, writing payeeVa directly skips that setter, so
 * callers that need the lowercased address must go through setPayeeVa.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

import com.cyralia.ultrasdk.Models.AllowedCredentials;

import java.util.List;

public class PayToVirtualAccountReq extends RequestBase {

    /**
     * Sequence number held as text; it is set by the caller and never generated here.
     */
    public String seqNo;
    /**
     * Writing this field directly keeps the caller's case; only setPayeeVa lowercases it.
     */
    public String payeeVa;
    /**
     * Held as text, not a number: nothing here parses or range-checks it, so a reader of this
     * object gets exactly the format the caller set.
     */
    public String amount;
    public String note;
    public String accountType;
    public String payerBankName;
    public String defaultDebit;
    public String defaultCredit;
    public String ifsc;
    public String accountNumber;
    public String accountMaskedNumber;
    public String accountProvider;
    public String upiNumber;
    public String mpin;

    /**
     * These flags are Strings rather than booleans, so the class does not restrict their values;
     * which values count as yes or no is decided wherever the request is read.
     */
    public String useDefaultAcc;
    public String preApproved;
    public String purpose;
    public String mId;
    public String mTxnId ;
    public String refId ;
    public String refUrl ;
    public String payeeName;
    public String payerName;
    public String payerVa;
    /**
     * Also text; this class never compares minAmount with amount.
     */
    public String minAmount;
    public String currency ;
    /**
     * Stored as given; no signature is computed or checked here.
     */
    public String sign;
    public String orgId ;
    public String refCategory ;
    public String mcc ;
    public String msId ;
    public String mtId ;
    public String arqc ;
    public String lrn;
    public String accRefNumber;
    public String txnType;
    public String qrQuery;

    public String initiationMode;

    public String liteTimeStamp;

    /**
     * Returns the stored list itself, so changes made through the returned reference affect this
     * request.
     */
    public List<AllowedCredentials> getAllowedCredentialsList() {
        return allowedCredentialsList;
    }

    /**
     * Keeps the caller's list by reference without copying it; null is accepted and stays null.
     */
    public void setAllowedCredentialsList(List<AllowedCredentials> allowedCredentialsList) {
        this.allowedCredentialsList = allowedCredentialsList;
    }

    public List<AllowedCredentials> allowedCredentialsList;

    public String getQrQuery() {
        return qrQuery;
    }

    public void setQrQuery(String qrQuery) {
        this.qrQuery = qrQuery;
    }
    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getAccRefNumber() {
        return accRefNumber;
    }

    public void setAccRefNumber(String accRefNumber) {
        this.accRefNumber = accRefNumber;
    }

    public String getLrn() {
        return lrn;
    }

    public void setLrn(String lrn) {
        this.lrn = lrn;
    }

    public String getArqc() {
        return arqc;
    }

    public void setArqc(String arqc) {
        this.arqc = arqc;
    }

    /**
     * The lowercase m after get keeps the JavaBeans property name equal to the field name mId;
     * renaming the method to getMId would make introspection derive MId instead.
     */
    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmTxnId() {
        return mTxnId;
    }

    public void setmTxnId(String mTxnId) {
        this.mTxnId = mTxnId;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getRefUrl() {
        return refUrl;
    }

    public void setRefUrl(String refUrl) {
        this.refUrl = refUrl;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public String getPayerName() {
        return payerName;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public String getPayerVa() {
        return payerVa;
    }

    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public String getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(String minAmount) {
        this.minAmount = minAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getRefCategory() {
        return refCategory;
    }

    public void setRefCategory(String refCategory) {
        this.refCategory = refCategory;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getMsId() {
        return msId;
    }

    public void setMsId(String msId) {
        this.msId = msId;
    }

    public String getMtId() {
        return mtId;
    }

    public void setMtId(String mtId) {
        this.mtId = mtId;
    }

    public String getInitiationMode() {
        return initiationMode;
    }

    public void setInitiationMode(String initiationMode) {
        this.initiationMode = initiationMode;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getPreApproved() {
        return preApproved;
    }

    public void setPreApproved(String preApproved) {
        this.preApproved = preApproved;
    }

    public String getUseDefaultAcc() {
        return useDefaultAcc;
    }

    public void setUseDefaultAcc(String useDefaultAcc) {
        this.useDefaultAcc = useDefaultAcc;
    }

    public String getUpiNumber() {
        return upiNumber;
    }

    public void setUpiNumber(String upiNumber) {
        this.upiNumber = upiNumber;
    }

    public String getAccountMaskedNumber() {
        return accountMaskedNumber;
    }

    public void setAccountMaskedNumber(String accountMaskedNumber) {
        this.accountMaskedNumber = accountMaskedNumber;
    }



    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getPayeeVa() {
        return payeeVa;
    }

    /**
     * Lowercases a non-null address before storing it, so "Shop@Bank" becomes "shop@bank"; null is
     * stored as null rather than throwing.
     */
    public void setPayeeVa(String payeeVa) {
        this.payeeVa = payeeVa != null ? payeeVa.toLowerCase() :payeeVa ;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getPayerBankName() {
        return payerBankName;
    }

    public void setPayerBankName(String payerBankName) {
        this.payerBankName = payerBankName;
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

    public String getAccountProvider() {
        return accountProvider;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public String getMpin() {
        return mpin;
    }

    public void setMpin(String mpin) {
        this.mpin = mpin;
    }

    /**
     * Text like every other field; no time format is parsed or enforced here.
     */
    public String getLiteTimeStamp() {
        return liteTimeStamp;
    }

    public void setLiteTimeStamp(String liteTimeStamp) {
        this.liteTimeStamp = liteTimeStamp;
    }


}
