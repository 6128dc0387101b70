/*
 * The phone's radio: every text the app sends through SmsManager goes to the SMS network
 * stand-in, from the number of the SIM it is sent with. Installed for all tests by
 * robolectric.properties.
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

import standin.upi.SmsNetwork;

@Implements(SmsManager.class)
public class SmsRadio extends ShadowSmsManager {
    @RealObject
    private SmsManager smsManager;

    @Implementation
    @Override
    protected void sendTextMessage(String to, String center, String text, PendingIntent sent, PendingIntent delivered) {
        super.sendTextMessage(to, center, text, sent, delivered);
        Context context = RuntimeEnvironment.getApplication();
        SubscriptionInfo sim = context.getSystemService(SubscriptionManager.class).getActiveSubscriptionInfo(smsManager.getSubscriptionId());
        SmsNetwork.send(context, sim == null ? null : sim.getNumber(), to, text, sent, delivered);
    }
}
