/*
 * Stand-in for Razorpay's checkout (a billing service, not rebuilt): it answers as a user who does
 * not pay sees it. open() checks the options as the checkout does (a key and an order id are
 * needed), then reports to the activity's PaymentResultWithDataListener, on the main thread, that
 * the payment was not completed (or that the options are invalid).
 */
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;
    public static final int INVALID_OPTIONS = 3;

    private String keyId;

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    public void open(Activity activity, JSONObject options) {
        String orderId = options.optString("order_id", "");
        boolean valid = keyId != null && !keyId.isEmpty() && !orderId.isEmpty();
        PaymentData data = new PaymentData();
        data.orderId = orderId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (activity instanceof PaymentResultWithDataListener) {
                ((PaymentResultWithDataListener) activity).onPaymentError(valid ? PAYMENT_CANCELED : INVALID_OPTIONS,
                        valid ? "Payment not completed" : "Invalid options: key and order_id are required", data);
            }
        });
    }
}
