/*
 * Stand-in for the WhatsApp OTP SDK (not served): the handshake with the WhatsApp app. The app
 * announces that it waits for a code by a broadcast to WhatsApp carrying its own package; WhatsApp
 * then sends the code back (WhatsAppOtpIncomingIntentHandler).
 */
package com.whatsapp.otp.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class WhatsAppOtpHandler {
    public static final String[] WHATSAPP_PACKAGES = {"com.whatsapp", "com.whatsapp.w4b"};
    public static final String ACTION_HANDSHAKE = "com.whatsapp.otp.OTP_REQUESTED";

    public void sendOtpIntentToWhatsApp(Activity activity) {
        for (String pkg : WHATSAPP_PACKAGES) {
            activity.sendBroadcast(new Intent(ACTION_HANDSHAKE).setPackage(pkg).putExtra("caller", activity.getPackageName()));
        }
    }

    public boolean isWhatsAppOtpHandshakeSupported(Context context) {
        for (String pkg : WHATSAPP_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
