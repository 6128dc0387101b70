/*
 * A UPI payment made from the credit line: when it ran, its bank reference (UTR), the payee's UPI
 * id and name, the amount, its status and the note given with it.
 */
package com.zalridex.cupi.model;

public class UpiTransaction extends Transaction {
    public String txnTime;
    public String utr;
    public String payeeVirAddr;
    public String remarks;
    public String payeeName;
    public double amount;
    public String status;

    public String getTxnTime() {
        return txnTime;
    }

    public String getUtr() {
        return utr;
    }

    public String getPayeeVirAddr() {
        return payeeVirAddr;
    }

    public String getRemarks() {
        return remarks;
    }
}
