/*
 * Holds a mandate collect request as public Strings on RequestBase. It covers payer and payee
 * addresses, account number and reference, amount, mandate identifiers and sequence, purpose, note
 * and retry count. The accessors are direct field reads and writes with no validation or defaults,
 * so unset fields remain null and any text, including an empty string, is stored unchanged.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class InitiateMandatecollectReq extends RequestBase {

    /**
     * Named accRefNo here but accountRefNumber in InitiateMandatePayReq, so a field-by-field copy
     * between the two needs explicit mapping.
     */
    public String accRefNo;

    public String accountNumber;

    /**
     * Text only, and nothing here parses or bounds it.
     */
    public String amount;

    public String initiationMode;

    /**
     * Distinct from seqNo, and neither is derived from the other here.
     */
    public String mandateSeqNumber;

    public String note;

    public String payeeVa;

    public String payerVa;

    public String purpose;

    /**
     * Held as a String, so this class never increments it or compares it numerically.
     */
    public String retryCount;

    public String seqNo;

    public String umn;

    public String getAccRefNo() {
        return this.accRefNo;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getInitiationMode() {
        return this.initiationMode;
    }

    public String getMandateSeqNumber() {
        return this.mandateSeqNumber;
    }

    public String getNote() {
        return this.note;
    }

    public String getPayeeVa() {
        return this.payeeVa;
    }

    public String getPayerVa() {
        return this.payerVa;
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

    public void setAccRefNo(String accRefNo) {
        this.accRefNo = accRefNo;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setInitiationMode(String initiationMode) {
        this.initiationMode = initiationMode;
    }

    public void setMandateSeqNumber(String mandateSeqNumber) {
        this.mandateSeqNumber = mandateSeqNumber;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPayeeVa(String payeeVa) {
        this.payeeVa = payeeVa;
    }

    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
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
