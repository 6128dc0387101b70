/*
 * Device, OS and capture-time facts sent with analytics and, for image-injection checks, with the
 * liveness request.
 */
package co.belrabex.hypersnapsdk.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds plain maps of device and OS facts; getAdditionalLivenessMetadata merges both into one
 * flat map and adds a timestamp. The two maps share no key, so neither overwrites the other; a key
 * added to both would keep the OS value, since the OS properties are merged second.
 */
public abstract class DeviceExtensionsKt {
    public static final HashMap getAdditionalLivenessMetadata(Context context) {
        HashMap<String, Object> metadata = new HashMap<>();
        metadata.putAll(getDeviceProperties(context));
        metadata.putAll(getOsProperties(context));
        // Milliseconds since the epoch, taken when the map is built, not when it is sent.
        metadata.put("timestamp", System.currentTimeMillis());
        return metadata;
    }

    public static final Map getDeviceProperties(Context context) {
        Map<String, Object> device = new HashMap<>();
        device.put("manufacturer", Build.MANUFACTURER);
        device.put("model", Build.MODEL);
        device.put("brand", Build.BRAND);
        device.put("abi", Utils.getDeviceAbi());
        // A null context is allowed: the screen size and density keys are then left out.
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            device.put("screenWidth", metrics.widthPixels);
            device.put("screenHeight", metrics.heightPixels);
            device.put("density", metrics.density);
        }
        return device;
    }

    public static final Map getOsProperties(Context context) {
        Map<String, Object> os = new HashMap<>();
        os.put("name", "Android");
        os.put("version", Build.VERSION.RELEASE);
        os.put("sdkInt", Build.VERSION.SDK_INT);
        // With a null context the package name is left out and the other OS keys remain.
        if (context != null) {
            os.put("packageName", context.getPackageName());
        }
        return os;
    }
}
