/*
 * Handles the reply to a collect authorisation that depends on Lite state: when the reply carries
 * sync data, the state is registered and, if that succeeds, the same request is sent again with a
 * new sequence number. Otherwise the caller gets the reply marked LITE_SYNC_FAILED or
 * LITE_SYNC_REQUIRED.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.CollectAuthReq;
import com.cyralia.ultrasdk.SDKManager;

public class CollectAuthCallback implements UltraSDKCallBack {
    public final SDKManager manager;
    public final CollectAuthReq request;
    public final String reqCode;
    public final UltraSDKCallBack callback;

    public CollectAuthCallback(SDKManager manager, CollectAuthReq collectAuthReq, String reqCode, UltraSDKCallBack ultraSDKCallBack) {
        this.manager = manager;
        this.request = collectAuthReq;
        this.reqCode = reqCode;
        this.callback = ultraSDKCallBack;
    }

    @Override
    public void onFailure(USDKResponse response, Throwable throwable) {
        // Failures are always stamped LITE_SYNC_FAILED before they are forwarded.
        response.setUpiLiteStatus(SDKConstants.LITE_SYNC_FAILED.getSDKConstant());
        this.callback.onFailure(response, throwable);
    }

    @Override
    public void onResponse(USDKResponse response) {
        // Missing app data or sync data is reported through onResponse, not onFailure, with status
        // LITE_SYNC_FAILED.
        if (response.getMobileAppData() == null || response.getMobileAppData().getSyncData() == null) {
            response.setUpiLiteStatus(SDKConstants.LITE_SYNC_FAILED.getSDKConstant());
            this.callback.onResponse(response);
            return;
        }
        CollectAuthReq liteRequest = this.request;
        // Sync the UPI Lite state first, then retry the collect authorisation
        UPIManager.registerUPILiteState(this.request.getAccRefNumber(), response.getMobileAppData().getSyncData(), synced -> {
            if (synced) {
                // The retry gets a fresh sequence number and reuses the same reqCode and caller
                // callback through collectAuthAPI.
                liteRequest.setSeqNo(UPIManager.generateSeqNumber());
                manager.collectAuthAPI(liteRequest, reqCode, callback);
                return;
            }
            // When registration reports false, the original reply goes back to the caller marked
            // LITE_SYNC_REQUIRED.
            response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
            callback.onResponse(response);
        });
    }
}
