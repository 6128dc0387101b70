/*
 * Holds the inputs of a deregister-profile request as public String fields on top of RequestBase.
 * Each getter and setter reads or writes only its own field without checks, so null or empty
 * values are stored as given.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class DeregisterProfileReq extends RequestBase {

    public String va;

    public String seqNo;

    /**
     * Kept as text rather than a boolean, so any string the caller supplies is held unchanged.
     */
    public String deleteVaFlag;

    public String reason;

    public String getDeleteVaFlag() {
        return this.deleteVaFlag;
    }

    public String getReason() {
        return this.reason;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getVa() {
        return this.va;
    }

    public void setDeleteVaFlag(String deleteVaFlag) {
        this.deleteVaFlag = deleteVaFlag;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setVa(String va) {
        this.va = va;
    }
}
