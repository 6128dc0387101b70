/*
 * Runs a countdown for the device-binding session and, when it expires, resets the SDK and reports
 * an authentication failure. onTick is empty, so only the total duration matters and the tick
 * interval has no effect. On finish, the discard flag is set first, then clearData and resetApp
 * run, and only after that is the failure sent to the SDK's registered callback.
 */
package app.sdk.callback;

import android.os.CountDownTimer;

import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.SDKManager;

/**
 * Timer that, when it runs out, resets the SDK and fails the pending device binding.
 */
public class SessionTimeoutTimer extends CountDownTimer {
    private final SDKManager sdkManager;

    public SessionTimeoutTimer(SDKManager sdkManager,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.sdkManager = sdkManager;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        //Reset SDK
        sdkManager.discardResultAfterDeviceBindingFailedResult =true;
        sdkManager.clearData();
        sdkManager.resetApp();
        //Report the failure to the caller
        if(sdkManager.bindDeviceInterimResponse != null) {
            sdkManager.bindDeviceInterimResponse.setReqCode(RequestCodes.AUTHENTICATION.getRequestCode());
            sdkManager.ultraSDKCallBack.onFailure(sdkManager.bindDeviceInterimResponse,null);
        } else {
            // Without an interim response, a new one is built for error UA110: setResponse gets
            // the enum's toString value and setMessage gets its getErrorCode value.
            USDKResponse response =new USDKResponse();
            response.setReqCode(RequestCodes.AUTHENTICATION.getRequestCode());
            response.setResponse(ErrorCodes.UA110.toString());
            response.setMessage(ErrorCodes.UA110.getErrorCode());
            sdkManager.ultraSDKCallBack.onFailure(response,null);
        }

    }

}
