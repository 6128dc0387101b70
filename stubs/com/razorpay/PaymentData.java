/*
 * Stand-in for Razorpay's payment data (see Checkout): the order a result is about.
 */
package com.razorpay;

public class PaymentData {
    String orderId;
    String paymentId;

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentId() {
        return paymentId;
    }
}
