/*
 * Collects the filters of a mandate listing request as public Strings on RequestBase: mode,
 * message type, reference number, sequence number and va. The accessors perform no checks, so any
 * field left unset remains null.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class GetAllMandatesReq extends RequestBase {

    public String va;

    public String mandateMode;

    public String seqNo;

    public String messageType;

    /**
     * Independent of mandateMode, and this class never sets either one from the other.
     */
    public String mandateRefNo;

    public String getMandateMode() {
        return this.mandateMode;
    }

    public String getMandateRefNo() {
        return this.mandateRefNo;
    }

    public String getMessageType() {
        return this.messageType;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getVa() {
        return this.va;
    }

    public void setMandateMode(String mandateMode) {
        this.mandateMode = mandateMode;
    }

    public void setMandateRefNo(String mandateRefNo) {
        this.mandateRefNo = mandateRefNo;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setVa(String va) {
        this.va = va;
    }
}
