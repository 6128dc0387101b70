/*
 * Holds seqNo and va for a customer account listing request and renders both as text through
 * toString.
 */
package com.cyralia.ultrasdk.RequestModels;

import app.logging.DebugLog;
import sdk.upi.core.request.RequestBase;

public class ListCustomerAccountReq extends RequestBase {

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

    /**
     * Nests DebugLog.append calls so the pieces go in this order: the class-name prefix, va with
     * its quote, the seqNo label, seqNo with its quote, then the closing brace.
     */
    @Override
    public String toString() {
        return DebugLog.append(DebugLog.append(DebugLog.append("ListCustomerAccountReq{va='"), this.va, '\'', ", seqNo='"), this.seqNo, '\'', '}');
    }
}
