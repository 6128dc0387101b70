/*
 * Reads an OTP that WhatsApp hands to the app, one-tap (an intent to the activity) or zero-tap (a
 * broadcast).
 */
package com.prirador.main

import android.content.Context
import android.content.Intent
import com.prirador.utils.OtpResult

interface WhatsappOtpReader {
    fun isAutoReadIntent(intent: Intent?): Boolean

    fun initOneTap(callback: (OtpResult) -> Unit)

    fun processOneTapIntent(intent: Intent)

    fun initZeroTap(callback: (OtpResult) -> Unit): Boolean

    fun isWhatsAppHandshakeSupported(context: Context): Boolean
}
