/*
 * Countdown that ignores ticks. When it ends, it clears the manager's pending pay-to-merchant
 * request and reports a UA136 failure to the manager's callback, tagged with the pay-to-merchant
 * request code and with no throwable.
 */
package app.sdk.callback;

import android.os.CountDownTimer;

import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.Models.USDKResponse;
import com.cyralia.ultrasdk.SDKManager;

public class PayToMerchantTimeoutTimer extends CountDownTimer {
    public final SDKManager manager;
    public PayToMerchantTimeoutTimer(SDKManager manager, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        manager.payToMerchantVpaReq=null;

        USDKResponse usdkResponse = new USDKResponse();
        // The response field gets the constant's toString() value, while the message gets its
        // getErrorCode() value.
        usdkResponse.setResponse(ErrorCodes.UA136.toString());
        usdkResponse.setMessage(ErrorCodes.UA136.getErrorCode());
        usdkResponse.setReqCode(RequestCodes.PAY_TO_MERCHANT.getRequestCode());
        manager.ultraSDKCallBack.onFailure(usdkResponse, null);
    }
}
