/*
 * Holds the keys for a transaction status lookup: the upi and umn identifiers, an original
 * sequence number, this request's own sequence number and a mandate flag, all public text with
 * plain accessors.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

import com.google.gson.annotations.SerializedName;

public class StatusCheckReq extends RequestBase {
    public String upi;
    public String umn;
    /**
     * With Gson, this field is written and read under the JSON key ori-seq-no instead of oriSeqNo,
     * while the other fields keep their Java names under default naming.
     */
    @SerializedName("ori-seq-no")
    public String oriSeqNo;
    public String seqNo;
    public String mandateTxnFlag;


    public String getMandateTxnFlag() {
        return mandateTxnFlag;
    }

    public void setMandateTxnFlag(String mandateTxnFlag) {
        this.mandateTxnFlag = mandateTxnFlag;
    }

    public String getOriSeqNo() {
        return oriSeqNo;
    }

    public void setOriSeqNo(String oriSeqNo) {
        this.oriSeqNo = oriSeqNo;
    }

    public String getUpi() {
        return upi;
    }

    public void setUpi(String upi) {
        this.upi = upi;
    }

    public String getUmn() {
        return umn;
    }

    public void setUmn(String umn) {
        this.umn = umn;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

}
