/*
 * Describes a delegate management request as public Strings on RequestBase. It holds the action
 * and delegate type, payer and payee addresses and names, the link type and value, account number
 * and ifsc, an original transaction id, purpose, note and sequence number. Every accessor reads or
 * writes only its own field, so the class enforces no link between the action and the fields that
 * action needs. Callers must fill the right subset, and unset fields stay null.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class ManageDelegateReq extends RequestBase {

    public String accountNumber;

    /**
     * Any string is accepted, and this class lists no permitted actions.
     */
    public String action;

    public String delegateType;

    public String ifsc;

    /**
     * GetLinkedDelegatesReq also has an initiatedBy field, but the two classes hold separate
     * copies and nothing keeps them in step.
     */
    public String initiatedBy;

    /**
     * Paired with linkValue by meaning only, so setting one neither sets nor clears the other.
     */
    public String linkType;

    public String linkValue;

    public String note;

    /**
     * Stored as given with no format check, and left null when a caller does not set it.
     */
    public String orgTxnId;

    public String payeeName;

    public String payeeVa;

    public String payerName;

    public String payerVa;

    public String purpose;

    public String seqNo;

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getAction() {
        return this.action;
    }

    public String getDelegateType() {
        return this.delegateType;
    }

    public String getIfsc() {
        return this.ifsc;
    }

    public String getInitiatedBy() {
        return this.initiatedBy;
    }

    public String getLinkType() {
        return this.linkType;
    }

    public String getLinkValue() {
        return this.linkValue;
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

    public String getPayeeVa() {
        return this.payeeVa;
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

    public String getSeqNo() {
        return this.seqNo;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDelegateType(String delegateType) {
        this.delegateType = delegateType;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setInitiatedBy(String initiatedBy) {
        this.initiatedBy = initiatedBy;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setLinkValue(String linkValue) {
        this.linkValue = linkValue;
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

    public void setPayeeVa(String payeeVa) {
        this.payeeVa = payeeVa;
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

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
}
