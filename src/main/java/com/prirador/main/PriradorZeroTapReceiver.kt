/*
 * Passes WhatsApp's zero-tap OTP broadcast to the reader that last called initZeroTap, which then
 * turns the intent into an OtpResult for its callback.
 */
package com.prirador.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.prirador.utils.Utility
import java.lang.ref.WeakReference
import java.util.function.BiConsumer
import java.util.function.Consumer

internal class PriradorZeroTapReceiver: BroadcastReceiver() {

    companion object {
        /**
         * Empty until initZeroTap sets it; being weak, it does not keep the reader or its activity
         * alive, so broadcasts after collection are only logged.
         */
        internal var otpReaderImpl: WeakReference<WhatsappOtpReaderImpl?> = WeakReference(null)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        Utility.debugLog("received zerotap broadcast from whatsapp")
        otpReaderImpl.get()?.let { impl ->
            impl.incomingIntentHandler.processOtpCode(intent, Consumer(impl::onOtpReceived), BiConsumer(impl::onOtpError))
        } ?: run {
            Utility.debugLog("weak callback reference expired")
        }

    }
}
