/*
 * Holds the shared state that every request builder in this package uses: the transactionApi they
 * submit through, an optional logger, and the Gson instance and key list used to sanitize logged
 * responses. logFilteredResponse turns a raw response into a JSON object string, removes the
 * excluded keys at the top level and inside MobileAppData, then passes the wrapper from
 * buildLogEntry to the logger. When no logger is set, it does nothing. dispatch passes a request
 * straight to transactionApi.sendRequest.
 */
package app.mandate.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKLogger;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.UpiApiClient;
import app.network.UpiRequestService;

public abstract class SdkRequestDispatcher {

    /**
     * Static and shared: every builder's submit method calls through this instance, so assigning
     * another UpiApiClient here redirects all of them at once.
     */
    public static UpiApiClient transactionApi = new UpiRequestService();

    /**
     * Stays null until something assigns it. While it is null, logFilteredResponse skips the Gson
     * parsing, filtering and logging.
     */
    public static UltraSDKLogger logger = null;

    // Keys stripped from responses before they are handed to the logger
    public static String[] excludedKeys = new String[]{"syncData","ARPC","keysXmlPayload"};

    /**
     * HTML escaping is off, so characters such as < > & = in logged values are written as they
     * are, not as unicode escapes, when the filtered response is serialized again.
     */
    public static Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    public static void logFilteredResponse(String type, String subType, String response) {
        JsonElement jsonElement;

        // Probes the text with org.json. A valid object or array keeps isJsonParsed true. Anything
        // else, such as a plain-text message, counts as non-JSON and is wrapped below.
        boolean isJsonParsed = true;
        try {
            new JSONObject(response);
        } catch (JSONException ex1) {
            try {
                new JSONArray(response);
            } catch (JSONException ex2) {
                isJsonParsed = false;
            }
        }

        // Non-JSON responses are wrapped as {"error": response}
        if (!isJsonParsed){
            JSONObject responseJson = new JSONObject();
            try {
                responseJson.put("error",response);
                response = responseJson.toString();
            } catch (JSONException e1) {
                // the response is passed on unwrapped
            }
        }

        if (logger != null) {
            jsonElement = gson.fromJson(response, JsonElement.class);
            JsonObject filteredJson;
            if (jsonElement != null && jsonElement.isJsonObject()) {
                filteredJson = jsonElement.getAsJsonObject();
            } else {
                // A top-level array is wrapped the same way as a non-JSON response
                filteredJson = new JsonObject();
                filteredJson.add("error", jsonElement);
            }
            // Each excluded key is removed from the top level and, when present, from the nested
            // MobileAppData object. So {"ARPC":..,"MobileAppData":{"syncData":..}} loses both
            // entries.
            for (int i = 0; i < excludedKeys.length; i++) {
                if (filteredJson.has("MobileAppData")) {
                    JsonObject mobileAppJ = filteredJson.getAsJsonObject("MobileAppData");
                    if (mobileAppJ.has(excludedKeys[i])) {
                        mobileAppJ.remove(excludedKeys[i]);
                    }
                }
                if (filteredJson.has(excludedKeys[i])) {
                    filteredJson.remove(excludedKeys[i]);
                }
            }
            response = gson.toJson(filteredJson);
            JSONObject logObject = buildLogEntry(type, subType, response);
            logger.log(logObject);
        }
    }

    public static JSONObject buildLogEntry(String type, String subType, String response) {
        String sdkVersion = "2.7.2";
        JSONObject respJson = new JSONObject();
        try {
            respJson.put("type", type);
            respJson.put("subType", subType);
            // The filtered text is parsed again so that data is nested as a JSON object, not a
            // quoted string. Newline characters are removed first.
            respJson.put("data", new JSONObject(response.replace("\n", "")));
            respJson.put("sdkVersion", sdkVersion);
            // Day-month-year with 24-hour time, taken from the device clock and default locale
            // when the entry is built.
            String date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
            respJson.put("dateTime", date);

        } catch (JSONException e) {
            // the entry is returned with the fields put so far
        }
        return respJson;
    }

    /**
     * Generic route for request types that have no dedicated method. All arguments go unchanged to
     * transactionApi.sendRequest.
     */
    public static  void dispatch(String type, String subType, USDKRequest usdkRequest, UltraSDKCallBack callback) {
        transactionApi.sendRequest(type, subType, usdkRequest, callback);
    }
}
