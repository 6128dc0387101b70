/*
 * Device-related helpers: reading the Android ID, forming a display name from manufacturer and
 * model, AES-GCM encryption of a string with a Base64 key, and scanning the app's own dex entries
 * for a class-name prefix. The static fields are the only shared state, and none of these methods
 * read them.
 */
package one.upswing.sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import dalvik.system.DexFile;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceUtils {
    public static boolean loggingEnabled;
    /**
     * A single comma-separated literal is split into four entries, with spaces around commas
     * tolerated, and stored in a mutable list.
     */
    public static ArrayList trustedHashes = new ArrayList(Arrays.asList("7d6ae6e1dbbe78de693e3ae6aa451c634d2f1b2ff9911b8073d87e002ac704e7,95d5595825c42f15985bc505300c47f8a5efcfad593d9116662af96b160a9766,797054f7ae1c591a346cb70ec81d7148a93ebd20373ad77bfbaa0213d99bc92a,9d7f88d5391175507147c65fbd3308ad2c4b04c4d2317e08dda9837065138352"
            .split("\\s*,\\s*")));

    public final String getAndroidId(Context context) {
        String result = "";
        try {
            // Settings.Secure returns null when the setting is absent; only a thrown exception
            // leaves the empty string.
            result = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Exception e) {
            e.getMessage();
        }
        return result;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // If the model already begins with the manufacturer, compared case-insensitively, only the
        // model is returned, for example manufacturer "samsung" and model "samsung SM-X" give
        // "Samsung SM-X".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            if (model.length() == 0) {
                model = "";
            } else {
                char first = model.charAt(0);
                if (!Character.isUpperCase(first)) {
                    model = Character.toUpperCase(first) + model.substring(1);
                }
            }
            return model;
        }
        StringBuilder sb = new StringBuilder();

        // Otherwise the manufacturer is capitalized and joined to the unchanged model with a
        // space, for example "google" and "Pixel 7" give "Google Pixel 7".
        if (manufacturer.length() == 0) {
            manufacturer = "";
        } else {
            char first = manufacturer.charAt(0);
            if (!Character.isUpperCase(first)) {
                manufacturer = Character.toUpperCase(first) + manufacturer.substring(1);
            }
        }
        return sb.append(manufacturer).append(" ").append(model).toString();
    }

    public static String encryptAesGcm(String plainText, String base64Key, byte[] iv) throws Exception {
        try {
            byte[] keyBytes = Base64.decode(base64Key, Base64.NO_WRAP);
            // The decoded key length selects the AES variant; a key that is not 16, 24 or 32 bytes
            // makes init throw.
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, 0, keyBytes.length, "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit authentication tag is appended to the ciphertext, and the caller
            // supplies the IV, which GCM needs to be fresh for each encryption under the same key.
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new GCMParameterSpec(128, iv));
            return Base64.encodeToString(cipher.doFinal(plainText.getBytes()), Base64.NO_WRAP).replaceAll("\n", "");
        } catch (BadPaddingException e) {
            throw new Exception("Invalid input String");
        }
    }

    public static boolean isTalsecPresent(Context context) {
        try {
            String codePath = context.getPackageCodePath();
            // Opens the installed APK's dex so every class name it contains can be listed.
            DexFile dexFile = new DexFile(codePath);
            try {
                Enumeration entries = dexFile.entries();
                while (entries.hasMoreElements()) {
                    if (((String) entries.nextElement()).startsWith("com.aheaditec.talsec")) {
                        return true;
                    }
                }
            } finally {
                // Closing in finally releases the dex handle even when a match returns early.
                dexFile.close();
            }
        } catch (IOException ignored) {
        }
        return false;
    }
}
