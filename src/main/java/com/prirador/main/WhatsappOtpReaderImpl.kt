/*
 * Connects one activity to the WhatsApp OTP SDK. initOneTap or initZeroTap stores the caller's
 * callback and sends the handshake intent to WhatsApp. The code then comes back either as an
 * intent given to processOneTapIntent or as a broadcast routed through PriradorZeroTapReceiver.
 * Both routes end in onOtpReceived or onOtpError, which wrap the outcome in an OtpResult for the
 * stored callback.
 */
package com.prirador.main

import android.content.Context
import android.content.Intent
import com.prirador.utils.OtpResult
import com.prirador.utils.Utility
import com.whatsapp.otp.android.sdk.WhatsAppOtpHandler
import com.whatsapp.otp.android.sdk.WhatsAppOtpIncomingIntentHandler
import com.whatsapp.otp.android.sdk.enums.WhatsAppOtpError
import java.lang.ref.WeakReference
import java.util.function.BiConsumer
import java.util.function.Consumer

internal class WhatsappOtpReaderImpl(private val activity: android.app.Activity): WhatsappOtpReader {

    private val whatsAppOtpHandler = WhatsAppOtpHandler()
    /**
     * Each init call replaces this, so only the latest caller hears results; while null, results
     * are dropped.
     */
    private var callback: ((OtpResult) -> Unit)? = null
    /**
     * Holds the SDK's handshake answer after the first check; null means not yet asked.
     */
    private var isHandshakeSupported: Boolean? = null

    internal val incomingIntentHandler by lazy { WhatsAppOtpIncomingIntentHandler() }

    override fun isAutoReadIntent(intent: Intent?): Boolean {
        return if (intent == null) false
        else incomingIntentHandler.isIntentFromWhatsApp(intent)
    }

    override fun initOneTap(callback: (OtpResult) -> Unit) {
        debugLog("handshaking with whatsapp for onetap otp read")
        this.callback = callback
        whatsAppOtpHandler.sendOtpIntentToWhatsApp(activity)
    }

    override fun processOneTapIntent(intent: Intent) {
        incomingIntentHandler.processOtpCode(intent, Consumer(this::onOtpReceived), BiConsumer(this::onOtpError))
    }

    override fun initZeroTap(callback: (OtpResult) -> Unit): Boolean {
        debugLog("handshaking with whatsapp for zerotap otp read")
        this.callback = callback
        whatsAppOtpHandler.sendOtpIntentToWhatsApp(activity)
        // Registers this instance for the receiver, replacing any earlier reader.
        PriradorZeroTapReceiver.otpReaderImpl = WeakReference(this)
        return true
    }

    override fun isWhatsAppHandshakeSupported(context: Context): Boolean {
        if (isHandshakeSupported == null) {
            isHandshakeSupported = whatsAppOtpHandler.isWhatsAppOtpHandshakeSupported(context)
        }
        return isHandshakeSupported!!
    }

    internal fun onOtpReceived(otp: String) {
        debugLog("whatsapp otp received: $otp")
        callback?.invoke(OtpResult(true, otp, null))
    }

    internal fun onOtpError(whatsAppOtpError: WhatsAppOtpError?, e: Exception?) {
        // Joins the error name and the exception message with a newline, giving for example
        // "NAME\nmsg"; with both null the message is empty.
        val message = StringBuilder().also {  builder ->
            whatsAppOtpError?.let {
                builder.append(whatsAppOtpError.name).append('\n')
            }
            e?.message?.let {
                builder.append(e.message)
            }
        }.toString()

        debugLog("whatsapp otp error: $message")
        // Failures always carry status code 0 and no OTP.
        callback?.invoke(
            OtpResult(false, null, message)
            .addStatusCode(0)
        )
    }

    private fun debugLog(msg: String) {
        Utility.debugLog(msg)
    }
}
