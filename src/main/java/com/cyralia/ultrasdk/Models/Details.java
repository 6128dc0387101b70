/*
 * Lists of a reply's MobileAppData: accounts, pending collect requests, mandates, UPI Lite accounts
 * and account providers (left as plain JSON values where the SDK only hands them on).
 */
package com.cyralia.ultrasdk.Models;

import java.util.ArrayList;
import java.util.List;

public class Details {
    public ArrayList<Accounts> accounts;
    public List<Object> pending;
    public Mandate mandate;
    public List<UpiLiteList> upiLiteLists;
    public List<Object> providers;

    public ArrayList<Accounts> getAccounts() {
        return accounts;
    }

    public Mandate getMandate() {
        return mandate;
    }

    public void setMandate(Mandate mandate) {
        this.mandate = mandate;
    }

    public List<UpiLiteList> getUpiLiteLists() {
        return upiLiteLists;
    }

    public void setUpiLiteLists(List<UpiLiteList> upiLiteLists) {
        this.upiLiteLists = upiLiteLists;
    }
}
