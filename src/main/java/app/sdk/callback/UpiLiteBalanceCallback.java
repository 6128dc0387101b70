/*
 * Handles a UPI-Lite balance reply that asks for a state sync before the balance can be read. A
 * failed call or a reply without sync data is marked LITE_SYNC_FAILED and forwarded. Otherwise the
 * state is registered for the stored account reference. Success re-runs
 * UPIManager.getUPILiteBalance with the same reference and request code, and the caller's callback
 * receives that result directly. Failure replies with LITE_SYNC_REQUIRED and clears the sync data.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.SDKManager;

/**
 * Registers the UPI-Lite state from the returned sync data and, when that succeeds,
 * requests the UPI-Lite balance again.
 */
public class UpiLiteBalanceCallback implements UltraSDKCallBack {

    /**
     * This reference is used both to register the state and to repeat the balance query.
     */
    private final String accRefNumber;
    /**
     * Passed back unchanged so the repeated query reports under the same request code as the first one.
     */
    private final String reqCode;
    private final UltraSDKCallBack callback;

    public UpiLiteBalanceCallback(SDKManager sdkManager, String accRefNumber, String reqCode, UltraSDKCallBack callback) {
        this.accRefNumber = accRefNumber;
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
        // If the app-data block is missing, the sync data is not read, which avoids a null
        // dereference.
        if ((response.getMobileAppData() == null) || (response.getMobileAppData().getSyncData() == null)) {
            //No sync data returned: report the sync as failed.
            response.setUpiLiteStatus(SDKConstants.LITE_SYNC_FAILED.getSDKConstant());
            callback.onResponse(response);
            return;
        }

        UPIManager.registerUPILiteState(this.accRefNumber, response.getMobileAppData().getSyncData(), syncSuccess -> {
            if (syncSuccess) {
                // Unlike the payment retries, no new sequence number is made; the query is
                // repeated with its original arguments and the sync data is left on the reply.
                UPIManager.getUPILiteBalance(this.accRefNumber, this.reqCode, callback);
            } else {
                //Registering the state failed: a sync is still required.
                response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
                response.getMobileAppData().setSyncData(null);
                callback.onResponse(response);
            }
        });

    }
}
