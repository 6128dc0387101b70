/*
 * Delegate (secondary user) authorisation request.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

/**
 * Mutable holder on RequestBase with eleven public string fields and direct getters and setters.
 * Nothing is validated or defaulted, so unset fields are null.
 */
public class DelegateAuthReq extends RequestBase {

    /**
     * action and delegationType are free text, and this class enforces no fixed set of values for
     * either.
     */
    public String action;
    public String delegationType;
    /**
     * linkType and linkValue are set separately. Nothing checks that linkValue fits the chosen
     * linkType, or that both are present.
     */
    public String linkType;
    public String linkValue;
    public String note;
    /**
     * originalTxnId and upiTranlogId are independent identifiers, and the class neither relates
     * them nor requires them.
     */
    public String originalTxnId;
    public String payeeVa;
    public String payerName;
    public String payerVa;
    public String seqNo;
    public String upiTranlogId;

    public String getAction() {
        return this.action;
    }

    public String getDelegationType() {
        return this.delegationType;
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

    public String getOriginalTxnId() {
        return this.originalTxnId;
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

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getUpiTranlogId() {
        return this.upiTranlogId;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setDelegationType(String delegationType) {
        this.delegationType = delegationType;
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

    public void setOriginalTxnId(String originalTxnId) {
        this.originalTxnId = originalTxnId;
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

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setUpiTranlogId(String upiTranlogId) {
        this.upiTranlogId = upiTranlogId;
    }
}
