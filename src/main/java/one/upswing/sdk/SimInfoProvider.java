/*
 * The device's active SIM subscriptions (needs READ_PHONE_STATE).
 */
package one.upswing.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.SubscriptionManager;

import java.util.List;

public abstract class SimInfoProvider {
    @SuppressLint("MissingPermission")
    public static List getSimInfoList(Context context) {
        SubscriptionManager manager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        // The lint suppression only silences the warning; the caller must hold READ_PHONE_STATE,
        // or getActiveSubscriptionInfoList throws a SecurityException that is not caught here.
        return manager.getActiveSubscriptionInfoList();
    }
}
