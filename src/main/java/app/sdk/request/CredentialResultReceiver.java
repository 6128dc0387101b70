/*
 * Receives the result of a credential capture and routes it. An error code of 1008 clears the
 * cached token state and restarts the token check with the same arguments. Result codes 2, 3 and 4
 * each get their own handling, and every other code goes to the credential callback. The
 * constructor arguments are kept only to be passed on, either to the restarted check or to the
 * callbacks.
 */
package app.sdk.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.CLCredentialsCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.util.Cache;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.sdk.core.util.PreferenceStore;

public class CredentialResultReceiver extends ResultReceiver {
    public final String listKeysXml;
    public final List allowedCredentialsList;
    public final TxnDetails txnDetails;
    public final String reqCode;
    public final String flow;
    public final UltraSDKCallBack callback;
    public final CLCredentialsCallBack credCallback;
    public final String[] credType;
    /**
     * The handler goes to ResultReceiver, which uses it to choose the thread onReceiveResult runs
     * on; the other arguments are stored for passing on later.
     */
    public CredentialResultReceiver(Handler handler, String listKeysXml, List allowedCredentialsList, TxnDetails txnDetails, String reqCode, String flow, UltraSDKCallBack callback, CLCredentialsCallBack credCallback, String[] credType) {
        super(handler);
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
    public void onReceiveResult(int resultCode, Bundle resultData) {
        resultData.toString();
        super.onReceiveResult(resultCode, resultData);

        // Each bundle entry is copied into JSON through JSONObject.wrap so that errorCode can be
        // read as an int; an entry that cannot be stored is skipped.
        JSONObject mainJs = new JSONObject();
        Set<String> keys = resultData.keySet();
        for (String key : keys) {
            try {
                mainJs.put(key, JSONObject.wrap(resultData.get(key)));
            } catch (JSONException e) {
                e.getMessage();
            }
        }
        // The value stays -1 when the result has no errorCode or it is not a number, and then the
        // resultCode branches decide.
        int errorCode =-1;
        try {
            errorCode = mainJs.getInt("errorCode");
        } catch (JSONException e) {
            e.getMessage();
        }

        // 1008: token no longer valid, reset cached state and fetch a new one
        if(errorCode==1008){
            UPIManager.isTokenValid = false;
            PreferenceStore.save(Cache.context,"timestamp",0L);
            UPIManager.setListKeysXml("");
            UPIManager.saltSeqNo = null;
            // Restarts the token check with the original arguments and returns, so neither
            // callback receives this result.
            UPIManager.checkToken(listKeysXml, allowedCredentialsList, txnDetails, reqCode, flow, callback, credCallback, credType);
            return;
        }

        if (resultCode == 2) {
            // Result code 2 sends a fixed OTP-response message with status 0 to the connected
            // service, and no callback is invoked.
            UPIManager.clServices.execute("{\"type\":\"TRIGGERED_OTP_RESPONSE\", \"data\":{\"status\":\"0\"}}");
        } else if (resultCode == 3) {
            // Result code 3 goes straight to the caller's callback as a response carrying the code
            // as text and an empty message.
            USDKResponse response = new USDKResponse();
            response.setReqCode(reqCode);
            response.setResponse(resultCode + "");
            response.setMessage("");
            callback.onResponse(response);
        } else if (resultCode == 4) {
        } else {
            // Result code 4 is ignored. For any other code, the result is parsed and forwarded
            // when a network is available; without a network the credential callback receives a
            // UA102 failure.
            if (UPIManager.isNetworkAvailable()) {
                UPIManager.parseResult(resultData);
                USDKResponse response = new USDKResponse();
                // The response is tagged with the credential request code, while the original
                // reqCode travels as a separate argument.
                response.setReqCode(RequestCodes.GET_CREDENTIAL.getRequestCode());
                response.setResponse(resultCode + "");
                if (resultData.containsKey("error")) {
                    response.setMessage(resultData.getString("error"));
                }
                credCallback.onCLCredentialsResponse(response, reqCode, flow, callback);
            } else {
                USDKResponse response = new USDKResponse();
                response.setReqCode(reqCode);
                response.setResponse(ErrorCodes.UA102.name());
                response.setMessage(ErrorCodes.UA102.getErrorCode());
                response.toString();
                credCallback.onCLCredentialsFailure(response, null, reqCode, flow, callback);
            }
        }
    }
}
