/*
 * Holds the inputs of a pending-request query: a virtual address, a sequence number and a mandate
 * flag, all public text fields with plain accessors.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class PendingRequestReq extends RequestBase {
    public String mandateTxn;
    public String seqNo;
    public String va;

    public String getMandateTxn() {
        return mandateTxn;
    }

    public void setMandateTxn(String mandateTxn) {
        this.mandateTxn = mandateTxn;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getVa() {
        return va;
    }

    public void setVa(String va) {
        this.va = va;
    }

    /**
     * The text form shows only va and seqNo; mandateTxn is not included, so it has to be read
     * separately when debugging.
     */
    @Override
    public String toString() {
        return "PendingRequestReq{" +
                "va='" + va + '\'' +
                ", seqNo='" + seqNo + '\'' +
                '}';
    }
}
