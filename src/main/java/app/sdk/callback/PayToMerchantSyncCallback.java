/*
 * Handles the reply to a merchant payment that may demand a UPI-Lite sync. A failed call or a
 * reply without sync data is marked LITE_SYNC_FAILED and forwarded unchanged. When sync data is
 * present, it is registered against the request's account reference. Success resends the same
 * request through payToMerchant with a fresh sequence number, handing over the caller's callback
 * so the retried outcome bypasses this class. Failure replies with LITE_SYNC_REQUIRED.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.PayToMerchantVpaReq;
import com.cyralia.ultrasdk.SDKManager;

/**
 * Registers the UPI-Lite state from the returned sync data and, when that succeeds,
 * retries the merchant payment with a new sequence number.
 */
public class PayToMerchantSyncCallback implements UltraSDKCallBack {

    private final SDKManager sdkManager;
    /**
     * Held so the payment can be resent after the sync; its sequence number is replaced in place.
     */
    private final PayToMerchantVpaReq request;
    private final String reqCode;
    private final UltraSDKCallBack callback;

    public PayToMerchantSyncCallback(SDKManager sdkManager, PayToMerchantVpaReq request, String reqCode, UltraSDKCallBack callback) {
        this.sdkManager = sdkManager;
        this.request = request;
        this.reqCode = reqCode;
        this.callback = callback;
    }

    @Override
    public void onFailure(USDKResponse response, Throwable t) {
        response.setUpiLiteStatus(SDKConstants.LITE_SYNC_FAILED.getSDKConstant());
        callback.onFailure(response, t);
    }

    @Override
    public void onResponse(USDKResponse response) {
        // The sync data is nested under the app-data block, so the block is tested first; either
        // one missing ends the attempt here.
        if ((response.getMobileAppData() == null) || (response.getMobileAppData().getSyncData() == null)) {
            //No sync data returned: report the sync as failed.
            response.setUpiLiteStatus(SDKConstants.LITE_SYNC_FAILED.getSDKConstant());
            callback.onResponse(response);
            return;
        }

        // Only the lambda answers the caller, once per outcome, after registration of the state
        // completes.
        UPIManager.registerUPILiteState(request.getAccRefNumber(), response.getMobileAppData().getSyncData(), syncSuccess -> {
            if (syncSuccess) {
                // Resending under the old sequence number would repeat the identifier of the
                // attempt that asked for the sync, so a new one is generated first.
                request.setSeqNo(UPIManager.generateSeqNumber());
                //Retry the payment now that the UPI-Lite state is registered
                sdkManager.payToMerchant(request, reqCode, callback);
            } else {
                //Registering the state failed: a sync is still required.
                response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
                callback.onResponse(response);
            }
        });

    }
}
