/*
 * Collects the details of a disbursal request through setters, each of which assigns one public
 * field without checks. Only amount and totalAmount are doubles; every other value, including
 * expiryTimestamp, is a String, so the caller does any parsing or formatting before setting it.
 */
package com.zalridex.cupi.model;

import com.zalridex.common.framework.model.DomainModel;

public class UpiTransactionDisbursal implements DomainModel {

    public void setTxnRefId(String txnRefId) {
        this.txnRefId = txnRefId;
    }

    public void setPayeeVirAddr(String payeeVirAddr) {
        this.payeeVirAddr = payeeVirAddr;
    }

    public void setPayeeName(String payeeName) {
        this.payeeName = payeeName;
    }

    /**
     * Stored as a double, so a decimal amount such as 0.1 is held as a binary approximation and
     * may need rounding when shown.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    /**
     * Kept apart from amount, and no code here relates the two or checks that totalAmount is at
     * least amount.
     */
    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setEmiPlanId(String emiPlanId) {
        this.emiPlanId = emiPlanId;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public void setPayeeCode(String payeeCode) {
        this.payeeCode = payeeCode;
    }

    public void setExpiryTimestamp(String expiryTimestamp) {
        this.expiryTimestamp = expiryTimestamp;
    }

    public void setCollectReview(String collectReview) {
        this.collectReview = collectReview;
    }

    public String txnRefId;
    public String payeeVirAddr;
    public String payeeName;
    public double amount;
    public double totalAmount;
    public String emiPlanId;
    public String remarks;
    public String transferType;
    public String payeeCode;
    public String expiryTimestamp;
    /**
     * transferMode is a field separate from transferType, and neither setter touches the other.
     */
    public void setTransferMode(String mode) {
        this.transferMode = mode;
    }
    public String transferMode;
    public String collectReview;
    public String bankAccountToken;
    public String qrExpiryTimeStamp;

}
