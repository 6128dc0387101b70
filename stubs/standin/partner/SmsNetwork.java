/*
 * Stand-in for the mobile network behind SmsManager: a text sent from a SIM reaches its number
 * (the partner servers' virtual number gets it over HTTP), and the network reports back to the
 * sending app through the message's PendingIntents: sent (RESULT_OK, or a generic failure when
 * the address is no phone number), then delivered. The host hands it each sent text.
 */
package standin.partner;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;

import org.json.JSONObject;

public final class SmsNetwork {
    public static void send(Context context, String from, String to, String text, PendingIntent sent, PendingIntent delivered) {
        new Thread(() -> {
            boolean valid = to != null && to.matches("\\+?[0-9]{3,15}");
            if (valid && to.endsWith(PartnerServers.VIRTUAL_NUMBER)) {
                try {
                    PartnerServers.post("/sms/inbound", new JSONObject().put("from", from).put("to", to).put("text", text));
                } catch (Exception e) {
                    valid = false;
                }
            }
            report(context, sent, valid ? Activity.RESULT_OK : SmsManager.RESULT_ERROR_GENERIC_FAILURE);
            if (valid) {
                report(context, delivered, Activity.RESULT_OK);
            }
        }, "sms-network").start();
    }

    private static void report(Context context, PendingIntent intent, int code) {
        if (intent != null) {
            try {
                intent.send(context, code, null);
            } catch (PendingIntent.CanceledException ignored) {
            }
        }
    }
}
