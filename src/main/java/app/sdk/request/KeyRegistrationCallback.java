/*
 * Handles the reply to a key-list request made during a credential flow. If the reply carries a
 * key list, the key content is registered with UPIManager along with Cache.mobileNo. On success,
 * UPIManager.checkKeys resumes with exactly the arguments stored in this object. A failed
 * registration reports UA133 and logs a filtered GET_TOKEN response. A reply with no key data, or
 * a transport failure, reports UA131.
 */
package app.sdk.request;

import app.mandate.request.SdkRequestDispatcher;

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

public class KeyRegistrationCallback implements UltraSDKCallBack {


    /**
     * None of these fields is used here except reqCode and callback; all of them are passed back
     * unchanged to UPIManager.checkKeys once registration succeeds.
     */
    public final String listKeysXml;
    public final List allowedCredentialsList;
    public final TxnDetails txnDetails;
    public final String reqCode;
    public final String flow;
    public final UltraSDKCallBack callback;
    public final CLCredentialsCallBack credentialsCallback;
    public final String[] credType;


    public KeyRegistrationCallback(String listKeysXml, List allowedCredentialsList, TxnDetails txnDetails, String reqCode, String flow, UltraSDKCallBack callback, CLCredentialsCallBack credentialsCallback, String[] credType) {
        this.listKeysXml = listKeysXml;
        this.allowedCredentialsList = allowedCredentialsList;
        this.txnDetails = txnDetails;
        this.reqCode = reqCode;
        this.flow = flow;
        this.callback = callback;
        this.credentialsCallback = credentialsCallback;
        this.credType = credType;
    }


    @Override
    public void onResponse(USDKResponse resp) {

        // The null checks reach down to the key value. A reply missing any link of the chain is
        // reported as UA131 below.
        if (resp != null && resp.getMobileAppData() != null && resp.getMobileAppData().getRespListKeys() != null
                && resp.getMobileAppData().getRespListKeys().getKeyList() != null
                && resp.getMobileAppData().getRespListKeys().getKeyList().getKey() != null
                && resp.getMobileAppData().getRespListKeys().getKeyList().getKey().getKeyValue() != null) {
            if (UPIManager.registerPSPApp(resp.getMobileAppData().getRespListKeys().getKeyList().getKey().getKeyValue().getContent(), Cache.mobileNo))
                UPIManager.checkKeys(listKeysXml, allowedCredentialsList, txnDetails, reqCode, flow, callback, credentialsCallback, credType);
            else {
                USDKResponse usdkResponse = new USDKResponse();
                usdkResponse.setReqCode(reqCode);
                usdkResponse.setResponse(ErrorCodes.UA133.toString());
                usdkResponse.setMessage(ErrorCodes.UA133.getErrorCode());
                // The caller is told first. The log entry written afterwards uses UA135's code and
                // the GET_TOKEN request code, not reqCode.
                callback.onFailure(usdkResponse, null);

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("success", false);
                    jsonObject.put("reqCode", RequestCodes.GET_TOKEN.getRequestCode());
                    jsonObject.put("message", ErrorCodes.UA135.getErrorCode());
                    jsonObject.put("SeqNo", resp.getSeqNo());
                    SdkRequestDispatcher.logFilteredResponse("response", RequestCodes.GET_TOKEN.getRequestCode(), jsonObject.toString());
                } catch (JSONException e) {
                    // If building the log entry fails, the exception is rethrown unchecked, after
                    // the caller has already received UA133.
                    throw new RuntimeException(e);
                }

            }
        } else {
            // A reply without mobile app data or a key list is treated the same as a transport
            // failure.
            USDKResponse usdkResponse = new USDKResponse();
            usdkResponse.setReqCode(reqCode);
            usdkResponse.setResponse(ErrorCodes.UA131.toString());
            usdkResponse.setMessage(ErrorCodes.UA131.getErrorCode());
            callback.onFailure(usdkResponse, null);
        }
    }

    @Override
    public void onFailure(USDKResponse resp, Throwable throwable) {
        // The incoming resp is discarded; only the throwable is passed on, under UA131.
        USDKResponse usdkResponse = new USDKResponse();
        usdkResponse.setReqCode(reqCode);
        usdkResponse.setResponse(ErrorCodes.UA131.toString());
        usdkResponse.setMessage(ErrorCodes.UA131.getErrorCode());
        callback.onFailure(usdkResponse, throwable);

    }
}
