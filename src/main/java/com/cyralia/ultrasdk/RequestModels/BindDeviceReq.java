/*
 * Device binding: the customer's mobile number and the SMS verification data.
 */
package com.cyralia.ultrasdk.RequestModels;

import sdk.upi.core.request.RequestBase;

/**
 * Holder on RequestBase for two public string fields with direct getters and setters. Neither
 * field is checked or defaulted, so each reads null until set, and the verification data is kept
 * exactly as passed.
 */
public class BindDeviceReq extends RequestBase {

    public String channelCustomerId;
    public String verificationData;

    public String getChannelCustomerId() {
        return this.channelCustomerId;
    }

    public String getVerificationData() {
        return this.verificationData;
    }

    public void setChannelCustomerId(String channelCustomerId) {
        this.channelCustomerId = channelCustomerId;
    }

    public void setVerificationData(String verificationData) {
        this.verificationData = verificationData;
    }
}
