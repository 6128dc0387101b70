/*
 * Handles the onboarding reply for a lite account. A keys-XML payload is registered with the
 * connected service together with the mobile number, device id and selected account. The caller
 * then gets the reply on success or UA144 if registration is rejected.
 */
package app.sdk.request;

import com.cyralia.ultrasdk.AdaptersAndCallbacks.UltraSDKCallBack;
import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.NpciUtils.UPIManager;
import com.cyralia.ultrasdk.util.Cache;

import java.util.Objects;

public class UpiLiteOnboardCallback implements UltraSDKCallBack {

    public final LiteTxnCredentialsCallback context;
    public final UltraSDKCallBack callback;
    public final String reqCode;

    public UpiLiteOnboardCallback(LiteTxnCredentialsCallback context, UltraSDKCallBack callback, String reqCode) {
        this.context = context;
        this.callback = callback;
        this.reqCode = reqCode;
    }

    @Override
    public void onResponse(USDKResponse response) {
        Objects.toString(response);
        if (response.getKeysXmlPayload() != null) {
            // The cached mobile number is prefixed with 91, so 9876543210 becomes 919876543210.
            String mobile = "91"+ Cache.mobileNo;
            boolean isRegister = UPIManager.clServices.registerUPILiteOnboarding(
                    mobile,
                    Cache.deviceId, this.context.liteRequest.getSelectedAccount().getAccRefNumber(),
                    response.getKeysXmlPayload());

            if (isRegister) {
                callback.onResponse(response);
            } else {
                response = new USDKResponse();
                response.setReqCode(reqCode);
                response.setResponse(ErrorCodes.UA144.toString());
                response.setMessage(ErrorCodes.UA144.getErrorCode());
                callback.onFailure(response, null);
            }
        } else {
            // Without a payload the reply itself is passed on as a failure and keeps its own
            // reqCode, unlike onFailure, which restamps it.
            callback.onFailure(response, null);
        }
    }


    @Override
    public void onFailure(USDKResponse response, Throwable throwable) {
        response.setReqCode(reqCode);
        callback.onFailure(response, throwable);
    }
}
