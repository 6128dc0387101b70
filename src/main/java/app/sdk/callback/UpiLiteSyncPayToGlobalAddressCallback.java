/*
 * Wraps the next callback for a payment to a global address and adds a UPI Lite status to each
 * successful response. With an ARPC present, it registers the Lite state for the pending request's
 * account reference and sets LITE_SYNCED or LITE_SYNC_REQUIRED from the boolean result; without
 * one, it sets LITE_SYNC_REQUIRED immediately. Failures are forwarded with this wrapper's request
 * code.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.SDKManager;

public class UpiLiteSyncPayToGlobalAddressCallback implements UltraSDKCallBack {

    public final UltraSDKCallBack callback;
    public final SDKManager manager;
    public final String reqCode;

    public UpiLiteSyncPayToGlobalAddressCallback(SDKManager manager, UltraSDKCallBack nextCallback, String reqCode) {
        this.manager = manager;
        this.callback = nextCallback;
        this.reqCode = reqCode;
    }

    @Override
    public void onResponse(USDKResponse response) {
        if (response.getArpc() != null) {
            // Reads manager.payToGlobalAddressReq, so that request must still be pending when the
            // response arrives.
            String accRefNumber = manager.payToGlobalAddressReq.getAccRefNumber();
            String arpc = response.getArpc();
            UltraSDKCallBack ultraSDKCallBack = callback;
            UPIManager.registerUPILiteState(accRefNumber, arpc, result -> {
                String upiLiteStatus = result ? SDKConstants.LITE_SYNCED.getSDKConstant()
                        : SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant();
                response.setUpiLiteStatus(upiLiteStatus);
                response.setArpc(null);
                ultraSDKCallBack.onResponse(response);
            });
        } else {
            response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
            callback.onResponse(response);
        }
    }

    @Override
    public void onFailure(USDKResponse response, Throwable t) {
        // The reqCode given at construction overwrites whatever code the failure response carried,
        // and the throwable is replaced with null.
        response.setReqCode(reqCode);
        callback.onFailure(response, null);
    }
}
