/*
 * Handles the reply to a payment to a global address that may demand a UPI-Lite sync. Unlike the
 * other payment callbacks in this package, it reports a transport failure and a reply without sync
 * data as LITE_SYNC_REQUIRED rather than LITE_SYNC_FAILED. So the caller sees the same status for
 * those cases as for a failed registration. With sync data present, the state is registered for
 * the request's account reference, and success resends the request with a new sequence number
 * through payToGlobal.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.PayToGlobalAddressReq;
import com.cyralia.ultrasdk.SDKManager;

/**
 * Registers the UPI-Lite state from the returned sync data and, when that succeeds,
 * retries the global address payment with a new sequence number.
 */
public class PayToGlobalSyncCallback implements UltraSDKCallBack {

    private final SDKManager sdkManager;
    /**
     * Reused for the retry; only its sequence number changes before it is sent again.
     */
    private final PayToGlobalAddressReq request;
    private final String reqCode;
    private final UltraSDKCallBack callback;

    public PayToGlobalSyncCallback(SDKManager sdkManager, PayToGlobalAddressReq request, String reqCode, UltraSDKCallBack callback) {
        this.sdkManager = sdkManager;
        this.request = request;
        this.reqCode = reqCode;
        this.callback = callback;
    }

    @Override
    public void onFailure(USDKResponse response, Throwable t) {
        // The status here is LITE_SYNC_REQUIRED, the same value this class uses for missing sync
        // data and failed registration.
        response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
        callback.onFailure(response, t);
    }

    @Override
    public void onResponse(USDKResponse response) {
        // Checking the block before its sync data keeps a null block from being dereferenced.
        if ((response.getMobileAppData() == null) || (response.getMobileAppData().getSyncData() == null)) {
            //No sync data returned: a sync is still required.
            response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
            callback.onResponse(response);
            return;
        }

        // Both branches of the lambda end in exactly one hand-off: either a resend or a direct
        // reply.
        UPIManager.registerUPILiteState(request.getAccRefNumber(), response.getMobileAppData().getSyncData(), syncSuccess -> {
            if (syncSuccess) {
                //Retry the payment now that the UPI-Lite state is registered
                request.setSeqNo(UPIManager.generateSeqNumber());
                // The caller's callback goes to the resend, so a second sync demand from the retry
                // reaches the caller and not this wrapper.
                sdkManager.payToGlobal(request, reqCode, callback);
            } else {
                //Registering the state failed: a sync is still required.
                response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
                callback.onResponse(response);
            }
        });

    }
}
