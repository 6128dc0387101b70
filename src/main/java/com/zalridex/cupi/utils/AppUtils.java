/*
 * Static helpers for JSON conversion with Gson and Jackson, for building a DeviceInfo, for SIM and
 * device identifiers, and for passcode hashing. The UpiPreferenceManager singleton supplies
 * version names, the advertising id and the customer id. permissionMap is read by getDeviceInfo
 * and by checkPermissionGranted, and getDeviceInfo calls checkPermissionGranted before setUpiMode.
 * getDeviceIdBySimSlot checks the modem count and then hands slot "0" or "1" to getDeviceIdForApiLevel, which
 * picks an identifier by API level. encryptPasscode relies on getStringFromBytes for its hex
 * output.
 */
package com.zalridex.cupi.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.zalridex.cupi.CupiInitProvider;
import com.zalridex.cupi.model.DeviceInfo;
import com.zalridex.cupi.utils.prefrences.UpiPreferenceManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AppUtils {
    /**
     * Maps short permission keys to Android permission strings. getDeviceInfo reports granted
     * permissions by these keys, and checkPermissionGranted looks up one of them, so a key not in
     * the map has no permission string to check.
     */
    public static final HashMap permissionMap = new HashMap(){{
        put("CAMERA", Manifest.permission.CAMERA);
        put("LOCATION", Manifest.permission.ACCESS_FINE_LOCATION);
        put("STORAGE", Manifest.permission.READ_EXTERNAL_STORAGE);
        put("ACCOUNT", Manifest.permission.GET_ACCOUNTS);
        put("SMS", Manifest.permission.READ_SMS);
        put("CONTACT", Manifest.permission.READ_CONTACTS);
        put("PHONE_STATE", Manifest.permission.READ_PHONE_STATE);
    }};

    public static DisplayMetrics sDisplayMetrics = new DisplayMetrics();

    public static final char[] sHexArray = "0123456789ABCDEF".toCharArray();

    /**
     * applyDimension multiplies the dp value by the display density and the cast truncates, so 10
     * at density 2.75 gives 27.5 and returns 27.
     */
    public static int convertDpToPixels(int dp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context
                        .getResources().getDisplayMetrics());
    }

    /**
     * Returns null both for null input and for any Gson failure. A failure is logged as a warning
     * rather than thrown, so callers cannot tell bad JSON from missing JSON.
     */
    public static Object convertJsonToObject(String jsonResponseString, Class<?> cls) {
        try {
            Gson gson = new Gson();
            if (jsonResponseString == null) {
                return null;
            }

            return gson.fromJson(jsonResponseString, cls);
        } catch (Throwable e) {
            Log.w("AppUtils", "Unable to convert json to object", e);
        }
        return null;
    }

    /**
     * Null input gives null, not the JSON literal "null" that Gson would write for it.
     */
    public static String convertObjectToJson(Object object) {
        if (object == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * Fixed at true; no build setting is read.
     */
    public static boolean isRelease() {
        return true;
    }

    /**
     * Launch application page in google play store
     */
    public static void launchMarket(Context context) {
        context.getPackageName();
        Uri uri = Uri.parse("market://details?id=org.example.wallet");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store page off the back stack, and NEW_DOCUMENT together with
        // MULTIPLE_TASK opens it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // The market scheme opens a store app. When no activity handles it,
        // ActivityNotFoundException switches to the web listing for the same package id.
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=org.example.wallet")));
        }
    }

    /**
     * Permission keys are collected first. Their check uses CupiInitProvider's context, while the
     * PHONE_STATE check further down uses the context argument.
     */
    public static DeviceInfo getDeviceInfo(Context context) {
        List<String> permissions = new ArrayList<>();

        for (Map.Entry<String, String> entry: (Set<Map.Entry<String,String>>) permissionMap.entrySet()) {
            if (ContextCompat.checkSelfPermission(CupiInitProvider.getInstance().getContext(), entry.getValue()) == PackageManager.PERMISSION_GRANTED) {
                permissions.add(entry.getKey());
            }
        }

        DeviceInfo deviceInfo = new DeviceInfo();

        deviceInfo.setAppPlatform("Android");
        deviceInfo.setAppVersion(UpiPreferenceManager.getInstance().getAppVersionName());
        deviceInfo.setAppVersionCode(UpiPreferenceManager.getInstance().getAppVersionCode());
        // SDK 33, for example, gives "Android(33)", while the release string such as "13" goes
        // into the version code field.
        deviceInfo.setOsVersion("Android(" + Build.VERSION.SDK_INT + ")");
        deviceInfo.setOsVersionCode(Build.VERSION.RELEASE);
        deviceInfo.setDeviceBrand(Build.BRAND);
        deviceInfo.setDeviceManufacturer(Build.MANUFACTURER);
        deviceInfo.setDeviceModel(Build.MODEL);
        if(checkPermissionGranted(context, "PHONE_STATE")){
            setUpiMode(deviceInfo, context);
        }
        deviceInfo.setAdvertiserId(UpiPreferenceManager.getInstance().getAdvertisingId());

        deviceInfo.setPermissions(permissions);

        return deviceInfo;
    }

    public static void setUpiMode(DeviceInfo deviceInfo,Context context) {
        UpiPreferenceManager.getInstance().getUpiModel();
    }

    /**
     * Returns the identifier of the first active subscription whose slot index equals indexId. It
     * returns an empty string when there are no active subscriptions or none sits in that slot.
     * From Android R it returns the numeric subscription id as text; before R it returns the
     * ICCID.
     */
    public static String getSimIdByIndex(int indexId, Context context) {
        SubscriptionManager subscriptionManager;
        List<SubscriptionInfo> subscriptionInfoList;

        String deviceId = "";

        subscriptionManager = SubscriptionManager.from(context);
        subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

        if (subscriptionInfoList == null || subscriptionInfoList.size() == 0) {
            return deviceId;
        }

        for (SubscriptionInfo subscription : subscriptionInfoList) {
            if (subscription.getSimSlotIndex() == indexId) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    deviceId = String.valueOf(subscription.getSubscriptionId());
                } else {
                    deviceId = subscription.getIccId();
                }
                break;
            }
        }
        return deviceId;
    }

    /**
     * The permission argument must be a key of permissionMap such as "CAMERA", not a full Android
     * permission name.
     */
    public static boolean checkPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, (String) permissionMap.get(permission))
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Appends the stored customer id to the passcode, hashes the result with SHA-256 and returns
     * 64 lowercase hex characters from getStringFromBytes. The same passcode therefore hashes
     * differently for each customer. getBytes uses the platform default charset.
     */
    public static String encryptPasscode(String passcode) {
        String encodedPasscode = "";
        try {
            UpiPreferenceManager upiPreferenceManager = UpiPreferenceManager.getInstance();
            String customerId = upiPreferenceManager.getCustomerId();
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(passcode.concat(customerId).getBytes());
            byte[] bytes = digest.digest();
            encodedPasscode = getStringFromBytes(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return passcode;
        }
        return encodedPasscode;
    }

    /**
     * Writes each byte as two lowercase hex digits. Masking with 0xFF makes signed bytes positive,
     * so -1 becomes "ff", and single digits are padded, so 10 becomes "0a". An empty array gives
     * an empty string.
     */
    public static String getStringFromBytes(byte[] bytes) {

        StringBuilder hexBuilder = new StringBuilder();
        for (int i = 0; ; i++) {
            if (i >= bytes.length) {
                return hexBuilder.toString();
            }
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            if (hex.length() == 1) {
                hexBuilder.append("0");
            }
            hexBuilder.append(hex);
        }
    }

    /**
     * A null context gives an empty string. On R and later, only multi-modem devices asked for
     * slot "0" or "1" get a value. Because R is above P, getDeviceIdForApiLevel then returns ANDROID_ID. Every
     * other R case returns null.
     */
    public static String getDeviceIdBySimSlot(Context context, String simsSlot) {
        if (context == null)
            return "";

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (telephonyManager.getActiveModemCount() > 1) {
                if (simsSlot != null) {
                    if (simsSlot.equalsIgnoreCase("0")) {
                        return getDeviceIdForApiLevel(context, "0", telephonyManager);
                    } else if (simsSlot.equalsIgnoreCase("1")) {
                        return getDeviceIdForApiLevel(context, "1", telephonyManager);
                    }
                }
            }
        } else {
            // Before R, a single-SIM device or a null slot uses the default getDeviceId. A
            // multi-SIM device asked for a slot other than "0" or "1" falls through to null.
            if (telephonyManager.getPhoneCount() > 1) {
                if (simsSlot != null) {
                    if (simsSlot.equalsIgnoreCase("0")) {
                        return getDeviceIdForApiLevel(context, "0", telephonyManager);
                    } else if (simsSlot.equalsIgnoreCase("1")) {
                        return getDeviceIdForApiLevel(context, "1", telephonyManager);
                    }
                } else {
                    return telephonyManager.getDeviceId();
                }
            } else {
                return telephonyManager.getDeviceId();
            }
        }

        return null;
    }

    /**
     * Chooses the identifier by API level: above P it returns ANDROID_ID whatever the slot, on O
     * and P it returns getImei for the slot, and below O getDeviceId for the slot. simsSlot must
     * parse as an int, which holds for the "0" and "1" that getDeviceIdBySimSlot passes.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceIdForApiLevel(Context context, String simsSlot, TelephonyManager telephonyManager) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            return telephonyManager.getImei(Integer.parseInt(simsSlot));
        }
        return telephonyManager.getDeviceId(Integer.parseInt(simsSlot));
    }

    /**
     * Builds a new Jackson mapper on each call. The mapper ignores unknown properties, accepts
     * comments in the JSON and reads an empty array as a null object, then binds the text to the
     * given class.
     */
    public static <T> T parseJson(String json, Class<T> valueType) throws JsonProcessingException {
        ObjectMapper om = new ObjectMapper();
        om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        om.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
        om.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);
        om.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
        return om.readValue(json, valueType);
    }

    /**
     * Uses the same mapper settings as the String overload but reads from a stream.
     */
    public static <T> T parseJson(InputStream is, Class<T> valueType) throws IOException {
        ObjectMapper om = new ObjectMapper();
        om.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        om.configure(JsonParser.Feature.ALLOW_COMMENTS, true);
        om.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);
        om.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
        return om.readValue(is, valueType);
    }
}
