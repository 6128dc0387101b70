/*
 * Stand-in for the mobile network and the phone's SMS store: a text the app sends reaches its
 * number (a number routed to a server, such as the UPI gateway's virtual number, gets it over HTTP
 * as {"from","to","text"}), is kept in the sent box, and the network reports back through the
 * message's PendingIntents: sent, then delivered (RESULT_OK; RESULT_CANCELED when its server did
 * not take it). A text to an address that is no phone number fails as sent (generic failure) and
 * is neither kept nor delivered. Texts to the phone (a bank's OTP) go to its inbox and are
 * broadcast as SMS_RECEIVED, as the radio does, from their sender as sent (number or name).
 * Provider serves both boxes as content://sms/sent and content://sms/inbox
 * (columns _id, address, date, body, creator (the sending app), read; newest first). The host hands it every sent text.
 */
package standin.upi;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.SmsManager;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class SmsNetwork {
    static final List<Object[]> sent = new ArrayList<>();
    static final List<Object[]> inbox = new ArrayList<>();
    static final Map<String, String> recipients = new HashMap<>();
    /** The phone (the context of its SMS store). */
    static Context phone;

    /** Numbers (their last ten digits) whose texts go to a server at the given URL. */
    public static synchronized void route(String number, String url) {
        recipients.put(UpiLedger.last10(number), url);
    }

    public static void send(Context context, String from, String to, String text, PendingIntent sentIntent, PendingIntent deliveredIntent) {
        if (to == null || !to.matches("\\+?[0-9]{3,15}")) {
            report(context, sentIntent, SmsManager.RESULT_ERROR_GENERIC_FAILURE);
            return;
        }
        String url;
        synchronized (SmsNetwork.class) {
            sent.add(new Object[]{sent.size() + 1, to, System.currentTimeMillis(), text, context.getPackageName(), 1});
            url = recipients.get(UpiLedger.last10(to));
        }
        boolean delivered = true;
        if (url != null) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(new JSONObject().put("from", from).put("to", to).put("text", text).toString().getBytes(StandardCharsets.UTF_8));
                }
                delivered = connection.getResponseCode() == 200;
            } catch (Exception e) {
                delivered = false;
            }
        }
        report(context, sentIntent, Activity.RESULT_OK);
        report(context, deliveredIntent, delivered ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    }

    /** A text that reaches the phone. */
    public static synchronized void deliver(String to, String from, String text) {
        inbox.add(new Object[]{inbox.size() + 1, from, System.currentTimeMillis(), text, null, 0});
        // an SMS-DELIVER PDU: no SMSC, sender an international number or else letters (GSM 7-bit), UCS-2 text
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(0x04);
        if (from.matches("\\+?[0-9]+")) {
            String digits = from.replaceAll("\\D", "");
            pdu.write(digits.length());
            pdu.write(0x91);
            String padded = digits.length() % 2 == 0 ? digits : digits + "F";
            for (int i = 0; i < padded.length(); i += 2) {
                pdu.write(Integer.parseInt(padded.charAt(i + 1) + "" + padded.charAt(i), 16));
            }
        } else {
            byte[] packed = new byte[(from.length() * 7 + 7) / 8];
            for (int bit = 0; bit < from.length() * 7; bit++) {
                packed[bit / 8] |= (from.charAt(bit / 7) >> (bit % 7) & 1) << (bit % 8);
            }
            pdu.write((from.length() * 7 + 3) / 4);
            pdu.write(0xD0);
            pdu.writeBytes(packed);
        }
        for (int octet : new int[]{0, 0x08, 0x52, 0x21, 0x81, 0x21, 0x43, 0x65, 0x00}) {
            pdu.write(octet); // protocol id, UCS-2, time stamp
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        phone.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new byte[][]{pdu.toByteArray()}).putExtra("format", "3gpp"), Manifest.permission.BROADCAST_SMS);
    }

    static void report(Context context, PendingIntent intent, int code) {
        if (intent != null) {
            try {
                intent.send(context, code, null);
            } catch (PendingIntent.CanceledException ignored) {
            }
        }
    }

    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            phone = getContext();
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "address", "date", "body", "creator", "read"});
            synchronized (SmsNetwork.class) {
                List<Object[]> box = "inbox".equals(uri.getLastPathSegment()) ? inbox : sent;
                for (int i = box.size() - 1; i >= 0; i--) cursor.addRow(box.get(i));
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
