/*
 * Handles the reply to a payment between the user's own accounts when that reply may carry
 * UPI-Lite sync data. The response is tagged LITE_SYNC_FAILED and returned when the call fails or
 * brings no sync data. When sync data is present, it is registered for the request's account
 * reference. A successful registration resends the same request object through payToSelf with a
 * new sequence number and the caller's callback; a failed one replies with LITE_SYNC_REQUIRED. The
 * wrapper never calls the caller twice on any one path.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.PayToSelfAccountReq;
import com.cyralia.ultrasdk.SDKManager;

import java.util.Objects;

/**
 * Registers the UPI-Lite state from the returned sync data and, when that succeeds,
 * retries the self-account payment with a new sequence number.
 */
public class PayToSelfSyncCallback implements UltraSDKCallBack {

    private final SDKManager sdkManager;
    /**
     * Shared with the retry: the sequence number is overwritten on it before payToSelf runs again.
     */
    private final PayToSelfAccountReq request;
    private final String reqCode;
    private final UltraSDKCallBack callback;

    public PayToSelfSyncCallback(SDKManager sdkManager, PayToSelfAccountReq request, String reqCode, UltraSDKCallBack callback) {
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
        Objects.toString(response);
        // A null app-data block or null sync data both count as "nothing to register", and the
        // check order prevents dereferencing a null block.
        if ((response.getMobileAppData() == null) || (response.getMobileAppData().getSyncData() == null)) {
            //No sync data returned: report the sync as failed.
            response.setUpiLiteStatus(SDKConstants.LITE_SYNC_FAILED.getSDKConstant());
            callback.onResponse(response);
            return;
        }
        // Registration is asynchronous: both outcomes are handled in the lambda, and nothing runs
        // after this call in the method.
        UPIManager.registerUPILiteState(request.getAccRefNumber(), response.getMobileAppData().getSyncData(), syncSuccess -> {
            if (syncSuccess) {
                // A new sequence number makes the resend a distinct request from the one that
                // triggered the sync.
                request.setSeqNo(UPIManager.generateSeqNumber());
                //Retry the payment now that the UPI-Lite state is registered
                sdkManager.payToSelf(request, reqCode, callback);
            } else {
                //Registering the state failed: a sync is still required.
                response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
                callback.onResponse(response);
            }
        });

    }
}
