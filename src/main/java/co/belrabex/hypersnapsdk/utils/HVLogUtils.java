/*
 * The SDK's log calls, passed on to HVLog.
 */
package co.belrabex.hypersnapsdk.utils;

import co.belrabex.hvcamera.HVLog;

/**
 * Forwards each debug and error call to HVLog with the same tag, message and throwable, adding no
 * filtering or formatting.
 */
public class HVLogUtils {
    public static void d(String tag, String message) {
        HVLog.d(tag, message);
    }

    public static void e(String tag, String message) {
        HVLog.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        HVLog.e(tag, message, throwable);
    }
}
