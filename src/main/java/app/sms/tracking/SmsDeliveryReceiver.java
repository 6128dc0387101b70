/*
 * Handles the delivery-report broadcast. Every branch unregisters this receiver, stores a status
 * text in invoker.delieveredMessage, stops the stopwatch and sets isDelevereddBroadCastRecieved so
 * a pending DeliveryTimeoutCheck does nothing. On success it also zeroes the stopwatch's counters
 * and schedules DeliveryNotifyTask. Cancelled and unknown results report UA124 and UA125 through
 * SDKManager.
 */
package app.sms.tracking;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.SDKManager;
import com.cyralia.ultrasdk.SimUtils.SMSInvoker;

public class SmsDeliveryReceiver extends BroadcastReceiver {
    public final SMSInvoker invoker;

    public SmsDeliveryReceiver(SMSInvoker smsInvoker) {
        this.invoker = smsInvoker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SDKManager manager = invoker.getSDKmanager();
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                invoker.unRegisterDeliverReciver();
                invoker.delieveredMessage = "SMS delivered";
                // Removing the repeating runnable stops the stopwatch. totalTimeTaken is not reset
                // below, so it keeps the last elapsed time.
                invoker.handler.removeCallbacks(invoker.runnable);

                invoker.MillisecondTime = 0L;

                invoker.StartTime = 0L;

                invoker.TimeBuff = 0L;

                invoker.UpdateTime = 0L;

                invoker.Seconds = 0;

                invoker.Minutes = 0;

                invoker.MilliSeconds = 0;
                invoker.isDelevereddBroadCastRecieved = true;
                // If the timeout check already reported the SMS as sent, no second success notice
                // is scheduled.
                if (!invoker.isDeleveryReportTimedout) {
                    android.os.Handler handler = new android.os.Handler();
                    handler.postDelayed(new DeliveryNotifyTask(this, manager), 5000L);
                }

                break;
            case Activity.RESULT_CANCELED:
                invoker.unRegisterDeliverReciver();
                invoker.handler.removeCallbacks(invoker.runnable);
                invoker.delieveredMessage = "SMS not delivered";
                invoker.isDelevereddBroadCastRecieved = true;
                manager.sendSmsFailureCallback(ErrorCodes.UA124, ErrorCodes.UA124.getErrorCode(), RequestCodes.SEND_SMS);
                break;
            default:
                invoker.unRegisterDeliverReciver();
                invoker.handler.removeCallbacks(invoker.runnable);
                invoker.delieveredMessage = "Unknown Error for SMS delivery receipt";
                invoker.isDelevereddBroadCastRecieved = true;
                manager.sendSmsFailureCallback(ErrorCodes.UA125, ErrorCodes.UA125.getErrorCode(), RequestCodes.SEND_SMS);
        }
    }
}
