/*
 * A UPI Lite account the gateway lists for a mobile number, with its LRN and status.
 */
package com.cyralia.ultrasdk.Models;

public class UpiLiteList {
    public String accountNo;
    public String mobile;
    public String upiLiteLrn;
    public String upiLiteStatus;

    public String getAccountNo() {
        return accountNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUpiLiteLrn() {
        return upiLiteLrn;
    }

    public String getUpiLiteStatus() {
        return upiLiteStatus;
    }
}
