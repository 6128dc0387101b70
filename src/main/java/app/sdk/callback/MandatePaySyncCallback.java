/*
 * Completes a mandate payment whose reply may carry an ARPC value used as UPI-Lite sync data. A
 * failed call or a missing ARPC is marked LITE_SYNC_REQUIRED and forwarded. Otherwise the ARPC is
 * registered under the request's account reference. The caller receives LITE_SYNCED or
 * LITE_SYNC_REQUIRED from the registration lambda. The payment is never resent.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.InitiateMandatePayReq;
import com.cyralia.ultrasdk.SDKManager;

/**
 * Registers the UPI-Lite state from the returned ARPC and reports whether
 * the sync succeeded.
 */
public class MandatePaySyncCallback implements UltraSDKCallBack {

    private final InitiateMandatePayReq request;
    private final UltraSDKCallBack callback;

    public MandatePaySyncCallback(SDKManager sdkManager, InitiateMandatePayReq request, UltraSDKCallBack callback) {
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onFailure(USDKResponse response, Throwable t) {
        // A failed call keeps the account in the needs-sync state rather than being reported as a
        // failed sync.
        response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
        callback.onFailure(response, t);
    }
    
    @Override
    public void onResponse(USDKResponse response) {
        if (response.getArpc() == null) {
            //No ARPC returned: a sync is still required.
            response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
            callback.onResponse(response);
            return;
        }

        // The account reference comes from getAccountRefNumber on the mandate request.
        UPIManager.registerUPILiteState(request.getAccountRefNumber(), response.getArpc(), syncSuccess -> {
            response.setUpiLiteStatus((syncSuccess ? SDKConstants.LITE_SYNCED :SDKConstants.LITE_SYNC_REQUIRED).getSDKConstant());
            // The ARPC is cleared after registration, so the caller gets the status without the
            // value that was consumed.
            response.setArpc(null);
            callback.onResponse(response);
        });

    }
}
