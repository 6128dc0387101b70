/*
 * Completes a standalone UPI-Lite sync request by registering the returned state and turning the
 * result into a status. A failed call or a reply without sync data is marked LITE_SYNC_FAILED.
 * Otherwise the sync data is registered for the sync request's account reference, and the caller
 * is called back once from the registration lambda. Nothing is resent, unlike the payment
 * callbacks.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.SyncUpiLiteReq;
import com.cyralia.ultrasdk.SDKManager;

/**
 * Registers the UPI-Lite state from the returned sync data and reports whether
 * the sync succeeded.
 */
public class SyncUpiLiteCallback implements UltraSDKCallBack {

    private final SyncUpiLiteReq syncRequest;
    private final UltraSDKCallBack callback;

    public SyncUpiLiteCallback(SDKManager sdkManager, SyncUpiLiteReq syncRequest, UltraSDKCallBack callback) {
        this.syncRequest = syncRequest;
        this.callback = callback;
    }

    @Override
    public void onFailure(USDKResponse response, Throwable t) {
        response.setUpiLiteStatus(SDKConstants.LITE_SYNC_FAILED.getSDKConstant());
        callback.onFailure(response, t);
    }

    @Override
    public void onResponse(USDKResponse response) {
        if ((response.getMobileAppData() == null) || (response.getMobileAppData().getSyncData() == null)) {
            //No sync data returned: report the sync as failed.
            response.setUpiLiteStatus(SDKConstants.LITE_SYNC_FAILED.getSDKConstant());
            callback.onResponse(response);
            return;
        }

        // The account reference comes from the original sync request, not from the reply.
        UPIManager.registerUPILiteState(syncRequest.getAccRefNumber(), response.getMobileAppData().getSyncData(), syncSuccess -> {
            // Success maps to LITE_SYNCED and failure to LITE_SYNC_REQUIRED; both lead to the same
            // single callback.
            response.setUpiLiteStatus((syncSuccess ? SDKConstants.LITE_SYNCED : SDKConstants.LITE_SYNC_REQUIRED).getSDKConstant());
            // The sync data has been used by now and is cleared, so the caller receives the status
            // without the raw payload.
            response.getMobileAppData().setSyncData(null);
            callback.onResponse(response);
        });

    }
}
