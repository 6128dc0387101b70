/*
 * VPA whose availability is checked.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

/**
 * Two public string fields on RequestBase with direct accessors. The VPA is stored as given,
 * without any format check, and both fields read null until set.
 */
public class CheckAvailabilityReq extends RequestBase {

    public String seqNo;
    public String va;

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getVa() {
        return this.va;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setVa(String va) {
        this.va = va;
    }
}
