package app.sdk.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.CLCredentialsCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;

import java.util.List;

public class KeysXmlCallback implements UltraSDKCallBack {
    public final UltraSDKCallBack callback;

    public KeysXmlCallback(List keyList, TxnDetails txnDetails, String reqCode, String credType, UltraSDKCallBack callback, CLCredentialsCallBack credCallback, String[] credentialArgs) {
        this.keyList = keyList;
        this.txnDetails = txnDetails;
        this.reqCode = reqCode;
        this.credType = credType;
        this.callback = callback;
        this.credCallback = credCallback;
        this.credentialArgs = credentialArgs;
    }

    public final List keyList;
    public final TxnDetails txnDetails;
    public final String reqCode;
    public final String credType;
    public final CLCredentialsCallBack credCallback;
    public final String[] credentialArgs;

    @Override
    public void onResponse(USDKResponse response) {
        if (response == null || response.getKeysXmlPayload() == null) {
            response = new USDKResponse();
            response.setReqCode(reqCode);
            response.setResponse(ErrorCodes.UA132.toString());
            response.setMessage(ErrorCodes.UA132.getErrorCode());
            callback.onFailure(response, null);
        } else {
            UPIManager.setListKeysXml(response.getKeysXmlPayload());
            UPIManager.getCredentialsInternal(UPIManager.getListKeysXml(), keyList, txnDetails, reqCode, credType, callback, credCallback, credentialArgs);
        }
    }

    @Override
    public void onFailure(USDKResponse response, Throwable throwable) {
        response = new USDKResponse();
        response.setReqCode(reqCode);
        response.setResponse(ErrorCodes.UA132.toString());
        response.setMessage(ErrorCodes.UA132.getErrorCode());
        callback.onFailure(response, throwable);
    }
}
