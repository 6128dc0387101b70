/*
 * Holds purpose, seqNo and virtualAddress for a pending delegate payments query on top of
 * RequestBase. Each getter and setter touches only its own public field with no validation or
 * default, so unset values read back as null.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class GetPendingDelegatePaymentsReq extends RequestBase {

    public String purpose;

    public String seqNo;

    public String virtualAddress;

    public String getPurpose() {
        return this.purpose;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getVirtualAddress() {
        return this.virtualAddress;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setVirtualAddress(String virtualAddress) {
        this.virtualAddress = virtualAddress;
    }
}
