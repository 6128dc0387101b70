/*
 * Holds one set of payment and merchant values, all as strings, that Gson fills from JSON or
 * writes back using the keys named in each @SerializedName. Gson sets the public fields directly
 * by reflection, so the getters and setters serve only Java callers, and a value can change
 * through either route. No field is validated or converted: amounts, currency codes, timestamps
 * and tokens stay exactly as received, and a key absent from the JSON leaves its field null. A few
 * fields have two accessor names that share one field, and toString renders the values on one
 * line.
 */
package com.cyralia.ultrasdk.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Only the implicit no-argument constructor exists, which Gson uses to create the instance before
 * assigning fields, so every field starts as null until the JSON or a setter supplies it.
 */
public class InternationalPayDetail {

    /**
     * Every field is a String, so a JSON number under one of these keys is read in as its text,
     * while a JSON object or array there makes Gson fail the whole parse.
     */
    @SerializedName("qrPayload")
    public String qrPayload;
    @SerializedName("connectionCode")
    public String connectionCode;
    @SerializedName("netInstId")
    public String netInstId;
    /**
     * The JSON key is spelled exactly like the field, fxInvoiceNumer, so incoming data must use
     * that same spelling or this field stays null.
     */
    @SerializedName("fxInvoiceNumer")
    public String fxInvoiceNumer;
    @SerializedName("fxInvoiceName")
    public String fxInvoiceName;
    @SerializedName("fxInvoiceDate")
    public String fxInvoiceDate;
    @SerializedName("fxMkUp")
    public String fxMkUp;
    @SerializedName("qrMedium")
    public String qrMedium;
    @SerializedName("qrQuery")
    public String qrQuery;
    @SerializedName("qrStan")
    public String qrStan;
    @SerializedName("qrTxnId")
    public String qrTxnId;
    @SerializedName("merchantLocation")
    public String merchantLocation;
    @SerializedName("merchantPinCode")
    public String merchantPinCode;
    @SerializedName("merchantInstId")
    public String merchantInstId;
    @SerializedName("merchantTier")
    public String merchantTier;
    @SerializedName("merchantRegId")
    public String merchantRegId;
    /**
     * The amount is kept as text, so any arithmetic needs the caller to parse it first, and a
     * malformed amount only surfaces at that point.
     */
    @SerializedName("fxBaseAmt")
    public String fxBaseAmt;
    @SerializedName("fxBaseCurr")
    public String fxBaseCurr;
    @SerializedName("merchantAccount")
    public String merchantAccount;
    @SerializedName("merchantIfsc")
    public String merchantIfsc;
    @SerializedName("merchantAccountType")
    public String merchantAccountType;
    @SerializedName("qrTs")
    public String qrTs;
    /**
     * No method here compares qrTs with qrExpiryTs; they are stored and returned as plain strings
     * with no parsing or ordering check.
     */
    @SerializedName("qrExpiryTs")
    public String qrExpiryTs;
    @SerializedName("qrToken")
    public String qrToken;
    @SerializedName("qrVersion")
    public String qrVersion;

    /**
     * Keys such as legal, brand, mid, mtid, type and msid are matched by Gson case-sensitively, so
     * a key written as Mid or MID in the JSON leaves the field null.
     */
    @SerializedName("legal")
    public String legal;
    @SerializedName("brand")
    public String brand;
    @SerializedName("franchise")
    public String franchise;
    @SerializedName("mid")
    public String mid;
    @SerializedName("mtid")
    public String mtid;
    /**
     * The keys onBoarding-type, merchant-genre, ownership-type and sub-mid contain hyphens, which
     * cannot appear in Java identifiers, so the annotation is what ties each key to its camel-case
     * field; without it Gson would look for the field name instead and never match these keys.
     */
    @SerializedName("onBoarding-type")
    public String onboardingType;
    @SerializedName("merchant-genre")
    public String merchantGenre;
    @SerializedName("merchantInstCode")
    public String merchantInstCode;
    @SerializedName("ownership-type")
    public String ownershipType;
    @SerializedName("type")
    public String type;
    @SerializedName("msid")
    public String msid;
    @SerializedName("purpose")
    public String purpose;
    @SerializedName("initiationMode")
    public String initiationMode;
    @SerializedName("refId")
    public String  refId;
    /**
     * currencyFx is a separate key from fxBaseCurr, and nothing in this class keeps the two values
     * consistent with each other.
     */
    @SerializedName("currencyFx")
    public String currencyFx;

    @SerializedName("subCode")
    public String subCode;
    @SerializedName("sub-mid")
    public String submid;

    /**
     * Each getter returns its field as stored, with no null handling, trimming or copying.
     */
    public String getBrand() {
        return brand;
    }

    public String getConnectionCode() {
        return connectionCode;
    }

    public String getCurrencyFx() {
        return currencyFx;
    }

    public String getFranchise() {
        return franchise;
    }

    public String getFxBaseAmt() {
        return fxBaseAmt;
    }

    public String getFxBaseCurr() {
        return fxBaseCurr;
    }

    public String getFxInvoiceDate() {
        return fxInvoiceDate;
    }

    public String getFxInvoiceName() {
        return fxInvoiceName;
    }

    public String getFxInvoiceNumer() {
        return fxInvoiceNumer;
    }

    public String getFxMkUp() {
        return fxMkUp;
    }

    public String getInitiationMode() {
        return initiationMode;
    }

    public String getLegal() {
        return legal;
    }

    public String getMerchantAccount() {
        return merchantAccount;
    }

    public String getMerchantAccountType() {
        return merchantAccountType;
    }

    public String getMerchantGenre() {
        return merchantGenre;
    }

    public String getMerchantIfsc() {
        return merchantIfsc;
    }

    public String getMerchantInstCode() {
        return merchantInstCode;
    }

    public String getMerchantInstId() {
        return merchantInstId;
    }

    public String getMerchantLocation() {
        return merchantLocation;
    }

    public String getMerchantPinCode() {
        return merchantPinCode;
    }

    public String getMerchantRegId() {
        return merchantRegId;
    }

    public String getMerchantTier() {
        return merchantTier;
    }

    /**
     * getMerchant_genre and getMerchantGenre both read merchantGenre, so they always return the
     * same value.
     */
    public String getMerchant_genre() {
        return merchantGenre;
    }

    public String getMid() {
        return mid;
    }

    public String getMsid() {
        return msid;
    }

    public String getMtid() {
        return mtid;
    }

    public String getNetInstId() {
        return netInstId;
    }

    public String getOnboardingType() {
        return onboardingType;
    }

    /**
     * getOnbordingType is a second name for getOnboardingType; both return the onboardingType
     * field.
     */
    public String getOnbordingType() {
        return onboardingType;
    }

    public String getOwnershipType() {
        return ownershipType;
    }

    public String getPurpose() {
        return purpose;
    }

    public String getQrExpiryTs() {
        return qrExpiryTs;
    }

    public String getQrMedium() {
        return qrMedium;
    }

    public String getQrPayload() {
        return qrPayload;
    }

    public String getQrQuery() {
        return qrQuery;
    }

    public String getQrStan() {
        return qrStan;
    }

    public String getQrToken() {
        return qrToken;
    }

    public String getQrTs() {
        return qrTs;
    }

    public String getQrTxnId() {
        return qrTxnId;
    }

    public String getQrVersion() {
        return qrVersion;
    }

    public String getRefId() {
        return refId;
    }

    public String getSubCode() {
        return subCode;
    }

    /**
     * Assigns the field that Gson maps to the sub-mid key.
     */
    public void setSubmid(String submid) {
        this.submid = submid;
    }

    public String getSubmid() {
        return submid;
    }

    public String getType() {
        return type;
    }

    /**
     * Setters accept null and empty strings unchanged; with Gson's default settings a null field
     * is then left out of the written JSON, while an empty one is written as an empty string.
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setConnectionCode(String connectionCode) {
        this.connectionCode = connectionCode;
    }

    public void setCurrencyFx(String currencyFx) {
        this.currencyFx = currencyFx;
    }

    public void setFranchise(String franchise) {
        this.franchise = franchise;
    }

    public void setFxBaseAmt(String fxBaseAmt) {
        this.fxBaseAmt = fxBaseAmt;
    }

    public void setFxBaseCurr(String fxBaseCurr) {
        this.fxBaseCurr = fxBaseCurr;
    }

    public void setFxInvoiceDate(String fxInvoiceDate) {
        this.fxInvoiceDate = fxInvoiceDate;
    }

    public void setFxInvoiceName(String fxInvoiceName) {
        this.fxInvoiceName = fxInvoiceName;
    }

    public void setFxInvoiceNumer(String fxInvoiceNumer) {
        this.fxInvoiceNumer = fxInvoiceNumer;
    }

    public void setFxMkUp(String fxMkUp) {
        this.fxMkUp = fxMkUp;
    }

    public void setInitiationMode(String initiationMode) {
        this.initiationMode = initiationMode;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public void setMerchantAccount(String merchantAccount) {
        this.merchantAccount = merchantAccount;
    }

    public void setMerchantAccountType(String merchantAccountType) {
        this.merchantAccountType = merchantAccountType;
    }

    public void setMerchantGenre(String merchantGenre) {
        this.merchantGenre = merchantGenre;
    }

    public void setMerchantIfsc(String merchantIfsc) {
        this.merchantIfsc = merchantIfsc;
    }

    public void setMerchantInstCode(String merchantInstCode) {
        this.merchantInstCode = merchantInstCode;
    }

    public void setMerchantInstId(String merchantInstId) {
        this.merchantInstId = merchantInstId;
    }

    public void setMerchantLocation(String merchantLocation) {
        this.merchantLocation = merchantLocation;
    }

    public void setMerchantPinCode(String merchantPinCode) {
        this.merchantPinCode = merchantPinCode;
    }

    public void setMerchantRegId(String merchantRegId) {
        this.merchantRegId = merchantRegId;
    }

    public void setMerchantTier(String merchantTier) {
        this.merchantTier = merchantTier;
    }

    /**
     * setMerchant_genre writes the same field as setMerchantGenre, so whichever of the two runs
     * last decides the value.
     */
    public void setMerchant_genre(String merchantGenre) {
        this.merchantGenre = merchantGenre;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMsid(String msid) {
        this.msid = msid;
    }

    public void setMtid(String mtid) {
        this.mtid = mtid;
    }

    public void setNetInstId(String netInstId) {
        this.netInstId = netInstId;
    }

    public void setOnboardingType(String onboardingType) {
        this.onboardingType = onboardingType;
    }

    /**
     * setOnbordingType and setOnboardingType both assign onboardingType, so the last call wins.
     */
    public void setOnbordingType(String onboardingType) {
        this.onboardingType = onboardingType;
    }

    public void setOwnershipType(String ownershipType) {
        this.ownershipType = ownershipType;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setQrExpiryTs(String qrExpiryTs) {
        this.qrExpiryTs = qrExpiryTs;
    }

    public void setQrMedium(String qrMedium) {
        this.qrMedium = qrMedium;
    }

    public void setQrPayload(String qrPayload) {
        this.qrPayload = qrPayload;
    }

    public void setQrQuery(String qrQuery) {
        this.qrQuery = qrQuery;
    }

    public void setQrStan(String qrStan) {
        this.qrStan = qrStan;
    }

    public void setQrToken(String qrToken) {
        this.qrToken = qrToken;
    }

    public void setQrTs(String qrTs) {
        this.qrTs = qrTs;
    }

    public void setQrTxnId(String qrTxnId) {
        this.qrTxnId = qrTxnId;
    }

    public void setQrVersion(String qrVersion) {
        this.qrVersion = qrVersion;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Builds the text by string concatenation, in which a null field appears as the word null;
     * wrapping values in single quotes lets an empty string show as '' and stay distinct from
     * null.
     */
    @Override
    public String toString() {
        return "InternationalPayDetail{" +
                "qrPayload='" + qrPayload + '\'' +
                ", connectionCode='" + connectionCode + '\'' +
                ", netInstId='" + netInstId + '\'' +
                ", fxInvoiceNumer='" + fxInvoiceNumer + '\'' +
                ", fxInvoiceName='" + fxInvoiceName + '\'' +
                ", fxInvoiceDate='" + fxInvoiceDate + '\'' +
                ", fxMkUp='" + fxMkUp + '\'' +
                ", qrMedium='" + qrMedium + '\'' +
                ", qrQuery='" + qrQuery + '\'' +
                ", qrStan='" + qrStan + '\'' +
                ", qrTxnId='" + qrTxnId + '\'' +
                ", merchantLocation='" + merchantLocation + '\'' +
                ", merchantPinCode='" + merchantPinCode + '\'' +
                ", merchantInstId='" + merchantInstId + '\'' +
                ", merchantTier='" + merchantTier + '\'' +
                ", merchantRegId='" + merchantRegId + '\'' +
                ", fxBaseAmt='" + fxBaseAmt + '\'' +
                ", fxBaseCurr='" + fxBaseCurr + '\'' +
                ", merchantAccount='" + merchantAccount + '\'' +
                ", merchantIfsc='" + merchantIfsc + '\'' +
                ", merchantAccountType='" + merchantAccountType + '\'' +
                ", qrTs='" + qrTs + '\'' +
                ", qrExpiryTs='" + qrExpiryTs + '\'' +
                ", qrToken='" + qrToken + '\'' +
                ", qrVersion='" + qrVersion + '\'' +
                ", legal='" + legal + '\'' +
                ", brand='" + brand + '\'' +
                ", franchise='" + franchise + '\'' +
                ", mid='" + mid + '\'' +
                ", mtid='" + mtid + '\'' +
                ", onboardingType='" + onboardingType + '\'' +
                ", merchantGenre='" + merchantGenre + '\'' +
                ", merchantInstCode='" + merchantInstCode + '\'' +
                ", ownershipType='" + ownershipType + '\'' +
                ", type='" + type + '\'' +
                ", msid='" + msid + '\'' +
                ", purpose='" + purpose + '\'' +
                ", initiationMode='" + initiationMode + '\'' +
                ", refId='" + refId + '\'' +
                ", subCode='" + subCode + '\'' +
                ", subMid= '" + submid + '\'' +
                '}';
    }
}
