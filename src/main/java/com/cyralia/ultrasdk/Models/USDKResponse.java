/*
 * Reply of an SDK call as the host sees it (Gson reads it from the gateway's decrypted JSON and the
 * host serialises it back): response "0" is success, else a gateway code or an ErrorCodes name.
 * The outer envelope of a gateway reply uses only encryptedData and encryptedKey.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Gson maps most fields by their Java names, while MobileAppData and ARPC are read from keys of
 * exactly those spellings. Every field is a String except the nested MobileAppData. One class
 * serves both the encrypted envelope and the decrypted reply, so which fields are set depends on
 * which layer was read, and mobileAppData cannot be expected on the envelope.
 */
public class USDKResponse {
    /**
     * Test success with "0".equals(response), which also copes with a null response.
     */
    public String response;
    public String message;
    public String reqCode;
    @SerializedName("MobileAppData")
    public MobileAppData mobileAppData;
    @SerializedName("ARPC")
    public String arpc;
    public String upiLiteStatus;
    /**
     * keysXmlPayload, userProfile, seqNo, bankRRN and the four response-code fields have getters
     * only and are filled by Gson.
     */
    public String keysXmlPayload;
    public String userProfile;
    public String seqNo;
    public String bankRRN;
    public String payerRespCode;
    public String payeeRespCode;
    public String payerRevRespCode;
    public String payeeRevRespCode;
    /**
     * smsToken has a setter but no getter, so it is read only through the public field or through
     * serialisation.
     */
    public String smsToken;
    public String encryptedData;
    public String encryptedKey;

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getReqCode() {
        return reqCode;
    }

    public void setReqCode(String reqCode) {
        this.reqCode = reqCode;
    }

    public MobileAppData getMobileAppData() {
        return mobileAppData;
    }

    public void setMobileAppData(MobileAppData mobileAppData) {
        this.mobileAppData = mobileAppData;
    }

    public String getArpc() {
        return arpc;
    }

    public void setArpc(String arpc) {
        this.arpc = arpc;
    }

    public String getUpiLiteStatus() {
        return upiLiteStatus;
    }

    public void setUpiLiteStatus(String upiLiteStatus) {
        this.upiLiteStatus = upiLiteStatus;
    }

    public String getKeysXmlPayload() {
        return keysXmlPayload;
    }

    public String getUserProfile() {
        return userProfile;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public String getBankRRN() {
        return bankRRN;
    }

    public String getPayerRespCode() {
        return payerRespCode;
    }

    public String getPayeeRespCode() {
        return payeeRespCode;
    }

    public String getPayerRevRespCode() {
        return payerRevRespCode;
    }

    public String getPayeeRevRespCode() {
        return payeeRevRespCode;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }

    public String getEncryptedData() {
        return encryptedData;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    /**
     * Leaves out arpc, keysXmlPayload, userProfile, bankRRN, the four response codes, smsToken and
     * both encrypted fields, so log lines built from it do not show them.
     */
    @Override
    public String toString() {
        return "USDKResponse{reqCode='" + reqCode + "', response='" + response + "', message='" + message + "', seqNo='" + seqNo
                + "', mobileAppData=" + mobileAppData + ", upiLiteStatus='" + upiLiteStatus + "'}";
    }
}
