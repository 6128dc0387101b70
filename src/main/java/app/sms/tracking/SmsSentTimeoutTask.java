/*
 * Runs after a delivery report has timed out, and reports the SMS as sent with unknown delivery
 * status unless device binding was aborted in the meantime.
 */
package app.sms.tracking;

import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;

public class SmsSentTimeoutTask implements Runnable {

    public final DeliveryTimeoutCheck timeoutCheck;

    public SmsSentTimeoutTask(DeliveryTimeoutCheck deliveryTimeoutCheck) {
        timeoutCheck = deliveryTimeoutCheck;
    }

    @Override
    public void run() {
        if (!timeoutCheck.sentReceiver.invoker.isDeviceBindingAborted) {
            timeoutCheck.manager.smsSendingSuccess("SMS SENT(Delivery status unknown)", RequestCodes.SMS_DELIVERY_TIMEOUT);
        }
    }
}
