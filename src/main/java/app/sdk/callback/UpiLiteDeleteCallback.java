/*
 * Handles the reply to a UPI-Lite request that may end either in deletion or in a renewed
 * onboarding. The response code chooses the path. "0" requires sync data, which is registered
 * under the selected account's reference. "91" maps to LITE_SYNC_REQUIRED, and any other code to
 * LITE_DELETE_FAIL. After a successful registration, the sync request's purpose decides what
 * happens: "00" resends the onboarding, and any other purpose marks the account deleted and
 * unbinds it from the device.
 */
package app.sdk.callback;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.SyncUpiLiteReq;
import com.cyralia.ultrasdk.RequestModels.UPILiteReq;
import com.cyralia.ultrasdk.SDKManager;

/**
 * Registers the UPI-Lite state from the returned sync data, then either retries the
 * onboarding (purpose "00") or marks the UPI-Lite account as deleted and unbinds it.
 */
public class UpiLiteDeleteCallback implements UltraSDKCallBack {

    private final UPILiteReq request;
    private final SyncUpiLiteReq syncRequest;
    private final String reqCode;
    private final UltraSDKCallBack callback;

    public UpiLiteDeleteCallback(SDKManager sdkManager, UPILiteReq request, SyncUpiLiteReq syncRequest, String reqCode, UltraSDKCallBack callback) {
        this.request = request;
        this.syncRequest = syncRequest;
        this.reqCode = reqCode;
        this.callback = callback;
    }

    @Override
    public void onFailure(USDKResponse response, Throwable t) {
        // A failed call is reported as a failed delete, whatever the purpose.
        response.setUpiLiteStatus(SDKConstants.LITE_DELETE_FAIL.getSDKConstant());
        callback.onFailure(response, t);
    }

    @Override
    public void onResponse(USDKResponse response) {
        String liteStatus;
        // The code is compared with equals on the received value; only "0" leads to state
        // registration.
        if (response.getResponse().equals("0")) {
            if ((response.getMobileAppData() == null) || (response.getMobileAppData().getSyncData() == null)) {
                //No sync data returned: a sync is still required.
                response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
                callback.onResponse(response);
                return;
            }

            // The reply to the caller happens inside this lambda, once per outcome.
            UPIManager.registerUPILiteState(request.getSelectedAccount().getAccRefNumber(), response.getMobileAppData().getSyncData(), syncSuccess -> {
                if (syncSuccess) {
                    // For purpose "00", the request is resent with a fresh sequence number; the
                    // return skips the clearing and direct reply below, because the resent call
                    // answers the caller.
                    if (syncRequest.getPurpose().equals("00")) {
                        request.setSeqNo(UPIManager.generateSeqNumber());
                        UPIManager.registerUPILiteOnBoarding(request, reqCode, callback);
                        return;
                    } else {
                        response.setUpiLiteStatus(SDKConstants.LITE_DELETED.getSDKConstant());
                        // The device is unbound only after the state was registered successfully
                        // and the purpose was not "00".
                        UPIManager.unBindDeviceToUPILite(request.getSelectedAccount().getAccRefNumber());
                    }
                } else {
                    response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
                }
                // Shared by the delete and failed-registration outcomes: the sync data is cleared,
                // then the caller gets one reply.
                response.getMobileAppData().setSyncData(null);
                callback.onResponse(response);
            });
            // The asynchronous branch answers the caller itself; this return keeps the code below
            // from sending a second reply.
            return;
        } else if (response.getResponse().equals("91")) {
            liteStatus = SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant();
        } else {
            liteStatus = SDKConstants.LITE_DELETE_FAIL.getSDKConstant();
        }
        response.setUpiLiteStatus(liteStatus);
        callback.onResponse(response);
    }
}
