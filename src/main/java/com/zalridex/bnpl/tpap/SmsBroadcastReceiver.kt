/*
 * Receives incoming SMS broadcasts, decodes the last PDU of each one, checks the sender and body
 * against two optional patterns, and passes the sender with the matched text to the listener.
 * Assign the listener before a message arrives, because a message that matches while it is null is
 * dropped.
 */
package com.zalridex.bnpl.tpap

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.SmsMessage
import java.util.regex.Pattern

/**
 * A null pattern turns its filter off, so with both null every SMS is reported with its full body.
 */
class SmsBroadcastReceiver(val senderRegex: Pattern?, val messageRegex: Pattern?) : BroadcastReceiver() {


    var listener: SmsBroadcastResultListener? = null

    override fun onReceive(context: Context?, intent: Intent?) {

        if (intent?.action == "android.provider.Telephony.SMS_RECEIVED") {
            // From API 33 the typed getSerializable overload is used; older releases use the
            // untyped call with an unchecked cast.
            val pdus: Array<*>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.extras?.getSerializable("pdus", Array<ByteArray>::class.java)
            } else {
                intent.extras?.getSerializable("pdus") as Array<*>?
            }

            pdus?.run {
                // Only the last PDU of the message is inspected
                val message =
                    SmsMessage.createFromPdu(this[lastIndex] as ByteArray)
                // With senderRegex null the comparison yields null rather than false, so any
                // sender passes; only a failed find skips the message.
                if (senderRegex?.matcher(message.displayOriginatingAddress)?.find() == false) {
                    return@run
                }
                val messageMatcher = messageRegex?.matcher(message.displayMessageBody)
                // This test is true when messageRegex is null, and then the whole body is
                // reported; otherwise only the first match counts, e.g. pattern \d{6} on "Code
                // 123456" reports "123456".
                if (messageMatcher?.find() != false) {
                    listener?.onSmsReceived(
                        message.displayOriginatingAddress,
                        messageMatcher?.group() ?: message.displayMessageBody
                    )
                }
            }
        }
    }
}
