/*
 * Turns a Retrofit response whose body is a USDKResponse holding an encrypted payload and an
 * encrypted key into a plain USDKResponse for the caller's callback. The key is unwrapped by
 * CryptoUtils, the payload is AES-CBC decrypted and parsed as JSON, and its MobileAppData field is
 * reshaped by kind (text, XML or JSON object) before a plain Gson maps the object back to
 * USDKResponse. Every failure path builds a USDKResponse carrying an ErrorCodes entry and calls
 * callback.onFailure instead. The helper methods write the shared mobileAppData, accountsArray and
 * credsAllowed fields, which onResponse reads back within the same response. applyBindDeviceData
 * runs on every outcome before the callback is invoked.
 */
package app.network;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.Details;
import com.cyralia.ultrasdk.Models.KEYValue;
import com.cyralia.ultrasdk.Models.Key;
import com.cyralia.ultrasdk.Models.KeyList;
import com.cyralia.ultrasdk.Models.Mandate;
import com.cyralia.ultrasdk.Models.MobileAppData;
import com.cyralia.ultrasdk.Models.RespListKeys;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;

import java.io.IOException;
import java.io.StringReader;
import java.net.SocketTimeoutException;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.logging.DebugLog;
import app.sdk.callback.crypto.CryptoUtils;
import app.mandate.request.SdkRequestDispatcher;

public class ResponseCallback implements Callback {
    /**
     * Receives one onResponse or onFailure call per handled response; each onResponse path ends
     * with exactly one of them.
     */
    public UltraSDKCallBack callback;
    /**
     * Read only by applyBindDeviceData for BIND_DEVICE; the two-argument constructor leaves it
     * null, so that request code needs the three-argument constructor or a NullPointerException
     * follows.
     */
    public USDKRequest request;
    /**
     * Scratch state that normalizeDetails overwrites while it walks an accounts array; nothing
     * else in this class reads it.
     */
    public JSONArray accountsArray = new JSONArray();
    public JSONObject credsAllowed = new JSONObject();
    /**
     * Set by the helper methods during a response and, when non-null, put on the USDKResponse in
     * place of the value Gson mapped; it is not cleared back to null between responses.
     */
    public MobileAppData mobileAppData = null;
    /**
     * Compared with RequestCodes values to pick per-request handling; applyBindDeviceData
     * dereferences it on every path, so it must be non-null.
     */
    public String requestCode;
    /**
     * Used for the copy that gets logged and to reread that copy as a JsonObject when fields are
     * stripped from it.
     */
    public Gson gson = new GsonBuilder().disableHtmlEscaping().create(); // Prevents < > from becoming Unicode

    public ResponseCallback(UltraSDKCallBack callback, USDKRequest request, String requestCode) {
        this.callback = callback;
        this.request = request;
        this.requestCode = requestCode;
    }

    /**
     * Leaves request null; see applyBindDeviceData.
     */
    public ResponseCallback(UltraSDKCallBack callback, String requestCode) {
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void onResponse(Call call, Response response) {

        if (response.body() != null) {
            if (response.isSuccessful()) {
                // Both values come from the outer envelope; the key is itself encrypted and is
                // unwrapped by CryptoUtils.decryptWithKeystore before use.
                String encryptedData = ((USDKResponse) response.body()).getEncryptedData();
                String encrSDKKey = ((USDKResponse) response.body()).getEncryptedKey();

                String decryptedString = null;

                USDKResponse usdk = null;
                // A missing or empty encryptedData skips decryption entirely and goes to the UA114
                // branch.
                if (encryptedData != null && !encryptedData.isEmpty()) {

                    try {
                        // AES-CBC needs a 16-byte IV, and the key is the UTF-8 bytes of the
                        // unwrapped string, so that string must encode to 16, 24 or 32 bytes or
                        // cipher.init throws and decryptedString stays null.
                        IvParameterSpec ivParameterSpec = new IvParameterSpec("5678567856785678".getBytes("UTF-8"));
                        String key = CryptoUtils.decryptWithKeystore(encrSDKKey);
                        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
                        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
                        // Decodes Base64 without line wraps, decrypts with PKCS5 padding removal
                        // and reads the plaintext as UTF-8; a plaintext shorter than 16 characters
                        // makes the substring below throw, which the catch also absorbs.
                        String base64Decoded = new String(cipher.doFinal(Base64.decode(encryptedData, Base64.NO_WRAP)), "UTF-8");
                        // the first 16 characters are dropped, the payload follows them
                        decryptedString = base64Decoded.substring(16, base64Decoded.length());

                    } catch (Exception e) {
                        // decryptedString stays null and is reported as invalid below
                    }


                    // Also catches a plaintext of exactly 16 characters, which leaves an empty
                    // remainder.
                    if (decryptedString == null || decryptedString.isEmpty()) {
                        reportInvalidDecryptedData(call);
                        return;
                    }

                    // Restores a missing opening brace, so a remainder of "a":1} becomes {"a":1}
                    // before JSON parsing.
                    if (decryptedString.charAt(0) != '{') {
                        decryptedString = "{" + decryptedString;
                    }

                    // The plain Gson maps the reshaped JSON to USDKResponse; the
                    // HTML-escape-disabled field gson is used only for the logged copy.
                    Gson defaultGson = new Gson();
                    JSONObject jsonObject = null;
                    String mobileAppDataStr = "";
                    // Kind of MobileAppData: NON for missing, empty or any other type, STRING, XML
                    // or JSON; it drives the reshaping in the next try block.
                    String mobileAppDataType = "NON";
                    JSONObject mobileAppDataJsonObject = null;
                    try {
                        jsonObject = new JSONObject(decryptedString);


                        // opt returns null for a missing key, and null is neither a String nor a
                        // JSONObject, so that case ends as NON.
                        Object mobileAppDataObj = jsonObject.opt("MobileAppData");

// Check if it's a String
                        if (mobileAppDataObj instanceof String) {
                            mobileAppDataStr = (String) jsonObject.opt("MobileAppData");
                            if (!mobileAppDataStr.isEmpty()) {
                                // Any string containing an XML declaration counts as XML, wherever
                                // the declaration appears in it.
                                if (mobileAppDataStr.contains("<?xml")) {
                                    mobileAppDataType = "XML";
                                } else if (!mobileAppDataStr.isEmpty() && !mobileAppDataStr.contains("<?xml")) {
                                    mobileAppDataType = "STRING";
                                }
                            } else {
                                mobileAppDataType = "NON";
                            }

                        } else // Otherwise check for a JSONObject
                        {
                            if (mobileAppDataObj instanceof JSONObject) {
                                mobileAppDataJsonObject = jsonObject.optJSONObject("MobileAppData");
                                if (mobileAppDataJsonObject != null) {
                                    mobileAppDataType = "JSON";
                                } else {
                                    mobileAppDataType = "NON";
                                }
                            } else {
                                mobileAppDataType = "NON";
                            }
                        }

                    } catch (JSONException e) {
                        // a payload that is not valid JSON is reported as invalid
                        reportInvalidDecryptedData(call);
                        return;
                    }


                    try {
                        // STRING is taken out of the JSON and kept as the result of a new
                        // mobileAppData; JSON is normalised and put back; XML is passed on raw or
                        // parsed for a keyValue element; NON is simply dropped.
                        if (!mobileAppDataType.equalsIgnoreCase("NON")) {
                            if (!mobileAppDataType.equalsIgnoreCase("XML")) {
                                if (mobileAppDataType.equalsIgnoreCase("STRING")) {
                                    jsonObject.remove("MobileAppData");
                                    mobileAppData = new MobileAppData();
                                    mobileAppData.setResult(mobileAppDataStr);
                                } else {
                                    jsonObject.remove("MobileAppData");
                                    // normalizeDetails may also replace the field mobileAppData
                                    // with a mandate-only value, which then overrides what Gson
                                    // maps from the object put back here.
                                    normalizeDetails(mobileAppDataJsonObject);
                                    jsonObject.put("MobileAppData", mobileAppDataJsonObject);
                                }
                            } else {
                                // For these two request codes, compared case-insensitively, the
                                // raw XML string is passed on under keysXmlPayload instead of
                                // being parsed here.
                                if (requestCode.equalsIgnoreCase(RequestCodes.LIST_KEYS.getRequestCode()) || requestCode.equalsIgnoreCase(RequestCodes.REGISTER_UPI_LITE_BOARDING.getRequestCode())) {
                                    jsonObject.put("keysXmlPayload", mobileAppDataStr);
                                } else {
                                    // Sets mobileAppData only when a keyValue element is found;
                                    // otherwise the field keeps what it already held.
                                    parseKeyValueXml(mobileAppDataStr);
                                }
                                jsonObject.remove("MobileAppData");
                            }
                        } else {
                            jsonObject.remove("MobileAppData");
                        }
                    } catch (Exception e) {
                        // MobileAppData that cannot be normalised is reported as invalid
                        reportInvalidDecryptedData(call);
                        return;
                    }
                    // Values that the helpers built in mobileAppData then replace the mapped
                    // MobileAppData field when present.
                    USDKResponse usdkResponse = defaultGson.fromJson(jsonObject.toString(), USDKResponse.class);
                    if (mobileAppData != null) {
                        usdkResponse.setMobileAppData(mobileAppData);
                    }

                    if (requestCode != null) {
                        usdkResponse.setReqCode(requestCode);
                    }

                    // This serialised copy feeds only the log below, so the removals that follow
                    // change the logged text and not the response passed to the callback.
                    String jsonResponse = gson.toJson(usdkResponse);


                    // LIST_KEYS hides the raw XML and GET_TOKEN hides MobileAppData from the log;
                    // these comparisons are case-sensitive.
                    if (requestCode.equals(RequestCodes.LIST_KEYS.getRequestCode())) {
                        JsonObject plusObject = gson.fromJson(jsonResponse, JsonElement.class).getAsJsonObject();
                        plusObject.remove("keysXmlPayload");
                        jsonResponse = gson.toJson(plusObject);
                    } else if (requestCode.equals(RequestCodes.GET_TOKEN.getRequestCode())) {
                        JsonObject plusObject = gson.fromJson(jsonResponse, JsonElement.class).getAsJsonObject();
                        plusObject.remove("MobileAppData");
                        jsonResponse = gson.toJson(plusObject);
                    }


                    SdkRequestDispatcher.logFilteredResponse("response", requestCode, jsonResponse);

                    // Runs before the callback so that a BIND_DEVICE response carries the
                    // request's verification data as MobileAppData, replacing whatever was set
                    // above.
                    applyBindDeviceData(usdkResponse);
                    callback.onResponse(usdkResponse);
                    Objects.toString(usdkResponse);
                    call.cancel();
                } else {
                    // A successful response with a body but no encrypted data is reported as
                    // UA114.
                    usdk = new USDKResponse();
                    ErrorCodes errorCodes = ErrorCodes.UA114;
                    usdk.setMessage(errorCodes.getErrorCode());
                    usdk.setReqCode(requestCode);
                    usdk.setResponse(errorCodes.toString());
                    DebugLog.log("onResponse: invalid server response").append(usdk.toString());
                    SdkRequestDispatcher.logFilteredResponse("response", requestCode, usdk.toString());
                    applyBindDeviceData(usdk);
                    callback.onFailure(usdk, null);
                    call.cancel();
                }
            } else {
                // A body on a non-successful response is reported as UA127, as is a missing body
                // in the else branch below.
                SdkRequestDispatcher.logFilteredResponse("response", requestCode, response.toString());

                USDKResponse usdk = new USDKResponse();
                ErrorCodes errorCodes = ErrorCodes.UA127;

                usdk.setMessage(errorCodes.getErrorCode());
                usdk.setReqCode(requestCode);
                usdk.setResponse(errorCodes.toString());

                applyBindDeviceData(usdk);
                callback.onFailure(usdk, null);
                call.cancel();
            }
        }else {
            SdkRequestDispatcher.logFilteredResponse("response", requestCode, response.toString());
            USDKResponse usdk = new USDKResponse();
            ErrorCodes errorCodes = ErrorCodes.UA127;
            usdk.setMessage(errorCodes.getErrorCode());
            usdk.setReqCode(requestCode);
            usdk.setResponse(errorCodes.toString());
            applyBindDeviceData(usdk);
            callback.onFailure(usdk, null);
            call.cancel();
        }
    }

    /**
     * Handles transport-level failures; unlike onResponse it passes the throwable on to the
     * callback and does not cancel the call.
     */
    @Override
    public void onFailure(Call call, Throwable t) {

        DebugLog.log("Callback:: ").append(t.getLocalizedMessage());
        USDKResponse usdk = new USDKResponse();
        ErrorCodes errorCodes;
        if (t instanceof SocketTimeoutException) {
            // UA110 when the message contains an IPv4 address, UA111 otherwise
            errorCodes = Pattern.compile("(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)")
                    .matcher(t.getMessage()).find() ? ErrorCodes.UA110 : ErrorCodes.UA111;
        } else if (t instanceof Exception) {
            // Any other Exception maps to UA110, and a Throwable that is not an Exception, such as
            // an Error, maps to UA127.
            DebugLog.log("Callback:: ").append(t.getMessage());
            errorCodes = ErrorCodes.UA110;
        } else {
            errorCodes = ErrorCodes.UA127;
        }

        usdk.setMessage(errorCodes.getErrorCode());
        usdk.setReqCode(requestCode);
        usdk.setResponse(errorCodes.toString());

        SdkRequestDispatcher.logFilteredResponse("response", requestCode, t.toString());
        applyBindDeviceData(usdk);
        callback.onFailure(usdk, t);
    }

    /**
     * Shared exit for decryption, parsing and normalisation failures: reports UA115 and cancels
     * the call; each caller returns right after it.
     */
    private void reportInvalidDecryptedData(Call call) {
        USDKResponse usdk = new USDKResponse();
        ErrorCodes errorCodes = ErrorCodes.UA115;
        usdk.setMessage(errorCodes.getErrorCode());
        usdk.setReqCode(requestCode);
        usdk.setResponse(errorCodes.toString());
        DebugLog.log("onResponse: invalid decryptedData").append(usdk.toString());
        SdkRequestDispatcher.logFilteredResponse("response", requestCode, usdk.toString());
        applyBindDeviceData(usdk);
        callback.onFailure(usdk, null);
        call.cancel();
    }

    /**
     * Acts only for BIND_DEVICE: replaces the shared mobileAppData with one whose result is the
     * request's verification data and attaches it to usdk.
     */
    public final void applyBindDeviceData(USDKResponse usdk) {
        if (requestCode.equals(RequestCodes.BIND_DEVICE.getRequestCode())) {
            mobileAppData = new MobileAppData();
            mobileAppData.setResult(request.getVerificationData());
            usdk.setMobileAppData(mobileAppData);
        }
    }

    /**
     * Wraps one key string in nested RespListKeys, KeyList, Key and KEYValue objects and stores
     * that as the shared mobileAppData; a null value leaves the field unchanged.
     */
    public final void applyKeyListResult(String keyValue) {
        if (keyValue != null) {
            KEYValue kv = new KEYValue();
            kv.setContent(keyValue);


            RespListKeys respListKeys = new RespListKeys();
            KeyList keyList = new KeyList();
            Key key = new Key();
            key.setKeyValue(kv);
            keyList.setKey(key);
            respListKeys.setKeyList(keyList);
            mobileAppData = new MobileAppData();
            mobileAppData.setRespListKeys(respListKeys);
        }
    }

    /**
     * Reshapes details in place: a single accounts or pending object becomes a one-element array,
     * and a CredsAllowed with a Child array becomes that array. A string mandate then makes the
     * field mobileAppData a Details holding only that status and removes details; a missing or
     * non-string mandate returns and leaves details. Details that is an empty string is removed,
     * any other string is kept. The parameter shadows the field, which is reached only as
     * this.mobileAppData.
     */
    public final void normalizeDetails(JSONObject mobileAppData) throws JSONException {
        if (mobileAppData.has("details")) {
            Object details = mobileAppData.opt("details");
            if (details instanceof JSONObject) {
                JSONObject detailsObj = mobileAppData.getJSONObject("details");
                if (detailsObj.has("accounts")) {
                    Object accounts = detailsObj.opt("accounts");
                    if (accounts instanceof JSONObject) {
                        JSONObject accountsObj = detailsObj.optJSONObject("accounts");
                        JSONArray jsonArray = new JSONArray();
                        // For example, accounts {id:1} becomes [{id:1}].
                        jsonArray.put(accountsObj);
                        detailsObj.remove("accounts");
                        detailsObj.put("accounts", jsonArray);
                        mobileAppData.put("details", detailsObj);
                    } else if (accounts instanceof JSONArray) {
                        // optJSONArray returns the array held by detailsObj, so the in-place
                        // updates below are visible there before it is put back.
                        accountsArray = detailsObj.optJSONArray("accounts");
                        for (int i = 0; i < accountsArray.length(); i++) {
                            JSONObject accountObject = accountsArray.getJSONObject(i);
                            if (accountObject.has("CredsAllowed")) {
                                // getJSONObject throws JSONException when CredsAllowed is not an
                                // object, which onResponse reports as UA115.
                                credsAllowed = accountObject.getJSONObject("CredsAllowed");
                                // CredsAllowed {Child:[a,b]} becomes just [a,b] on the account; a
                                // missing Child or a Child that is not an array leaves
                                // CredsAllowed as it is.
                                if (credsAllowed.has("Child") && (credsAllowed.get("Child") instanceof JSONArray)) {
                                    JSONArray credsAllowedArray = credsAllowed.getJSONArray("Child");
                                    credsAllowed.remove("Child");
                                    Objects.toString(credsAllowedArray);
                                    accountObject.put("CredsAllowed", credsAllowedArray);
                                    accountsArray.put(i, accountObject);
                                }
                            }
                        }
                        detailsObj.put("accounts", accountsArray);
                        mobileAppData.put("details", detailsObj);
                    }
                }

                if (detailsObj.has("pending")) {
                    Object pending = detailsObj.opt("pending");
                    if (pending instanceof JSONObject) {
                        JSONObject pendingObj = detailsObj.optJSONObject("pending");
                        JSONArray jsonArray = new JSONArray();
                        jsonArray.put(pendingObj);
                        detailsObj.remove("pending");
                        detailsObj.put("pending", jsonArray);
                        mobileAppData.put("details", detailsObj);
                    }
                }

                if (detailsObj.has("mandate")) {
                    Object details1 = detailsObj.opt("mandate");
                    if (details1 instanceof String) {
                        this.mobileAppData = new MobileAppData();
                        Details details2 = new Details();
                        Mandate mandate = new Mandate();
                        mandate.setMandateStatus(details1.toString());
                        details2.setMandate(mandate);
                        this.mobileAppData.setDetails(details2);
                    } else {
                        return;
                    }
                } else {
                    return;
                }
                // Reached only when mandate was a string, so details is dropped only after its
                // mandate status has been captured.
                mobileAppData.remove("details");
            } else if (details instanceof String) {
                String mandateVal = mobileAppData.getString("details");
                if (mandateVal.isEmpty()) {
                    mobileAppData.remove("details");
                } else {
                    return;
                }
            }
        } else {
            return;
        }
    }

    /**
     * Scans parser events until the first keyValue start tag, trims its text and passes it to
     * applyKeyListResult; any later keyValue elements are ignored.
     */
    public final void parseKeyValueXml(String xmlString) {

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespace awareness on, getName returns the local name, so a prefixed element
            // such as k:keyValue still matches.
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();

            xmlPullParser.setInput(new StringReader(xmlString));
            int eventType = xmlPullParser.getEventType();
            boolean found = false;
            while (!found && eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (xmlPullParser.getName().equals("keyValue")) {
                            // nextText accepts only text content; a nested tag throws
                            // XmlPullParserException, which the catch below absorbs.
                            String keyValue = xmlPullParser.nextText().trim();
                            found = true;
                            applyKeyListResult(keyValue);
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // malformed XML leaves mobileAppData unchanged
        }
    }
}
