/*
 * Merchant payment in two steps: mode HOLD captures the credentials, RELEASE sends the held payment.
 */
package com.cyralia.ultrasdk.RequestModels;

public class PayToMerchantVpaHoldAndReleaseReq extends PayToMerchantVpaReq implements Cloneable {

    public String mode;

    public String getMode() {
        return this.mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
