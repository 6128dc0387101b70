/*
 * Countdown that ignores ticks. When it ends, it marks the OTP auto-read as timed out, reports SMS
 * verification failure and clears the manager's data, in that order.
 */
package app.sdk.callback;

import android.os.CountDownTimer;

import com.cyralia.ultrasdk.SDKManager;

public class OtpAutoReadTimer extends CountDownTimer {

    public final SDKManager manager;
    public OtpAutoReadTimer(SDKManager manager, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.manager = manager;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        manager.isAutoReadOtpTimeOut = true;
        manager.sentSMSVerificationFailure();
        manager.clearData();
    }
}
