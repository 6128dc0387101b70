/*
 * Polls the registration status of an outward SMS: every timeOut ms it asks check-sms-status,
 * callCount times in all (RegistrationCallback ends the wait on a final status). When the polls
 * are used up without one, the registration ends with DB106.
 */
package one.upswing.sdk;

import android.content.Context;
import android.os.Handler;

import com.pritavan.ypp.sdk.SendOutwardSMSActivity;

public final class SendTimeoutTask implements Runnable {
    public final SendOutwardSMSActivity activity;
    public final Context context;
    public final Handler handler;
    public final int timeOut;
    public int callCount;

    public SendTimeoutTask(SendOutwardSMSActivity activity, Context context, Handler handler, int timeOut, int callCount) {
        this.activity = activity;
        this.context = context;
        this.handler = handler;
        this.timeOut = timeOut;
        this.callCount = callCount;
    }

    @Override
    public void run() {
        if (callCount > 0) {
            callCount--;
            SendOutwardSMSActivity.reportSmsStatus(activity, context, handler);
            handler.postDelayed(this, timeOut);
        } else {
            activity.finishWithError("SMS registration timed out", "DB106");
        }
    }
}
