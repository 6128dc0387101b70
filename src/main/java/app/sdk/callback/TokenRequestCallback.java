/*
 * Wraps a callback so that a response whose code is "0" starts a follow-up get-token request, sent
 * through SdkRequestDispatcher under the context "DEVI_REG" with the wrapped callback. Any other
 * response, and every failure, goes straight to the wrapped callback.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.GetTokenReq;
import com.cyralia.ultrasdk.RequestModels.USDKRequest;
import com.cyralia.ultrasdk.SDKManager;
import com.cyralia.ultrasdk.util.Cache;

import app.mandate.request.SdkRequestDispatcher;

public class TokenRequestCallback implements UltraSDKCallBack {
    public final UltraSDKCallBack delegate;
    public TokenRequestCallback(SDKManager sdkManager, UltraSDKCallBack ultraSDKCallBack) {
        delegate = ultraSDKCallBack;
    }
    @Override
    public void onResponse(USDKResponse response) {
        // The match ignores case; a null response string would throw a NullPointerException here.
        if(response.getResponse().equalsIgnoreCase("0")) {
            GetTokenReq getTokenReq = new GetTokenReq();
            String reqCode = RequestCodes.GET_TOKEN.getRequestCode();
            UltraSDKCallBack ultraSDKCallBack = delegate;
            USDKRequest usdkRequest = new USDKRequest();
            // The new USDKRequest from the line above is discarded in favour of the object Cache
            // returns. The setters below then fill that object with the challenge cred type, the
            // get-token txn type, and UPIManager's sub type and challenge.
            usdkRequest = Cache.getRequestFields(getTokenReq);
            usdkRequest.setCredType(SDKConstants.GET_TOKEN_CRED_TYPE_CHALLENGE.getSDKConstant());
            usdkRequest.setTxnType(SDKConstants.GET_TOKEN_TXN_TYPE_GET_TOKEN.getSDKConstant());
            usdkRequest.setSubType(UPIManager.getSubType());
            usdkRequest.setChallenge(UPIManager.getChallenge());
            SdkRequestDispatcher.dispatch("DEVI_REG", reqCode, usdkRequest, ultraSDKCallBack);
        }
        else
        {
            delegate.onResponse(response);
        }
    }

    @Override
    public void onFailure(USDKResponse response, Throwable t) {
        delegate.onFailure(response, t);
    }
}
