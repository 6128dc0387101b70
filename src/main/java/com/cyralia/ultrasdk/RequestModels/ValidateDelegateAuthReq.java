/*
 * Carries the input for validating a delegate authorization on top of RequestBase. Every value is
 * kept as a String, the amount included, and nothing is parsed or checked. Format rules therefore
 * belong to whoever fills or reads the object. Each field is public and also has a getter and
 * setter, and both paths read and write the same storage.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

/**
 * Adds fifteen String fields to what RequestBase provides. It has no constructor of its own, so
 * every field starts as null.
 */
public class ValidateDelegateAuthReq extends RequestBase {

    // Primary Payer VPA
    public String primaryPayerVa;
    // Payer VPA
    public String payerVa;

    // Payer Name
    public String payerName;

    /**
     * Payee virtual address, the counterpart of payerVa. Like the other fields it is stored
     * exactly as given.
     */
    public String payeeVa;
    // Payee Name
    public String payeeName;

    // Pre Approved Status
    public String preApproved;

    // Amount
    public String amount;

    // SeqNo
    public String seqNo;

    // UMN
    public String umn;

    // Purpose
    public String purpose;

    // Note
    public String note;

    // Delegation Type
    public String delegationType;

    // Primary Payer Name
    public String primaryPayerName;

    // PayeeType
    public String payeeType;

    // PayeeMCC
    public String payeeMcc;


    /**
     * Returns the amount text exactly as it was set, with no numeric parsing. Decimal places and
     * separators are whatever the caller stored, and the result is null if nothing was set.
     */
    public String getAmount() {
        return amount;
    }

    public String getDelegationType() {
        return delegationType;
    }

    public String getNote() {
        return note;
    }

    public String getPayeeMcc() {
        return payeeMcc;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public String getPayeeType() {
        return payeeType;
    }

    public String getPayeeVa() {
        return payeeVa;
    }

    public String getPayerName() {
        return payerName;
    }

    public String getPayerVa() {
        return payerVa;
    }

    /**
     * The pre-approved status is free text, not a boolean. Any value the caller stored comes back
     * unchanged.
     */
    public String getPreApproved() {
        return preApproved;
    }

    public String getPrimaryPayerName() {
        return primaryPayerName;
    }

    /**
     * The primary payer and the payer each keep their own address and name fields, so setting one
     * pair never changes the other.
     */
    public String getPrimaryPayerVa() {
        return primaryPayerVa;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getUmn() {
        return umn;
    }

    /**
     * None of the setters validates its argument. Null and empty strings are stored as they are
     * and overwrite any earlier value.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDelegationType(String delegationType) {
        this.delegationType = delegationType;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPayeeMcc(String payeeMcc) {
        this.payeeMcc = payeeMcc;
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

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public void setPreApproved(String preApproved) {
        this.preApproved = preApproved;
    }

    public void setPrimaryPayerName(String primaryPayerName) {
        this.primaryPayerName = primaryPayerName;
    }

    public void setPrimaryPayerVa(String primaryPayerVa) {
        this.primaryPayerVa = primaryPayerVa;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setUmn(String umn) {
        this.umn = umn;
    }

}
