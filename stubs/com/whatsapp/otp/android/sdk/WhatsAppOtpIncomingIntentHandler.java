/*
 * Stand-in for the WhatsApp OTP SDK (not served): reads the code from the intent WhatsApp sends
 * back (action OTP_RETRIEVED, extras "code" and "sender" = a WhatsApp package).
 */
package com.whatsapp.otp.android.sdk;

import android.content.Intent;

import com.whatsapp.otp.android.sdk.enums.WhatsAppOtpError;

import java.util.Arrays;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class WhatsAppOtpIncomingIntentHandler {
    public static final String ACTION_OTP_RETRIEVED = "com.whatsapp.otp.OTP_RETRIEVED";

    public boolean isIntentFromWhatsApp(Intent intent) {
        return ACTION_OTP_RETRIEVED.equals(intent.getAction())
                && Arrays.asList(WhatsAppOtpHandler.WHATSAPP_PACKAGES).contains(intent.getStringExtra("sender"));
    }

    public void processOtpCode(Intent intent, Consumer<String> onCode, BiConsumer<WhatsAppOtpError, Exception> onError) {
        if (intent == null) {
            onError.accept(WhatsAppOtpError.INCOMING_INTENT_NULL, null);
        } else if (!isIntentFromWhatsApp(intent)) {
            onError.accept(WhatsAppOtpError.INVALID_CALLER, new IllegalArgumentException("intent is not from WhatsApp"));
        } else if (intent.getStringExtra("code") == null || intent.getStringExtra("code").isEmpty()) {
            onError.accept(WhatsAppOtpError.CODE_MISSING, null);
        } else {
            onCode.accept(intent.getStringExtra("code"));
        }
    }
}
