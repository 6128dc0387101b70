/*
 * Stand-in for the NPCI common library (CL), which no registry serves: the on-device UPI library
 * that registers the app, captures credentials and holds the UPI Lite balance.
 * - initService connects (posted, as a bound service would be); a second call throws
 *   "Service already initiated".
 * - getCredential is the credential screen: it answers with the credentials the host gave in
 *   enteredCredentials (by subtype: MPIN, NMPIN, ATMPIN, SMS, AADHAAR; preset from the system
 *   property npci.credentials, e.g. "MPIN=1234,NMPIN=5678,SMS=123456"), each RSA-encrypted with
 *   the key of the list-keys XML, in the credBlocks shape the NPCI library returns. An SMS OTP the
 *   host did not give is read from the newest text of content://sms/inbox (the bank's OTP SMS);
 *   any other credential the host did not give cancels the screen (error USER_ABORTED, as the app
 *   reads it). ARQC (UPI Lite) and IDENTITY are made here.
 * - UPI Lite accounts live here by account reference: bound on onboarding with the LRN of the
 *   gateway's keys XML, balance set from the gateway's ARPC / sync data (Base64 of
 *   {"accRef","lrn","balance"}).
 */
package org.npci.upi.security.services;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONObject;

public class CLServices {
    /** Credentials the user "types" on the credential screen, by subtype. */
    public static final Map<String, String> enteredCredentials = new HashMap<>();
    static CLServices service;
    static Context appContext;
    static ServiceConnectionStatusNotifier notifier;

    static {
        String preset = System.getProperty("npci.credentials", "");
        for (String pair : preset.split(",")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) enteredCredentials.put(kv[0].trim(), kv[1].trim());
        }
    }

    final Map<String, String> registeredApps = new HashMap<>();
    final Map<String, JSONObject> liteAccounts = new HashMap<>();

    public static void initService(Context context, ServiceConnectionStatusNotifier statusNotifier) {
        if (service != null) {
            throw new IllegalStateException("Service already initiated");
        }
        service = new CLServices();
        notifier = statusNotifier;
        appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> statusNotifier.serviceConnected(service));
    }

    public void unbindService() {
        service = null;
        if (notifier != null) notifier.serviceDisconnected();
    }

    public String getChallenge(String type, String deviceId) {
        byte[] challenge = new byte[32];
        new SecureRandom().nextBytes(challenge);
        return Base64.encodeToString(challenge, Base64.NO_WRAP);
    }

    public boolean registerApp(String appId, String mobile, String deviceId, String hmac, String salt) {
        if (hmac == null || hmac.trim().isEmpty() || salt == null || salt.isEmpty()) return false;
        registeredApps.put(appId, mobile + "|" + deviceId);
        return true;
    }

    public void getCredential(String keyCode, String xmlPayload, String credAllowed, String configuration, String salt,
                              String payInfo, String trust, String language, CLRemoteResultReceiver receiver) {
        Bundle result = new Bundle();
        try {
            JSONObject saltJson = new JSONObject(salt);
            String flow = saltJson.getJSONArray("credType").getString(0);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(
                    Base64.decode(firstKeyValue(xmlPayload), Base64.DEFAULT)));
            JSONArray allowed = new JSONObject(credAllowed).getJSONArray("CredAllowed");
            HashMap<String, String> credBlocks = new HashMap<>();
            for (int i = 0; i < allowed.length(); i++) {
                JSONObject cred = allowed.getJSONObject(i);
                String type = cred.getString("type"), subtype = cred.getString("subtype");
                String value;
                if ("SIGNATURE".equals(subtype)) {
                    value = saltJson.optString("accountRef") + "|" + saltJson.optString("payerLiteAccNumber") + "|" + saltJson.optString("txnAmount");
                } else if ("IDENTITY".equals(subtype)) {
                    value = saltJson.optString("mobileNumber") + "|" + saltJson.optString("deviceId");
                } else {
                    value = enteredCredentials.get(subtype);
                    if (value == null && "SMS".equals(subtype)) value = readOtp();
                }
                if (value == null) {
                    result.putString("error", "USER_ABORTED");
                    receiver.send(Activity.RESULT_CANCELED, result);
                    return;
                }
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key);
                String encrypted = Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
                JSONObject data = new JSONObject().put("code", keyCode).put("ki", "1")
                        .put("encryptedBase64String", encrypted + "|" + saltJson.optString("random"));
                String block = new JSONObject().put("data", data).put("type", type).put("subType", subtype).toString();
                credBlocks.put(subtype, new JSONObject().put(flow, block).toString());
            }
            result.putSerializable("credBlocks", credBlocks);
            receiver.send(Activity.RESULT_OK, result);
        } catch (Exception e) {
            result.putString("error", "{\"errorCode\":\"L01\",\"errorText\":\"" + e + "\"}");
            receiver.send(Activity.RESULT_CANCELED, result);
        }
    }

    public void execute(String command) {
    }

    public boolean isUpiLiteSupported() {
        return true;
    }

    public String isUpiLiteBound(String mobile, String deviceId, String accRef) {
        JSONObject account = liteAccounts.get(accRef);
        try {
            return new JSONObject().put("status", account != null ? "BOUND" : "NOT_BOUND")
                    .put("syncRequired", account != null && account.optBoolean("syncRequired") ? "true" : "false").toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    public boolean registerUPILiteOnboarding(String mobile, String deviceId, String accRef, String keysXml) {
        String lrn = firstKeyValue(keysXml);
        if (lrn == null) return false;
        try {
            liteAccounts.put(accRef, new JSONObject().put("lrn", lrn).put("balance", "0.00"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Applies the gateway's ARPC or sync data to the Lite account it names. */
    public boolean registerUPILiteState(String mobile, String deviceId, String accRef, String arpc) {
        try {
            JSONObject state = new JSONObject(new String(Base64.decode(arpc, Base64.DEFAULT), StandardCharsets.UTF_8));
            JSONObject account = liteAccounts.get(accRef);
            if (account == null || !accRef.equals(state.getString("accRef")) || !account.getString("lrn").equals(state.getString("lrn"))) {
                return false;
            }
            account.put("balance", state.getString("balance")).put("syncRequired", false);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public String getUPILiteBalance(String mobile, String deviceId, String accRef) {
        JSONObject account = liteAccounts.get(accRef);
        return account == null ? null : account.optString("balance");
    }

    public void unBindDevice(String mobile, String deviceId, String accRef) {
        liteAccounts.remove(accRef);
    }

    static String readOtp() {
        try (Cursor inbox = appContext.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, null)) {
            Matcher otp = Pattern.compile("\\b(\\d{6})\\b").matcher(inbox != null && inbox.moveToFirst() ? inbox.getString(inbox.getColumnIndexOrThrow("body")) : "");
            return otp.find() ? otp.group(1) : null;
        }
    }

    static String firstKeyValue(String xml) {
        Matcher m = Pattern.compile("<keyValue>([^<]*)</keyValue>").matcher(xml == null ? "" : xml);
        return m.find() ? m.group(1).trim() : null;
    }
}
