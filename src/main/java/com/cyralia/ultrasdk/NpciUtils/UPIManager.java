/*
 * Obtains encrypted UPI credentials from a CLServices instance, which it keeps in a static field,
 * and first brings the library into a registered state. A registration token, its timestamp, a
 * challenge, a sub type and a list-keys XML payload are kept in PreferenceStore. getCredentials
 * tries registerPSPApp with the stored token, then either goes to checkToken, which reaches
 * checkKeys and then getCredentialsInternal, or to refreshToken, which clears stored state and
 * requests a new token through callbacks that resume the same parameters. getCredentialsInternal
 * builds credAllowed, salt, payInfo, trust and configuration strings keyed on
 * TxnDetails.controlFlag, and parseResult turns the returned bundle into credentialData. All state
 * is static and read through Cache, so Cache.context must be set before any preference-backed
 * call.
 */
package com.cyralia.ultrasdk.NpciUtils;

import app.mandate.request.SdkRequestDispatcher;
import app.sdk.callback.crypto.CryptoUtils;
import app.sdk.core.util.AesHelper;
import app.sdk.core.util.PreferenceStore;
import app.sdk.request.KeyRegistrationCallback;
import app.sdk.request.CredentialResultReceiver;
import app.sdk.request.KeysXmlCallback;
import app.sdk.request.LiteTxnCredentialsCallback;
import app.sdk.request.RegisterPspCallback;
import app.sdk.request.TxnDetails;
import app.sdk.request.UpiServiceListener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.CLCredentialsCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.AllowedCredentials;
import com.cyralia.ultrasdk.Models.MobileAppData;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.RequestModels.GetTokenReq;
import com.cyralia.ultrasdk.RequestModels.ListKeysReq;
import com.cyralia.ultrasdk.RequestModels.UPILiteReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.SDKManager;
import com.cyralia.ultrasdk.util.Cache;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.npci.upi.security.services.CLRemoteResultReceiver;
import org.npci.upi.security.services.CLServices;

/**
 * All members are static, so every caller shares one token state, one CLServices reference and one
 * credentialData; clServices is assigned in this class only when it is cleared to null on an init
 * failure.
 */
public class UPIManager {
    /**
     * isTokenExpired compares whole elapsed days against this value, so a token is treated as
     * expired only from 26 full days after setToken.
     */
    public static final int TOKEN_EXP_DAYS = 25;

    /**
     * Rebuilt on each parseResult call; keys are NMPIN, MPIN, ATMPIN, AADHAAR, IDENTITY, ARQC or
     * OTP, and each value has the form "code,ki,base64|urlEncodedPart". It stays an empty object
     * when the bundle carries an error.
     */
    public static JSONObject credentialData;
    /**
     * Set to true in getCredentialsInternal just before the library is asked for credentials;
     * nothing in this class sets it back to false.
     */
    public static boolean credInvoked = false;
    /**
     * True after registerApp succeeds or when integrateLibrary finds a stored, unexpired token;
     * refreshToken and refreshKeys clear it, and checkToken reads it to choose between a token
     * request and checkKeys.
     */
    public static boolean isTokenValid = false;
    /**
     * Holds the result of the latest registerPSPApp call and is reset to false at the start of
     * each call, so a failed call never leaves an earlier true value behind.
     */
    public static boolean clInitialized = false;
    /**
     * Sent as the refId entry of every payInfo array; refreshToken and refreshKeys reset it to
     * null.
     */
    public static String saltSeqNo = null;
    /**
     * A null reference is what isCLServiceConnected reports as disconnected; several lite methods
     * call it without that check.
     */
    public static CLServices clServices;
    public static String timeStamp;
    /**
     * Holds the salt JSON built by the latest getCredentialsInternal call, which is also what gets
     * encrypted into trust.
     */
    public static String salt;
    /**
     * Holds the trust JSON of the latest getCredentialsInternal call, or an empty string if its
     * encryption threw.
     */
    public static String trust;
    public static boolean collectAuth = false;
    public static final String prefs_token_key = "upi_token";
    /**
     * The timestamp is stored as a Long and read back in isTokenExpired through
     * getSharedPreferences with PreferenceStore.PREFS_NAME, so the writer and the reader must keep
     * the same file and type.
     */
    public static final String prefs_timestamp_key = "timestamp";
    public static final String prefs_listKeysXml_key = "list_keys_xml_payload";
    public static final String prefs_activated_sim = "prefs_activated_sim";
    public static final String prefs_device_bind_key = "prefs_device_bind_key";
    public static final String prefs_challenge_key = "prefs_challenge_key";
    public static final String prefs_sub_type_key = "prefs_sub_type_key";
    /**
     * Passed unchanged as the language argument of clServices.getCredential.
     */
    public static final String language_Preference = "en_US";
    /**
     * Passed as the first argument of clServices.getCredential.
     */
    public static final String credential_KeyCode = "NPCI";
    /**
     * Receives the boolean that clServices.registerUPILiteState returns, delivered on the calling
     * thread.
     */
    public interface LiteSyncCallBack {
        void onLiteSync(boolean status);
    }

    /**
     * Reads two hex digits per byte, so an odd trailing character is dropped by the integer
     * division; "0aff" gives {0x0a, (byte) 0xff}, that is 10 and -1, and a non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] hexStringToByteArray(String s) {
        byte[] result = new byte[s.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int index = i * 2;
            int j = Integer.parseInt(s.substring(index, index + 2), 16);
            result[i] = (byte) j;
        }
        return result;
    }
    /**
     * The listener gets upiManagerCallBack and reports the normal connection; only a thrown
     * exception is handled here.
     */
    public static void initService(Context context, final UPIManagerCallBack upiManagerCallBack) {
        try {
            CLServices.initService(context, new UpiServiceListener(upiManagerCallBack));
        } catch (Exception e) {
            // An already running service is recognised only by this exact message text and is
            // reported as a successful connection.
            if("Service already initiated".equals(e.getMessage())){
                Cache.isUPIInitSuccess = true;
                upiManagerCallBack.onServiceConnected();
            }else{
                // Any other failure clears the service reference so isCLServiceConnected returns
                // false, and reports UA112 with the cause.
                clServices = null;
                Cache.isUPIInitSuccess = false;
                upiManagerCallBack.onServiceFailure(ErrorCodes.UA112, e);
            }

        }
    }
    /**
     * Checks only that a reference exists, not that the bound service is still alive.
     */
    public static boolean isCLServiceConnected() {
        return clServices != null;
    }

    /**
     * Uses Cache.context; a missing ConnectivityManager or no active network both give false.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Cache.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } else {
            activeNetworkInfo = null;
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Resets credentialData first, so a bundle with an error, or with no credBlocks, leaves an
     * empty object rather than the previous result.
     */
    public static void parseResult(Bundle result) {
        credentialData = new JSONObject();
        String errorStr = null;
        if((errorStr = result.getString("error")) != null && !errorStr.isEmpty()) {
            // an error response carries no credential blocks
            try {
                // The error JSON is parsed and checked for errorCode and errorText, but nothing
                // from it is kept; a malformed error string is caught and the method still
                // returns.
                JSONObject errorObj = new JSONObject(errorStr);
                errorObj.getString("errorCode");
                errorObj.getString("errorText");
            } catch (JSONException e) {
            }

            return ;
        }

        // credBlocks maps an arbitrary key to a JSON string whose single top-level node names the
        // flow.
        HashMap<String, String> credBlocksMap = (HashMap<String, String>) result.getSerializable("credBlocks");

        if(credBlocksMap != null){
            for(String key: credBlocksMap.keySet()) {
                JSONObject credBlockJson = null;

                try {
                    credBlockJson = new JSONObject(credBlocksMap.get(key));

                    // The node is picked by the first key found in this order; if none matches,
                    // nodeName stays empty, getString("") throws JSONException, and that block is
                    // skipped.
                    String nodeName = "";
                    if (credBlockJson.has("setMpin"))
                        nodeName = "setMpin";
                    else if (credBlockJson.has("mandate"))
                        nodeName = "mandate";
                    else if (credBlockJson.has("changeMpin"))
                        nodeName = "changeMpin";
                    else if (credBlockJson.has("reqBalEnq"))
                        nodeName = "reqBalEnq";
                    else if (credBlockJson.has("pay"))
                        nodeName = "pay";
                    else if (credBlockJson.has("collect"))
                        nodeName = "collect";
                    else if (credBlockJson.has("binding"))
                        nodeName = "binding";
                    // The node's value is itself a JSON string, so it is parsed a second time to
                    // reach data, type and subType.
                    JSONObject dataJson = new JSONObject(credBlockJson.getString(nodeName));
                    String encData = dataJson.getJSONObject("data").getString("encryptedBase64String");

                    try {
                        // Only the first two pipe-separated fields are kept, and only the second
                        // is URL-encoded; for example "AbC|x+y=" becomes "AbC|x%2By%3D", which is
                        // then prefixed with "code,ki,".
                        String[] split = encData.split("\\|");
                        String encBase64Str = split[0];
                        String enc = split[1];
                        encBase64Str += "|" + URLEncoder.encode(enc, "UTF-8");
                        encData = dataJson.getJSONObject("data").getString("code") + "," +
                                dataJson.getJSONObject("data").getString("ki") + "," + encBase64Str;

                    } catch (UnsupportedEncodingException e) {
                        // The credential is then stored as an empty string, not skipped.
                        encData = "";
                    }

                    // A PIN with any other subType stores nothing; for non-PIN types, SIGNATURE is
                    // stored under ARQC and any unlisted subType under OTP. A later block with the
                    // same key overwrites an earlier one.
                    if (dataJson.getString("type").equalsIgnoreCase("PIN")) {
                        if (dataJson.getString("subType").equalsIgnoreCase("NMPIN")) {
                            credentialData.put("NMPIN", encData);
                        } else if (dataJson.getString("subType").equalsIgnoreCase("MPIN")) {
                            credentialData.put("MPIN", encData);
                        } else if (dataJson.getString("subType").equalsIgnoreCase("ATMPIN")) {
                            credentialData.put("ATMPIN", encData);
                        }
                    } else {
                        if (dataJson.getString("subType").equals("AADHAAR"))
                            credentialData.put("AADHAAR", encData);
                        else if (dataJson.getString("subType").equals("IDENTITY"))
                            credentialData.put("IDENTITY", encData);
                        else if (dataJson.getString("subType").equals("SIGNATURE"))
                            credentialData.put("ARQC", encData);
                        else
                            credentialData.put("OTP", encData);
                    }

                } catch (JSONException e) {
                }
            }
        }
    }

    /**
     * Entry point of the credential flow. If the stored token registers, checkToken finds
     * isTokenValid already true and goes on to checkKeys; an empty token, a missing service or a
     * refused registration sends the request through refreshToken instead.
     */
    public static void getCredentials(String listKeysXml, List<AllowedCredentials> allowedCredentialsList, TxnDetails txnDetails, String requestCode, String desc, UltraSDKCallBack ultraSDKCallBack, CLCredentialsCallBack clCredentialsCallBack, String... credType) {

        String token = getToken();
        if (registerPSPApp(token, Cache.mobileNo)) {
            checkToken(listKeysXml, allowedCredentialsList, txnDetails, requestCode, desc, ultraSDKCallBack, clCredentialsCallBack, credType);
        } else {
            refreshToken(listKeysXml, allowedCredentialsList, txnDetails, requestCode, desc, ultraSDKCallBack, clCredentialsCallBack, credType);
        }

    }
    /**
     * Returns false without calling the library when the token is empty or no service is bound. On
     * success, setToken stores the token again with the current time, which restarts the
     * TOKEN_EXP_DAYS window.
     */
    public static boolean registerPSPApp(String token, String mobile) {

        clInitialized = false;
        if(token.isEmpty() || ! isCLServiceConnected())
            return clInitialized;
        String salt = null;
        try {
            // A fresh random salt is drawn on every call and is used both for the HMAC key and in
            // the registerApp call, so the two always match.
            salt = getSalt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String hmacString = null;

        // populateHMAC returns null if any step throws, and that null is passed on to registerApp
        // as is.
        hmacString = populateHMAC(Cache.appId, mobile, token, Cache.deviceId, salt);
        clInitialized = clServices.registerApp(Cache.appId, mobile, Cache.deviceId, hmacString, salt);
        if (clInitialized) {
            setToken(token);
            isTokenValid = true;
        }

        return clInitialized;
    }
    /**
     * With a stored, unexpired token it only marks the token valid. Otherwise it asks the library
     * for an "initial" challenge for Cache.deviceId and stores that challenge and the sub type
     * "initial", which the token requests then read back. If the service is not bound, the stored
     * challenge is null.
     */
    public static void integrateLibrary(){
        if (isTokenAvailable() && !isTokenExpired()) {
            isTokenValid = true;
        } else {
            setChallenge(getNewChallenge(Cache.deviceId, "initial"));
            setSubType("initial");
        }
    }
    /**
     * RegisterPspCallback receives every original argument so it can resume the flow once the
     * token response arrives.
     */
    public static void checkToken(String listKeysXml, List<AllowedCredentials> allowedCredentialsList, TxnDetails txnDetails, String requestCode, String desc, UltraSDKCallBack ultraSDKCallBack, CLCredentialsCallBack clCredentialsCallBack, String[] credType) {

        if (!isTokenValid) {
            RegisterPspCallback registerPspCallBack = new RegisterPspCallback(listKeysXml, allowedCredentialsList, txnDetails, requestCode, desc, ultraSDKCallBack, clCredentialsCallBack, credType);
            // Must run before the request is built, because getSubType and getChallenge read the
            // values it has just stored.
            integrateLibrary();
            GetTokenReq tokenReq = new GetTokenReq();
            String msgId = RequestCodes.GET_TOKEN.getRequestCode();
            USDKRequest usdkRequest = Cache.getRequestFields(tokenReq);
            usdkRequest.setCredType(SDKConstants.GET_TOKEN_CRED_TYPE_CHALLENGE.getSDKConstant());
            usdkRequest.setTxnType(SDKConstants.GET_TOKEN_TXN_TYPE_GET_TOKEN.getSDKConstant());
            usdkRequest.setSubType(getSubType());
            usdkRequest.setChallenge(getChallenge());
            SdkRequestDispatcher.dispatch("DEVI_REG", msgId, usdkRequest, registerPspCallBack);
        } else {
            checkKeys(listKeysXml, allowedCredentialsList, txnDetails, requestCode, desc, ultraSDKCallBack, clCredentialsCallBack, credType);
        }
    }
    /**
     * Always requests a new token. It first clears the valid flag, zeroes the timestamp, empties
     * the stored list keys and resets saltSeqNo, so integrateLibrary always takes its challenge
     * branch, since a timestamp of 0 counts as expired. Responses go to KeyRegistrationCallback
     * rather than RegisterPspCallback.
     */
    public static void refreshToken(String listKeysXml, List<AllowedCredentials> allowedCredentialsList, TxnDetails txnDetails, String requestCode, String desc, UltraSDKCallBack ultraSDKCallBack, CLCredentialsCallBack clCredentialsCallBack, String[] credType) {
        KeyRegistrationCallback keyRegistrationCallback = new KeyRegistrationCallback(listKeysXml, allowedCredentialsList, txnDetails, requestCode, desc, ultraSDKCallBack, clCredentialsCallBack, credType);
        isTokenValid = false;
        PreferenceStore.set(Cache.context, prefs_timestamp_key, Long.valueOf(0L));
        setListKeysXml("");
        saltSeqNo = null;
        integrateLibrary();
        GetTokenReq tokenReq = new GetTokenReq();
        String msgId = RequestCodes.GET_TOKEN.getRequestCode();
        USDKRequest usdkRequest = Cache.getRequestFields(tokenReq);
        usdkRequest.setCredType(SDKConstants.GET_TOKEN_CRED_TYPE_CHALLENGE.getSDKConstant());
        usdkRequest.setTxnType(SDKConstants.GET_TOKEN_TXN_TYPE_GET_TOKEN.getSDKConstant());
        usdkRequest.setSubType(getSubType());
        usdkRequest.setChallenge(getChallenge());
        SdkRequestDispatcher.dispatch("DEVI_REG", msgId, usdkRequest, keyRegistrationCallback);
    }
    /**
     * The check reads the stored list-keys payload, while the listKeysXml argument is what gets
     * forwarded. When nothing is stored, a list-keys request is sent and KeysXmlCallback, which is
     * not given the XML argument, takes over.
     */
    public static void checkKeys(String listKeysXml, List<AllowedCredentials> allowedCredentialsList, TxnDetails txnDetails, String requestCode, String desc, UltraSDKCallBack ultraSDKCallBack, CLCredentialsCallBack clCredentialsCallBack, String[] credType) {
        KeysXmlCallback listKeysCallBack = new KeysXmlCallback(allowedCredentialsList, txnDetails, requestCode, desc, ultraSDKCallBack, clCredentialsCallBack, credType);
        if (getListKeysXml() != null && !getListKeysXml().isEmpty())
            getCredentialsInternal(listKeysXml, allowedCredentialsList, txnDetails, requestCode, desc, ultraSDKCallBack, clCredentialsCallBack, credType);
        else {
            ListKeysReq listKeysReq = new ListKeysReq();
            String msgId = RequestCodes.LIST_KEYS.getRequestCode();
            USDKRequest usdkRequest = Cache.getRequestFields(listKeysReq);
            SdkRequestDispatcher.transactionApi.listKeys("ADDACC", msgId, usdkRequest, listKeysCallBack);
        }
    }
    public static void getCredentialsInternal(String listKeysXml, List<AllowedCredentials> allowedCredentialsList, TxnDetails txnDetails, String requestCode, String desc, UltraSDKCallBack ultraSDKCallBack, CLCredentialsCallBack clCredentialsCallBack, String[] credType) {
        // The token is read here through SDKManager.mContext, whereas the other preference helpers
        // use Cache.context. An empty token restarts the flow through refreshToken.
        if (!PreferenceStore.getString(SDKManager.mContext, prefs_token_key).isEmpty()) {
            credInvoked = true;
            CredentialResultReceiver credentialResultReceiver = new CredentialResultReceiver(new Handler(), listKeysXml, allowedCredentialsList, txnDetails, requestCode, desc, ultraSDKCallBack, clCredentialsCallBack, credType);
            CLRemoteResultReceiver remoteResultReceiver = new CLRemoteResultReceiver(credentialResultReceiver);
            String credAllowed = getCredsAllowed(allowedCredentialsList, txnDetails);
            String credentialCode = credential_KeyCode;
            // The "NA" values are written into the caller's TxnDetails, so the callbacks that
            // share this object see them too.
            if (txnDetails.controlFlag == 1) {
                txnDetails.payeeAddr = "NA";
                txnDetails.payerAddr = "NA";
            }
            // The salt JSON embeds a fresh getSalt value as its random field, is kept in the
            // static salt field, and is passed to getCredential in the argument position named
            // isNPCICertPkiReq.
            salt = getRequiredSalt(txnDetails, getSalt(), credType);
            String isNPCICertPkiReq = salt;
            String payInfo = getRequiredPayInfo(txnDetails);
            String trust;
            try {
                // The trust JSON maps credType[0] to the salt JSON encrypted with the stored
                // token; for credType {"pay"} it reads {"pay":"<encrypted>"}. Any exception leaves
                // trust as an empty string, which is still sent.
                trust = "{\"" + credType[0] + "\":\"" + CryptoUtils.encryptTxnPayload(isNPCICertPkiReq, PreferenceStore.getString(SDKManager.mContext, UPIManager.prefs_token_key)) + "\"}";
            } catch (Exception e) {
                trust = "";
            }
            UPIManager.trust = trust;
            String configValues = getRequiredConfiguration(txnDetails);
            String lang = language_Preference;
            if (isCLServiceConnected()) {
                clServices.getCredential(credentialCode, listKeysXml, credAllowed, configValues, isNPCICertPkiReq, payInfo, trust, lang, remoteResultReceiver);
            } else {
                USDKResponse usdkResponse = new USDKResponse();
                usdkResponse.setReqCode(requestCode);
                ErrorCodes errorCodes = ErrorCodes.UA112;
                usdkResponse.setResponse(errorCodes.toString());
                usdkResponse.setMessage(errorCodes.getErrorCode());
                ultraSDKCallBack.onFailure(usdkResponse, null);
            }
        } else {
            refreshToken(listKeysXml, allowedCredentialsList, txnDetails, requestCode, desc, ultraSDKCallBack, clCredentialsCallBack, credType);
        }
    }

    /**
     * Returns fixed display and feature settings plus payerBankName from txnDetails.payerBankName, where
     * the lite flow puts the bank name. On Android, putting a null value removes the key, so a
     * null bank name leaves payerBankName out.
     */
    public static String getRequiredConfiguration(TxnDetails txnDetails) {
        JSONObject keyValueList = new JSONObject();
        try {
            keyValueList = new JSONObject();
            keyValueList.put("payerBankName", txnDetails.payerBankName);
            keyValueList.put("backgroundColor", "#ffffff");
            keyValueList.put("color", "#FF9933");
            keyValueList.put("resendIssuerOTPFeature", "true");
            keyValueList.put("enableUserAuth", "false");
            keyValueList.put("issuerResendOTPLimit", "10");
            keyValueList.put("forgotUpiPINEnabled", "false");

        } catch (JSONException e) {
        }
        return keyValueList.toString();


    }

    /**
     * Draws 16 bytes from SecureRandom and Base64-encodes them with NO_WRAP, which always gives 24
     * characters ending in "==". Each call returns a new value.
     */
    public static String getSalt() {
        SecureRandom sr = new SecureRandom();
        byte[] saltval = new byte[16];
        sr.nextBytes(saltval);
        String salt = Base64.encodeToString(saltval, Base64.NO_WRAP);
        return salt;
    }


    /**
     * For controlFlag 1, 3 and 4 it returns only account and refId. Every other value gives
     * payeeName, txnAmount, note when that is non-empty, refId from
     * saltSeqNo, and account, in this order.
     */
    public static String getRequiredPayInfo(TxnDetails txnDetails) {
        JSONArray nameValueList = new JSONArray();
        try {
            if (txnDetails.controlFlag == 3 || txnDetails.controlFlag == 4 || txnDetails.controlFlag == 1) {
                nameValueList.put(CryptoUtils.toNameValueJson("account", txnDetails.account));
                nameValueList.put(CryptoUtils.toNameValueJson("refId", saltSeqNo));
            } else {
                nameValueList.put(CryptoUtils.toNameValueJson("payeeName", txnDetails.payeeName));
                nameValueList.put(CryptoUtils.toNameValueJson("txnAmount", txnDetails.amount));
                if(txnDetails.note != null && ! txnDetails.note.equalsIgnoreCase(""))
                    nameValueList.put(CryptoUtils.toNameValueJson("note", txnDetails.note));
                nameValueList.put(CryptoUtils.toNameValueJson("refId", saltSeqNo));
                nameValueList.put(CryptoUtils.toNameValueJson("account", txnDetails.account));
            }

        } catch (Exception e) {
        }
        return nameValueList.toString();
    }

    /**
     * Every branch sends txnId as a one-element array holding txnDetails.seqNo, along with appId,
     * deviceId and the mobile number prefixed with "91". controlFlag 1, 3 and 4 add only credType
     * and random; 7, 8 and 9 add the lite fields; all other values add the amount and both
     * addresses.
     */
    public static String getRequiredSalt(TxnDetails txnDetails, String random, String[] credType) {
        JSONObject saltJson = new JSONObject();
        String decimalPlaces = "";
        String amount = txnDetails.amount;
        // The decimal part drives the amount fix below: "12.5" gives "5" and is sent as "12.50",
        // and "12" or "12." gives "" and is sent as "12.00". "12.50", "0.0" and three or more
        // decimals such as "12.505" are sent unchanged.
        if (amount.contains(".")) {
            String[] decimalArr = amount.split("\\.", -1);
            decimalPlaces = decimalArr[1];
        }
        try {
            JSONArray txnIdArr = new JSONArray();
            txnIdArr.put(txnDetails.seqNo);
            saltJson.put("txnId", txnIdArr);
            saltJson.put("appId", Cache.appId);
            saltJson.put("deviceId", Cache.deviceId);
            saltJson.put("mobileNumber", "91" + Cache.mobileNo);
            if (txnDetails.controlFlag == 3 || txnDetails.controlFlag == 4 || txnDetails.controlFlag == 1) {
                JSONArray credTypeArr = new JSONArray();
                credTypeArr.put(credType[0]);
                saltJson.put("credType", credTypeArr);
                saltJson.put("random", random);

            } else if (txnDetails.controlFlag == 7 || txnDetails.controlFlag == 8 || txnDetails.controlFlag == 9) {

                // the amount is sent with two decimal places
                if (decimalPlaces.length() < 2 && !txnDetails.amount.equals("0.0")) {
                    if (decimalPlaces.length() == 1)
                        saltJson.put("txnAmount", txnDetails.amount + "0");
                    else if (decimalPlaces.length() == 0)
                        saltJson.put("txnAmount", txnDetails.amount + (txnDetails.amount.endsWith(".") ? "00" : ".00"));
                } else {
                    saltJson.put("txnAmount", txnDetails.amount);
                }
                // For lite flows, txnTimestamp carries the time from getTime, account carries the
                // account reference number, and getPayerAddr and getPayeeAddr are both filled from the
                // account's VA by registerUPILiteOnBoarding.
                saltJson.put("txnTimestamp", txnDetails.txnTimestamp);
                saltJson.put("accountRef", txnDetails.account);
                // Omitted when the account reference is empty, as in the onboarding flow, which
                // sets it to "".
                if (!txnDetails.getLrn().equals("")) {
                    saltJson.put("payerLiteAccNumber", txnDetails.getLrn());
                }
                JSONArray credTypeArr = new JSONArray();
                credTypeArr.put(credType[0]);
                saltJson.put("credType", credTypeArr);
                saltJson.put("random", random);
                saltJson.put("payerAddr", txnDetails.getPayerAddr());
                saltJson.put("payeeAddr", txnDetails.getPayeeAddr());

            } else {
                saltJson.put("random", random);
                JSONArray credTypeArr = new JSONArray();
                credTypeArr.put(credType[0]);
                saltJson.put("credType", credTypeArr);
                // the amount is sent with two decimal places
                if (decimalPlaces.length() < 2 && !txnDetails.amount.equals("0.0")) {
                    if (decimalPlaces.length() == 1)
                        saltJson.put("txnAmount", txnDetails.amount + "0");
                    else if (decimalPlaces.length() == 0)
                        saltJson.put("txnAmount", txnDetails.amount + (txnDetails.amount.endsWith(".") ? "00" : ".00"));
                } else {
                    saltJson.put("txnAmount", txnDetails.amount);
                }
                saltJson.put("payerAddr", txnDetails.getPayerAddr());
                saltJson.put("payeeAddr", txnDetails.getPayeeAddr());
            }


            // CryptoUtils.cachedValue receives the same string that is returned, but only when no
            // JSONException occurred; otherwise it keeps its previous value.
            CryptoUtils.cachedValue = saltJson.toString();

        } catch (JSONException e) {
        }

        return saltJson.toString();
    }

    /**
     * Builds the CredAllowed JSON by hand for each controlFlag. dLength is inserted unquoted, so a
     * length that was never found appears as the literal null, and a controlFlag outside 1 to 9
     * returns null.
     */
    public static String getCredsAllowed(List<AllowedCredentials> allowedCredentialsList, TxnDetails txnDetails) {
        String credsAllowed = null;
        String altMpinLen = null;
        // The scan keeps the last matching entry, and the SMS length defaults to "6". An ATMPIN
        // entry or an Aadhaar OTP entry sets bATMPIN. The three results are SMS+MPIN,
        // SMS+MPIN+AADHAAR whenever Aadhaar is present (ATMPIN is then left out), or
        // SMS+ATMPIN+MPIN.
        if (txnDetails.controlFlag == 1) {
            String aadhaarLen = null;
            String smsLen = "6";
            String mpinLen = null;
            String atmPinLen = null;
            boolean bAadhaar = false;
            boolean bATMPIN = false;
            for (AllowedCredentials allowedCredentials : allowedCredentialsList) {
                if ((allowedCredentials.getType().equals(SDKConstants.PIN.getSDKConstant()))) {
                    if ((allowedCredentials.getSubtype().equals(SDKConstants.MPIN.getSDKConstant())))
                        mpinLen = allowedCredentials.getDlength();
                }
                if ((allowedCredentials.getType().equals(SDKConstants.PIN.getSDKConstant()))) {
                    if ((allowedCredentials.getSubtype().equals(SDKConstants.ATMPIN.getSDKConstant()))) {
                        atmPinLen = allowedCredentials.getDlength();
                        bATMPIN = true;
                    }
                }
                if ((allowedCredentials.getType().equals(SDKConstants.OTP.getSDKConstant()))) {
                    if ((allowedCredentials.getSubtype().equals(SDKConstants.AADHAAR.getSDKConstant()))) {
                        bAadhaar = true;
                        aadhaarLen = allowedCredentials.getDlength();
                        bATMPIN = true;
                    }
                }

                if ((allowedCredentials.getType().equals(SDKConstants.OTP.getSDKConstant()))) {
                    if ((allowedCredentials.getSubtype().equals(SDKConstants.SMS.getSDKConstant())))
                        smsLen = allowedCredentials.getDlength();
                }


            }
            // For example, a list holding PIN/MPIN of length 6 and OTP/SMS of length 6 with no
            // ATMPIN or Aadhaar entry takes this branch and yields SMS 6 and MPIN 6.
            if (!bATMPIN) {
                credsAllowed = "{\n" +
                        "\t\"CredAllowed\": [{\n" +
                        "\t\t\"type\": \"OTP\",\n" +
                        "\t\t\"subtype\": \"SMS\",\n" +
                        "\t\t\"dType\": \"NUM\",\n" +
                        "\t\t\"dLength\": " + smsLen + "\n" +
                        "\t}, {\n" +
                        "\t\t\"type\": \"PIN\",\n" +
                        "\t\t\"subtype\": \"MPIN\",\n" +
                        "\t\t\"dType\": \"NUM\",\n" +
                        "\t\t\"dLength\": " + mpinLen + "\n" +
                        "\t}]\n}";
            } else {
                if (bAadhaar) {
                    credsAllowed = "{\n" +
                            "\t\"CredAllowed\": [{\n" +
                            "\t\t\"type\": \"OTP\",\n" +
                            "\t\t\"subtype\": \"SMS\",\n" +
                            "\t\t\"dType\": \"NUM\",\n" +
                            "\t\t\"dLength\": " + smsLen + "\n" +
                            "\t}, {\n" +
                            "\t\t\"type\": \"PIN\",\n" +
                            "\t\t\"subtype\": \"MPIN\",\n" +
                            "\t\t\"dType\": \"NUM\",\n" +
                            "\t\t\"dLength\": " + mpinLen + "\n" +
                            "\t},{\n" +
                            "\t\t\"type\": \"OTP\",\n" +
                            "\t\t\"subtype\": \"AADHAAR\",\n" +
                            "\t\t\"dType\": \"NUM\",\n" +
                            "\t\t\"dLength\": " + aadhaarLen + "\n" +
                            "\t}]\n}";

                } else
                    credsAllowed = "{\n" +
                            "\t\"CredAllowed\": [{\n" +
                            "\t\t\"type\": \"OTP\",\n" +
                            "\t\t\"subtype\": \"SMS\",\n" +
                            "\t\t\"dType\": \"NUM\",\n" +
                            "\t\t\"dLength\": " + smsLen + "\n" +
                            "\t},{\n" +
                            "\t\t\"type\": \"PIN\",\n" +
                            "\t\t\"subtype\": \"ATMPIN\",\n" +
                            "\t\t\"dType\": \"NUM\",\n" +
                            "\t\t\"dLength\": " + atmPinLen + "\n" +
                            "\t}, {\n" +
                            "\t\t\"type\": \"PIN\",\n" +
                            "\t\t\"subtype\": \"MPIN\",\n" +
                            "\t\t\"dType\": \"NUM\",\n" +
                            "\t\t\"dLength\": " + mpinLen + "\n" +
                            "\t}]\n}";
            }
        } else if (txnDetails.controlFlag == 5) {
            // controlFlag 5 asks only for the SMS OTP, again defaulting to length "6" when the list
            // has no SMS entry.
            String smsLen = "6";
            for (AllowedCredentials allowedCredentials : allowedCredentialsList) {
                if ((allowedCredentials.getType().equals(SDKConstants.OTP.getSDKConstant()))) {
                    if ((allowedCredentials.getSubtype().equals(SDKConstants.SMS.getSDKConstant())))
                        smsLen = allowedCredentials.getDlength();
                }
            }
            credsAllowed = "{\n" +
                    "\t\"CredAllowed\": [{\n" +
                    "\t\t\"type\": \"OTP\",\n" +
                    "\t\t\"subtype\": \"SMS\",\n" +
                    "\t\t\"dType\": \"NUM\",\n" +
                    "\t\t\"dLength\": " + smsLen + "\n" +
                    "\t}]\n}";
        } else if (txnDetails.controlFlag == 4) {
            // controlFlag 4 asks for MPIN and NMPIN, and both take the MPIN length from the list.
            for (AllowedCredentials allowedCredentials : allowedCredentialsList) {
                if ((allowedCredentials.getType().equals(SDKConstants.PIN.getSDKConstant()))) {
                    if ((allowedCredentials.getSubtype().equals(SDKConstants.MPIN.getSDKConstant())))
                        altMpinLen = allowedCredentials.getDlength();

                }
            }
            credsAllowed = "{\n" +
                    "\t\"CredAllowed\": [{\n" +
                    "\t\t\"type\": \"PIN\",\n" +
                    "\t\t\"subtype\": \"MPIN\",\n" +
                    "\t\t\"dType\": \"NUM\",\n" +
                    "\t\t\"dLength\": " + altMpinLen + "\n" +
                    "\t}, {\n" +
                    "\t\t\"type\": \"PIN\",\n" +
                    "\t\t\"subtype\": \"NMPIN\",\n" +
                    "\t\t\"dType\": \"NUM\",\n" +
                    "\t\t\"dLength\": " + altMpinLen + "\n" +
                    "\t}]\n}";
        } else if (txnDetails.controlFlag == 7) {
            // controlFlag 7, the lite onboarding flow, ignores the list and asks for one
            // DEVICE/IDENTITY value of length 2048.
            credsAllowed = "{\n" +
                    "\t\"CredAllowed\": [{\n" +
                    "\t\t\"type\": \"DEVICE\",\n" +
                    "\t\t\"subtype\": \"IDENTITY\",\n" +
                    "\t\t\"dType\": \"ALPH\",\n" +
                    "\t\t\"dLength\": 2048\n" +
                    "\t}]\n}";
        } else if (txnDetails.controlFlag == 9) {
            // controlFlag 9, the lite delete flow, ignores the list and asks only for the ARQC
            // signature.
            credsAllowed = "{\n" +
                    "\t\"CredAllowed\": [{\n" +
                    "\t\t\"type\": \"ARQC\",\n" +
                    "\t\t\"subtype\": \"SIGNATURE\",\n" +
                    "\t\t\"dType\": \"ALPH\",\n" +
                    "\t\t\"dLength\": 2048\n" +
                    "\t}]\n}";
        } else if (txnDetails.controlFlag == 8) {
            // controlFlag 8, the lite load and top-up flow, asks for the ARQC signature plus an
            // MPIN whose length comes from the list.
            for (AllowedCredentials allowedCredentials : allowedCredentialsList) {
                if ((allowedCredentials.getType().equals(SDKConstants.PIN.getSDKConstant()))) {
                    if ((allowedCredentials.getSubtype().equals(SDKConstants.MPIN.getSDKConstant())))
                        altMpinLen = allowedCredentials.getDlength();
                }
            }
            credsAllowed = "{\n" +
                    "\t\"CredAllowed\": [{\n" +
                    "\t\t\"type\": \"ARQC\",\n" +
                    "\t\t\"subtype\": \"SIGNATURE\",\n" +
                    "\t\t\"dType\": \"ALPH\",\n" +
                    "\t\t\"dLength\": 2048\n" +
                    "\t}, {\n" +
                    "\t\t\"type\": \"PIN\",\n" +
                    "\t\t\"subtype\": \"MPIN\",\n" +
                    "\t\t\"dType\": \"NUM\",\n" +
                    "\t\t\"dLength\": " + altMpinLen + "\n" +
                    "\t}]\n}";
        } else if (txnDetails.controlFlag == 2 || txnDetails.controlFlag == 3 || txnDetails.controlFlag == 6) {
            // controlFlag 2, 3 and 6 ask only for the MPIN, using the list's MPIN length or null
            // when there is none.
            for (AllowedCredentials allowedCredentials : allowedCredentialsList) {
                if ((allowedCredentials.getType().equals(SDKConstants.PIN.getSDKConstant()))) {
                    if ((allowedCredentials.getSubtype().equals(SDKConstants.MPIN.getSDKConstant())))
                        altMpinLen = allowedCredentials.getDlength();
                }
            }

            credsAllowed = "{\n" +
                    "\t\"CredAllowed\": [{\n" +
                    "\t\t\"type\": \"PIN\",\n" +
                    "\t\t\"subtype\": \"MPIN\",\n" +
                    "\t\t\"dType\": \"NUM\",\n" +
                    "\t\t\"dLength\": " + altMpinLen + "\n" +
                    "\t}]\n}";
        }
        return credsAllowed;
    }

    /**
     * Returns whatever was last stored; refreshToken and refreshKeys store an empty string here.
     */
    public static String getListKeysXml() {

        return PreferenceStore.getString(Cache.context, prefs_listKeysXml_key);
    }

    /**
     * Writes two lowercase hex digits per byte, and %x treats a Byte as 8-bit unsigned, so {0x0a,
     * (byte) 0xff} gives "0aff".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * A random UUID has 36 characters including 4 hyphens; removing them leaves 32 hex characters,
     * so the result is 35 characters with the "ICI" prefix.
     */
    public static String generateSeqNumber() {
        return "ICI" + String.valueOf(UUID.randomUUID()).replaceAll("[\\s\\-()]", "");
    }

    public static void setListKeysXml(String xml) {
        PreferenceStore.set(Cache.context, prefs_listKeysXml_key, xml);
    }

    public static void setDeviceBindingFlag(String flag) {
        PreferenceStore.set(Cache.context, prefs_device_bind_key, flag);
    }

    /**
     * The timestamp is in milliseconds and is what isTokenExpired measures against.
     */
    public static void setToken(String token) {
        PreferenceStore.set(Cache.context, prefs_token_key, token);
        PreferenceStore.set(Cache.context, prefs_timestamp_key, Long.valueOf(new Date().getTime()));
    }

    /**
     * The key is whatever string Cache.profileId holds at the time of the call.
     */
    public static void setProfileID(String profileID) {
        PreferenceStore.set(Cache.context, Cache.profileId, profileID);
    }

    public static String getToken() {
        return PreferenceStore.getString(Cache.context, prefs_token_key);
    }

    /**
     * The HMAC message is the Base64-decoded token; the hex round trip through bytesToHex and
     * hexStringToByteArray gives back identical bytes. The key is derived from
     * "appId|mobile|deviceId" and the salt. Base64.DEFAULT output ends with a newline, unlike the
     * NO_WRAP salt.
     */
    public static String populateHMAC(String app_id, String mobileNo, String token, String deviceId, String salt) {
        String hmacString = null;
        try {
            String finalPwd = app_id + "|" + mobileNo + "|" + deviceId;
            byte[] hmacTokenBytes = Base64.decode(token, Base64.DEFAULT);
            String hmcToken = bytesToHex(hmacTokenBytes);
            byte[] hmacTokenBytes_p = hexStringToByteArray(hmcToken);
            byte[] hmac = AesHelper.computeHmac(AesHelper.deriveKey(finalPwd, salt), hmacTokenBytes_p, salt);
            hmacString = Base64.encodeToString(hmac, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return hmacString;
    }

    public static void unBindDeviceToUPILite(String deviceId) {
        // The mobile number gets the "91" prefix and is passed together with both the cached
        // device id and the given deviceId; clServices must not be null.
        clServices.unBindDevice("91" + Cache.mobileNo, Cache.deviceId, deviceId);
    }

    /**
     * Returns null when no service is bound, and integrateLibrary stores that null as the
     * challenge.
     */
    public static String getNewChallenge(String deviceId, String desc) {
        if (isCLServiceConnected()) {
            return clServices.getChallenge(desc, deviceId);
        } else {
            return null;
        }
    }

    public static void setChallenge(String challenge) {
        PreferenceStore.set(Cache.context, prefs_challenge_key, challenge);
    }

    /**
     * Read by checkToken and refreshToken to fill the token request, right after integrateLibrary
     * has written it.
     */
    public static String getChallenge() {
        return PreferenceStore.getString(Cache.context, prefs_challenge_key);
    }

    public static void setSubType(String subType) {
        PreferenceStore.set(Cache.context, prefs_sub_type_key, subType);
    }

    /**
     * Returns "initial" once integrateLibrary has taken its challenge branch; nothing else in this
     * class writes it.
     */
    public static String getSubType() {
        return PreferenceStore.getString(Cache.context, prefs_sub_type_key);
    }

    /**
     * A missing or zero timestamp counts as expired. The age is floored to whole days, so a token
     * 26.5 days old gives 26 and is expired, while one 25.9 days old gives 25 and is not. A
     * timestamp in the future gives a negative age and is not expired.
     */
    public static boolean isTokenExpired() {
        long tokenTime = Cache.context.getSharedPreferences(PreferenceStore.PREFS_NAME, Context.MODE_PRIVATE).getLong(prefs_timestamp_key, 0L);
        if (tokenTime <= 0)
            return true;
        long currentTime = new Date().getTime();
        long diff = (currentTime - tokenTime) / (24 * 60 * 60 * 1000);
        return diff > TOKEN_EXP_DAYS;
    }
    public static boolean isTokenAvailable() {
        return !PreferenceStore.getString(Cache.context, prefs_token_key).isEmpty();
    }
    /**
     * Performs the same reset as refreshToken without sending a request; because the timestamp is
     * now 0, integrateLibrary stores a fresh "initial" challenge.
     */
    public static void refreshKeys() {
        isTokenValid = false;
        PreferenceStore.set(Cache.context, prefs_timestamp_key, Long.valueOf(0L));
        setListKeysXml("");
        saltSeqNo = null;
        integrateLibrary();
    }


    /**
     * Holds the same single ARQC/SIGNATURE entry of length 2048 that the delete branch of
     * registerUPILiteOnBoarding builds.
     */
    public static ArrayList<AllowedCredentials> getLiteTransactionAllowedCredentials() {
        ArrayList<AllowedCredentials> allowedCredentialsArrayList = new ArrayList<>();
        AllowedCredentials allowedCredentials = new AllowedCredentials();
        allowedCredentials.setType("ARQC");
        allowedCredentials.setSubtype("SIGNATURE");
        allowedCredentials.setDtype("ALPH");
        allowedCredentials.setDlength("2048");
        allowedCredentialsArrayList.add(allowedCredentials);
        return allowedCredentialsArrayList;
    }

    /**
     * Maps a UPILiteReq onto TxnDetails fields and picks
     * the flow through controlFlag: LOAD and TOPUP set 8, DELETE sets 9, and any other type sets 7.
     * That number then selects the branches of getCredsAllowed, getRequiredSalt and
     * getRequiredPayInfo. An exception ends the call without reaching ultraSDKCallBack.
     */
    public static void registerUPILiteOnBoarding(UPILiteReq upiLiteReq, String descRequestCode, UltraSDKCallBack ultraSDKCallBack) {
        try {

            String liteTimeStamp = getTime();
            String credentialsDesc;
            String payerBankName;
            String liteTxnType;
            List<AllowedCredentials> allowedCredentialsList = new ArrayList<>();
            TxnDetails txnDetails = new TxnDetails();
            if (upiLiteReq.getLiteTxnType().equals("LOAD") || upiLiteReq.getLiteTxnType().equals("TOPUP")) {
                if (upiLiteReq.getLiteTxnType().equals("LOAD")) {
                    credentialsDesc = SDKConstants.UPI_LITE_LOAD_MONEY_FLOW.getSDKConstant();
                } else {
                    credentialsDesc = SDKConstants.UPI_LITE_TOP_UP_MONEY_FLOW.getSDKConstant();
                }
                // seqNo carries the sequence number, account the account reference number,
                // payerAddr and payeeAddr the VA, lrn the LRN, txnTimestamp the time, payeeName the account
                // name, note the note and payerBankName the bank name.
                txnDetails.controlFlag = 8;
                txnDetails.seqNo = upiLiteReq.getSeqNo();
                txnDetails.account = upiLiteReq.getSelectedAccount().getAccRefNumber();
                txnDetails.payerAddr = upiLiteReq.getSelectedAccount().getVa();
                txnDetails.lrn = upiLiteReq.getLrn();
                txnDetails.txnTimestamp = liteTimeStamp;
                txnDetails.note = upiLiteReq.getNote();
                txnDetails.payeeName = upiLiteReq.getSelectedAccount().getName();
                txnDetails.payeeAddr = upiLiteReq.getSelectedAccount().getVa();
                txnDetails.amount = upiLiteReq.getAmount();
                // The payer bank name is used when present, otherwise the account provider; it
                // ends up as payerBankName in the configuration.
                payerBankName=upiLiteReq.getPayerBankName()!=null?upiLiteReq.getPayerBankName():upiLiteReq.getAccountProvider();
                txnDetails.payerBankName = payerBankName;
                AllowedCredentials allowedCredentials = new AllowedCredentials();
                allowedCredentials.setType("ARQC");
                allowedCredentials.setSubtype("SIGNATURE");
                allowedCredentials.setDtype("ALPH");
                allowedCredentials.setDlength("2048");
                allowedCredentialsList.add(allowedCredentials);
                AllowedCredentials pinAllowedCredentials = new AllowedCredentials();
                pinAllowedCredentials.setType("PIN");
                pinAllowedCredentials.setSubtype("MPIN");
                pinAllowedCredentials.setDtype("NUM");
                // The last PIN/MPIN entry of the selected account wins; with none, the length
                // stays null and is written as null into the CredAllowed JSON.
                String pinDataLength = null;
                for (AllowedCredentials allowedCred : upiLiteReq.getSelectedAccount().getAllowedCredentials()) {
                    if ((allowedCred.getType().equals(SDKConstants.PIN.getSDKConstant())) && (allowedCred.getSubtype().equals(SDKConstants.MPIN.getSDKConstant())))
                        pinDataLength = allowedCred.getDlength();
                }
                pinAllowedCredentials.setDlength(pinDataLength);
                allowedCredentialsList.add(pinAllowedCredentials);
            } else if (upiLiteReq.getLiteTxnType().equals("DELETE")) {
                credentialsDesc = SDKConstants.DELETE_UPI_LITE_FLOW.getSDKConstant();
                txnDetails.controlFlag = 9;
                txnDetails.seqNo = upiLiteReq.getSeqNo();
                txnDetails.account = upiLiteReq.getSelectedAccount().getAccRefNumber();
                txnDetails.payerAddr = upiLiteReq.getSelectedAccount().getVa();
                txnDetails.lrn = upiLiteReq.getLrn();
                txnDetails.txnTimestamp = liteTimeStamp;
                txnDetails.note = upiLiteReq.getNote();
                txnDetails.payeeName = upiLiteReq.getSelectedAccount().getName();
                txnDetails.payeeAddr = upiLiteReq.getSelectedAccount().getVa();
                txnDetails.amount = upiLiteReq.getAmount();
                payerBankName=upiLiteReq.getPayerBankName()!=null?upiLiteReq.getPayerBankName():upiLiteReq.getAccountProvider();
                txnDetails.payerBankName = payerBankName;
                AllowedCredentials allowedCredentials = new AllowedCredentials();
                allowedCredentials.setType("ARQC");
                allowedCredentials.setSubtype("SIGNATURE");
                allowedCredentials.setDtype("ALPH");
                allowedCredentials.setDlength("2048");
                allowedCredentialsList.add(allowedCredentials);
            } else {
                credentialsDesc = SDKConstants.UPI_LITE_ONBOARDING_FLOW.getSDKConstant();
                txnDetails.controlFlag = 7;
                txnDetails.seqNo = upiLiteReq.getSeqNo();
                txnDetails.account = upiLiteReq.getSelectedAccount().getAccRefNumber();
                txnDetails.payerAddr = upiLiteReq.getSelectedAccount().getVa();
                // An amount of "0.00" already has two decimals, so getRequiredSalt sends it
                // unchanged, and the empty lrn keeps payerLiteAccNumber out of the salt.
                txnDetails.note = "Lite onboarding";
                txnDetails.amount = "0.00";
                txnDetails.payeeName = upiLiteReq.getSelectedAccount().getName();
                txnDetails.payeeAddr = upiLiteReq.getSelectedAccount().getVa();
                txnDetails.lrn = "";
                txnDetails.txnTimestamp = liteTimeStamp;
                payerBankName=upiLiteReq.getPayerBankName()!=null?upiLiteReq.getPayerBankName():upiLiteReq.getAccountProvider();
                txnDetails.payerBankName = payerBankName;
                AllowedCredentials allowedCredentials = new AllowedCredentials();
                allowedCredentials.setType("DEVICE");
                allowedCredentials.setSubtype("IDENTITY");
                allowedCredentials.setDtype("ALPH");
                allowedCredentials.setDlength("2048");
                allowedCredentialsList.add(allowedCredentials);
            }
            // The stored payload is read here and may be empty; checkKeys then fetches keys but
            // forwards this same value.
            String listKeysXml = getListKeysXml();
            // credType is "binding" only for the REGISTER_UPI_LITE_BOARDING request code and "pay"
            // for everything else. It becomes the trust key and the salt's credType, and both
            // names are nodes that parseResult recognises.
            if (descRequestCode.equalsIgnoreCase(RequestCodes.REGISTER_UPI_LITE_BOARDING.getRequestCode()))
                liteTxnType = "binding";
            else
                liteTxnType = "pay";
            // LiteTxnCredentialsCallback receives the same liteTimeStamp that went into txnTimestamp,
            // so the request and the credential use one timestamp.
            getCredentials(listKeysXml, allowedCredentialsList, txnDetails, descRequestCode, credentialsDesc, ultraSDKCallBack, new LiteTxnCredentialsCallback(upiLiteReq, liteTimeStamp), new String[]{liteTxnType});
        } catch (Exception e) {
        }

    }

    /**
     * Requires a bound service; a null clServices throws here, which getUpiLiteBoundStatus
     * catches.
     */
    public static boolean isUPILiteSupported() {
        boolean isUpiLite = clServices.isUpiLiteSupported();
        return isUpiLite;
    }

    /**
     * Returns "SYNC" when bound and a sync is required, "BOUND" when bound without one, and
     * "NO_BIND" otherwise. It returns "" when lite is unsupported, after reporting UA141 to the
     * caller, or when anything throws, including malformed status JSON, after reporting UA112.
     */
    public static String getUpiLiteBoundStatus(final String deviceId, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        try {
            if (isUPILiteSupported()) {
                String status = clServices.isUpiLiteBound("91" + Cache.mobileNo, Cache.deviceId, deviceId);
                if ((new JSONObject(status).getString("status")).equals("BOUND")) {
                    if ((new JSONObject(status).getString("syncRequired")).equals("true")) {
                        return "SYNC";
                    } else
                        status =  "BOUND";
                } else status = "NO_BIND";

                return status;
            } else {
                USDKResponse usdkResponse = new USDKResponse();
                usdkResponse.setReqCode(reqCode);
                ErrorCodes errorCodes = ErrorCodes.UA141;
                usdkResponse.setResponse(errorCodes.toString());
                usdkResponse.setMessage(errorCodes.getErrorCode());
                ultraSDKCallBack.onFailure(usdkResponse, null);
            }
        } catch (Exception e) {
            USDKResponse usdkResponse = new USDKResponse();
            usdkResponse.setReqCode(reqCode);
            ErrorCodes errorCodes = ErrorCodes.UA112;
            usdkResponse.setResponse(errorCodes.toString());
            usdkResponse.setMessage(errorCodes.getErrorCode());
            ultraSDKCallBack.onFailure(usdkResponse, null);
        }
        return "";
    }

    /**
     * Formats the local time with its UTC offset; an offset of 19800000 ms gives hours 5 and
     * minutes 330 % 60 = 30, so "+05:30" is appended, and a whole-hour negative offset such as -5
     * hours gives "-05:00".
     */
    @SuppressLint({"SimpleDateFormat", "DefaultLocale"})
    public static String getTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date now = new Date();
        final String timeZone = String.format("%+03d:%02d",
                TimeZone.getDefault().getOffset(now.getTime()) / (1000 * 60 * 60),
                Math.abs(TimeZone.getDefault().getOffset(now.getTime()) / (1000 * 60) % 60));
        return sdf.format(now) + timeZone;
    }

    /**
     * The library's raw response string is handed back unparsed inside MobileAppData; if anything
     * throws, UA112 is reported through onFailure.
     */
    public static void getUPILiteBalance(String accRefNumber, String descRequestCode, UltraSDKCallBack ultraSDKCallBack) {
        try {
            String response = clServices.getUPILiteBalance("91" + Cache.mobileNo, Cache.deviceId, accRefNumber);
            USDKResponse usdkResponse = new USDKResponse();
            MobileAppData mobileAppData = new MobileAppData();
            usdkResponse.setReqCode(descRequestCode);
            mobileAppData.setResult(response);
            usdkResponse.setMobileAppData(mobileAppData);
            ultraSDKCallBack.onResponse(usdkResponse);
        } catch (Exception e) {
            USDKResponse usdkResponse = new USDKResponse();
            usdkResponse.setReqCode(descRequestCode);
            ErrorCodes errorCodes = ErrorCodes.UA112;
            usdkResponse.setResponse(errorCodes.toString());
            usdkResponse.setMessage(errorCodes.getErrorCode());
            ultraSDKCallBack.onFailure(usdkResponse, null);
        }

    }

    public static void registerUPILiteState(String accRefNumber, String syncData, final LiteSyncCallBack liteSyncCallBack) {
        // The library call runs on the calling thread and its boolean goes straight to the
        // callback.
        liteSyncCallBack.onLiteSync(clServices.registerUPILiteState("91" + Cache.mobileNo, Cache.deviceId, accRefNumber, syncData));
    }

    /**
     * Exceptions from unbinding, including a null service, are ignored, and the clServices
     * reference is left as it was.
     */
    public static void unbindService() {
        try {
            clServices.unbindService();
        } catch (Exception e) {
        }
    }

    /**
     * Stores the given number under prefs_activated_sim as a plain string, replacing any earlier
     * value.
     */
    public static void setActivatedSim(String phoneNumber) {
        PreferenceStore.set(Cache.context, prefs_activated_sim, phoneNumber);
    }

    public static String getActivatedSim() {
        return PreferenceStore.getString(Cache.context, prefs_activated_sim);
    }
}
