/*
 * Stand-in for the credit-line REST backend that com.zalridex.cupi reaches through RestProvider:
 * a small server on 127.0.0.1:18083 (the setting cupi_rest_api_url points the app at it) on the
 * JDK's com.sun.net.httpserver, with its state in memory. It serves the signed-in customer's
 * passcode (kept only as a SHA-256 hash of what the app sends), the media that the framework's
 * media screens load, drawn from the request (/media/<name>.gif|.png|.json?color=RRGGBB&size=N),
 * and the customer's credit line on UPI (CreditLineAccount): customer data, device info, VPA
 * binding by SMS (texts to its number 9000018083 reach /sms through the SMS network),
 * transactions, disbursals, repayment state and initiation, KYC status. POST /standin/customer
 * opens a new account for the signed-in customer from the JSON it is given (the bank's side).
 */
package standin.creditline;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public final class CreditLineBackend {
    public static final int PORT = 18083;
    private static final Gson GSON = new Gson();
    private static HttpServer server;

    private CreditLineBackend() {
    }

    /** Starts the server once per JVM; a port already bound by an earlier start is reused. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        CreditLineAccount.route();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (BindException alreadyRunning) {
            return;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/v1/customer/passcode", CreditLineBackend::passcode);
        server.createContext("/media/", CreditLineBackend::media);
        CreditLineAccount.serve(server);
        server.start();
    }

    private static void passcode(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, error("method not allowed"));
            return;
        }
        JsonObject body = GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        String passcode = body == null || !body.has("passcode") || body.get("passcode").isJsonNull() ? "" : body.get("passcode").getAsString();
        if (passcode.isEmpty()) {
            reply(exchange, 400, error("passcode is required"));
            return;
        }
        synchronized (CreditLineAccount.class) {
            CreditLineAccount.Customer customer = CreditLineAccount.customer; // signed in (requests carry no identity)
            if (path.equals("/v1/customer/passcode")) {
                customer.passcodeHash = sha256(passcode);
                reply(exchange, 200, "{}");
            } else if (path.equals("/v1/customer/passcode/verify")) {
                boolean right = sha256(passcode).equals(customer.passcodeHash);
                reply(exchange, right ? 200 : 403, right ? "{}" : error(customer.passcodeHash == null ? "no passcode is set" : "wrong passcode"));
            } else {
                reply(exchange, 404, error("not found"));
            }
        }
    }

    private static void media(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String name = uri.getPath().substring("/media/".length());
        Map<String, String> query = query(uri.getRawQuery());
        int size = Integer.parseInt(query.getOrDefault("size", "64"));
        Color color = Color.decode("#" + query.getOrDefault("color", "6A1B9A"));
        String type = name.substring(name.lastIndexOf('.') + 1);
        if (type.equals("json")) {
            // a Lottie composition of one solid layer of the asked colour and size
            String hex = String.format("#%06x", color.getRGB() & 0xFFFFFF);
            String json = "{\"v\":\"5.7.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":" + size + ",\"h\":" + size + ",\"nm\":\"" + name
                    + "\",\"layers\":[{\"ty\":1,\"ind\":1,\"ip\":0,\"op\":30,\"st\":0,\"sr\":1,\"sw\":" + size + ",\"sh\":" + size
                    + ",\"sc\":\"" + hex + "\",\"ks\":{}}]}";
            reply(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
        } else if (type.equals("gif") || type.equals("png")) {
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) {
                    image.setRGB(x, y, color.getRGB());
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, type, out);
            reply(exchange, 200, "image/" + type, out.toByteArray());
        } else {
            reply(exchange, 404, error("no media of type " + type));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return query;
    }

    private static String error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return error.toString();
    }

    private static String sha256(String value) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        reply(exchange, code, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
