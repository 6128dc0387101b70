/*
 * Stand-in for the UPI gateway (the PSP server behind the UPI SDK) on 127.0.0.1:18081: every SDK
 * operation is POST /api/v1/upi2/<operation> with an encrypted envelope, as UpiRequestService
 * sends it, and the reply is an encrypted envelope as ResponseCallback reads it:
 * - request: encryptedKey = RSA (this gateway's certificate, res/raw/apigw_uat_public_cert) of the
 *   session key, encryptedData = Base64 AES/CBC (settings upi_aes_key and upi_aes_salt_iv) of the
 *   salt followed by the request JSON; the "apikey" header must be set.
 * - reply: encryptedKey = RSA (the app's certificate, whose key is in res/raw/androidprivatekeystore)
 *   of a fresh 16-character key, encryptedData = Base64 AES/CBC with IV "5678567856785678" of 16
 *   random characters followed by the reply JSON.
 * The keys are the test keys in gateway.bks next to this file (password: setting
 * upi_keystore_password). POST /sms takes an SMS the network delivers to the gateway's virtual
 * number VMN ({"from","to","text"}). State lives in UpiLedger, in memory.
 */
package standin.upi;

import android.content.Context;
import android.util.Base64;

import com.cyralia.imobile.ultrasdk.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.json.JSONObject;

public final class UpiGateway {
    public static final int PORT = 18081;
    /** The gateway's virtual mobile number, to which the device-binding SMS is sent. */
    public static final String VMN = "9999000001";
    static final String KEYSTORE = "stubs/standin/upi/gateway.bks";
    static final SecureRandom RANDOM = new SecureRandom();

    final String aesKey;
    final String aesIv;
    final PrivateKey privateKey;
    final PublicKey appKey;
    final UpiLedger ledger;

    UpiGateway(Context context) throws Exception {
        aesKey = context.getString(R.string.upi_aes_key);
        aesIv = context.getString(R.string.upi_aes_salt_iv);
        char[] password = context.getString(R.string.upi_keystore_password).toCharArray();
        KeyStore keyStore = KeyStore.getInstance("BKS", new BouncyCastleProvider());
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, password);
        }
        privateKey = (PrivateKey) keyStore.getKey("gateway", password);
        appKey = keyStore.getCertificate("app").getPublicKey();
        ledger = new UpiLedger(Base64.encodeToString(keyStore.getCertificate("gateway").getPublicKey().getEncoded(), Base64.NO_WRAP), privateKey);
    }

    /** Starts the gateway once per JVM; when the port is taken, the running gateway is used. */
    public static synchronized void start(Context context) throws Exception {
        SmsNetwork.route(VMN, "http://127.0.0.1:" + PORT + "/sms");
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        UpiGateway gateway = new UpiGateway(context);
        server.createContext("/api/v1/upi2/", gateway::operation);
        server.createContext("/sms", gateway::sms);
        server.start();
    }

    void operation(HttpExchange exchange) {
        String op = exchange.getRequestURI().getPath().substring("/api/v1/upi2/".length());
        try {
            String apiKey = exchange.getRequestHeaders().getFirst("apikey");
            JSONObject envelope = new JSONObject(read(exchange));
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            rsa.doFinal(Base64.decode(envelope.getString("encryptedKey"), Base64.DEFAULT));
            if (apiKey == null || apiKey.isEmpty()) {
                send(exchange, 401, "{\"error\":\"apikey missing\"}");
                return;
            }
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(aesIv.getBytes(StandardCharsets.UTF_8)));
            String plain = new String(aes.doFinal(Base64.decode(envelope.getString("encryptedData"), Base64.DEFAULT)), StandardCharsets.UTF_8);
            JSONObject request = new JSONObject(plain.substring(aesIv.length()));
            JSONObject reply;
            synchronized (ledger) {
                reply = ledger.handle(op, request);
            }
            send(exchange, reply == null ? 404 : 200, reply == null ? "{\"error\":\"unknown operation\"}" : seal(reply.toString()));
        } catch (Exception e) {
            send(exchange, 400, "{\"error\":\"bad envelope\"}");
        }
    }

    void sms(HttpExchange exchange) {
        try {
            JSONObject sms = new JSONObject(read(exchange));
            synchronized (ledger) {
                ledger.inbox.add(sms);
            }
            send(exchange, 200, "{}");
        } catch (Exception e) {
            send(exchange, 400, "{}");
        }
    }

    String seal(String json) throws Exception {
        String key = UpiLedger.digits(16);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.ENCRYPT_MODE, appKey);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec("5678567856785678".getBytes(StandardCharsets.UTF_8)));
        return new JSONObject()
                .put("encryptedKey", Base64.encodeToString(rsa.doFinal(key.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP))
                .put("encryptedData", Base64.encodeToString(aes.doFinal((UpiLedger.digits(16) + json).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP))
                .toString();
    }

    static String read(HttpExchange exchange) throws Exception {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    static void send(HttpExchange exchange, int status, String body) {
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            out.write(bytes);
        } catch (Exception ignored) {
        }
    }
}
