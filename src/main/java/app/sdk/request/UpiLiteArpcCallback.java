/*
 * Handles the reply to a lite-account request. When the reply carries an ARPC, that value is
 * registered against the selected account, and the reply is forwarded with a status chosen from
 * the outcome. Without an ARPC the reply is marked as needing sync. Failures are passed on after
 * being stamped with the stored reqCode.
 */
package app.sdk.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.SDKConstants;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.RequestModels.UPILiteReq;

public class UpiLiteArpcCallback implements UltraSDKCallBack {

    public final LiteTxnCredentialsCallback context;
    public final UltraSDKCallBack callback;
    public final String reqCode;

    public UpiLiteArpcCallback(LiteTxnCredentialsCallback context, UltraSDKCallBack callback, String reqCode) {
        this.context = context;
        this.callback = callback;
        this.reqCode = reqCode;
    }

    @Override
    public void onResponse(USDKResponse response) {
        if (response.getArpc() != null) {
            // These values are copied into locals that the lambda below captures.
            String accRefNumber = this.context.liteRequest.getSelectedAccount().getAccRefNumber();
            String arpc = response.getArpc();
            UPILiteReq liteRequest = this.context.liteRequest;
            UltraSDKCallBack resultCallback = callback;
            UPIManager.registerUPILiteState(
                    accRefNumber,
                    arpc,
                    isRegister -> {

                        // A successful registration marks a DELETE request as deleted and unbinds
                        // the device from that account, while any other type is marked synced; a
                        // failed registration means sync is required.
                        if (isRegister) {
                            if (liteRequest.getLiteTxnType().equals("DELETE")) { //delete
                                response.setUpiLiteStatus(SDKConstants.LITE_DELETED.getSDKConstant());
                                UPIManager.unBindDeviceToUPILite(liteRequest.getSelectedAccount().getAccRefNumber());
                            } else {
                                response.setUpiLiteStatus(SDKConstants.LITE_SYNCED.getSDKConstant());
                            }
                        } else {
                                response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
                        }

                        // The ARPC is cleared before the reply goes to the caller, and on this
                        // path the caller is notified only from inside the lambda.
                        response.setArpc(null);
                        resultCallback.onResponse(response);

            });
        } else {
            response.setUpiLiteStatus(SDKConstants.LITE_SYNC_REQUIRED.getSDKConstant());
            callback.onResponse(response);
        }
    }

    @Override
    public void onFailure(USDKResponse response, Throwable throwable) {
        // The failure reply is restamped with this request's code before it is passed on.
        response.setReqCode(reqCode);
        callback.onFailure(response, throwable);
    }
}
