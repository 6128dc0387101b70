/*
 * Stand-in for Razorpay's result listener (see Checkout), implemented by the paying activity.
 */
package com.razorpay;

public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String paymentId, PaymentData data);

    void onPaymentError(int code, String description, PaymentData data);
}
