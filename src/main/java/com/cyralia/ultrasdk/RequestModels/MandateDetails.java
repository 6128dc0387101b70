/*
 * Describes one mandate as read from a JSON payload, with each public String field bound to a JSON
 * key through Gson's @SerializedName. Gson fills the fields directly by reflection, so the getters
 * and setters serve the rest of the code and play no part in parsing. Keys missing from the
 * payload leave their fields null, and every value, including amounts, dates and status, stays raw
 * text. toString renders all thirty fields in one string.
 */
package com.cyralia.ultrasdk.RequestModels;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike the request classes it has no base class, so it carries only what its annotated fields
 * declare.
 */
public class MandateDetails {
    /**
     * Each annotation fixes the JSON key independently of the Java name, so renaming a field
     * leaves parsing unchanged, while editing the annotation string changes which key is read and
     * written.
     */
    @SerializedName("refUrl")
    public String refUrl;

    /**
     * The key contains hyphens, which a Java identifier cannot, so the annotation is what maps
     * "debit-day" onto debitDay; without it Gson would look for a key named debitDay.
     */
    @SerializedName("debit-day")
    public String debitDay;

    @SerializedName("amount")
    public String amount;

    @SerializedName("revokeable")
    public String revokeable;

    @SerializedName("amountRule")
    public String amountRule;

    /**
     * Validity bounds are plain strings; no ordering between validityStart and validityEnd is
     * checked, and their format is whatever the payload supplies.
     */
    @SerializedName("validityEnd")
    public String validityEnd;

    @SerializedName("mandateName")
    public String mandateName;

    @SerializedName("blockFund")
    public String blockFund;

    /**
     * The key uses upper-case IFSC while the field is payeeIfsc, so {"payeeIFSC":"X"} sets
     * payeeIfsc to "X"; the payer side keeps the key's spelling in payerIFSC.
     */
    @SerializedName("payeeIFSC")
    public String payeeIfsc;

    @SerializedName("payeeVA")
    public String payeeVA;

    @SerializedName("validityStart")
    public String validityStart;

    @SerializedName("frequency")
    public String frequency;

    @SerializedName("payerAccount")
    public String payerAccount;

    @SerializedName("payeeName")
    public String payeeName;

    @SerializedName("createdDate")
    public String createdDate;

    @SerializedName("payerIFSC")
    public String payerIFSC;

    /**
     * Status arrives as free text; no set of allowed values is enforced, so an unknown status is
     * kept as it is rather than rejected.
     */
    @SerializedName("mandateStatus")
    public String mandateStatus;

    @SerializedName("umn")
    public String umn;

    @SerializedName("payerVA")
    public String payerVA;

    @SerializedName("payerName")
    public String payerName;

    /**
     * Kept as a String even if the payload sends a number, because Gson reads a JSON number into a
     * String field as its textual form.
     */
    @SerializedName("id")
    public String id;

    @SerializedName("mandateMode")
    public String mandateMode;

    @SerializedName("payeeAccount")
    public String payeeAccount;

    @SerializedName("initiatedBy")
    public String initiatedBy;

    @SerializedName("txnId")
    public String txnId;

    @SerializedName("channelCode")
    public String channelCode;

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("note")
    public String note;

    /**
     * Like debit-day, both pause bounds use hyphenated keys and rely on the annotation to be read
     * at all; each stays null when its key is absent.
     */
    @SerializedName("pause-start-date")
    public String pauseStartDate;

    @SerializedName("pause-end-date")
    public String pauseEndDate;

    public String getRefUrl() {
        return refUrl;
    }

    public String getDebitDay() {
        return debitDay;
    }

    public String getAmount() {
        return amount;
    }

    public String getRevokeable() {
        return revokeable;
    }

    public String getAmountRule() {
        return amountRule;
    }

    public String getValidityEnd() {
        return validityEnd;
    }

    public String getMandateName() {
        return mandateName;
    }

    public String getBlockFund() {
        return blockFund;
    }

    /**
     * getPayeeIfsc and getPayerIFSC differ in capitalisation because they follow their field
     * names, not the JSON keys.
     */
    public String getPayeeIfsc() {
        return payeeIfsc;
    }

    public String getPayeeVA() {
        return payeeVA;
    }

    public String getValidityStart() {
        return validityStart;
    }

    public String getFrequency() {
        return frequency;
    }

    public String getPayerAccount() {
        return payerAccount;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getPayerIFSC() {
        return payerIFSC;
    }

    public String getMandateStatus() {
        return mandateStatus;
    }

    public String getUmn() {
        return umn;
    }

    public String getPayerVA() {
        return payerVA;
    }

    public String getPayerName() {
        return payerName;
    }

    public String getId() {
        return id;
    }

    public String getMandateMode() {
        return mandateMode;
    }

    public String getPayeeAccount() {
        return payeeAccount;
    }

    public String getInitiatedBy() {
        return initiatedBy;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNote() {
        return note;
    }

    public String getPauseStartDate() {
        return pauseStartDate;
    }

    public String getPauseEndDate() {
        return pauseEndDate;
    }

    /**
     * Setters change only the in-memory object; if it is later written with Gson, the value goes
     * out under the annotated key, e.g. setDebitDay("5") yields "debit-day":"5".
     */
    public void setRefUrl(String refUrl) {
        this.refUrl = refUrl;
    }

    public void setDebitDay(String debitDay) {
        this.debitDay = debitDay;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setRevokeable(String revokeable) {
        this.revokeable = revokeable;
    }

    public void setAmountRule(String amountRule) {
        this.amountRule = amountRule;
    }

    public void setValidityEnd(String validityEnd) {
        this.validityEnd = validityEnd;
    }

    public void setMandateName(String mandateName) {
        this.mandateName = mandateName;
    }

    public void setBlockFund(String blockFund) {
        this.blockFund = blockFund;
    }

    public void setPayeeIfsc(String payeeIfsc) {
        this.payeeIfsc = payeeIfsc;
    }

    public void setPayeeVA(String payeeVA) {
        this.payeeVA = payeeVA;
    }

    public void setValidityStart(String validityStart) {
        this.validityStart = validityStart;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public void setPayerAccount(String payerAccount) {
        this.payerAccount = payerAccount;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setPayerIFSC(String payerIFSC) {
        this.payerIFSC = payerIFSC;
    }

    public void setMandateStatus(String mandateStatus) {
        this.mandateStatus = mandateStatus;
    }

    public void setUmn(String umn) {
        this.umn = umn;
    }

    public void setPayerVA(String payerVA) {
        this.payerVA = payerVA;
    }

    public void setPayerName(String payerName) {
        this.payerName = payerName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMandateMode(String mandateMode) {
        this.mandateMode = mandateMode;
    }

    public void setPayeeAccount(String payeeAccount) {
        this.payeeAccount = payeeAccount;
    }

    public void setInitiatedBy(String initiatedBy) {
        this.initiatedBy = initiatedBy;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPauseStartDate(String pauseStartDate) {
        this.pauseStartDate = pauseStartDate;
    }

    public void setPauseEndDate(String pauseEndDate) {
        this.pauseEndDate = pauseEndDate;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so a null field prints as the text null inside quotes,
        // e.g. amount='null', which looks the same as a literal "null" value. It also includes
        // payerAccount, payeeAccount and every other field verbatim.
        return "MandateDetails{" +
                "refUrl='" + refUrl + '\'' +
                ", debitDay='" + debitDay + '\'' +
                ", amount='" + amount + '\'' +
                ", revokeable='" + revokeable + '\'' +
                ", amountRule='" + amountRule + '\'' +
                ", validityEnd='" + validityEnd + '\'' +
                ", mandateName='" + mandateName + '\'' +
                ", blockFund='" + blockFund + '\'' +
                ", payeeIfsc='" + payeeIfsc + '\'' +
                ", payeeVA='" + payeeVA + '\'' +
                ", validityStart='" + validityStart + '\'' +
                ", frequency='" + frequency + '\'' +
                ", payerAccount='" + payerAccount + '\'' +
                ", payeeName='" + payeeName + '\'' +
                ", createdDate='" + createdDate + '\'' +
                ", payerIFSC='" + payerIFSC + '\'' +
                ", mandateStatus='" + mandateStatus + '\'' +
                ", umn='" + umn + '\'' +
                ", payerVA='" + payerVA + '\'' +
                ", payerName='" + payerName + '\'' +
                ", id='" + id + '\'' +
                ", mandateMode='" + mandateMode + '\'' +
                ", payeeAccount='" + payeeAccount + '\'' +
                ", initiatedBy='" + initiatedBy + '\'' +
                ", txnId='" + txnId + '\'' +
                ", channelCode='" + channelCode + '\'' +
                ", nickName='" + nickName + '\'' +
                ", note='" + note + '\'' +
                ", pauseStartDate='" + pauseStartDate + '\'' +
                ", pauseEndDate='" + pauseEndDate + '\'' +
                '}';
    }
}
