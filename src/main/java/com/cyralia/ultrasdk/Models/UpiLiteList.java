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

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUpiLiteLrn() {
        return upiLiteLrn;
    }

    public void setUpiLiteLrn(String upiLiteLrn) {
        this.upiLiteLrn = upiLiteLrn;
    }

    public String getUpiLiteStatus() {
        return upiLiteStatus;
    }

    public void setUpiLiteStatus(String upiLiteStatus) {
        this.upiLiteStatus = upiLiteStatus;
    }

}
