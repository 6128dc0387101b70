/*
 * Holds the request envelope that Gson maps to and from JSON. Each field's JSON key matches its
 * Java name. The constructor fills the eight transport fields: request id, service, encrypted key,
 * OAEP hashing algorithm name, IV, encrypted data, client info and optional param. The flowName,
 * reqCode, appId, data and token fields stay null until their setters run or they are assigned
 * directly, since every field is public.
 */
package com.cyralia.ultrasdk.RequestModels;

import com.google.gson.annotations.SerializedName;

public class UltraSDKRequestModel {

    @SerializedName("requestId")
    public String requestId;

    @SerializedName("service")
    public String service;

    @SerializedName("encryptedKey")
    public String encryptedKey;

    /**
     * The doubled parentheses only wrap the string expression, so the JSON key is still
     * oaepHashingAlgorithm.
     */
    @SerializedName(("oaepHashingAlgorithm"))
    public String oaepHashingAlgorithm;

    @SerializedName("iv")
    public String iv;

    @SerializedName("encryptedData")
    public String encryptedData;

    @SerializedName("clientInfo")
    public String clientInfo;

    @SerializedName("optionalParam")
    public String optionalParam;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    @SerializedName("flowName")
    public String flowName;

    public String getReqCode() {
        return reqCode;
    }

    public void setReqCode(String reqCode) {
        this.reqCode = reqCode;
    }

    @SerializedName("reqCode")
    public String reqCode;


    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @SerializedName("appId")
    public String appId;
    @SerializedName("data")
    public String data;
    @SerializedName("token")
    public String token;

    /**
     * Only the eight transport fields are taken here, so any caller that needs flowName, reqCode,
     * appId, data or token must set them afterwards.
     */
    public UltraSDKRequestModel(String requestId, String service, String encryptedKey, String oaepHashingAlgorithm, String iv, String encryptedData, String clientInfo, String optionalParam) {
        this.requestId = requestId;
        this.service = service;
        this.encryptedKey = encryptedKey;
        this.oaepHashingAlgorithm = oaepHashingAlgorithm;
        this.iv = iv;
        this.encryptedData = encryptedData;
        this.clientInfo = clientInfo;
        this.optionalParam = optionalParam;
    }

    @Override
    public String toString() {
        // The output covers only the constructor's eight fields, so flowName, reqCode, appId, data
        // and token never appear in it. A null field prints as the text null between the quotes.
        return "UltraSDKRequestModel{" +
                "requestId='" + requestId + '\'' +
                ", service='" + service + '\'' +
                ", encryptedKey='" + encryptedKey + '\'' +
                ", oaepHashingAlgorithm='" + oaepHashingAlgorithm + '\'' +
                ", iv='" + iv + '\'' +
                ", encryptedData='" + encryptedData + '\'' +
                ", clientInfo='" + clientInfo + '\'' +
                ", optionalParam='" + optionalParam + '\'' +
                '}';
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
