/*
 * Wraps the caller's callback around a VPA payment whose reply may carry UPI-Lite sync data. A
 * transport failure or a reply without sync data is tagged LITE_SYNC_FAILED and passed straight
 * through. Otherwise the sync data is registered for the request's account reference, and the
 * boolean result decides between resending the payment and replying with LITE_SYNC_REQUIRED. The
 * retry receives the caller's own callback, not this wrapper, so its outcome goes directly to the
 * caller.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.PayToVirtualAccountReq;
import com.cyralia.ultrasdk.SDKManager;

/**
 * Registers the UPI-Lite state from the returned sync data and, when that succeeds,
 * retries the VPA payment with a new sequence number.
 */
public class PayToVpaSyncCallback implements UltraSDKCallBack {

    private final SDKManager sdkManager;
    /**
     * This request is reused for the retry and changed in place: only its sequence number is
     * replaced before it is resent.
     */
    private final PayToVirtualAccountReq request;
    private final String reqCode;
    private final UltraSDKCallBack callback;

    public PayToVpaSyncCallback(SDKManager sdkManager, PayToVirtualAccountReq request, String reqCode, UltraSDKCallBack callback) {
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
        // Both levels are checked because either the app-data block or its sync data can be
        // absent; the short-circuit || keeps getSyncData from running on a null block.
        if ((response.getMobileAppData() == null) || (response.getMobileAppData().getSyncData() == null)) {
            //No sync data returned: report the sync as failed.
            response.setUpiLiteStatus(SDKConstants.LITE_SYNC_FAILED.getSDKConstant());
            callback.onResponse(response);
            return;
        }

        // The result arrives through the lambda rather than a return value, so every reply to the
        // caller is made from inside it.
        UPIManager.registerUPILiteState(request.getAccRefNumber(), response.getMobileAppData().getSyncData(), syncSuccess -> {
            if (syncSuccess) {
                // The resend counts as a new request, so it gets a new sequence number instead of
                // the one from the attempt that asked for a sync.
                request.setSeqNo(UPIManager.generateSeqNumber());
                //Retry the payment now that the UPI-Lite state is registered
                sdkManager.payToVPA(request, reqCode, callback);
            } else {
                //Registering the state failed: a sync is still required.
                response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
                callback.onResponse(response);
            }
        });

    }
}
