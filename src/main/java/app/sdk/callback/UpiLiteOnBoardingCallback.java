/*
 * Handles a UPI-Lite onboarding reply that carries sync data to register before onboarding can go
 * ahead. A failed call or a reply without sync data is marked LITE_SYNC_FAILED and forwarded.
 * Otherwise the state is registered under the selected account's reference. Success resends the
 * same request through UPIManager.registerUPILiteOnBoarding with a new sequence number and the
 * caller's callback; failure replies with LITE_SYNC_REQUIRED.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.UPILiteReq;
import com.cyralia.ultrasdk.SDKManager;

/**
 * Registers the UPI-Lite state from the returned sync data and, when that succeeds,
 * retries the UPI-Lite onboarding with a new sequence number.
 */
public class UpiLiteOnBoardingCallback implements UltraSDKCallBack {

    /**
     * Reused for the resend after its sequence number is replaced.
     */
    private final UPILiteReq request;
    private final String reqCode;
    private final UltraSDKCallBack callback;

    public UpiLiteOnBoardingCallback(SDKManager sdkManager, UPILiteReq request, String reqCode, UltraSDKCallBack callback) {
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
        if ((response.getMobileAppData() == null) || (response.getMobileAppData().getSyncData() == null)) {
            //No sync data returned: report the sync as failed.
            response.setUpiLiteStatus(SDKConstants.LITE_SYNC_FAILED.getSDKConstant());
            callback.onResponse(response);
            return;
        }

        // The account reference is read from the request's selected account, not from the request
        // itself.
        UPIManager.registerUPILiteState(request.getSelectedAccount().getAccRefNumber(), response.getMobileAppData().getSyncData(), syncSuccess -> {
            if (syncSuccess) {
                // A fresh sequence number marks the resend as a new onboarding request.
                request.setSeqNo(UPIManager.generateSeqNumber());
                //Retry the onboarding now that the UPI-Lite state is registered
                UPIManager.registerUPILiteOnBoarding(request, reqCode, callback);
            } else {
                //Registering the state failed: a sync is still required.
                response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
                // Sync data is cleared only on this path; the no-data path forwards the reply as
                // it was received.
                response.getMobileAppData().setSyncData(null);
                callback.onResponse(response);
            }
        });

    }
}
