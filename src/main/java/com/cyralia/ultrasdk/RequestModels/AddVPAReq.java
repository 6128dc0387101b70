/*
 * Secondary VPA to add for the user.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

/**
 * Mutable holder on RequestBase with public fields and matching accessors. No value is validated
 * or defaulted, so unset fields read as null.
 */
public class AddVPAReq extends RequestBase {

    public String blockTxnType;
    public String name;
    public String purpose;
    /**
     * The sequence number is text, not a number, so no arithmetic or ordering is applied here and
     * the caller's value is kept as is.
     */
    public String seqNo;
    public String va;

    public String getBlockTxnType() {
        return this.blockTxnType;
    }

    public String getName() {
        return this.name;
    }

    public String getPurpose() {
        return this.purpose;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getVa() {
        return this.va;
    }

    public void setBlockTxnType(String blockTxnType) {
        this.blockTxnType = blockTxnType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setVa(String va) {
        this.va = va;
    }
}
