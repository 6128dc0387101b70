/*
 * A bank account of the user as the gateway lists it, with the credentials its bank allows.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A plain data holder read by Gson: each field is filled from the JSON key of its own name. va is
 * the only field with a setter, so the others change only through direct field access.
 */
public class Accounts {
    public String accRefNumber;
    public String account;
    public String accountType;
    public String ifsc;
    public String name;
    public String va;
    /**
     * Gson reads this list from the JSON key "CredsAllowed", not from the field name.
     */
    @SerializedName("CredsAllowed")
    public List<AllowedCredentials> allowedCredentials;

    public String getAccRefNumber() {
        return accRefNumber;
    }

    public String getAccount() {
        return account;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getIfsc() {
        return ifsc;
    }

    public String getName() {
        return name;
    }

    public String getVa() {
        return va;
    }

    public void setVa(String va) {
        this.va = va;
    }

    public List<AllowedCredentials> getAllowedCredentials() {
        return allowedCredentials;
    }
}
