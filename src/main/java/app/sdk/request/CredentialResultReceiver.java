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
    public final String pspId;
    public final List keyList;
    public final TxnDetails txnDetails;
    public final String reqCode;
    public final String accRef;
    public final UltraSDKCallBack callback;
    public final CLCredentialsCallBack credCallback;
    public final String[] credentialArgs;
    public CredentialResultReceiver(Handler handler, String pspId, List keyList, TxnDetails txnDetails, String reqCode, String accRef, UltraSDKCallBack callback, CLCredentialsCallBack credCallback, String[] credentialArgs) {
        super(handler);
        this.pspId = pspId;
        this.keyList = keyList;
        this.txnDetails = txnDetails;
        this.reqCode = reqCode;
        this.accRef = accRef;
        this.callback = callback;
        this.credCallback = credCallback;
        this.credentialArgs = credentialArgs;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        resultData.toString();
        super.onReceiveResult(resultCode, resultData);

        JSONObject mainJs = new JSONObject();
        Set<String> keys = resultData.keySet();
        for (String key : keys) {
            try {
                mainJs.put(key, JSONObject.wrap(resultData.get(key)));
            } catch (JSONException e) {
                e.getMessage();
            }
        }
        int n =-1;
        try {
            n = mainJs.getInt("errorCode");
        } catch (JSONException e) {
            e.getMessage();
        }

        // 1008: token no longer valid, reset cached state and fetch a new one
        if(n==1008){
            UPIManager.isTokenValid = false;
            PreferenceStore.save(Cache.context,"timestamp",0L);
            UPIManager.setListKeysXml("");
            UPIManager.saltSeqNo = null;
            UPIManager.checkToken(pspId, keyList, txnDetails, reqCode, accRef, callback, credCallback, credentialArgs);
            return;
        }

        if (resultCode == 2) {
            UPIManager.clServices.execute("{\"type\":\"TRIGGERED_OTP_RESPONSE\", \"data\":{\"status\":\"0\"}}");
        } else if (resultCode == 3) {
            USDKResponse response = new USDKResponse();
            response.setReqCode(reqCode);
            response.setResponse(resultCode + "");
            response.setMessage("");
            callback.onResponse(response);
        } else if (resultCode == 4) {
        } else {
            if (UPIManager.isNetworkAvailable()) {
                UPIManager.parseResult(resultData);
                USDKResponse response = new USDKResponse();
                response.setReqCode(RequestCodes.GET_CREDENTIAL.getRequestCode());
                response.setResponse(resultCode + "");
                if (resultData.containsKey("error")) {
                    response.setMessage(resultData.getString("error"));
                }
                credCallback.onCLCredentialsResponse(response, reqCode, accRef, callback);
            } else {
                USDKResponse response = new USDKResponse();
                response.setReqCode(reqCode);
                response.setResponse(ErrorCodes.UA102.name());
                response.setMessage(ErrorCodes.UA102.getErrorCode());
                response.toString();
                credCallback.onCLCredentialsFailure(response, null, reqCode, accRef, callback);
            }
        }
    }
}
