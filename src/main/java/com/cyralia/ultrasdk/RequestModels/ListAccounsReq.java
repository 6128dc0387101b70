/*
 * Carries the inputs of an account listing request as public Strings on RequestBase: consent,
 * account flag, account number and provider, ifsc, link type, payer name and sequence number. The
 * getters and setters only mirror the fields. Nothing checks that the link type matches the other
 * values supplied, and unset fields stay null.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class ListAccounsReq extends RequestBase {

    /**
     * Consent is a free String, not a boolean, so any text, including null, is accepted and stored
     * as is.
     */
    public String aadharrConsent;

    /**
     * The same name appears in ListAccountProviderReq, but each class keeps its own copy and
     * nothing links the two.
     */
    public String accountFlag;

    public String accountNumber;

    public String accountProvider;

    public String ifsc;

    public String linkType;

    public String payerName;

    public String seqNo;

    public String getAadharrConsent() {
        return this.aadharrConsent;
    }

    public String getAccountFlag() {
        return this.accountFlag;
    }

    public String getAccountNumber() {
        return this.accountNumber;
    }

    public String getAccountProvider() {
        return this.accountProvider;
    }

    public String getIfsc() {
        return this.ifsc;
    }

    public String getLinkType() {
        return this.linkType;
    }

    public String getPayerName() {
        return this.payerName;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public void setAadharrConsent(String aadharrConsent) {
        this.aadharrConsent = aadharrConsent;
    }

    public void setAccountFlag(String accountFlag) {
        this.accountFlag = accountFlag;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
}
