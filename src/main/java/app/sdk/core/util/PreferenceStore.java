/*
 * The SDK's one SharedPreferences file: binding flag, token and its timestamp (a long), list-keys
 * XML, challenge, activated SIM and the activated mobile numbers.
 */
package app.sdk.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceStore {

    public static final String PREFS_NAME = "ultra_sdk_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Stores a Long as a long and anything else as its text. */
    public static void set(Context context, String key, Object value) {
        if (value instanceof Long) {
            save(context, key, (Long) value);
        } else {
            setValue(context, key, value == null ? null : value.toString());
        }
    }

    public static void setValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /** The stored text, or "" when there is none. */
    public static String getString(Context context, String key) {
        String value = getValue(context, key);
        return value == null ? "" : value;
    }

    /** The stored text, or null when there is none. */
    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, null);
    }
}
