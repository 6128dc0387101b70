/*
 * Posted 5000 ms after a successful delivery report; unless device binding was aborted meanwhile,
 * it reports invoker.delieveredMessage to SDKManager as a delivery success.
 */
package app.sms.tracking;

import com.cyralia.ultrasdk.ErrorCodes.RequestCodes;
import com.cyralia.ultrasdk.SDKManager;

public class DeliveryNotifyTask implements Runnable {

    public final SmsDeliveryReceiver deliveryReceiver;
    public final SDKManager manager;

    public DeliveryNotifyTask(SmsDeliveryReceiver smsDeliveryReceiver, SDKManager sdkManager) {
        deliveryReceiver = smsDeliveryReceiver;
        manager = sdkManager;
    }

    @Override
    public void run() {
        if (!deliveryReceiver.invoker.isDeviceBindingAborted) {
            manager.smsSendingSuccess(deliveryReceiver.invoker.delieveredMessage, RequestCodes.SMS_DELIVERY_SUCCESS);
        }
    }
}
