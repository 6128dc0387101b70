/*
 * Payment to the user's own account (account number and IFSC).
 */
package com.cyralia.ultrasdk.RequestModels;

/**
 * Adds only a payee account number and IFSC to PayToVirtualAccountReq. Both are held as strings
 * with direct accessors, and nothing checks that both are set.
 */
public class PayToSelfAccountReq extends PayToVirtualAccountReq {

    public String payeeAccount;
    public String payeeIfsc;

    public String getPayeeAccount() {
        return this.payeeAccount;
    }

    public String getPayeeIfsc() {
        return this.payeeIfsc;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public void setPayeeIfsc(String payeeIfsc) {
        this.payeeIfsc = payeeIfsc;
    }
}
