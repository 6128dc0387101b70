/*
 * The SDK's stored values: the session's transaction id, the number of attempts per liveness
 * endpoint, the face-not-present and static-video retake counts and the last camera resolution.
 */
package co.belrabex.hypersnapsdk.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import co.belrabex.hypersnapsdk.utils.AppConstants;

public class SPHelper {
    /**
     * Holds the application context rather than an activity, so keeping it static does not keep a
     * screen alive; null until init runs.
     */
    public static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * Requires init first: with context still null this call throws a NullPointerException.
     */
    public static SharedPreferences prefs() {
        return context.getSharedPreferences("hv_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static String getTransactionID() {
        // Unlike prefs(), this read returns null instead of failing when init has not run.
        return context == null ? null : prefs().getString("transactionId", null);
    }

    public static String getTransactionID(Context appContext) {
        init(appContext);
        return getTransactionID();
    }

    public static void setTransactionID(String transactionId) {
        // apply updates the in-memory values at once and writes to disk in the background.
        prefs().edit().putString("transactionId", transactionId).apply();
    }

    public static String attemptsKey(String endpoint, String suffixModuleId) {
        // The current transaction id is part of the key, so each transaction counts from zero;
        // e.g. endpoint "selfie", module "m1" and id "t9" give "attempts_selfie_m1_t9", and with
        // no id stored the key ends in "null".
        return "attempts_" + endpoint + "_" + suffixModuleId + "_" + getTransactionID();
    }

    public static int getAttemptsCountForImage(String endpoint, String suffixModuleId) {
        return prefs().getInt(attemptsKey(endpoint, suffixModuleId), 0);
    }

    public static int incrementAttemptsCountForImage(String endpoint, String suffixModuleId) {
        // Read, add one, store: returns the new count, e.g. 1 on a transaction's first attempt.
        int count = getAttemptsCountForImage(endpoint, suffixModuleId) + 1;
        prefs().edit().putInt(attemptsKey(endpoint, suffixModuleId), count).apply();
        return count;
    }

    public static int getAttemptsCountForFaceNotPresent() {
        return prefs().getInt(AppConstants.spFaceNotPresentKey, 0);
    }

    public static void setAttemptsCountForFaceNotPresent(int count) {
        prefs().edit().putInt(AppConstants.spFaceNotPresentKey, count).apply();
    }

    public static int getAttemptsCountForStaticVideo() {
        return prefs().getInt(AppConstants.spStaticVideoKey, 0);
    }

    public static void setAttemptsCountForStaticVideo(int count) {
        prefs().edit().putInt(AppConstants.spStaticVideoKey, count).apply();
    }

    public static void setLastUsedResolution(int width, int height) {
        // Stored as one text value, e.g. 1280 and 720 give "1280x720".
        prefs().edit().putString("lastUsedResolution", width + "x" + height).apply();
    }
}
