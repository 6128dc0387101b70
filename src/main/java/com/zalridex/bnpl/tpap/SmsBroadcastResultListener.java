/*
 * Callback that receives an SMS message body and its sender id as two strings.
 */
package com.zalridex.bnpl.tpap;

public interface SmsBroadcastResultListener {
    void onSmsReceived(String messageBody, String senderId);
}
