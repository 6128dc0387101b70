/*
 * Account chosen to link, with the card details that set its UPI PIN.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;
import com.cyralia.ultrasdk.Models.Accounts;

/**
 * Mutable request holder built on RequestBase. Each field is public and also has a plain getter
 * and setter, so writing the field or calling the setter has the same effect. Nothing here checks,
 * trims or defaults a value, so an unset field stays null.
 */
public class AddAccountReq extends RequestBase {

    public String accountProvider;
    public String accountType;
    /**
     * Card digits and expiry are stored exactly as given, with no length or format check in this
     * class, so any validation falls to the code that reads the request.
     */
    public String cardDigits;
    /**
     * Default credit and debit are held as strings rather than booleans, so the code that consumes
     * them decides their accepted values.
     */
    public String defaultCredit;
    public String defaultDebit;
    public String expiryDate;
    public String payerBankName;
    public String payerVa;
    /**
     * The chosen account is kept by reference, not copied, so later changes to that Accounts
     * object show through this request.
     */
    public Accounts selectedAccount;

    public String getAccountProvider() {
        return this.accountProvider;
    }

    public String getAccountType() {
        return this.accountType;
    }

    public String getCardDigits() {
        return this.cardDigits;
    }

    public String getDefaultCredit() {
        return this.defaultCredit;
    }

    public String getDefaultDebit() {
        return this.defaultDebit;
    }

    public String getExpiryDate() {
        return this.expiryDate;
    }

    public String getPayerBankName() {
        return this.payerBankName;
    }

    public String getPayerVa() {
        return this.payerVa;
    }

    public Accounts getSelectedAccount() {
        return this.selectedAccount;
    }

    public void setAccountProvider(String accountProvider) {
        this.accountProvider = accountProvider;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public void setCardDigits(String cardDigits) {
        this.cardDigits = cardDigits;
    }

    public void setDefaultCredit(String defaultCredit) {
        this.defaultCredit = defaultCredit;
    }

    public void setDefaultDebit(String defaultDebit) {
        this.defaultDebit = defaultDebit;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setPayerBankName(String payerBankName) {
        this.payerBankName = payerBankName;
    }

    public void setPayerVa(String payerVa) {
        this.payerVa = payerVa;
    }

    public void setSelectedAccount(Accounts selectedAccount) {
        this.selectedAccount = selectedAccount;
    }
}
