/*
 * An OTP read: the code on success, else a message and a status code.
 */
package com.prirador.utils

data class OtpResult(val success: Boolean, val otp: String?, val message: String?) {
    var statusCode: Int? = null

    fun addStatusCode(statusCode: Int) = apply { this.statusCode = statusCode }
}
