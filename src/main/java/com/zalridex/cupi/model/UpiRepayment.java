/*
 * A repayment of the credit line: when it ran, the amount and the payment id it was paid with.
 */
package com.zalridex.cupi.model;

public class UpiRepayment extends Transaction {
    public String executionDt;
    public String paymentId;
    public double amount;

    public String getExecutionDt() {
        return executionDt;
    }

    public String getPaymentId() {
        return paymentId;
    }
}
