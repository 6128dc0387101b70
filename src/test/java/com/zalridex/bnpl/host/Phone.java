/*
 * The phone the app runs on, as the UPI SDK needs it: a SIM with the given number (subscription
 * 1, slot 0, the default for SMS), the app's permissions granted, the SMS store
 * (content://sms) and the "BC" security provider Android carries. receiveSms: a text from a number
 * reaches the phone, as the radio hands it on (inbox, then the SMS_RECEIVED broadcast).
 */
package com.zalridex.bnpl.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.telephony.SubscriptionManager;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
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
        // an SMS-DELIVER PDU: no SMSC, international sender, UCS-2 text
        String digits = from.replaceAll("\\D", "");
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(0x04);
        pdu.write(digits.length());
        pdu.write(0x91);
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            pdu.write(Integer.parseInt(padded.charAt(i + 1) + "" + padded.charAt(i), 16));
        }
        for (int octet : new int[]{0, 0x08, 0x52, 0x21, 0x81, 0x21, 0x43, 0x65, 0x00}) {
            pdu.write(octet); // protocol id, UCS-2, time stamp
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new byte[][]{pdu.toByteArray()}).putExtra("format", "3gpp"), Manifest.permission.BROADCAST_SMS);
    }
}
