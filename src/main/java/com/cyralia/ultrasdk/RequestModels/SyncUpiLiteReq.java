/*
 * Holds the identifiers for a lite-account sync request: an account reference number, an lrn
 * value, a purpose and a sequence number. All are public text fields whose setters store values
 * unchanged, so any field left unset stays null.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class SyncUpiLiteReq extends RequestBase {
    public String accRefNumber;
    public String lrn;
    public String purpose;
    public String seqNo;

    public String getAccRefNumber() {
        return accRefNumber;
    }

    public void setAccRefNumber(String accRefNumber) {
        this.accRefNumber = accRefNumber;
    }

    public String getLrn() {
        return lrn;
    }

    public void setLrn(String lrn) {
        this.lrn = lrn;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
}
