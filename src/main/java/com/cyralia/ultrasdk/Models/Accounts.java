/*
 * A bank account of the user as the gateway lists it, with the credentials its bank allows.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Accounts {
    public String accRefNumber;
    public String account;
    public String accountType;
    public String ifsc;
    public String name;
    public String va;
    @SerializedName("CredsAllowed")
    public List<AllowedCredentials> allowedCredentials;

    public String getAccRefNumber() {
        return accRefNumber;
    }

    public void setAccRefNumber(String accRefNumber) {
        this.accRefNumber = accRefNumber;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getIfsc() {
        return ifsc;
    }

    public void setIfsc(String ifsc) {
        this.ifsc = ifsc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setAllowedCredentials(List<AllowedCredentials> allowedCredentials) {
        this.allowedCredentials = allowedCredentials;
    }

}
