/*
 * Reports the device's connectivity and SIM carriers as JSONObjects built from Android system
 * services reached through the stored Context. getAvailableSimCardDetails lists every active
 * subscription when READ_PHONE_STATE is granted, and otherwise falls back to
 * getDefaultSimCardDetails, which reads only the default SIM. Both results carry getNetworkType's
 * label under currentTransportType and store booleans as the strings "true" and "false".
 */
package com.prirador.tesseract.sim;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SimDetailProvider {
   public final Context context;

   public SimDetailProvider(Context context) {
      this.context = context;
   }

   /**
    * Returns a label for the active network's transport. It returns "No internet connection" when
    * there is no active network or when that network's capabilities are unavailable.
    */
   public final String getNetworkType() {
      ConnectivityManager cm = (ConnectivityManager)this.context.getSystemService("connectivity");
      Network activeNetwork = cm.getActiveNetwork();
      if (activeNetwork == null) {
         return "No internet connection";
      } else {
         NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(activeNetwork);
         if (networkCapabilities == null) {
            return "No internet connection";
         } else {
            String transports;
            // The checks run in a fixed order and the first match wins, so a network with both
            // WiFi and cellular transports reports "WiFi". A transport that matches none of the
            // four checks yields "Unknown".
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
               transports = "WiFi";
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
               transports = "Ethernet";
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
               transports = "Mobile Data";
            } else {
               transports = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN) ? "LoWPAN" : "Unknown";
            }

            return transports;
         }
      }
   }

   /**
    * Builds one carriers entry for each non-null active subscription. When the subscription list
    * is null or empty, only currentTransportType and isSimInserted "false" are present.
    */
   public final JSONObject getAvailableSimCardDetails() throws JSONException {
      TelephonyManager telephonyManagerSim = (TelephonyManager)this.context.getSystemService("phone");
      SubscriptionManager subscriptionManager = (SubscriptionManager)this.context.getSystemService("telephony_subscription_service");
      // Without the permission the subscription list is never read, so the result holds at most
      // the default SIM's single entry.
      if (ContextCompat.checkSelfPermission(this.context, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
         return this.getDefaultSimCardDetails();
      } else {
         JSONObject response = new JSONObject();
         response.put("currentTransportType", this.getNetworkType());
         List subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
         if (subscriptions != null && !subscriptions.isEmpty()) {
            response.put("isSimInserted", "true");
            JSONArray carriers = new JSONArray();
            Iterator iterator = subscriptions.iterator();

            while(iterator.hasNext()) {
               SubscriptionInfo info = (SubscriptionInfo)iterator.next();
               if (info != null) {
                  CharSequence carrierName = info.getCarrierName();
                  String isoCountryCode = info.getCountryIso();
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                     // This is written inside the loop, so the key is overwritten once per
                     // subscription. It is always read from the same TelephonyManager, so it does
                     // not differ by SIM.
                     response.put("isMobileNetworkEnabled", String.valueOf(telephonyManagerSim.isDataEnabled()));
                  }

                  JSONObject simCarrierInfo = new JSONObject();
                  simCarrierInfo.put("carrierName", carrierName);
                  simCarrierInfo.put("isoCountryCode", isoCountryCode);
                  // MNC and MCC are added only from API 31 and only when non-null. On older
                  // releases each entry carries just carrierName and isoCountryCode.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                     String mnc = info.getMncString();
                     if (mnc != null) {
                        simCarrierInfo.put("mobileNetworkCode", mnc);
                     }

                     String mcc = info.getMccString();
                     if (mcc != null) {
                        simCarrierInfo.put("mobileCountryCode", mcc);
                     }
                  }

                  carriers.put(simCarrierInfo);
               }
            }

            response.put("carriers", carriers);
         } else {
            response.put("isSimInserted", "false");
         }

         return response;
      }
   }

   /**
    * Describes only the SIM seen by the default TelephonyManager, and also serves as the fallback
    * when READ_PHONE_STATE is missing. Null carrier, country and operator values become empty
    * strings.
    */
   public final JSONObject getDefaultSimCardDetails() throws JSONException {
      JSONObject response = new JSONObject();
      response.put("currentTransportType", this.getNetworkType());
      TelephonyManager manager = (TelephonyManager)this.context.getSystemService("phone");
      // Only SIM_STATE_READY counts as inserted. Any other state yields isSimInserted "false" and
      // no carriers key.
      if (manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
         String carrierName = manager.getNetworkOperatorName();
         if (carrierName == null) {
            carrierName = "";
         }

         String isoCountryCode = manager.getSimCountryIso();
         if (isoCountryCode == null) {
            isoCountryCode = "";
         }

         String networkCode = manager.getSimOperator();
         if (networkCode == null) {
            networkCode = "";
         }

         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            response.put("isMobileNetworkEnabled", String.valueOf(manager.isDataEnabled()));
         }

         response.put("isSimInserted", "true");
         JSONArray carriers = new JSONArray();

         // The SIM operator code is MCC (first three digits) followed by MNC; malformed codes are skipped.
         try {
            JSONObject simCarrierInfo = new JSONObject();
            simCarrierInfo.put("carrierName", carrierName);
            simCarrierInfo.put("isoCountryCode", isoCountryCode);
            // For the operator code "310260", substring(3) gives MNC "260" and substring(0, 3)
            // gives MCC "310". A code shorter than three characters, such as the empty default,
            // throws here, which leaves carriers empty while isSimInserted stays "true".
            String codePart = networkCode.substring(3);
            simCarrierInfo.put("mobileNetworkCode", codePart);
            codePart = networkCode.substring(0, 3);
            simCarrierInfo.put("mobileCountryCode", codePart);
            carriers.put(simCarrierInfo);
         } catch (Exception e) {
         }

         response.put("carriers", carriers);
      } else {
         response.put("isSimInserted", "false");
      }

      return response;
   }
}
