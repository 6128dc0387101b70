/*
 * Gathers the inputs of a token request as public Strings on top of RequestBase: challenge,
 * credential type and subtype, transaction type, and the payer's account, account type and ifsc.
 * The accessors are plain reads and writes of those fields. Nothing checks the values or how they
 * combine, so callers must supply a consistent set.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

public class GetTokenReq extends RequestBase {

    /**
     * Stored verbatim, and this class neither generates nor transforms the challenge.
     */
    public String challenge;

    public String credType;

    public String payerAccount;

    public String payerAccountType;

    public String payerIfsc;

    public String subType;

    public String txnType;

    public String getChallenge() {
        return this.challenge;
    }

    public String getCredType() {
        return this.credType;
    }

    public String getPayerAccount() {
        return this.payerAccount;
    }

    public String getPayerAccountType() {
        return this.payerAccountType;
    }

    public String getPayerIfsc() {
        return this.payerIfsc;
    }

    public String getSubType() {
        return this.subType;
    }

    public String getTxnType() {
        return this.txnType;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setCredType(String credType) {
        this.credType = credType;
    }

    public void setPayerAccount(String payerAccount) {
        this.payerAccount = payerAccount;
    }

    public void setPayerAccountType(String payerAccountType) {
        this.payerAccountType = payerAccountType;
    }

    public void setPayerIfsc(String payerIfsc) {
        this.payerIfsc = payerIfsc;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }
}
