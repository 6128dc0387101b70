/*
 * Wraps the next callback for a pay-to-self payment and adds a UPI Lite status to each successful
 * response. With an ARPC present, it registers the Lite state for the pending request's account
 * reference and reports LITE_SYNCED or LITE_SYNC_REQUIRED from the result; without one, it reports
 * LITE_SYNC_REQUIRED at once. Failures are forwarded with this wrapper's request code.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.SDKManager;

public class UpiLiteSyncPayToSelfCallback implements UltraSDKCallBack {

    public final UltraSDKCallBack callback;
    public final SDKManager manager;
    public final String reqCode;

    public UpiLiteSyncPayToSelfCallback(SDKManager manager, UltraSDKCallBack nextCallback, String reqCode) {
        this.manager = manager;
        this.callback = nextCallback;
        this.reqCode = reqCode;
    }

    @Override
    public void onResponse(USDKResponse response) {
        if (response.getArpc() != null) {
            // Reads manager.payToSelfAccountReq, which must still be set here; its account
            // reference keys the Lite state registration.
            String accRefNumber = manager.payToSelfAccountReq.getAccRefNumber();
            String arpc = response.getArpc();
            UltraSDKCallBack ultraSDKCallBack = callback;
            UPIManager.registerUPILiteState(accRefNumber, arpc, result -> {
                String upiLiteStatus = result ? SDKConstants.LITE_SYNCED.getSDKConstant()
                        : SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant();
                response.setUpiLiteStatus(upiLiteStatus);

                response.setArpc(null);
                // Forwarding waits for UPIManager's result. The ARPC is cleared first, so the next
                // callback never sees it on either path.
                ultraSDKCallBack.onResponse(response);
            });
        } else {
            response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
            callback.onResponse(response);
        }
    }

    @Override
    public void onFailure(USDKResponse response, Throwable t) {
        response.setReqCode(reqCode);
        callback.onFailure(response, null);
    }
}
