/*
 * Pairs a list of account details with a sequence number for a virtual-address reclaim request;
 * both are public fields with pass-through accessors.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

import com.cyralia.ultrasdk.Models.AccountDetails;

import java.util.List;

public class ReclaimVpaReq extends RequestBase {

    public List<AccountDetails> vpaList;

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String seqNo;

    public List<AccountDetails> getVpaList() {
        return vpaList;
    }

    /**
     * Stores the caller's list by reference, so later edits to that list change this request.
     */
    public void setVpaList(List<AccountDetails> vpaList) {
        this.vpaList = vpaList;
    }

    @Override
    public String toString() {
        return "ReclaimVpaReq{" +
                "vpaList=" + vpaList +
                ", seqNo='" + seqNo + '\'' +
                '}';
    }
}
