/*
 * Reads the active SIM subscriptions from SubscriptionManager and sends SMS through a chosen
 * subscription. The static simSerList of ICCIDs is shared by every instance. It is filled only by
 * getSIMSerailList, and isDualSim reads it, so that method must run first for the dual-SIM check
 * to see the current SIMs. Each constructor call fills the per-instance operator-name and
 * subscription-id arrays. Because isVersion51orAbove always returns true, the TelephonyInfo path
 * in activeSIMs and the default SmsManager path in sendSMS are never taken.
 */
package com.cyralia.ultrasdk.SimUtils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SIMUtils {
    /**
     * Static, so one list serves all instances. Each getSIMSerailList call clears it and refills
     * it.
     */
    public static ArrayList<String> simSerList = new ArrayList<>();
    /**
     * Sized for two slots. Slots 0 and 1 follow the order of the active subscription list, and
     * SIMAbove51 fills only the first two active subscriptions.
     */
    public String[] simOperatorName = new String[2];
    public int[] simSubId = new int[2];
    /**
     * Stays 1 unless SIMAbove51 finds a non-null active subscription list, in which case it
     * becomes that list's size.
     */
    public int simCount = 1;
    public int selectedSubId = 1;
    public Context actContext;
    public TelephonyInfo telephonyInfo;

    public SIMUtils(Context actContext) {

        this.actContext = actContext;
        new StringBuilder("SIMUtils: ").append(this.actContext);
        // Only the pre-5.1 branch of activeSIMs reads this helper.
        telephonyInfo = TelephonyInfo.getInstance(this.actContext);
        if (isVersion51orAbove()) {
            SIMAbove51();
        }
    }

    /**
     * Refills the shared static list with one ICCID per active subscription. A null active list
     * leaves it empty. It returns the static list object itself, so a caller holding it will see
     * later refreshes.
     */
    public static ArrayList<String> getSIMSerailList(Context context) {
        simSerList.clear();
        String simSerialOnDevice = "";
        SubscriptionManager mSubscriptionManager = SubscriptionManager.from(context);
        List<SubscriptionInfo> activeSubscriptionInfoList = mSubscriptionManager.getActiveSubscriptionInfoList();
        if (activeSubscriptionInfoList != null) {
            for (SubscriptionInfo sInfo : activeSubscriptionInfoList) {
                int sId = sInfo.getSubscriptionId();
                simSerList.add(sInfo.getIccId());
                simSerialOnDevice = simSerialOnDevice + sInfo.getIccId() + "|";
            }
        }
        return simSerList;
    }

    /**
     * Returns the shared list as it stands, without querying SubscriptionManager again.
     */
    public static ArrayList<String> getSiMSerialList() {
        return simSerList;
    }

    /**
     * Copies the first two active subscriptions' ids and display names into slots 0 and 1. Appending an
     * empty string turns a null display name into the text null. The return value is always an
     * empty string.
     */
    @TargetApi(22)
    public String SIMAbove51() {
        SubscriptionManager mSubscriptionManager = SubscriptionManager.from(actContext);
        List<SubscriptionInfo> activeSubscriptionInfoList = mSubscriptionManager.getActiveSubscriptionInfoList();
        if (activeSubscriptionInfoList != null) {
            simCount = activeSubscriptionInfoList.size();
            int count = 0;
            for (SubscriptionInfo sInfo : activeSubscriptionInfoList) {
                if (count >= simSubId.length) {
                    break;
                }
                int sId = sInfo.getSubscriptionId();
                simSubId[count] = sId;
                simOperatorName[count] = sInfo.getDisplayName() + "";
                count++;
            }
        }
        return "";
    }

    /**
     * Returns 1 unless isDualSim sees more than one ICCID. Example: with two active SIMs, after
     * getSIMSerailList and construction, simSerList has size 2 and simCount is 2, so the result is
     * 2.
     */
    public int activeSIMs() {

        if (isDualSim()) {
            if (isVersion51orAbove()) {
                return simCount;
            } else {
                if (telephonyInfo.isSIM1Ready() && telephonyInfo.isSIM2Ready()) {
                    return 2;
                } else {
                    return 1;
                }
            }
        }
        return 1;
    }

    public int[] getSimSubId() {

        return simSubId;
    }

    /**
     * Produces the keys SIM1, SUB1, SIM2 and SUB2. With one SIM, slot 2 holds a null name, which
     * org.json's put treats as removing SIM2, and SUB2 is 0.
     */
    public JSONObject getsimOperatorNames() {
        JSONObject obj = new JSONObject();
        try {
            for (int i = 0; i < simOperatorName.length; i++) {
                obj.put("SIM" + (i + 1), simOperatorName[i]);
                obj.put("SUB" + (i + 1), simSubId[i]);
            }
        } catch (JSONException e) {
            e.toString();
        }
        return obj;
    }

    public boolean isDualSim() {
        if (simSerList != null && simSerList.size() > 1) {
            return true;
        } else {
            return false;
        }
    }


    public boolean isVersion51orAbove() {
        return true;
    }

    /**
     * The argument is used as an array position, 0 or 1. It is not matched against the
     * subscription ids held in simSubId.
     */
    public String operatorName(int subId) {
        String operatorName = simOperatorName[subId];
        return operatorName;
    }

    /**
     * Since the version check is always true, the message goes through the SmsManager for the
     * given subscription id. A null service-centre address tells it to use the default.
     */
    @SuppressLint("NewApi")
    public void sendSMS(String phoneNumber,
                        String message,
                        PendingIntent sentIntent,
                        PendingIntent deliveryIntent,
                        int subId) {
        if (isVersion51orAbove()) {
            SmsManager.getSmsManagerForSubscriptionId(subId).sendTextMessage(phoneNumber, null, message, sentIntent, deliveryIntent);
        } else {
            SmsManager.getDefault().sendTextMessage(phoneNumber, null, message, sentIntent, deliveryIntent);
        }
    }


    /**
     * Only stores the value; nothing in this class reads selectedSubId.
     */
    public void setSelectedSubId(int selectedSubId) {
        this.selectedSubId = selectedSubId;
    }
}
