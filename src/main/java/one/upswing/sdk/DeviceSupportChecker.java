/*
 * Whether the bank screens may run on this device: not on a rooted one (test-keys build or an su
 * binary), unless the app carries Talsec, which does that check itself.
 */
package one.upswing.sdk;

import android.content.Context;
import android.os.Build;

import java.io.File;

public abstract class DeviceSupportChecker {
    public static boolean isDeviceUnsupported(Context context, boolean isTalsecImported) {
        if (isTalsecImported) {
            return false;
        }
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/su/bin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
