/*
 * Carries a lite-mode transaction request: provider, lite transaction type, lrn, payer bank name,
 * the selected account, amount, note and sequence number. Fields are public and the setters assign
 * without checks, so values reach whatever reads the request exactly as they were set.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

import com.cyralia.ultrasdk.Models.Accounts;

public class UPILiteReq extends RequestBase {

    public String accountProvider;
    /**
     * Free text; the class does not restrict which transaction types are allowed.
     */
    public String liteTxnType;
    public String lrn;
    public String payerBankName;
    /**
     * Held by reference, so later changes the caller makes to this Accounts object are seen
     * through the request.
     */
    public Accounts selectedAccount;
    /**
     * The amount is text; nothing here parses it or checks its sign or range.
     */
    public String amount;
    public String note;
    public String seqNo;

    public Accounts getSelectedAccount() {
        return selectedAccount;
    }

    public void setSelectedAccount(Accounts selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public String getAccountProvider() {
        return accountProvider;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public String getLiteTxnType() {
        return liteTxnType;
    }

    public void setLiteTxnType(String liteTxnType) {
        this.liteTxnType = liteTxnType;
    }

    public String getLrn() {
        return lrn;
    }

    public void setLrn(String lrn) {
        this.lrn = lrn;
    }

    public String getPayerBankName() {
        return payerBankName;
    }

    public void setPayerBankName(String payerBankName) {
        this.payerBankName = payerBankName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

}
