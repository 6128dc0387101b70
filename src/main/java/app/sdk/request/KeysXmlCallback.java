/*
 * Handles the reply to a keys-XML fetch. A payload is stored in UPIManager, and credential capture
 * then resumes with the arguments held here. An empty reply or a failure reaches the caller as
 * UA132.
 */
package app.sdk.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.CLCredentialsCallBack;
import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;

import java.util.List;

public class KeysXmlCallback implements UltraSDKCallBack {
    public final UltraSDKCallBack callback;

    public KeysXmlCallback(List allowedCredentialsList, TxnDetails txnDetails, String reqCode, String flow, UltraSDKCallBack callback, CLCredentialsCallBack credCallback, String[] credType) {
        this.allowedCredentialsList = allowedCredentialsList;
        this.txnDetails = txnDetails;
        this.reqCode = reqCode;
        this.flow = flow;
        this.callback = callback;
        this.credCallback = credCallback;
        this.credType = credType;
    }

    public final List allowedCredentialsList;
    public final TxnDetails txnDetails;
    public final String reqCode;
    public final String flow;
    public final CLCredentialsCallBack credCallback;
    public final String[] credType;

    @Override
    public void onResponse(USDKResponse response) {
        // A null response and a response without a payload are handled the same way.
        if (response == null || response.getKeysXmlPayload() == null) {
            response = new USDKResponse();
            response.setReqCode(reqCode);
            response.setResponse(ErrorCodes.UA132.toString());
            response.setMessage(ErrorCodes.UA132.getErrorCode());
            callback.onFailure(response, null);
        } else {
            // The payload is stored first and read back through the getter, so credential capture
            // uses whatever UPIManager holds after the set.
            UPIManager.setListKeysXml(response.getKeysXmlPayload());
            UPIManager.getCredentialsInternal(UPIManager.getListKeysXml(), allowedCredentialsList, txnDetails, reqCode, flow, callback, credCallback, credType);
        }
    }

    @Override
    public void onFailure(USDKResponse response, Throwable throwable) {
        // The incoming response is replaced, so the caller gets UA132 here; only the throwable is
        // passed through.
        response = new USDKResponse();
        response.setReqCode(reqCode);
        response.setResponse(ErrorCodes.UA132.toString());
        response.setMessage(ErrorCodes.UA132.getErrorCode());
        callback.onFailure(response, throwable);
    }
}
