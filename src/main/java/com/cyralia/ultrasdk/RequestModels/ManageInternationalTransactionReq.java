/*
 * Carries the settings of an international transaction management request. It holds the action and
 * type, the payer's virtual address, bank, provider and ifsc, a start and end date, and the
 * purpose code. It also holds consent and pre-approval flags, mpin, note, sequence number, a
 * chosen Accounts object and a default-account flag. All fields are public and the accessors
 * assign them directly, so no date is parsed, no flag is interpreted and no field is
 * cross-checked.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

import com.cyralia.ultrasdk.Models.Accounts;

public class ManageInternationalTransactionReq extends RequestBase {

    public String accountProvider;

    public String action;

    /**
     * Kept as text like startDate, and this class never compares the two, so an end date before
     * the start date is not rejected here.
     */
    public String endDate;

    public String ifsc;

    public String mpin;

    public String note;

    public String payerBankName;

    /**
     * A String flag with no boolean parsing here, so it has meaning only for whatever code reads
     * it.
     */
    public String preApproved;

    public String purposeCode;

    /**
     * The only non-String field. The setter keeps the caller's reference, so later changes to that
     * Accounts object show through this request.
     */
    public Accounts selectedAccount;

    public String seqNo;

    public String startDate;

    public String type;

    /**
     * Independent of selectedAccount, and setting one never clears the other, so both may be
     * present at once.
     */
    public String useDefaultAccount;

    /**
     * Stored as free text rather than a boolean, and no required value is enforced here.
     */
    public String userConsent;

    public String virtualAddress;

    public String getAccountProvider() {
        return this.accountProvider;
    }

    public String getAction() {
        return this.action;
    }

    public String getEndDate() {
        return this.endDate;
    }

    public String getIfsc() {
        return this.ifsc;
    }

    public String getMpin() {
        return this.mpin;
    }

    public String getNote() {
        return this.note;
    }

    public String getPayerBankName() {
        return this.payerBankName;
    }

    public String getPreApproved() {
        return this.preApproved;
    }

    public String getPurposeCode() {
        return this.purposeCode;
    }

    public Accounts getSelectedAccount() {
        return this.selectedAccount;
    }

    public String getSeqNo() {
        return this.seqNo;
    }

    public String getStartDate() {
        return this.startDate;
    }

    public String getType() {
        return this.type;
    }

    public String getUseDefaultAccount() {
        return this.useDefaultAccount;
    }

    public String getUserConsent() {
        return this.userConsent;
    }

    public String getVirtualAddress() {
        return this.virtualAddress;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public void setMpin(String mpin) {
        this.mpin = mpin;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPayerBankName(String payerBankName) {
        this.payerBankName = payerBankName;
    }

    public void setPreApproved(String preApproved) {
        this.preApproved = preApproved;
    }

    public void setPurposeCode(String purposeCode) {
        this.purposeCode = purposeCode;
    }

    public void setSelectedAccount(Accounts selectedAccount) {
        this.selectedAccount = selectedAccount;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUseDefaultAccount(String useDefaultAccount) {
        this.useDefaultAccount = useDefaultAccount;
    }

    public void setUserConsent(String userConsent) {
        this.userConsent = userConsent;
    }

    public void setVirtualAddress(String virtualAddress) {
        this.virtualAddress = virtualAddress;
    }
}
