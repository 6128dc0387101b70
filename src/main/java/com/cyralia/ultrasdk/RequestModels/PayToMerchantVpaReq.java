/*
 * Payment to a merchant VPA (scanned QR or intent, also UPI Global).
 */
package com.cyralia.ultrasdk.RequestModels;

/**
 * Extends PayToVirtualAccountReq with thirteen public string fields for merchant and QR details.
 * Each accessor reads or writes its field directly, with no validation, so unset values are null.
 */
public class PayToMerchantVpaReq extends PayToVirtualAccountReq {

    /**
     * internationalPayDetail is a single string, and this class does not parse any structure
     * inside it.
     */
    public String internationalPayDetail;
    public String merchantGenre;
    public String merchantType;
    public String orgTxnId;
    /**
     * The payeeAccount and payeeIfsc declared here are separate from the same-named fields that
     * sibling subclasses of PayToVirtualAccountReq declare, so only this class's accessors reach
     * these.
     */
    public String payeeAccount;
    public String payeeIfsc;
    public String payerConsentName;
    public String purposeCode;
    /**
     * qrTs and qrExpireTs are kept as text. Nothing here parses them or checks their order, so an
     * expired QR is not rejected at this level.
     */
    public String qrExpireTs;
    public String qrTs;
    public String qrVersion;
    /**
     * subMerName and subMid are independent, and the class does not require one when the other is
     * set.
     */
    public String subMerName;
    public String subMid;

    public String getInternationalPayDetail() {
        return this.internationalPayDetail;
    }

    public String getMerchantGenre() {
        return this.merchantGenre;
    }

    public String getMerchantType() {
        return this.merchantType;
    }

    public String getOrgTxnId() {
        return this.orgTxnId;
    }

    public String getPayeeAccount() {
        return this.payeeAccount;
    }

    public String getPayeeIfsc() {
        return this.payeeIfsc;
    }

    public String getPayerConsentName() {
        return this.payerConsentName;
    }

    public String getPurposeCode() {
        return this.purposeCode;
    }

    public String getQrExpireTs() {
        return this.qrExpireTs;
    }

    public String getQrTs() {
        return this.qrTs;
    }

    public String getQrVersion() {
        return this.qrVersion;
    }

    public String getSubMerName() {
        return this.subMerName;
    }

    public String getSubMid() {
        return this.subMid;
    }

    public void setInternationalPayDetail(String internationalPayDetail) {
        this.internationalPayDetail = internationalPayDetail;
    }

    public void setMerchantGenre(String merchantGenre) {
        this.merchantGenre = merchantGenre;
    }

    public void setMerchantType(String merchantType) {
        this.merchantType = merchantType;
    }

    public void setOrgTxnId(String orgTxnId) {
        this.orgTxnId = orgTxnId;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public void setPayeeIfsc(String payeeIfsc) {
        this.payeeIfsc = payeeIfsc;
    }

    public void setPayerConsentName(String payerConsentName) {
        this.payerConsentName = payerConsentName;
    }

    public void setPurposeCode(String purposeCode) {
        this.purposeCode = purposeCode;
    }

    public void setQrExpireTs(String qrExpireTs) {
        this.qrExpireTs = qrExpireTs;
    }

    public void setQrTs(String qrTs) {
        this.qrTs = qrTs;
    }

    public void setQrVersion(String qrVersion) {
        this.qrVersion = qrVersion;
    }

    public void setSubMerName(String subMerName) {
        this.subMerName = subMerName;
    }

    public void setSubMid(String subMid) {
        this.subMid = subMid;
    }
}
