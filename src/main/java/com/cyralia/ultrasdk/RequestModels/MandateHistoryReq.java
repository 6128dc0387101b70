/*
 * Holds three text values, umn, seqNo and va, for a mandate history request on top of RequestBase;
 * they are public, unvalidated and null until set.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class MandateHistoryReq extends RequestBase {

    public String umn;
    public String seqNo;
    public String va;

    public String getUmn() {
        return umn;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getVa() {
        return va;
    }

    public void setUmn(String umn) {
        this.umn = umn;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setVa(String va) {
        this.va = va;
    }
}
