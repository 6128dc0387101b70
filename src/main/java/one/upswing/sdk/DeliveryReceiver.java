/*
 * Delivery report of the registration SMS. The registration is decided by the server (the SMS
 * reached its virtual number), so the report is only logged.
 */
package one.upswing.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class DeliveryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("DeliveryReceiver", "registration SMS delivery result " + getResultCode());
    }
}
