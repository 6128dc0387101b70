/*
 * Handles the reply to a PSP registration step. It extracts the key value from the nested response
 * and registers the app with it and the cached mobile number; on success it continues to the key
 * check with the arguments it was built with. A missing link anywhere in the key chain, or a
 * failure reply, reaches the caller as UA131. A rejected registration reaches the caller as UA133,
 * followed by a logged GET_TOKEN record.
 */
package app.sdk.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.CLCredentialsCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.util.Cache;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.mandate.request.SdkRequestDispatcher;

public class RegisterPspCallback implements UltraSDKCallBack {
    public final String listKeysXml;
    public final List allowedCredentialsList;
    public final TxnDetails txnDetails;
    public final String reqCode;
    public final String flow;
    public final UltraSDKCallBack callback;
    public final CLCredentialsCallBack credCallback;
    public final String[] credType;

    public RegisterPspCallback(String listKeysXml, List allowedCredentialsList, TxnDetails txnDetails, String reqCode, String flow, UltraSDKCallBack callback, CLCredentialsCallBack credCallback, String[] credType) {
        this.listKeysXml = listKeysXml;
        this.allowedCredentialsList = allowedCredentialsList;
        this.txnDetails = txnDetails;
        this.reqCode = reqCode;
        this.flow = flow;
        this.callback = callback;
        this.credCallback = credCallback;
        this.credType = credType;
    }

    @Override
    public void onResponse(USDKResponse response) {
        // Each level of the nested response is checked in order, so every getter in the chain
        // below returns non-null up to getKeyValue.
        if (response == null || response.getMobileAppData() == null || response.getMobileAppData().getRespListKeys() == null
                || response.getMobileAppData().getRespListKeys().getKeyList() == null
                || response.getMobileAppData().getRespListKeys().getKeyList().getKey() == null
                || response.getMobileAppData().getRespListKeys().getKeyList().getKey().getKeyValue() == null) {
            response = new USDKResponse();
            response.setReqCode(reqCode);
            response.setResponse(ErrorCodes.UA131.toString());
            response.setMessage(ErrorCodes.UA131.getErrorCode());
            callback.onFailure(response, null);
        } else {
            // Registration uses the cached mobile number, so Cache.mobileNo must be set before
            // this reply arrives.
            boolean isRegistered = UPIManager.registerPSPApp(response.getMobileAppData().getRespListKeys().getKeyList().getKey().getKeyValue().getContent(), Cache.mobileNo);
            if (isRegistered) {
                // Continues with the listKeysXml captured at construction, not with anything from
                // this response.
                UPIManager.checkKeys(listKeysXml, allowedCredentialsList, txnDetails, reqCode, flow, callback, credCallback, credType);
            } else {
                USDKResponse failureResponse = new USDKResponse();
                failureResponse.setReqCode(reqCode);
                failureResponse.setResponse(ErrorCodes.UA133.toString());
                failureResponse.setMessage(ErrorCodes.UA133.getErrorCode());
                // The caller is notified of the failure before the log record is built, so a
                // logging error cannot block that notice.
                callback.onFailure(failureResponse, null);
                try {
                    // The record carries the token request code, the error code of UA135 as its
                    // message, and the sequence number from the registration reply.
                    JSONObject js = new JSONObject();
                    js.put("success", false);
                    js.put("reqCode", RequestCodes.GET_TOKEN.getRequestCode());
                    js.put("message", ErrorCodes.UA135.getErrorCode());
                    js.put("SeqNo", response.getSeqNo());

                    SdkRequestDispatcher.logFilteredResponse("response",RequestCodes.GET_TOKEN.getRequestCode(),js.toString());
                } catch (JSONException ex) {
                    // A JSON error while building the record is rethrown unchecked, after the
                    // caller has already been notified.
                    throw new RuntimeException(ex);
                }
            }
        }
    }

    @Override
    public void onFailure(USDKResponse response, Throwable throwable) {
        // The incoming response is discarded, and the caller gets UA131 with the original
        // throwable.
        response = new USDKResponse();
        response.setReqCode(reqCode);
        response.setResponse(ErrorCodes.UA131.toString());
        response.setMessage(ErrorCodes.UA131.getErrorCode());
        callback.onFailure(response, throwable);
    }
}
