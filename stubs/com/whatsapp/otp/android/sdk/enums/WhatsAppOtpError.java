/*
 * Stand-in for the WhatsApp OTP SDK (not served): why an incoming OTP intent was refused.
 */
package com.whatsapp.otp.android.sdk.enums;

public enum WhatsAppOtpError {
    INCOMING_INTENT_NULL,
    CODE_MISSING,
    INVALID_CALLER
}
