/*
 * Crypto helpers of the NPCI library calls: the HMAC that registers the app with the library's
 * token, and the trust block that seals the transaction details with that token.
 */
package app.sdk.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesHelper {

    /** 256-bit key from the password and salt (PBKDF2 with HMAC-SHA256). */
    public static byte[] deriveKey(String password, String salt) throws Exception {
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), 1000, 256);
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
    }

    /** HMAC-SHA256 of the salt followed by the data. */
    public static byte[] computeHmac(byte[] key, byte[] data, String salt) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        mac.update(salt.getBytes(StandardCharsets.UTF_8));
        return mac.doFinal(data);
    }

    /** SHA-256 digest of the data and the random value. */
    public static byte[] buildInput(String data, String random) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest((data + random).getBytes(StandardCharsets.UTF_8));
    }

    /** AES/CBC of the input; the IV is the Base64-decoded random value (16 bytes). */
    public static byte[] encrypt(byte[] input, byte[] key, String random) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Base64.decode(random, Base64.NO_WRAP)));
        return cipher.doFinal(input);
    }
}
