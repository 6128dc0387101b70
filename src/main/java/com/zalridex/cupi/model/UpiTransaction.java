/*
 * A UPI payment made from the credit line: when it ran, its bank reference (UTR), the payee's UPI
 * id and the note given with it.
 */
package com.zalridex.cupi.model;

public class UpiTransaction extends Transaction {
    public String txnTime;
    public String utr;
    public String payeeVirAddr;
    public String remarks;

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
