/*
 * Stand-in for the partner servers, on 127.0.0.1:18084 (the app's settings point there):
 *   GET  /partnerPreferenceConfig.json  the partner preference config (theme, feature toggles) of
 *                                       each known partner code
 *   GET  /webapp/...                    a small page of the web app (the WebView's start route)
 *   POST /system/v2/sdk/mobile/{get-token,outward-sms-initiation,check-sms-status,de-register}
 *        the bank's device binding: envelopes {iv, key, serviceName, body} whose body is AES-GCM
 *        under the encryption key of the partner key "key"; the answers come from the state
 *   POST /sms/inbound                   an SMS the SMS network delivers to the virtual number
 * A device (device id, SIM id, mobile number) is registered only once the SMS whose text the
 * server issued for it reached the virtual number from that mobile number; get-token gives a token
 * only to such a device, under the partner key it registered with (else DB113). State is in
 * memory; starting again in the same JVM reuses the running server.
 */
package standin.partner;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import standin.upi.SmsNetwork;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class PartnerServers {
    public static final int PORT = 18084;
    public static final String BASE = "http://127.0.0.1:" + PORT;
    /** The number the registration SMS goes to. */
    public static final String VIRTUAL_NUMBER = "9000018084";
    /** Partner keys the bank knows (each one's encryption key: encryptionKeyOf). */
    public static final String[] PARTNER_KEYS = {"PKYESB0001", "PKYESB0002"};

    private static HttpServer server;
    private static final SecureRandom RANDOM = new SecureRandom();
    /** partnerReferenceNumber -> registration (pending until its SMS arrives). */
    private static final Map<String, JSONObject> registrations = new ConcurrentHashMap<>();

    public static synchronized void start() {
        SmsNetwork.route(VIRTUAL_NUMBER, BASE + "/sms/inbound");
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException e) {
            return; // already running in this JVM (another class loader): reuse it
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", PartnerServers::handle);
        server.start();
    }

    /** The Base64 AES-256 key of a partner key (derived, so the partner's app and the bank agree). */
    public static String encryptionKeyOf(String partnerKey) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(("partner " + partnerKey).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String type = "application/json";
        String body;
        try {
            if (path.equals("/partnerPreferenceConfig.json")) {
                body = partnerConfig().toString();
            } else if (path.startsWith("/webapp")) {
                type = "text/html";
                body = page(exchange.getRequestURI().toString());
            } else if (path.equals("/sms/inbound")) {
                body = inboundSms(new JSONObject(read(exchange.getRequestBody()))).toString();
            } else if (path.startsWith("/system/v2/sdk/mobile/")) {
                body = new JSONObject().put("result", bank(path.substring("/system/v2/sdk/mobile/".length()),
                        new JSONObject(read(exchange.getRequestBody())))).toString();
            } else {
                code = 404;
                body = "{}";
            }
        } catch (Exception e) {
            code = 400;
            body = JSONObject.quote(String.valueOf(e.getMessage()));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JSONObject partnerConfig() throws Exception {
        return new JSONObject()
                .put("PARTNER01", new JSONObject()
                        .put("partnerTheme", new JSONObject()
                                .put("lightMode", theme("#0B6E4F", "#FFFFFF", "#F4F9F7", "#102A21"))
                                .put("darkMode", theme("#3DDC97", "#102A21", "#102A21", "#E8F5EF")))
                        .put("featurePref", features("OPTIONAL", "DISABLED", "OPTIONAL", "OPTIONAL")))
                .put("PARTNER02", new JSONObject()
                        .put("partnerTheme", new JSONObject()
                                .put("lightMode", theme("#8A1C7C", "#FFFFFF", "#FFF7FD", "#2B0A27"))
                                .put("darkMode", theme("#E07BD2", "#2B0A27", "#2B0A27", "#FCE9F9")))
                        .put("featurePref", features("DISABLED", "DISABLED", "DISABLED", "OPTIONAL")));
    }

    private static JSONObject theme(String btnBg, String btnText, String background, String text) throws Exception {
        return new JSONObject().put("btnBgColor", btnBg).put("btnTextColor", btnText).put("background", background).put("textColor", text);
    }

    private static JSONObject features(String biometric, String crash, String analytics, String firebase) throws Exception {
        return new JSONObject().put("biometric", biometric).put("crashMonitoring", crash).put("analytics", analytics).put("firebase", firebase);
    }

    private static String page(String route) {
        return "<!doctype html><html><head><title>Partner web app</title></head><body>"
                + "<h1>Partner web app</h1><p>" + route.replace("<", "&lt;") + "</p><pre id=\"events\"></pre><script>"
                + "window.onAndroidEvent = function (name, data) {"
                + " document.getElementById('events').textContent += name + ' ' + data + '\\n'; };"
                + "if (window.AndroidBridge) { AndroidBridge.webAppLoaded(); }"
                + "</script></body></html>";
    }

    private static JSONObject bank(String endpoint, JSONObject envelope) throws Exception {
        String partnerKey = envelope.optString("key");
        boolean status = endpoint.equals("check-sms-status");
        if (!Arrays.asList(PARTNER_KEYS).contains(partnerKey)) {
            return result(status, "P001", "Invalid partner key");
        }
        JSONObject in;
        try {
            in = new JSONObject(decrypt(envelope.getString("body"), envelope.getString("iv"), encryptionKeyOf(partnerKey)));
        } catch (Exception e) {
            return result(status, "DB117", "Request could not be decrypted");
        }
        switch (endpoint) {
            case "get-token":
                return getToken(partnerKey, in);
            case "outward-sms-initiation": {
                String content = "YPP " + partnerKey + " " + Long.toString(Math.abs(RANDOM.nextLong()), 36).toUpperCase();
                JSONObject registration = new JSONObject().put("deviceId", in.optString("deviceId")).put("simId", in.optString("simId"))
                        .put("mobileNumber", in.optString("requestedMobileNumber")).put("smsContent", content).put("registered", false)
                        .put("partnerKey", partnerKey);
                registrations.put(in.getString("partnerReferenceNumber"), registration);
                return result(false, "00", "SMS initiated").put("smsContent", content).put("virtualMobileNumber", VIRTUAL_NUMBER)
                        .put("smsStatusCheckFreq", "1").put("outwardSmsWaitTime", "5");
            }
            case "check-sms-status": {
                JSONObject registration = registrations.get(in.optString("partnerReferenceNumber"));
                if (registration == null) {
                    return result(true, "DB112", "No SMS registration for this reference");
                } else if (registration.getBoolean("registered")) {
                    return result(true, "00", "Mobile Registration Successful").put("registrationReferenceNumber", registration.getString("reference"));
                } else if (!"true".equals(in.optString("isMsgSent")) && !in.optString("smsSentResultCode").isEmpty()) {
                    return result(true, "DB114", "SMS could not be sent");
                }
                return result(true, "P006", "SMS not received yet");
            }
            case "de-register": {
                registrations.values().removeIf(r -> r.optString("deviceId").equals(in.optString("deviceId"))
                        && r.optString("simId").equals(in.optString("simId")));
                return result(false, "00", "Device de-registered");
            }
            default:
                return result(false, "DB404", "Unknown endpoint");
        }
    }

    private static JSONObject getToken(String partnerKey, JSONObject in) throws Exception {
        for (JSONObject registration : registrations.values()) {
            if (registration.getBoolean("registered") && registration.getString("partnerKey").equals(partnerKey)
                    && registration.getString("deviceId").equals(in.optString("deviceId"))
                    && registration.getString("mobileNumber").equals(in.optString("mobileNumber"))
                    && Arrays.asList(in.optString("simId").split(",")).contains(registration.getString("simId"))) {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(Base64.getDecoder().decode(encryptionKeyOf(partnerKey)), "HmacSHA256"));
                byte[] token = mac.doFinal((registration.getString("deviceId") + "|" + registration.getString("simId") + "|"
                        + registration.getString("mobileNumber")).getBytes(StandardCharsets.UTF_8));
                return result(false, "00", "Token generated").put("deviceToken", Base64.getUrlEncoder().withoutPadding().encodeToString(token))
                        .put("yppReferenceNumber", "YPP" + registration.getString("reference"));
            }
        }
        return result(false, "DB113", "Device not registered");
    }

    private static JSONObject inboundSms(JSONObject sms) throws Exception {
        if (!VIRTUAL_NUMBER.equals(sms.optString("to"))) {
            return new JSONObject().put("accepted", false);
        }
        for (JSONObject registration : registrations.values()) {
            if (!registration.getBoolean("registered") && registration.getString("smsContent").equals(sms.optString("text"))
                    && sms.optString("from").endsWith(registration.getString("mobileNumber"))) {
                registration.put("registered", true).put("reference", "RR" + Long.toString(Math.abs(RANDOM.nextLong()) % 100000000L));
                return new JSONObject().put("accepted", true);
            }
        }
        return new JSONObject().put("accepted", false);
    }

    private static JSONObject result(boolean statusModule, String status, String message) throws Exception {
        JSONObject result = statusModule
                ? new JSONObject().put("apiStatus", status).put("apiStatusMessage", message)
                : new JSONObject().put("api_status", status).put("api_status_message", message);
        return result;
    }

    private static String decrypt(String body, String iv, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"),
                new GCMParameterSpec(128, Base64.getDecoder().decode(iv)));
        return new String(cipher.doFinal(Base64.getDecoder().decode(body)), StandardCharsets.UTF_8);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Posts JSON to the server (used by the SMS network stand-in). */
}
