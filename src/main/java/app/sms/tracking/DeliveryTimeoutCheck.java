/*
 * Posted after a successful send, it checks whether a delivery broadcast has arrived yet. If none
 * has, it marks the report as timed out, stops the stopwatch and schedules SmsSentTimeoutTask
 * 5000 ms later.
 */
package app.sms.tracking;

import com.cyralia.ultrasdk.SDKManager;

public class DeliveryTimeoutCheck implements Runnable {

    public final SmsSentReceiver sentReceiver;
    public final SDKManager manager;

    public DeliveryTimeoutCheck(SmsSentReceiver smsSentReceiver, SDKManager sdkManager) {
        sentReceiver = smsSentReceiver;
        manager = sdkManager;
    }
    @Override
    public void run() {
        if (!sentReceiver.invoker.isDelevereddBroadCastRecieved) {
            // no delivery report yet: mark it as timed out and report the SMS as sent
            sentReceiver.invoker.isDeleveryReportTimedout = true;
            // Stops the stopwatch, which reposts itself until it is removed.
            sentReceiver.invoker.handler.removeCallbacks(sentReceiver.invoker.runnable);
            // The timed-out flag set above stops SmsDeliveryReceiver from scheduling its own
            // success notice if delivery arrives later.
            android.os.Handler handler = new android.os.Handler();
            handler.postDelayed(new SmsSentTimeoutTask(this), 5000L);
        }
    }
}
