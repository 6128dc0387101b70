/*
 * Stand-in for the identity-capture APIs, on 127.0.0.1:18082 (JDK HTTP server, state in memory).
 * Each answer is worked out from the request:
 *   POST /liveness   multipart "image" (+ form fields): the share of skin-coloured pixels decides
 *                    retake (none, or under the "minFaceShare" field, default 0.2), fail (a flat
 *                    picture) or pass; the live score is the luma spread / 10 (at most 1), 0.5 and up
 *                    when live.
 *   POST /ocr        multipart "image": the fields of the document's QR code (JSON), its size and
 *                    the "documentSide" field when sent.
 *   POST /facematch  multipart "selfie" and "id"/"selfie2" (or field "idFaceString", a picture in
 *                    Base64): the similarity of the two pictures' skin colour and share.
 *   POST /analytics  JSON event, header sessionId: stored; GET /analytics?sessionId= lists names.
 *   GET  /ip         where the caller's address is (loopback, private network or public).
 *   POST /session    session check: passes when a transactionId header is sent.
 * Any other path (one that only begins with an endpoint's name too) answers 404.
 */
package capture;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CaptureApiServer {
    public static final int PORT = 18082;
    private static HttpServer server;
    private static final List<String[]> analytics = new ArrayList<>();

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        } catch (BindException alreadyRunning) {
            return; // started by another class loader of this JVM
        }
        server.createContext("/liveness", exchange -> answer(exchange, CaptureApiServer::liveness));
        server.createContext("/ocr", exchange -> answer(exchange, CaptureApiServer::ocr));
        server.createContext("/facematch", exchange -> answer(exchange, CaptureApiServer::faceMatch));
        server.createContext("/analytics", exchange -> answer(exchange, CaptureApiServer::analytics));
        server.createContext("/ip", exchange -> answer(exchange, CaptureApiServer::ip));
        server.createContext("/session", exchange -> answer(exchange, CaptureApiServer::session));
        server.start();
    }

    private interface Handler {
        JSONObject handle(HttpExchange exchange, Map<String, byte[]> parts) throws Exception;
    }

    private static void answer(HttpExchange exchange, Handler handler) throws IOException {
        JSONObject body;
        try {
            body = exchange.getRequestURI().getPath().equals(exchange.getHttpContext().getPath())
                    ? handler.handle(exchange, parts(exchange)) : failure(404, "no such endpoint");
        } catch (Exception e) {
            body = failure(500, String.valueOf(e.getMessage()));
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(body.optInt("statusCode", 200), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The multipart parts by name (or, for any other body, the whole body under ""). */
    private static Map<String, byte[]> parts(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, byte[]> parts = new HashMap<>();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/form-data")) {
            parts.put("", body);
            return parts;
        }
        byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, boundary, 0);
        while (at >= 0) {
            int headStart = at + boundary.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, boundary, headStart);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int name = head.indexOf("name=\"") + 6;
            byte[] content = new byte[next - 2 - (headEnd + 4)];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            parts.put(head.substring(name, head.indexOf('"', name)), content);
            at = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String field(Map<String, byte[]> parts, String name, String fallback) {
        return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : fallback;
    }

    private static JSONObject failure(int code, String error) {
        try {
            return new JSONObject().put("status", "failure").put("statusCode", code).put("error", error);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject success(JSONObject details, String action, String retakeMessage) throws JSONException {
        JSONObject summary = new JSONObject().put("action", action);
        if (retakeMessage != null) {
            summary.put("retakeMessage", retakeMessage);
        }
        return new JSONObject().put("status", "success").put("statusCode", 200)
                .put("result", new JSONObject().put("details", details).put("summary", summary));
    }

    /** Skin share, mean skin colour and luma spread of a picture. */
    private static final class Picture {
        final BufferedImage image;
        double skinShare;
        double skinR, skinG, skinB;
        double lumaSpread;

        Picture(byte[] bytes) throws IOException {
            image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image == null) {
                throw new IOException("not an image");
            }
            int n = image.getWidth() * image.getHeight(), skin = 0;
            double sum = 0, squares = 0;
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    int p = image.getRGB(x, y), r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
                    double luma = 0.299 * r + 0.587 * g + 0.114 * b;
                    sum += luma;
                    squares += luma * luma;
                    if (r > 95 && g > 40 && b > 20 && r > g && r > b && r - g > 15) {
                        skin++;
                        skinR += r;
                        skinG += g;
                        skinB += b;
                    }
                }
            }
            skinShare = (double) skin / n;
            if (skin > 0) {
                skinR /= skin;
                skinG /= skin;
                skinB /= skin;
            }
            lumaSpread = Math.sqrt(Math.max(0, squares / n - (sum / n) * (sum / n)));
        }
    }

    private static Picture picture(Map<String, byte[]> parts, String name) {
        try {
            return parts.containsKey(name) ? new Picture(parts.get(name)) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static JSONObject liveness(HttpExchange exchange, Map<String, byte[]> parts) throws Exception {
        if (!parts.containsKey("image")) {
            return failure(400, "image is required");
        }
        Picture picture = picture(parts, "image");
        if (picture == null) {
            return failure(422, "image could not be read");
        }
        double minFaceShare = Double.parseDouble(field(parts, "minFaceShare", "0.2"));
        boolean live = picture.lumaSpread >= 5;
        JSONObject details = new JSONObject()
                .put("liveFace", new JSONObject().put("value", live ? "yes" : "no").put("score", round(Math.min(1, picture.lumaSpread / 10))))
                .put("faceShare", round(picture.skinShare))
                .put("imageWidth", picture.image.getWidth()).put("imageHeight", picture.image.getHeight())
                .put("attempt", field(parts, "attempt", "1"))
                .put("transactionId", String.valueOf(exchange.getRequestHeaders().getFirst("transactionId")));
        if (picture.skinShare == 0) {
            return success(details, "retake", "No face found in the image. Please retake");
        } else if (picture.skinShare < minFaceShare) {
            return success(details, "retake", "Move closer to the camera");
        }
        return success(details, live ? "pass" : "fail", null);
    }

    private static JSONObject ocr(HttpExchange exchange, Map<String, byte[]> parts) throws Exception {
        if (!parts.containsKey("image")) {
            return failure(400, "image is required");
        }
        Picture picture = picture(parts, "image");
        if (picture == null) {
            return failure(422, "image could not be read");
        }
        int width = picture.image.getWidth(), height = picture.image.getHeight();
        JSONObject fields = new JSONObject();
        try {
            int[] pixels = picture.image.getRGB(0, 0, width, height, null, 0, width);
            // Only a QR code in the picture is read and printed text is not recognised, so a
            // document without a readable code always gets a retake, where an OCR service reads
            // the printed fields.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
            fields = text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject().put("text", text);
        } catch (Exception noCode) {
            // nothing readable on the document
        }
        JSONObject details = new JSONObject().put("fields", fields).put("documentSide", field(parts, "documentSide", null))
                .put("imageWidth", width).put("imageHeight", height);
        return fields.length() == 0 ? success(details, "retake", "The document could not be read. Please retake") : success(details, "pass", null);
    }

    private static JSONObject faceMatch(HttpExchange exchange, Map<String, byte[]> parts) throws Exception {
        Picture selfie = picture(parts, "selfie");
        if (parts.containsKey("idFaceString")) {
            parts.put("selfie2", Base64.getMimeDecoder().decode(parts.get("idFaceString")));
        }
        Picture other = parts.containsKey("id") ? picture(parts, "id") : picture(parts, "selfie2");
        if (selfie == null) {
            return failure(400, "a readable selfie is required");
        }
        double score;
        if (other != null) {
            double colour = Math.abs(selfie.skinR - other.skinR) + Math.abs(selfie.skinG - other.skinG) + Math.abs(selfie.skinB - other.skinB);
            score = selfie.skinShare == 0 || other.skinShare == 0 ? 0
                    : Math.max(0, 1 - colour / 255 - Math.abs(selfie.skinShare - other.skinShare));
        } else if (parts.containsKey("idFaceString")) {
            score = 0;
        } else {
            return failure(400, "a second face is required");
        }
        boolean match = score >= 0.8;
        return success(new JSONObject().put("match", match ? "yes" : "no").put("score", round(score)), match ? "pass" : "fail", null);
    }

    private static JSONObject analytics(HttpExchange exchange, Map<String, byte[]> parts) throws Exception {
        String query = String.valueOf(exchange.getRequestURI().getQuery());
        if (exchange.getRequestMethod().equals("GET")) {
            JSONArray names = new JSONArray();
            synchronized (analytics) {
                for (String[] event : analytics) {
                    if (query.equals("sessionId=" + event[0])) {
                        names.put(event[1]);
                    }
                }
            }
            return new JSONObject().put("status", "success").put("statusCode", 200).put("events", names);
        }
        JSONObject event = new JSONObject(new String(parts.get(""), StandardCharsets.UTF_8)).optJSONObject("event");
        String sessionId = exchange.getRequestHeaders().getFirst("sessionId");
        if (sessionId == null || event == null || !event.has("name")) {
            return failure(400, "sessionId and event.name are required");
        }
        synchronized (analytics) {
            analytics.add(new String[]{sessionId, event.getString("name")});
            return new JSONObject().put("status", "success").put("statusCode", 200).put("received", analytics.size());
        }
    }

    private static JSONObject ip(HttpExchange exchange, Map<String, byte[]> parts) throws Exception {
        InetAddress address = exchange.getRemoteAddress().getAddress();
        String place = address.isLoopbackAddress() ? "this machine" : address.isSiteLocalAddress() ? "private network" : "public network";
        // The same coarse label fills country, region and city, where an IP lookup service returns
        // a real location for each.
        return new JSONObject().put("statusCode", 200).put("ip", address.getHostAddress())
                .put("country", place).put("region", place).put("city", place);
    }

    private static JSONObject session(HttpExchange exchange, Map<String, byte[]> parts) throws Exception {
        String transactionId = exchange.getRequestHeaders().getFirst("transactionId");
        return transactionId == null ? failure(401, "transactionId is required")
                : new JSONObject().put("status", "success").put("statusCode", 200).put("transactionId", transactionId);
    }
}
