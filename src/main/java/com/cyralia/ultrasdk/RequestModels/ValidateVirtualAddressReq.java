/*
 * Holds the input for validating a virtual address, along with a sequence number, purpose, payee
 * name and two mobile numbers, on top of RequestBase. All values are plain Strings with no checks.
 * Public fields and accessors share the same storage.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class ValidateVirtualAddressReq extends RequestBase {

    // Virtual Address (UPI ID / VPA)
    public String virtualAddress;

    // SeqNo
    public String seqNo;

    // Purpose
    public String purpose;

    // Payee Name
    public String payeeName;

    // PTC mobile
    public String ptcMobile;

    // Secondary mobile
    public String secondaryMobile;

    /**
     * Each getter returns the stored value unchanged, or null if its setter never ran.
     */
    public String getPayeeName() {
        return payeeName;
    }
    public String getPtcMobile() {
        return ptcMobile;
    }
    public String getPurpose() {
        return purpose;
    }
    public String getSecondaryMobile() {
        return secondaryMobile;
    }
    public String getSeqNo() {
        return seqNo;
    }
    public String getVirtualAddress() {
        return virtualAddress;
    }
    /**
     * Setters store their argument without validation. Because mobile numbers are kept as strings,
     * leading zeros and prefixes are kept exactly as given.
     */
    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }
    public void setPtcMobile(String ptcMobile) {
        this.ptcMobile = ptcMobile;
    }
    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }
    public void setSecondaryMobile(String secondaryMobile) {
        this.secondaryMobile = secondaryMobile;
    }
    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
    public void setVirtualAddress(String virtualAddress) {
        this.virtualAddress = virtualAddress;
    }
}
