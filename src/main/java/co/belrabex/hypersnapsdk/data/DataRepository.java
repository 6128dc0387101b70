/*
 * The SDK's calls to its APIs over HTTP: the liveness score of a selfie (multipart upload to the
 * endpoint of the face config), the session check before it, and the analytics events. Requests
 * carry the app's credentials and the config's headers; answers come back on the main thread.
 */
package co.belrabex.hypersnapsdk.data;

import android.content.Context;

import co.belrabex.hypersnapsdk.GarteDorSDK;
import co.belrabex.hypersnapsdk.R;
import co.belrabex.hypersnapsdk.listeners.APICompletionCallback;
import co.belrabex.hypersnapsdk.model.LivenessResponse;
import co.belrabex.hypersnapsdk.objects.GarteDorSDKConfig;
import co.belrabex.hypersnapsdk.objects.HVError;
import co.belrabex.hypersnapsdk.objects.HVFaceConfig;
import co.belrabex.hypersnapsdk.objects.HVResponse;
import co.belrabex.hypersnapsdk.utils.HVLogUtils;
import co.belrabex.hypersnapsdk.utils.Utils;
import co.belrabex.hypersnapsdk.utils.threading.MainUIThread;
import co.belrabex.hypersnapsdk.utils.threading.ThreadExecutor;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One lazily made instance, shared by all callers; getInstance is synchronized so two threads
 * cannot each create one.
 */
public class DataRepository implements DataSource {
    public static DataRepository instance;

    public static synchronized DataRepository getInstance() {
        if (instance == null) {
            instance = new DataRepository();
        }
        return instance;
    }

    /** One HTTP answer: status code, body and headers. */
    public static class Answer {
        public int code;
        public String body;
        /**
         * Holds only the first value of each response header.
         */
        public JSONObject headers = new JSONObject();

        /**
         * Null when the body is not a JSON object, for example an empty body, an HTML error page
         * or a JSON array.
         */
        public JSONObject json() {
            try {
                return new JSONObject(body);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Sends a POST: multipart with the form fields and files when there are files, else the fields as
     * a JSON body. Headers come from the JSON given plus the app's credentials.
     */
    public static Answer post(String url, JSONObject headers, JSONObject fields, Map<String, String> files) throws IOException, JSONException {
        // Every request reads the SDK config again, so changed credentials or timeouts apply to
        // the next call.
        GarteDorSDKConfig sdk = GarteDorSDK.getInstance().getGarteDorSDKConfig();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The config gives seconds: 30 becomes 30000 ms.
        connection.setConnectTimeout(sdk.getConnectTimeOut() * 1000);
        connection.setReadTimeout(sdk.getReadTimeOut() * 1000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        header(connection, "appId", sdk.appId);
        // When an access token is set it is sent as accessToken and the app key is not sent.
        header(connection, sdk.accessToken != null ? "accessToken" : "appKey", sdk.accessToken != null ? sdk.accessToken : sdk.appKey);
        // These headers are set after the credentials, and setRequestProperty replaces a value, so
        // a config header with the same name overrides them.
        if (headers != null) {
            for (Iterator<String> keys = headers.keys(); keys.hasNext(); ) {
                String key = keys.next();
                header(connection, key, headers.optString(key));
            }
        }
        // The whole body, file contents included, is built in memory before anything is sent.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Without files the fields go as JSON; null fields send {}.
        if (files == null || files.isEmpty()) {
            connection.setRequestProperty("Content-Type", "application/json");
            body.write((fields == null ? "{}" : fields.toString()).getBytes(StandardCharsets.UTF_8));
        } else {
            // A random boundary keeps the delimiter from turning up inside a field or a file.
            String boundary = "----hv" + UUID.randomUUID();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (fields != null) {
                for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // optString gives the text of any value, so a nested object is sent as its
                    // JSON text.
                    part(body, boundary, "Content-Disposition: form-data; name=\"" + key + "\"", fields.optString(key).getBytes(StandardCharsets.UTF_8));
                }
            }
            for (Map.Entry<String, String> file : files.entrySet()) {
                File f = new File(file.getValue());
                // The part is named by the map key, the filename is the last segment of the path,
                // and an unreadable file makes readAllBytes throw, ending post with an
                // IOException.
                part(body, boundary, "Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\"" + f.getName()
                        + "\"\r\nContent-Type: application/octet-stream", Files.readAllBytes(f.toPath()));
            }
            // The closing delimiter with a trailing -- ends the multipart body.
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        try (OutputStream out = connection.getOutputStream()) {
            body.writeTo(out);
        }
        Answer answer = new Answer();
        answer.code = connection.getResponseCode();
        // Codes of 400 and above are read from the error stream, which can be null, giving an
        // empty body.
        try (InputStream in = answer.code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            answer.body = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // HttpURLConnection lists the status line under a null key, which is skipped here.
        for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
            if (entry.getKey() != null) {
                answer.headers.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return answer;
    }

    public static void header(HttpURLConnection connection, String name, String value) {
        if (value != null) {
            connection.setRequestProperty(name, value);
        }
    }

    /**
     * Writes --boundary, CRLF, the part's headers, a blank line, the content and a final CRLF.
     */
    public static void part(ByteArrayOutputStream body, String boundary, String head, byte[] content) throws IOException {
        body.write(("--" + boundary + "\r\n" + head + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(content);
        body.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    /** The error text of an answer: its body's "error", else the status code. */
    public static String errorText(Answer answer) {
        JSONObject json = answer.json();
        // A 422 with body {"error":"blurry"} gives "blurry"; a 502 with an HTML body gives "HTTP
        // 502".
        return json != null && json.has("error") ? json.optString("error") : "HTTP " + answer.code;
    }

    /**
     * Posts the cropped selfie (or the full image when there is no crop), the video when one was
     * recorded and the extra frames, with the config's liveness parameters, to its liveness endpoint.
     */
    public void getLivenessTextureScore(Context context, String fullImagePath, String croppedImagePath, String videoPath,
                                        String imageSuffix, List files, HVFaceConfig config, NetworkCallback callback) {
        // Insertion order keeps the parts as image, video, then extraImage1, extraImage2 and so
        // on.
        Map<String, String> parts = new LinkedHashMap<>();
        parts.put("image", croppedImagePath != null ? croppedImagePath : fullImagePath);
        // File.length is 0 for a missing file as well as an empty one, so both send no video part.
        if (videoPath != null && new File(videoPath).length() > 0) {
            parts.put("video", videoPath);
        }
        for (int i = 0; files != null && i < files.size(); i++) {
            // Numbering starts at 1: three extra files give extraImage1 to extraImage3, each
            // entry's text taken as its path.
            parts.put("extraImage" + (i + 1), String.valueOf(files.get(i)));
        }
        // The config's values are read on the calling thread before the work moves to the
        // executor.
        String endpoint = config.getLivenessEndpoint();
        JSONObject params = config.getLivenessParams();
        JSONObject headers = config.getHeaders();
        ThreadExecutor.getInstance().execute(() -> {
            try {
                Answer answer = post(endpoint, headers, params, parts);
                // Any code of 300 or more goes to onFailure with the code and errorText.
                if (answer.code >= 300) {
                    MainUIThread.getInstance().post(() -> callback.onFailure(answer.code, errorText(answer)));
                    return;
                }
                LivenessResponse response = new LivenessResponse();
                response.httpStatusCode = answer.code;
                response.response = answer.json();
                response.headers = answer.headers;
                // A success whose body is not JSON keeps the status, headers and default fields,
                // with response left null.
                if (response.response != null) {
                    response.statusMessage = response.response.optString("status", null);
                    response.errorCode = response.response.optInt("errorCode", 0);
                    response.livenessError = response.response.optString("error", null);
                }
                MainUIThread.getInstance().post(() -> callback.onSuccess(response));
            } catch (Exception e) {
                HVLogUtils.e("DataRepository", Utils.getErrorMessage(e), e);
                // Any exception, including timeouts and unreadable files, reaches the callback as
                // onNetworkFailure, on the main thread.
                MainUIThread.getInstance().post(callback::onNetworkFailure);
            }
        });
    }

    /** Asks the session service (setting hv_cpr_session_url) whether the session may go on. */
    public void checkCPRSession(Context context, JSONObject headers, JSONObject body, APICompletionCallback callback) {
        String url = context.getString(R.string.hv_cpr_session_url);
        ThreadExecutor.getInstance().execute(() -> {
            HVError error;
            HVResponse response = null;
            try {
                Answer answer = post(url, headers, body, null);
                // The response is built even for error codes, so the callback gets the body and
                // headers along with the error.
                response = new HVResponse(answer.json(), answer.headers, null, null);
                error = answer.code < 300 ? null : new HVError(answer.code, errorText(answer));
            } catch (Exception e) {
                // Error 12 marks a request that threw; the response stays null then.
                error = new HVError(12, Utils.getErrorMessage(e));
            }
            // Copies that never change, so the main-thread lambda can capture them.
            HVError finalError = error;
            HVResponse finalResponse = response;
            MainUIThread.getInstance().post(() -> callback.onResult(finalError, finalResponse));
        });
    }

    /** Sends one analytics event for the session to the analytics service (setting hv_analytics_url). */
    public void postAnalyticsData(Context context, String sessionId, Map<String, Object> payload) {
        String url = context.getString(R.string.hv_analytics_url);
        // The map is turned into JSON with Gson here and parsed back into a JSONObject so that
        // post sends it as the JSON body.
        String json = new Gson().toJson(payload);
        ThreadExecutor.getInstance().execute(() -> {
            try {
                // The session id goes as a header; a failed send is only logged and no caller is
                // told.
                Answer answer = post(url, new JSONObject().put("sessionId", sessionId), new JSONObject(json), null);
                if (answer.code >= 300) {
                    HVLogUtils.e("DataRepository", "analytics: " + errorText(answer));
                }
            } catch (Exception e) {
                HVLogUtils.e("DataRepository", Utils.getErrorMessage(e), e);
            }
        });
    }
}
