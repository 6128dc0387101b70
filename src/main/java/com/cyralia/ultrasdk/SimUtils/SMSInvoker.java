/*
 * Sends an SMS from the device whose body is the caller's text followed by a freshly generated
 * random token. sendSms is the entry point. It stores the number and text, refreshes the static
 * ICCID list and then takes the dual-SIM path, which uses Cache.simSelectedId, or the single-SIM
 * path, which uses the default SMS subscription and writes it back to Cache.simSelectedId. The
 * sent and delivered receivers are registered on SDKManager.mContext just before sending, and the
 * unRegister methods remove them. The receivers and the stopwatch task are built with this
 * instance, so its public flags and fields are the state they share.
 */
package com.cyralia.ultrasdk.SimUtils;

import app.sms.tracking.SmsDeliveryReceiver;
import app.sms.tracking.SmsSentReceiver;
import app.sms.tracking.SmsStopwatchTask;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.cyralia.ultrasdk.SDKManager;
import com.cyralia.ultrasdk.util.Cache;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class SMSInvoker {
    public SendSMSListener sendSMSListener;
    public boolean isDelevereddBroadCastRecieved = false;
    public boolean isDeleveryReportTimedout = false;
    /**
     * Given in milliseconds, 25 000 by default. Because the field is static, setSMSDeliveryTimeout
     * changes it for every instance.
     */
    public static int waitForDeleveredBroadcast = 25 * 1000;
    public String smsMobileNo;
    public String smsText;
    public SIMUtils simUtils;
    public String reqSmsText;
    public String delieveredMessage;
    public String totalTimeTaken;
    /**
     * A Handler built without arguments binds to the Looper of the creating thread. An SMSInvoker
     * must therefore be created on a thread that has a Looper, such as the main thread, or
     * construction throws.
     */
    public final Handler handler = new Handler();
    public final String SENT = "SMS_SENT";
    public final String DELIVERED = "SMS_DELIVERED";
    /**
     * Both PendingIntents use request code 0. Their actions differ, SENT versus DELIVERED, so they
     * remain separate intents.
     */
    public final int REQ_CODE = 0;
    public int RECEIVER_EXPORTED = 2;
    public long StartTime;
    public long MillisecondTime, UpdateTime = 0L, TimeBuff;

    public int Seconds, Minutes, MilliSeconds;

    public boolean isDeviceBindingAborted=false;

    /**
     * Passes the current Cache values through to SDKManager.getSDKManager, so the result depends
     * on what Cache holds at the time of the call.
     */
    public final SDKManager getSDKmanager(){

        return SDKManager.getSDKManager(SDKManager.mContext, Cache.mobileNo, Cache.appId, Cache.deviceId, Cache.simSelectedId, Cache.operatorName, Cache.isReinitialzeApp, Cache.channelCode, Cache.apiKey, Cache.geoCode, Cache.location);
    }

     /**
      * Runs before every send and registers both receivers on the SDK's context. The overload with
      * an export flag exists only from API 33, which is why the SDK level is checked.
      */
     private void registerReceiverForSMS(){
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)

             SDKManager.mContext.registerReceiver(sendBroadcastReceiver, new IntentFilter(SENT), Context.RECEIVER_NOT_EXPORTED);

         else
             SDKManager.mContext.registerReceiver(sendBroadcastReceiver, new IntentFilter(SENT));

         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)

             SDKManager.mContext.registerReceiver(deliveredBroadcastReceiver, new IntentFilter(DELIVERED), Context.RECEIVER_NOT_EXPORTED);

         else
             SDKManager.mContext.registerReceiver(deliveredBroadcastReceiver, new IntentFilter(DELIVERED));

     }
    /**
     * Integer.parseInt throws NumberFormatException if Cache.simSelectedId is null or not numeric.
     * Without READ_PHONE_STATE the method returns without sending anything.
     */
    private void sendKeySMSForDualSim(String subId) {
        int SUBSCRIPTION_ID = Integer.parseInt(subId);
        final TelephonyManager tel = (TelephonyManager) SDKManager.mContext.getSystemService(Context.TELEPHONY_SERVICE);
           if (ContextCompat.checkSelfPermission(SDKManager.mContext, Manifest.permission.READ_PHONE_STATE)
                   != PackageManager.PERMISSION_GRANTED) {
            return;
        }
   // Replaces smsText with the caller's text, a space and a new token.
   smsText=getRandomString(tel);
        if (!smsText.trim().equalsIgnoreCase("")) {

            // A fresh SIMUtils replaces the one sendSms created and re-reads the active
            // subscriptions.
            simUtils = new SIMUtils(SDKManager.mContext);
            PendingIntent pendingIntentSent ;
            PendingIntent pendingIntentDeilvered ;
            // From Android 12 (API 31) a PendingIntent must state whether it is mutable, and both
            // branches use FLAG_IMMUTABLE.
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.S) {
                    pendingIntentSent = PendingIntent.getBroadcast(SDKManager.mContext, REQ_CODE, new Intent(
                        SENT), PendingIntent.FLAG_IMMUTABLE);
                    pendingIntentDeilvered = PendingIntent.getBroadcast(SDKManager.mContext, REQ_CODE, new Intent(
                        DELIVERED), PendingIntent.FLAG_IMMUTABLE);
            } else {
                    pendingIntentSent = PendingIntent.getBroadcast(SDKManager.mContext, REQ_CODE, new Intent(
                        SENT), PendingIntent.FLAG_IMMUTABLE);
                    pendingIntentDeilvered = PendingIntent.getBroadcast(SDKManager.mContext, REQ_CODE, new Intent(
                        DELIVERED), PendingIntent.FLAG_IMMUTABLE);
            }

            // Registration happens before sendSMS so that a fast sent or delivered broadcast is
            // not missed.
            registerReceiverForSMS();

            new StringBuilder("sendKeySMSForDualSim::").append(smsMobileNo).append(":").append(smsText);
            simUtils.sendSMS(smsMobileNo, smsText, pendingIntentSent, pendingIntentDeilvered, SUBSCRIPTION_ID);
        }
    }

    @SuppressLint("HardwareIds")
    private void sendKeySMSForSingleSim() {

        // Android returns -1, INVALID_SUBSCRIPTION_ID, when no default SMS subscription is set.
        // The id is stored in Cache as decimal text, for example 1 becomes "1".
        int defaultSMSSlotID = SmsManager.getDefaultSmsSubscriptionId();
        Cache.simSelectedId = ""+defaultSMSSlotID;
        final TelephonyManager tel = (TelephonyManager) SDKManager.mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(SDKManager.mContext, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        smsText=getRandomString(tel);
        if (!smsText.trim().equalsIgnoreCase("")) {
            PendingIntent pendingIntentSent ;
            PendingIntent pendingIntentDeilvered ;
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.S) {
                pendingIntentSent = PendingIntent.getBroadcast(SDKManager.mContext, REQ_CODE, new Intent(
                        SENT), PendingIntent.FLAG_IMMUTABLE);
                pendingIntentDeilvered = PendingIntent.getBroadcast(SDKManager.mContext, REQ_CODE, new Intent(
                        DELIVERED), PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntentSent = PendingIntent.getBroadcast(SDKManager.mContext, REQ_CODE, new Intent(
                        SENT), PendingIntent.FLAG_IMMUTABLE);
                pendingIntentDeilvered = PendingIntent.getBroadcast(SDKManager.mContext, REQ_CODE, new Intent(
                        DELIVERED), PendingIntent.FLAG_IMMUTABLE);
            }

            registerReceiverForSMS();

            // Without SEND_SMS the receivers stay registered but no message goes out, so their
            // callbacks never fire.
            if (ContextCompat.checkSelfPermission(SDKManager.mContext, Manifest.permission.SEND_SMS)
                    == PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    new StringBuilder("sendKeySMSForSingleSim(version>=29)::").append(smsMobileNo).append("::").append(smsText);
                    // This uses the simUtils that sendSms created. Calling this method without
                    // sendSms first would leave simUtils null.
                    simUtils.sendSMS(smsMobileNo, smsText, pendingIntentSent, pendingIntentDeilvered, defaultSMSSlotID);

                }else{
                    new StringBuilder("sendKeySMSForSingleSim::(version<29)").append(smsMobileNo).append("::").append(smsText);
                    simUtils.sendSMS(smsMobileNo, smsText, pendingIntentSent, pendingIntentDeilvered, defaultSMSSlotID);
                }
            }

        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     * Catching it lets this method be called more than once.
     */
    public final void unRegisterDeliverReciver() {
        try {

            SDKManager.mContext.unregisterReceiver(deliveredBroadcastReceiver);

        } catch (IllegalArgumentException e) {
            e.toString();
        }
    }

    public final void unRegisterSentReceiver(){


        try {

            SDKManager.mContext.unregisterReceiver(sendBroadcastReceiver);

        } catch (IllegalArgumentException e) {
            e.toString();
        }

    }

    /**
     * nextFloat gives a value in [0,1). Multiplying by 26 and truncating gives 0 to 25, which maps
     * to A through Z. Example: 0.5 gives 13, which is 'N'.
     */
    private String generateAlphaString(int charCount) {
        Random generator = new SecureRandom();
        StringBuffer randStr = new StringBuffer(charCount);
        for (int i = 0; i < charCount; i++) {
            // Random upper-case letter A-Z
            randStr.append((char) ('A' + (int) (generator.nextFloat() * 26)));
        }
        return randStr.toString();
    }

    @SuppressLint("MissingPermission")
    private String getRandomString(final TelephonyManager tel){
        String guid = UUID.randomUUID().toString().replaceAll("[\\s\\-()]", "");
        if (guid != null) {
            try {
                reqSmsText = guid.substring(0, 5) + generateAlphaString(2) + getRandomNumbers(4) + guid.substring(6, 11) + generateAlphaString(4)
                        + guid.substring(12, 14) + getSpecialCharArray(3) + generateAlphaString(2) + guid.substring(15, 19) + getRandomNumbers(2) + generateAlphaString(2);
                reqSmsText.length();
            } catch (Exception e) {
                e.toString();
            }
        }
        return smsText+" "+reqSmsText;
    }


    /**
     * Each receiver is created once per instance with a reference back to it. The register and
     * unregister calls therefore always refer to the same two objects.
     */
    public BroadcastReceiver sendBroadcastReceiver = new SmsSentReceiver(SMSInvoker.this);
    public BroadcastReceiver deliveredBroadcastReceiver = new SmsDeliveryReceiver(SMSInvoker.this);

    /**
     * The stopwatch task is also built once per instance and is bound to this object.
     */
    public Runnable runnable = new SmsStopwatchTask(this);


    /**
     * The order matters here. getSIMSerailList must refresh the static list before isDualSim reads
     * it. The dual-SIM path is chosen only when more than one ICCID and more than one active SIM
     * are seen; otherwise the single-SIM path runs.
     */
    public void sendSms(String number, String smsText) {

        smsMobileNo = number;
        this.smsText = smsText;

        //Returns the data stored in the SIM.

        simUtils = new SIMUtils(SDKManager.mContext);
        SIMUtils.getSIMSerailList(SDKManager.mContext);
        if (simUtils.isVersion51orAbove()) {
            simUtils.isDualSim();

            // Example: with two active SIMs both checks return true and Cache.simSelectedId picks
            // the SIM. With one SIM the default SMS subscription is used.
            if (simUtils.isDualSim() && simUtils.activeSIMs() > 1) {
                sendKeySMSForDualSim(Cache.simSelectedId);
            } else {
                sendKeySMSForSingleSim();
            }
        } else {
            sendKeySMSForSingleSim();
        }
    }


    /**
     * Returns a string of random digits.
     *
     * @param size number of digits
     * @return the random digits
     */
    public String getRandomNumbers(int size) {
        // Each digit is drawn uniformly from 0 to 9. Positions map through this string, so index 0
        // gives '1' and index 9 gives '0'.
        String NUMBER = "1234567890";
        Random generator = new SecureRandom();
        StringBuilder randStr = new StringBuilder();
        for (int i = 0; i < size; i++) {
            int number = generator.nextInt(10);
            char ch = NUMBER.charAt(number);
            randStr.append(ch);
        }
        return randStr.toString();
    }

    /**
     * Converts seconds to milliseconds, so 30 becomes 30 000. The new value applies to every
     * instance.
     */
    public static void setSMSDeliveryTimeout(int timeOut){

        waitForDeleveredBroadcast = timeOut*1000;
    }

    /**
     * Returns the last token without the caller's text, or null before the first send.
     */
    public String getReqSmsText() {
        return reqSmsText;
    }

    /**
     * Returns distinct special characters in random order.
     *
     * @param size number of characters
     * @return the shuffled special characters
     */
    public String getSpecialCharArray(int size) {
        // Shuffles all eight symbols and takes the first size of them, so the characters never
        // repeat. A size above 8 throws IndexOutOfBoundsException. Collections.shuffle here uses
        // its own default Random, not SecureRandom.
        Character specialChar[] = {'!', '@', '#', '$', '^', '*', '(', ')'};
        List arraySplCh = Arrays.asList(specialChar);
        Collections.shuffle(arraySplCh);
        arraySplCh.toArray(specialChar);
        StringBuffer randStr = new StringBuffer(size);
        for (int i = 0; i < size; i++) {
            char ch = (Character) arraySplCh.get(i);
            randStr.append(ch);
        }
        return randStr.toString();
    }
}
