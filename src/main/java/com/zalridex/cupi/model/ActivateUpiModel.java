/*
 * Plain holder for the details of a UPI activation, with public fields and accessors that read or
 * write them directly; no method checks or converts a value.
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

public class ActivateUpiModel implements DomainModel {

    public String upiHandle;
    public String status;

    public String silentSMS;
    public String registrationType;

    public String simId;

    public String deviceId;

    public String getSimId() {
        return simId;
    }

    public String upiServiceProvider;

    /**
     * Stays 0 until setSimSlot is called, and nothing here checks it against a range.
     */
    public int simSlot;

    public boolean isConfirmCollectEnabled() {
        return confirmCollectEnabled;
    }

    /**
     * Read through isConfirmCollectEnabled; no setter exists, so it changes only through direct
     * field access.
     */
    public boolean confirmCollectEnabled;

    public String getStatus() {
        return status;
    }

    public String getUpiHandle() {
        return upiHandle;
    }

    /**
     * The getter and setter names use different letter case from the silentSMS field but act on
     * it.
     */
    public String getSilentSms() {
        return silentSMS;
    }

    public void setSilentSms(String silentSMS) {
        this.silentSMS = silentSMS;
    }

    public void setRegistrationType(String regType) {
        this.registrationType = regType;
    }

    public String getUpiServiceProvider() {
        return upiServiceProvider;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public void setSimSlot(int simSlot) {
        this.simSlot = simSlot;
    }
}
