/*
 * Maps the sent-status broadcast of an SMS sent through SMSInvoker to SDK callbacks. On success it
 * keeps the delivery receiver registered, reports "SMS SENT", starts invoker.runnable on the
 * invoker's handler, and schedules DeliveryTimeoutCheck after
 * SMSInvoker.waitForDeleveredBroadcast. Every other result unregisters both receivers and reports
 * a distinct error code. Codes 2 and 3 go through SDKManager; codes 1, 4 and unknown codes go
 * through sendSMSListener.
 */
package app.sms.tracking;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.cyralia.ultrasdk.ErrorCodes.ErrorCodes;
import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.SDKManager;
import com.cyralia.ultrasdk.SimUtils.SMSInvoker;

public class SmsSentReceiver extends BroadcastReceiver {

    public final SMSInvoker invoker;

    public SmsSentReceiver(SMSInvoker smsInvoker) {
        this.invoker = smsInvoker;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SDKManager manager = invoker.getSDKmanager();
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                // Only the sent receiver is removed here, so the delivery broadcast can still be
                // received.
                invoker.unRegisterSentReceiver();
                manager.smsSendingSuccess("SMS SENT", RequestCodes.SMS_SENT_SUCCESS);
                // start the stopwatch that measures the delivery time
                invoker.StartTime = SystemClock.uptimeMillis();
                // Starts invoker.runnable at once; SmsDeliveryReceiver removes it from the same
                // handler when a delivery report arrives, DeliveryTimeoutCheck when none has.
                this.invoker.handler.postDelayed(this.invoker.runnable, 0);
                invoker.handler.postDelayed(new DeliveryTimeoutCheck(this, manager), SMSInvoker.waitForDeleveredBroadcast);
                break;
            // A failed send means no delivery report will follow, so both receivers are removed in
            // every branch from here on.
            case 2:
                invoker.unRegisterSentReceiver();
                invoker.unRegisterDeliverReciver();
                manager.sendSmsFailureCallback(ErrorCodes.UA122, ErrorCodes.UA122.getErrorCode(), RequestCodes.SEND_SMS);
                break;
            case 3:
                invoker.unRegisterSentReceiver();
                invoker.unRegisterDeliverReciver();
                manager.sendSmsFailureCallback(ErrorCodes.UA121, ErrorCodes.UA121.getErrorCode(), RequestCodes.SEND_SMS);
                break;
            // These results are reported through sendSMSListener rather than SDKManager, with no
            // message or request code.
            case 4:
                invoker.unRegisterSentReceiver();
                invoker.unRegisterDeliverReciver();
                invoker.sendSMSListener.sendSMSFailureCallback(ErrorCodes.UA120);
                break;
            case 1:
                invoker.unRegisterSentReceiver();
                invoker.unRegisterDeliverReciver();
                invoker.sendSMSListener.sendSMSFailureCallback(ErrorCodes.UA119);
                break;
            default:
                invoker.unRegisterSentReceiver();
                invoker.unRegisterDeliverReciver();
                invoker.sendSMSListener.sendSMSFailureCallback(ErrorCodes.UA123);
        }
    }
}
