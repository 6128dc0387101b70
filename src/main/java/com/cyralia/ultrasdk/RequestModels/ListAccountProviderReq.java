/*
 * Carries an account flag and a sequence number on RequestBase for a provider listing request, and
 * both accessors pass values straight through without checks.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class ListAccountProviderReq extends RequestBase {

    public String accountFlag;

    public String seqNo;

    public String getAccountFlag() {
        return this.accountFlag;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public void setAccountFlag(String accountFlag) {
        this.accountFlag = accountFlag;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
}
