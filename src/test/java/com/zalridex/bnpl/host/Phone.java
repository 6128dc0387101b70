/*
 * The phone the app runs on, as the UPI SDK needs it: a SIM with the given number (subscription
 * 1, slot 0, the default for SMS), the app's permissions granted, the SMS store
 * (content://sms) and the "BC" security provider Android carries. receiveSms: a text from a number
 * or a name reaches the phone through the SMS network (inbox, then the SMS_RECEIVED broadcast).
 */
package com.zalridex.bnpl.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.SubscriptionManager;

import java.security.Security;
import java.util.Collections;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager;

import standin.upi.SmsNetwork;

public final class Phone {
    public static void insertSim(String number) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS,
                Manifest.permission.READ_SMS, Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(Collections.singletonList(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setNumber(number)
                        .setIccId("89910000000000000001").setDisplayName("SIM 1").setCarrierName("Airtel")
                        .setMcc("404").setMnc("45").setCountryIso("in").buildSubscriptionInfo()));
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(1);
        ShadowSmsManager.setDefaultSmsSubscriptionId(1);
        Robolectric.setupContentProvider(SmsNetwork.Provider.class, "sms");
        if (Security.getProvider("BC") == null) {
            Security.addProvider(new BouncyCastleProvider());
        }
    }

    public static void receiveSms(String from, String text) {
        SmsNetwork.deliver(null, from, text);
    }
}
