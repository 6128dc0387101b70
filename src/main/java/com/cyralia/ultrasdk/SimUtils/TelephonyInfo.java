/*
 * Readiness of the SIM slots, read from TelephonyManager.
 */
package com.cyralia.ultrasdk.SimUtils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Makes a new instance on every call and caches nothing, so each call fetches the telephony
 * service again.
 */
public class TelephonyInfo {
    public final TelephonyManager telephonyManager;

    public TelephonyInfo(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static TelephonyInfo getInstance(Context context) {
        return new TelephonyInfo(context);
    }

    public boolean isSIM1Ready() {
        // Slot indexes are zero-based, so 0 is the first SIM; any state other than READY, such as
        // ABSENT or PIN_REQUIRED, gives false.
        return telephonyManager.getSimState(0) == TelephonyManager.SIM_STATE_READY;
    }

    public boolean isSIM2Ready() {
        return telephonyManager.getSimState(1) == TelephonyManager.SIM_STATE_READY;
    }
}
