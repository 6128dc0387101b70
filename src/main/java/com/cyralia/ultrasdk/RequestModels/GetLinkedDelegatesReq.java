/*
 * Holds initiatedBy, purpose and seqNo for a linked-delegates query as public Strings on
 * RequestBase. The accessors only read and assign these fields, so values, including null, are
 * stored exactly as passed.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class GetLinkedDelegatesReq extends RequestBase {

    public String initiatedBy;

    public String purpose;

    public String seqNo;

    public String getInitiatedBy() {
        return this.initiatedBy;
    }

    public String getPurpose() {
        return this.purpose;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public void setInitiatedBy(String initiatedBy) {
        this.initiatedBy = initiatedBy;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
}
