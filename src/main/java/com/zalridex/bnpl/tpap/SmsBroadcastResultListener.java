/*
 * Callback that receives an SMS sender id and its message body as two strings.
 */
package com.zalridex.bnpl.tpap;

public interface SmsBroadcastResultListener {
    void onSmsReceived(String senderId, String messageBody);
}
