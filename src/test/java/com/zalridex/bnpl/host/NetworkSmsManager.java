/*
 * The host's SmsManager: Robolectric's, handing each sent text to the SMS network stand-in, from
 * the number of the SIM it goes out on.
 */
package com.zalridex.bnpl.host;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSmsManager;

import standin.partner.SmsNetwork;

@Implements(SmsManager.class)
public class NetworkSmsManager extends ShadowSmsManager {
    @RealObject
    private SmsManager manager;

    @Implementation
    @Override
    protected void sendTextMessage(String destinationAddress, String scAddress, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        super.sendTextMessage(destinationAddress, scAddress, text, sentIntent, deliveryIntent);
        Context context = RuntimeEnvironment.getApplication();
        String from = "";
        SubscriptionManager subscriptions = context.getSystemService(SubscriptionManager.class);
        if (subscriptions.getActiveSubscriptionInfoList() != null) {
            for (SubscriptionInfo info : subscriptions.getActiveSubscriptionInfoList()) {
                if (info.getSubscriptionId() == manager.getSubscriptionId()) {
                    from = info.getNumber();
                }
            }
        }
        SmsNetwork.send(context, from, destinationAddress, text, sentIntent, deliveryIntent);
    }
}
