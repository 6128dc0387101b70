/*
 * Debug log of the OTP reader.
 */
package com.prirador.utils

import android.util.Log

object Utility {
    fun debugLog(message: String) {
        Log.d("Prirador", message)
    }
}
