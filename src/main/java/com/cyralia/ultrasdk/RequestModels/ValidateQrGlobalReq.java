/*
 * Holds the input for a QR validation call. It keeps the raw QR payload, the initiation mode, a
 * purpose code, a note, a virtual address and a sequence number, all as unparsed Strings on top of
 * RequestBase. The public fields and their accessor pairs share the same storage.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class ValidateQrGlobalReq extends RequestBase {

    // QR Payload
    public String qrPayload;

    /**
     * Stored verbatim; no set of allowed modes is enforced here.
     */
    public String initiationMode;

    // Purpose
    public String purposeCode;

    public String note;

    /**
     * Returns the payload string as it was set. Nothing in this class decodes the QR content.
     */
    public String getQrPayload() {
        return qrPayload;
    }

    public void setQrPayload(String qrPayload) {
        this.qrPayload = qrPayload;
    }

    public String getInitiationMode() {
        return initiationMode;
    }

    public void setInitiationMode(String initiationMode) {
        this.initiationMode = initiationMode;
    }

    public String getPurposeCode() {
        return purposeCode;
    }

    public void setPurposeCode(String purposeCode) {
        this.purposeCode = purposeCode;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
    // Virtual Address (UPI ID / VPA)
    public String virtualAddress;

    // SeqNo
    public String seqNo;

    /**
     * The virtual address and sequence number are declared after the other accessors but behave
     * the same way: they start null and are stored as given.
     */
    public String getVirtualAddress() {
        return virtualAddress;
    }

    public void setVirtualAddress(String virtualAddress) {
        this.virtualAddress = virtualAddress;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

}
